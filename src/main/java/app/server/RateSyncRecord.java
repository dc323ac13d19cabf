/*
 * Carries a word rating between the local store and the sync server. It extends SyncRecordBase
 * directly, so it has ids and a delete flag but no inherited lastMod, and keeps its own
 * lastRateMod instead. toJson writes the flag, the rate and the rate time under short keys; the
 * JSON constructor reads only the base ids and the delete flag.
 */
package app.server;

import app.listeners.AppConstants;
import app.decode.DecodeContext;
import app.model2.RateRecord;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class RateSyncRecord extends SyncRecordBase {
    public Long lastRateMod;
    public int rate;
    public Integer checked;

    public final String toString() {
        StringBuilder builder = new StringBuilder("[srvId: ").append(this.serverId).append(", lastRateMod: ").append(this.lastRateMod).append(", clientId: ").append(this.clientId).append(", rate: ");
        builder.append(this.rate);
        builder.append("]");
        return builder.toString();
    }

    @Override // app.server.SyncRecordBase
    public final JSONObject toJson(DecodeContext context) throws JSONException {
        JSONObject json = super.toJson(context);
        Objects.requireNonNull(context.commonKeys());
        Objects.requireNonNull(context.rateKeys());
        json.put("k0", "wR");
        Objects.requireNonNull(context.rateKeys());
        json.put("c", this.checked);
        Objects.requireNonNull(context.rateKeys());
        json.put("r", this.rate);
        Objects.requireNonNull(context.rateKeys());
        json.put("lrm", this.lastRateMod);
        if (AppConstants.debugEnabled) {
            json.toString();
        }
        return json;
    }

    public RateSyncRecord(RateRecord rateRecord) {
        super(rateRecord);
        // enabled becomes 1 or null. org.json drops null values, so an unchecked rating sends no
        // "c" key, and a null updatedAt sends no "lrm".
        this.checked = rateRecord.enabled ? 1 : null;
        this.rate = rateRecord.rate;
        this.lastRateMod = rateRecord.updatedAt;
    }

    public RateSyncRecord(JSONObject json, DecodeContext context) throws JSONException {
        super(json, context);
    }
}
