/*
 * Reads a reference to a server object, made of a table id and the object's server id, from JSON.
 * The class has no toJson, so the reference is only ever parsed.
 */
package app.server;

import app.decode.DecodeContext;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class TableObjectRef {
    public Long objSrvId = null;
    public int tableId = 0;

    public final Long getObjSrvId() {
        return this.objSrvId;
    }

    public final int getTableId() {
        return this.tableId;
    }

    public final String toString() {
        return "[tableId: " + this.tableId + ", objSrvId: " + this.objSrvId + "]";
    }

    /**
     * Absent keys leave objSrvId null and tableId 0. A value that is present but not numeric
     * throws JSONException from getLong or getInt.
     */
    public TableObjectRef(JSONObject json, DecodeContext context) throws JSONException {
        Objects.requireNonNull(context.tableRefKeys());
        if (json.has("oi")) {
            Objects.requireNonNull(context.tableRefKeys());
            this.objSrvId = Long.valueOf(json.getLong("oi"));
        }
        Objects.requireNonNull(context.tableRefKeys());
        if (json.has("ti")) {
            Objects.requireNonNull(context.tableRefKeys());
            this.tableId = json.getInt("ti");
        }
    }
}
