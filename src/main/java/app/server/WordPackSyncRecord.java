/*
 * Carries a word pack between the local store and the sync server. The Pack constructor maps the
 * pack's client dictionary id to a server id through dictIds and copies title, packId and
 * diffLevel. toJson writes them under t, di, p and dl after the inherited keys. The JSON
 * constructor reads only the inherited fields, so the pack fields stay at their defaults.
 */
package app.server;

import app.listeners.AppConstants;
import app.decode.DecodeContext;
import app.model2.Pack;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class WordPackSyncRecord extends ServerRecord {
    public int difficultyLevel;
    public long dictClId;
    public long dictSrvId;
    public int packageLevel;
    public String title;

    public final long getDictSrvId() {
        return this.dictSrvId;
    }

    /** The server id of the record's dictionary; below 1 when the dictionary is not on the server yet. */
    public final long getMappedId() {
        return this.dictSrvId;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("[srvId: ").append(this.serverId).append(", tit: ").append(this.title).append(", dictSrvId: ").append(this.dictSrvId).append(", diffLv: ").append(this.difficultyLevel).append(", pckgLv: ").append(this.packageLevel);
        builder.append("]");
        return builder.toString();
    }

    @Override // app.server.ServerRecord, app.server.SyncRecordBase
    public final JSONObject toJson(DecodeContext context) throws JSONException {
        JSONObject json = super.toJson(context);
        Objects.requireNonNull(context.commonKeys());
        Objects.requireNonNull(context.packKeys());
        json.put("k0", "wp");
        Objects.requireNonNull(context.packKeys());
        json.put("t", this.title);
        Objects.requireNonNull(context.packKeys());
        json.put("di", this.dictSrvId);
        Objects.requireNonNull(context.packKeys());
        json.put("p", this.packageLevel);
        Objects.requireNonNull(context.packKeys());
        json.put("dl", this.difficultyLevel);
        if (AppConstants.debugEnabled) {
            json.toString();
        }
        return json;
    }

    public WordPackSyncRecord(Pack pack, Map<Long, Long> dictIds) {
        super(pack);
        // Without a map, or without a mapping for pack.dictId, the record keeps only the inherited
        // ids and lastMod. toJson then sends di 0, p 0 and dl 0, and no t.
        if (dictIds == null || !dictIds.containsKey(pack.dictId)) {
            return;
        }
        long dictId = pack.dictId;
        this.dictClId = dictId;
        this.dictSrvId = dictIds.get(Long.valueOf(dictId)).longValue();
        // packageLevel goes out as "p" and difficultyLevel as "dl". A null title makes org.json
        // drop "t".
        this.packageLevel = pack.packId;
        this.title = pack.title;
        this.difficultyLevel = pack.diffLevel;
    }

    public WordPackSyncRecord(JSONObject json, DecodeContext context) throws JSONException {
        super(json, context);
    }
}
