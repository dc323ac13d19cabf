/*
 * Root of the sync records: holds the client id, the server id and the delete flag, and reads and
 * writes them as i0, si0 and r0. Each subclass toJson calls this one first and adds its keys to
 * the returned object, and each subclass JSON constructor likewise starts here.
 */
package app.server;

import app.decode.DecodeContext;
import app.model2.BaseEntity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SyncRecordBase {
    public Integer deleted;
    public Long clientId;
    public Long serverId;

    public final Long getServerId() {
        return this.serverId;
    }

    public final boolean isDeleted() {
        Integer flag = this.deleted;
        // Only an Integer equal to 1 counts. A null flag, as left by JSON without r0, means not
        // deleted.
        return flag != null && flag.equals(1);
    }

    public JSONObject toJson(DecodeContext context) throws JSONException {
        JSONObject json = new JSONObject();
        Long id = this.clientId;
        // A client id of 0 or below is not sent, while any non-null server id is, even 0.
        if (id != null && id.longValue() > 0) {
            Objects.requireNonNull(context.serverKeys());
            json.put("i0", this.clientId);
        }
        if (this.serverId != null) {
            Objects.requireNonNull(context.serverKeys());
            json.put("si0", this.serverId);
        }
        return json;
    }

    public SyncRecordBase(JSONObject json, DecodeContext context) throws JSONException {
        Objects.requireNonNull(context.serverKeys());
        if (json.has("si0")) {
            Objects.requireNonNull(context.serverKeys());
            this.serverId = Long.valueOf(json.getLong("si0"));
        }
        Objects.requireNonNull(context.serverKeys());
        if (json.has("i0")) {
            Objects.requireNonNull(context.serverKeys());
            this.clientId = Long.valueOf(json.getLong("i0"));
        }
        Objects.requireNonNull(context.serverKeys());
        if (json.has("r0")) {
            Objects.requireNonNull(context.serverKeys());
            Integer value = Integer.valueOf(json.getInt("r0"));
            Integer one = 1;
            // Any r0 other than 1, such as 0, leaves deleted null, which isDeleted reports as
            // false.
            this.deleted = value.equals(one) ? one : null;
        }
    }

    public SyncRecordBase(BaseEntity entity) {
        if (entity == null) {
            return;
        }
        this.serverId = entity.srvId;
        this.clientId = entity.id;
    }
}
