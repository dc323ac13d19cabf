/*
 * Reads and writes, through the shared CacheDatabase.db handle, one server time per user and kind.
 * Each method calls open() before its query and close() in finally, so the table is released even
 * when SQLite throws. Callers read the time with getLastServerModified before a download and store
 * the newest time with setLastServerModified after it.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The SynchParams table (user_sid, table_id, last_srv_mod): per user and per kind of record, the
 * server time of the last record the full download (app.dictionary.ServerSyncTask) received.
 */
public final class SynchParamsDao extends BaseTable {
    public SynchParamsDao(CacheDatabase database, Context context, String tableName) {
        super(database, context, tableName);
    }

    /** The stored time for the user and kind; 0 when nothing was downloaded yet. */
    public long getLastServerModified(long userSid, int tableId) {
        open();
        try {
            // Rows are ordered by id descending and limited to one, so if several rows exist for
            // the same pair, the most recently inserted one is read.
            Cursor cursor = CacheDatabase.db.query("SynchParams", new String[]{"last_srv_mod"},
                    "user_sid=? AND table_id=?", new String[]{Long.toString(userSid), Integer.toString(tableId)},
                    null, null, "id DESC", "1");
            if (cursor == null) {
                return 0L;
            }
            // An empty result and a NULL column both read as 0; for example, a user with no row
            // for kind 3 gets 0.
            long value = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0L;
            cursor.close();
            return value;
        } finally {
            close();
        }
    }

    /** Keeps one row per user and kind. */
    public void setLastServerModified(long userSid, int tableId, long time) {
        open();
        try {
            ContentValues values = new ContentValues();
            values.put("user_sid", userSid);
            values.put("table_id", tableId);
            values.put("last_srv_mod", time);
            String[] args = {Long.toString(userSid), Integer.toString(tableId)};
            // The method updates first and inserts only when no row matched, so repeated calls
            // replace the time. For example, the first call for user 7 and kind 2 inserts a row,
            // and later calls update that row.
            if (CacheDatabase.db.update("SynchParams", values, "user_sid=? AND table_id=?", args) < 1) {
                CacheDatabase.db.insert("SynchParams", null, values);
            }
        } finally {
            close();
        }
    }
}
