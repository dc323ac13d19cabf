/*
 * Turns a dictionary entry's language into a sync record. toJson adds the type tag and langId to
 * the inherited id and modification keys, while the JSON constructor reads only the inherited
 * fields, leaving langId 0.
 */
package app.server;

import app.listeners.AppConstants;
import app.decode.DecodeContext;
import app.model2.DictionaryEntry;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class LangSyncRecord extends ServerRecord {
    public int langId;

    public final String toString() {
        return "[srvId: " + this.serverId + ", lastMod: " + this.lastMod + ", langId: " + this.langId + ", clientId: " + this.clientId + "]";
    }

    @Override // app.server.ServerRecord, app.server.SyncRecordBase
    public final JSONObject toJson(DecodeContext context) throws JSONException {
        JSONObject json = super.toJson(context);
        Objects.requireNonNull(context.commonKeys());
        Objects.requireNonNull(context.langKeys());
        json.put("k0", "di");
        Objects.requireNonNull(context.langKeys());
        json.put("li", this.langId);
        if (AppConstants.debugEnabled) {
            json.toString();
        }
        return json;
    }

    /**
     * dict must be non-null. The base constructors accept null, but reading langId does not.
     */
    public LangSyncRecord(DictionaryEntry dict) {
        super(dict);
        this.langId = dict.langId;
    }

    public LangSyncRecord(JSONObject json, DecodeContext context) throws JSONException {
        super(json, context);
    }
}
