package app.model2;

import app.listeners.AppConstants;

import java.util.Random;

/**
 * Entity object with fields needed for sync
 *
 */
public class SyncableEntity extends BaseEntity {


    //---------------------------------------------------------------------------
    // Fields needed for sync
    //---------------------------------------------------------------------------
    /**
     * When this record should be synced; 0 means immediately
     */
    public Long  syncAt;

    /**
     * True if this entity must be updated on server when sync performed
     */
    public Boolean   syncPending;



    //---------------------------------------------------------------------------
    // Sync-related
    //---------------------------------------------------------------------------
    public final boolean isSyncAllowed() {
        // Sync needs a subscription plus either a pending flag or no positive server id yet (null
        // or negative).
        return AppConstants.hasSubscription() && (isSyncPending() || srvId == null || srvId < 0L);
    }


    /**
     * Assigns the current subscription user and marks the record for immediate sync
     */
    public final void markForSync() {
        // Without a subscription the existing userId is kept, so a record that already has an
        // owner can still be marked.
        if (AppConstants.hasSubscription())   userId = AppConstants.getSubscriptionId();

        // Mark AFTER setting user id
        if (userId != null && userId     > 0L) {
            setSyncPending(true);
            setSyncAt(0L);
        }
    }


    /**
     * Sets syncAt to at least maxSyncTime plus 3000 plus 0 to 1999; e.g. maxSyncTime 10000 and
     * syncAt 12000 give 15000 to 16999.
     */
    public final void scheduleSync() {
        if (AppConstants.hasSubscription()  &&  userId != null && userId > 0L) {
            setSyncPending(true);
            setSyncAt(3000L +   (getSyncAt() == null ? AppConstants.maxSyncTime :  Math.max(AppConstants.maxSyncTime, getSyncAt())) +
                    new Random().nextInt(2000)); // Some additional randomization
        }
    }




    //{ getters / setters
    public Long getSyncAt() { return syncAt; }
    public void setSyncAt(Long syncAt) {
        this.syncAt = syncAt;
    }
    /**
     * A null flag reads as not pending.
     */
    public boolean  isSyncPending() {    return syncPending != null && syncPending;     }
    public void setSyncPending(Boolean pend) {
        this.syncPending = pend;
    }
    //}


    public SyncableEntity() {    }

    /**
     * Copies only the identity fields; syncAt and syncPending stay null.
     */
    public SyncableEntity(BaseEntity from) {
        id      = from.id;
        srvId   = from.srvId;
        userId  = from.userId;
    }

    /** The server's modification time of this record. */
    public final Long getRevision() {
        return getSyncAt();
    }

    /** The record still waits for the server (a sync will change its ids); the lists re-read it. */
    public final boolean isUpdating() {
        return isSyncAllowed();
    }

    /** Marks a record the user changed, to be sent with the next sync. */
    public final void markModified() {
        scheduleSync();
    }
}
