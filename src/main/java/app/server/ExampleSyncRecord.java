/*
 * Carries one word example between the local store and the sync server. The entity constructor
 * copies fields from a WordEntry and swaps its client dictionary and word ids for server ids
 * through two lookup maps. toJson writes these fields under short keys, after the id and
 * modification keys that the parent classes write. The JSON constructor reads only the inherited
 * fields, so the example-specific fields keep their defaults there.
 */
package app.server;

import app.listeners.AppConstants;
import app.decode.DecodeContext;
import app.model2.WordEntry;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExampleSyncRecord extends ServerRecord {
    public long dictClId;
    public long dictSrvId;
    public long dof;
    public Integer pinned;
    public long wordClId;
    public long wordSrvId;
    public int translateIdx = 0;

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

    public final long getWordSrvId() {
        return this.wordSrvId;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("[srvId: ").append(this.serverId).append(", lastMod: ").append(this.lastMod).append(", wordSrvId: ").append(this.wordSrvId).append(", clientId: ").append(this.clientId).append(", dictSrvId: ").append(this.dictSrvId).append(", dof: ");
        long dof = this.dof;
        return builder.append(dof).append("]").toString();
    }

    @Override // app.server.ServerRecord, app.server.SyncRecordBase
    public final JSONObject toJson(DecodeContext context) throws JSONException {
        JSONObject json = super.toJson(context);
        Objects.requireNonNull(context.commonKeys());
        Objects.requireNonNull(context.exampleKeys());
        // k0 tags the record type. Each subclass writes its own value here, on top of the keys its
        // parents put into the same object.
        json.put("k0", "ex");
        Objects.requireNonNull(context.exampleKeys());
        json.put("di", this.dictSrvId);
        Objects.requireNonNull(context.exampleKeys());
        json.put("wi", this.wordSrvId);
        Objects.requireNonNull(context.exampleKeys());
        json.put("ti", this.translateIdx);
        Objects.requireNonNull(context.exampleKeys());
        json.put("p", this.pinned);
        Objects.requireNonNull(context.exampleKeys());
        json.put("d", this.dof);
        if (AppConstants.debugEnabled) {
            json.toString();
        }
        return json;
    }

    /**
     * Both maps take client ids to server ids. If either map is null or lacks the entry's id,
     * construction stops after the inherited fields, leaving both server ids 0, translateIdx 0 and
     * pinned null.
     */
    public ExampleSyncRecord(WordEntry entry, Map<Long, Long> dictIdMap, Map<Long, Long> wordIdMap) {
        super(entry);
        if (entry == null || dictIdMap == null || wordIdMap == null || !dictIdMap.containsKey(entry.dictId) || !wordIdMap.containsKey(entry.wordId)) {
            return;
        }
        long dictId = entry.dictId;
        this.dictClId = dictId;
        this.dictSrvId = dictIdMap.get(Long.valueOf(dictId)).longValue();
        long wordId = entry.wordId;
        this.wordClId = wordId;
        this.wordSrvId = wordIdMap.get(Long.valueOf(wordId)).longValue();
        this.translateIdx = entry.trainLevel;
        // Stored as 1 or null rather than as a boolean. Since org.json drops a key whose value is
        // null, "p" appears in the JSON only when the entry is passed.
        this.pinned = entry.passed ? 1 : null;
        this.dof = entry.serverTime;
    }

    public ExampleSyncRecord(JSONObject json, DecodeContext context) throws JSONException {
        super(json, context);
    }
}
