/*
 * Carries one progress event for a word between the local store and the sync server. The
 * constructor maps client dictionary and word ids to server ids and copies the time and the rates
 * before and after; toJson writes them under short keys. The lastMod accessors are overridden, so
 * no modification time is ever stored, sent as slm1 or passed to toEntity. The JSON constructor
 * reads only the base ids and the delete flag.
 */
package app.server;

import app.listeners.AppConstants;
import app.decode.DecodeContext;
import app.model2.WordProgress;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class WordRecordSyncRecord extends ServerRecord {
    public Integer addedWordFlag;
    public int rateAfter;
    public int rateBefore;
    public long dictClId = 0;
    public long dictSrvId = 0;
    public long wordClId = 0;
    public long wordSrvId = 0;
    public long dof = 0;

    public final long getDictSrvId() {
        return this.dictSrvId;
    }

    /** The server id of the record's dictionary; below 1 when it is not on the server yet. */
    public final long getMappedParentId() {
        return this.dictSrvId;
    }

    /** The server id of the record's word; below 1 when it is not on the server yet. */
    public final long getMappedId() {
        return this.wordSrvId;
    }

    // Progress records carry no modification time
    @Override // app.server.ServerRecord
    public final Long getLastMod() {
        return null;
    }

    public final long getWordSrvId() {
        return this.wordSrvId;
    }

    /**
     * Ignoring every value is what keeps lastMod null. ServerRecord's constructors call this
     * method rather than setting the field, both when building from an entity and when reading
     * JSON.
     */
    @Override // app.server.ServerRecord
    public final void setLastMod(Long lastMod) {
    }

    public final String toString() {
        // Shows each id as a client -> server pair, for example "dictId: 3->42", and the rate
        // change as before -> after.
        StringBuilder builder = new StringBuilder("[id-srv: ").append(this.clientId).append(" - ").append(this.serverId).append(", dof: ");
        long dof = this.dof;
        StringBuilder builder2 = builder.append(dof).append(", rate: ").append(this.rateBefore).append(" -> ").append(this.rateAfter).append(", dictId: ").append(this.dictClId).append("->").append(this.dictSrvId).append(", wordId: ").append(this.wordClId).append("->");
        builder2.append(this.wordSrvId).append("]");
        return builder2.toString();
    }

    @Override // app.server.ServerRecord, app.server.SyncRecordBase
    public final JSONObject toJson(DecodeContext context) throws JSONException {
        // super.toJson never adds slm1 here, because getLastMod always returns null.
        JSONObject json = super.toJson(context);
        Objects.requireNonNull(context.commonKeys());
        Objects.requireNonNull(context.wordRecordKeys());
        json.put("k0", "wrc");
        Objects.requireNonNull(context.wordRecordKeys());
        json.put("di", this.dictSrvId);
        Objects.requireNonNull(context.wordRecordKeys());
        json.put("wi", this.wordSrvId);
        Objects.requireNonNull(context.wordRecordKeys());
        json.put("d", this.dof);
        Objects.requireNonNull(context.wordRecordKeys());
        json.put("rb", this.rateBefore);
        Objects.requireNonNull(context.wordRecordKeys());
        json.put("ra", this.rateAfter);
        Objects.requireNonNull(context.wordRecordKeys());
        // addedWordFlag is 1 or null. A null value makes org.json omit "iaw", so only added-word
        // events carry the key.
        json.put("iaw", this.addedWordFlag);
        if (AppConstants.debugEnabled) {
            json.toString();
        }
        return json;
    }

    public WordRecordSyncRecord(WordProgress progress, Map<Long, Long> dictIdServerMap, Map<Long, Long> wordIdServerMap) {
        super(progress);
        this.rateBefore = 0;
        this.rateAfter = 0;
        if (dictIdServerMap != null) {
            dictIdServerMap.size();
        }
        if (dictIdServerMap != null) {
            dictIdServerMap.containsKey(progress.dictId);
        }
        if (wordIdServerMap != null) {
            wordIdServerMap.size();
        }
        if (wordIdServerMap != null) {
            wordIdServerMap.containsKey(progress.wordId);
        }
        Objects.toString(dictIdServerMap != null ? new ArrayList(dictIdServerMap.keySet()) : null);
        // Both maps must be present and must hold the progress ids. Otherwise the record keeps
        // only the inherited ids, and the id, time and rate fields stay 0. For example, a progress
        // whose word has no server id yet serializes with di 0, wi 0, rb 0 and ra 0.
        if (wordIdServerMap == null || !wordIdServerMap.containsKey(progress.wordId) || dictIdServerMap == null || !dictIdServerMap.containsKey(progress.dictId)) {
            return;
        }
        long dictId = progress.dictId;
        this.dictClId = dictId;
        this.dictSrvId = dictIdServerMap.get(Long.valueOf(dictId)).longValue();
        long wordId = progress.wordId;
        this.wordClId = wordId;
        this.wordSrvId = wordIdServerMap.get(Long.valueOf(wordId)).longValue();
        this.dof = progress.timestamp;
        this.rateBefore = progress.rateBefore;
        this.rateAfter = progress.rateAfter;
        this.addedWordFlag = progress.isAddWord ? 1 : null;
    }

    public WordRecordSyncRecord(JSONObject json, DecodeContext context) throws JSONException {
        super(json, context);
    }
}
