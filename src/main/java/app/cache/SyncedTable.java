/*
 * Adds sync state to user-scoped tables: the server id in "srv_id", a per-table modified column
 * holding the sync time, and a "wait_send" flag that is 1 while local changes are pending and NULL
 * otherwise. The write methods (markWaitSend, updateRow, linkServerId) update these columns
 * through the shared CacheDatabase.db between open() and close(). readItem and fillValues move the
 * same columns between a cursor or ContentValues and a SyncableEntity. The filter overrides pick
 * which rows the sync counts or uploads.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.model2.SyncableEntity;

public abstract class SyncedTable extends UserScopedTable {
    public final String modifiedColumn;
    public int batchSize;

    public SyncedTable(CacheDatabase database, Context context, String tableName,
                       String modifiedColumn) {
        super(database, context, tableName, "srv_id");
        this.batchSize = 100;
        this.modifiedColumn = modifiedColumn;
    }

    @Override
    public String buildCountSql(Long userId) {
        StringBuilder sql = new StringBuilder();
        // A1 counts all of the user's rows. A2 counts only rows that have a positive server id and
        // no pending flag, so a row waiting to send is not counted as synced.
        sql.append("select COUNT(*) AS A1, SUM(CASE WHEN ")
                .append(keyColumn).append(" IS NOT NULL AND ")
                .append(keyColumn).append(">0 ")
                .append("AND ( wait_send IS NULL OR wait_send <> 1 ) ")
                .append("THEN 1 ELSE 0 END) AS A2 FROM ")
                .append(tableName)
                .append(" WHERE user_srv_id=").append(userId);
        return sql.toString();
    }

    public final void markWaitSend(Long key, boolean waitSend) {
        // The key is the WHERE value, so a null key returns without touching the database.
        if (key == null) return;

        open();
        try {
            ContentValues values = new ContentValues();
            // False stores NULL rather than 0, which matches the "wait_send = 1" and "IS NULL"
            // tests used elsewhere.
            values.put("wait_send", waitSend ? Integer.valueOf(1) : null);
            CacheDatabase.db.update(tableName, values, keyColumn + "=" + key, null);
        } finally {
            close();
        }
    }

    /**
     * Unlike markWaitSend, the row is found by its local id. The flag, the server key and the
     * modified time are written in one update, and a null key skips everything.
     */
    public final void updateRow(Long id, Long key, Long modifiedAt, boolean waitSend) {
        if (key == null) return;

        open();
        try {
            ContentValues values = new ContentValues();
            values.put("wait_send", waitSend ? Integer.valueOf(1) : null);
            values.put(keyColumn, key);
            values.put(modifiedColumn, modifiedAt);
            // A null id gives "id=null", which SQL never matches, so no row changes.
            CacheDatabase.db.update(tableName, values, "id=" + id, null);
        } finally {
            close();
        }
    }

    public String waitingFilter(Long userId) {
        // For example, userId 7 gives "srv_id > 0 AND wait_send = 1 AND user_srv_id = 7".
        return keyColumn + " > 0 AND wait_send = 1 AND " + userFilter(null, userId);
    }

    public static void readItem(SyncableEntity entity, Cursor cursor, int userIdIndex,
                                int syncedAtIndex, int keyIndex, int waitSendIndex) {
        if (cursor == null) {
            return;
        }

        // readIds fills userId and srvId first. The remaining indexes read the sync time and the
        // flag.
        readIds(entity, cursor, userIdIndex, keyIndex);
        Long syncedAt = cursor.isNull(syncedAtIndex) ? null : cursor.getLong(syncedAtIndex);
        // Any stored integer other than 1 reads as false.
        Boolean waitSend = cursor.isNull(waitSendIndex) ? null : cursor.getInt(waitSendIndex) == 1;
        entity.setSyncAt(syncedAt);
        // Only a pending flag is stored; anything else becomes null
        entity.setSyncPending(waitSend != null && waitSend ? Boolean.TRUE : null);
    }

    public final void fillValues(ContentValues values, SyncableEntity entity,
                                 boolean fillId, boolean fillKey) {
        // fillKey controls the user column, and fillId controls the server key column.
        if (fillKey) {
            values.put("user_srv_id", entity.userId);
        }
        if (fillId) {
            values.put(keyColumn, entity.srvId);
        }

        values.put("wait_send", entity.isSyncPending() ? Integer.valueOf(1) : null);
        values.put(modifiedColumn, entity.getSyncAt());
    }

    /** Rows already on the server whose local changes are still pending (ObjectChangedToServer). */
    @Override
    public String newItemsSelection(Long userId) {
        return waitingFilter(userId);
    }

    /**
     * After an upload: the row (local id) gets its server id. It is done (no longer waiting to
     * send, sync time = the server's time) unless it was changed again while the upload ran, i.e.
     * its sync time is no longer the revision that was sent.
     */
    public final void linkServerId(long id, Long serverId, Long serverTime, Long revision) {
        open();
        try {
            ContentValues key = new ContentValues();
            key.put(keyColumn, serverId);
            // The server id is written unconditionally, even when the second update below is
            // skipped.
            CacheDatabase.db.update(tableName, key, "id=?", new String[]{Long.toString(id)});
            ContentValues done = new ContentValues();
            done.putNull("wait_send");
            done.put(modifiedColumn, serverTime);
            // Equality with a null parameter never matches, so a null revision needs IS NULL. For
            // example, if revision 500 was sent but the modified column now holds 620, nothing
            // matches and the row keeps its flag and time, so the next sync sends it again.
            if (revision == null) {
                CacheDatabase.db.update(tableName, done, "id=? AND " + modifiedColumn + " IS NULL",
                        new String[]{Long.toString(id)});
            } else {
                CacheDatabase.db.update(tableName, done, "id=? AND " + modifiedColumn + "=?",
                        new String[]{Long.toString(id), Long.toString(revision)});
            }
        } finally {
            close();
        }
    }

    public final void setSyncPending(Long key, boolean waitSend) {
        markWaitSend(key, waitSend);
    }

    /**
     * Same as fillValues.
     */
    public final void putSyncColumns(ContentValues values, SyncableEntity entity,
                                     boolean fillId, boolean fillKey) {
        fillValues(values, entity, fillId, fillKey);
    }

    /** Other name of markWaitSend used by the upload (ListSyncTask): key = server id. */
    public final void setModified(Long key, boolean waitSend) {
        markWaitSend(key, waitSend);
    }
}
