/*
 * Adds a last-modified time to the base sync record and converts a record back into a local
 * SyncableEntity. toJson, toEntity and both constructors go through getLastMod and setLastMod
 * rather than the field. A subclass that overrides them, as WordRecordSyncRecord does, therefore
 * neither keeps nor sends a time.
 */
package app.server;

import app.decode.DecodeContext;
import app.model2.BaseEntity;
import app.model2.SyncableEntity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerRecord extends SyncRecordBase {
    public Long lastMod;

    public final SyncableEntity toEntity() {
        BaseEntity baseEntity = new BaseEntity();
        Long id = this.clientId;
        long srvId = 0;
        // Null ids become 0 in the entity. For example, a record with clientId null and serverId
        // 42 yields id 0 and srvId 42.
        baseEntity.id = id != null ? id.longValue() : 0L;
        Long srv = this.serverId;
        if (srv != null) {
            srvId = srv.longValue();
        }
        baseEntity.srvId = srvId;
        SyncableEntity syncableEntity = new SyncableEntity(baseEntity);
        syncableEntity.syncAt = getLastMod();
        return syncableEntity;
    }

    public Long getLastMod() {
        return this.lastMod;
    }

    public void setLastMod(Long lastMod) {
        this.lastMod = lastMod;
    }

    @Override // app.server.SyncRecordBase
    public JSONObject toJson(DecodeContext context) throws JSONException {
        JSONObject json = super.toJson(context);
        // slm1 is written only when a time is present; a null time leaves the key out instead of
        // sending null.
        if (getLastMod() != null) {
            Objects.requireNonNull(context.serverKeys());
            json.put("slm1", (Object) getLastMod());
        }
        return json;
    }

    public ServerRecord(SyncableEntity entity) {
        super(entity);
        if (entity == null) {
            return;
        }
        setLastMod(entity.getSyncAt());
        this.serverId = entity.srvId;
        this.clientId = entity.id;
    }

    public ServerRecord(JSONObject json, DecodeContext context) throws JSONException {
        super(json, context);
        Objects.requireNonNull(context.serverKeys());
        if (json.has("slm1")) {
            Objects.requireNonNull(context.serverKeys());
            setLastMod(Long.valueOf(json.getLong("slm1")));
        }
    }
}
