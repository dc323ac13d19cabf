/*
 * Queries one table, picked by kind, for the id, server id and user id of every row owned by a
 * user, and wraps each row in a BaseEntity. The table is opened through the word dao and closed
 * again in a finally block, even when the query throws.
 */
package database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.cache.DatabaseHelper;
import app.model2.BaseEntity;

/**
 * The id pairs (local id, server id) of one table of the user, which the sync turns into the map
 * of server ids: kind 0 the Dictionary table, 1 Tags, 2 Word (the one the upload asks for).
 */
public final class TypedTable {
    public final DatabaseHelper helper;
    public final Context context;
    public final int kind;

    public TypedTable(DatabaseHelper helper, Context context, int kind) {
        this.helper = helper;
        this.context = context;
        this.kind = kind;
    }

    private String tableName() {
        // Any kind other than 0 or 1 reads Word, e.g. kind 7.
        return kind == 0 ? "Dictionary" : kind == 1 ? "Tags" : "Word";
    }

    /** Every row of the user as an entity with id, srvId and userId; null when none can be read. */
    public ArrayList loadForOwner(Long userId) {
        helper.getWordDao().open();
        try {
            // A null user matches rows whose user_srv_id IS NULL, because = never matches NULL in
            // SQL.
            Cursor cursor = userId != null
                    ? DatabaseHelper.database.query(tableName(), new String[] {"id", "srv_id", "user_srv_id"}, "user_srv_id = ?",
                            new String[] {Long.toString(userId)}, null, null, null)
                    : DatabaseHelper.database.query(tableName(), new String[] {"id", "srv_id", "user_srv_id"}, "user_srv_id IS NULL",
                            null, null, null, null);
            if (cursor == null) {
                return null;
            }
            ArrayList<BaseEntity> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                BaseEntity row = new BaseEntity();
                row.id = cursor.getLong(0);
                // getLong reads a NULL column as 0, so isNull keeps absent server and user ids as
                // null.
                row.srvId = cursor.isNull(1) ? null : cursor.getLong(1);
                row.userId = cursor.isNull(2) ? null : cursor.getLong(2);
                rows.add(row);
            }
            cursor.close();
            return rows;
        } finally {
            helper.getWordDao().close();
        }
    }
}
