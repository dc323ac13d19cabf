package app.model2;

import app.decode.DecodeContext;

/**
 * General entity: holds general entity fields
 *
 */
public class BaseEntity implements Cloneable {


    public final long   getId()     {    return id;  }


    // Local id
    public long id;

    // Id on server
    public Long srvId;

    // User the record belongs to
    public Long     userId;


    /**
     * Synced only when both the owner id and the server id are set and positive; null or zero on
     * either counts as not synced.
     */
    public final boolean isSynced() {
        return userId != null && userId > 0L && srvId != null && srvId > 0L;
    }


    /** Get what child - record type
     */
    public String getKind(DecodeContext ctx) {
        throw null;
    }


    @Override
    public String toString() {
        return "[id: " + id+", srvId: " + srvId+", userId: " + userId+ "]";
    }


    /** Shown with the cloud mark: the record is on the server. */
    public final boolean isMarked() {
        return isSynced();
    }

    public final boolean isActive() {
        return isSynced();
    }

    public final boolean isUploaded() {
        return isSynced();
    }
}
