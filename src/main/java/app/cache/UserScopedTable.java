/*
 * Base for tables whose rows belong to a user through user_srv_id and carry a key column chosen by
 * the subclass. A null user id, or one below 1, means "no user" and selects rows whose user_srv_id
 * is NULL or below 1. Counts, deletes and user reassignment run on CacheDatabase.db between open()
 * and close(). Subclasses narrow rows by overriding buildCountSql and buildEmptyKeyFilter, which
 * getCounts, newItemsSelection and changedItemsSelection then pick up. Most other public methods
 * only forward to userFilter, rangeClause or the row methods.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.listeners.AppConstants;

import app.model2.BaseEntity;
import app.model2.SyncableEntity;
import app.model2.UserTimeRecord;

import java.util.ArrayList;

public abstract class UserScopedTable extends BaseTable {
    /**
     * Column holding the server id. A NULL or sub-1 value marks a row not yet on the server.
     */
    public final String keyColumn;

    public UserScopedTable(CacheDatabase database, Context context, String tableName, String keyColumn) {
        super(database, context, tableName);
        this.keyColumn = keyColumn;
    }

    public final String userFilter(String prefix, Long userId) {
        String p = prefix == null ? "" : prefix + ".";
        // For example, userFilter("w", 5) gives "w.user_srv_id = 5", and userFilter(null, 0) gives
        // the parenthesized NULL-or-below-1 test.
        return userId != null && userId >= 1
                ? p + "user_srv_id = " + userId
                : " ( " + p + "user_srv_id IS NULL OR " + p + "user_srv_id<1 ) ";
    }

    /**
     * The same rows as userFilter(null, userId), with the id as a query parameter: pass
     * userSelectionArgs(userId) as the selection arguments.
     */
    public static String userSelection(Long userId) {
        return userId != null && userId >= 1 ? "user_srv_id = ?" : "(user_srv_id IS NULL OR user_srv_id<1)";
    }

    public static String[] userSelectionArgs(Long userId) {
        // The no-user selection has no placeholder, so it needs no arguments.
        return userId != null && userId >= 1 ? new String[]{String.valueOf(userId)} : null;
    }

    /** The number of rows of userId (countUserRows). */
    public final int count(Long userId) {
        return countUserRows(userId);
    }

    public final String rangeClause(Long userId, Long fromKey, Long toKey) {
        // Both bounds are inclusive. A null bound yields a comparison with null, which matches no
        // rows.
        return userFilter(null, userId)
                + " AND " + keyColumn + " >= " + fromKey
                + " AND " + keyColumn + " <= " + toKey;
    }

    public String buildCountSql(Long userId) {
        StringBuilder sql = new StringBuilder();
        // For example, 10 rows of user 3 with 7 positive keys read back as A1 = 10 and A2 = 7. The
        // user id is compared with "=", not userFilter.
        sql.append("select COUNT(*) AS A1, SUM(CASE WHEN ")
                .append(keyColumn).append(" IS NOT NULL AND ")
                .append(keyColumn).append(">0 THEN 1 ELSE 0 END) AS A2 FROM ")
                .append(tableName)
                .append(" WHERE user_srv_id=").append(userId);
        return sql.toString();
    }

    public String buildEmptyKeyFilter(Long userId) {
        StringBuilder sql = new StringBuilder();
        // For example, user 3 gives "( srv_id IS NULL OR srv_id <1 ) AND user_srv_id = 3" when the
        // key column is "srv_id".
        sql.append("( ").append(keyColumn).append(" IS NULL OR ")
                .append(keyColumn).append(" <1 ) AND ")
                .append(userFilter(null, userId));
        return sql.toString();
    }

    public final int[] getCounts(Long userId) {
        // A null id would make buildCountSql emit "user_srv_id=null". Using 0 instead matches only
        // rows stored with 0, not NULL ones.
        if (userId == null) {
            userId = 0L;
        }

        open();
        try {
            String query = buildCountSql(userId);
            Cursor cursor = CacheDatabase.db.rawQuery(query, null);
            // A null cursor gives a null array, so callers must check before indexing.
            if (cursor == null) {
                return null;
            }

            // The aggregate yields one row. Index 0 of the result is all rows, and index 1 is rows
            // with a positive key.
            cursor.moveToFirst();
            int[] counts = {
                    cursor.getInt(cursor.getColumnIndex("A1")),
                    cursor.getInt(cursor.getColumnIndex("A2"))
            };
            cursor.close();
            return counts;
        } finally {
            close();
        }
    }

    public static void readIds(BaseEntity entity, Cursor cursor, int userIdIndex, int keyIndex) {
        if (cursor == null) {
            return;
        }

        entity.userId = cursor.isNull(userIdIndex) ? null : cursor.getLong(userIdIndex);
        // NULL columns stay null in the entity rather than becoming 0.
        entity.srvId = cursor.isNull(keyIndex) ? null : cursor.getLong(keyIndex);
    }

    public int count2() {
        open();
        try {
            StringBuilder where = new StringBuilder();
            where.append(userFilter(null, AppConstants.getSubscriptionId()));

            String sql = "SELECT count(*) FROM " + tableName + " WHERE " + where;
            Cursor cursor = CacheDatabase.db.rawQuery(sql, null);
            if (cursor == null) {
                return 0;
            }

            cursor.moveToFirst();
            int value = cursor.getInt(0);
            cursor.close();
            return value;
        } finally {
            close();
        }
    }

    public final int countUserRows(Long userId) {
        open();
        try {
            StringBuilder where = new StringBuilder();
            where.append("SELECT count(*) FROM ").append(tableName).append(" WHERE user_srv_id");
            // For example, user 4 gives "... WHERE user_srv_id = 4". A null or sub-1 id counts the
            // rows without a user.
            if (userId != null && userId >= 1) {
                where.append(" = ").append(userId);
            } else {
                where.append(" IS NULL OR user_srv_id<1");
            }

            Cursor cursor = CacheDatabase.db.rawQuery(where.toString(), null);
            // A null or empty cursor counts as zero rows.
            if (cursor == null || cursor.getCount() == 0) {
                return 0;
            }

            cursor.moveToFirst();
            int value = cursor.getInt(0);
            cursor.close();
            return value;
        } finally {
            close();
        }
    }

    public final void deleteUserRows(Long userId) {
        open();
        try {
            StringBuilder where = new StringBuilder();
            where.append("DELETE FROM ").append(tableName).append(" WHERE user_srv_id");
            // Builds the same user condition as countUserRows.
            if (userId != null && userId >= 1) {
                where.append(" = ").append(userId);
            } else {
                where.append(" IS NULL OR user_srv_id<1");
            }

            // rawQuery does not run the statement until the cursor is stepped. moveToFirst steps
            // it so that the DELETE takes effect.
            CacheDatabase.db.rawQuery(where.toString(), null).moveToFirst();
        } finally {
            close();
        }
    }

    public final void updateUserId(Long newUserId) {
        open();
        try {
            ContentValues values = new ContentValues();
            values.put("user_srv_id", newUserId);
            // userFilter(null, null) selects only rows without a user, so ownerless rows move to
            // newUserId and rows of other users stay unchanged.
            String where = userFilter(null, null);
            CacheDatabase.db.update(tableName, values, where, null);
        } finally {
            close();
        }
    }

    public static ArrayList convertList(ArrayList items, int timeIndex) {
        // Returns null both for empty input and when no item converts, never an empty list.
        if (items == null || items.size() == 0) {
            return null;
        }

        ArrayList result = null;
        for (Object o : items) {
            SyncableEntity item = (SyncableEntity) o;
            UserTimeRecord record = convertItem(item, timeIndex);
            if (record == null) {
                continue;
            }

            if (result == null) {
                result = new ArrayList();
            }
            result.add(record);
        }

        return result;
    }

    public static UserTimeRecord convertItem(SyncableEntity entity, int timeIndex) {
        // Unsynced entities yield null, which convertList drops.
        if (!entity.isSynced()) {
            return null;
        }

        UserTimeRecord record = new UserTimeRecord();
        record.syncedAt = entity.srvId;
        record.userSrvId = entity.userId;
        record.timeIndex = timeIndex;
        return record;
    }

    public final void deleteByUser(Long userId) {
        deleteUserRows(userId);
    }

    public final void deleteForUser(Long userId) {
        deleteUserRows(userId);
    }

    public final void assignUser(Long newUserId) {
        updateUserId(newUserId);
    }

    /**
     * This and the four condition methods below all return userFilter unchanged.
     */
    public final String getUserCondition(String prefix, Long userId) {
        return userFilter(prefix, userId);
    }

    public final String getSubscriptionCondition(String prefix, Long userId) {
        return userFilter(prefix, userId);
    }

    public final String buildFilter(String prefix, Long userId) {
        return userFilter(prefix, userId);
    }

    public final String buildCondition(String prefix, Long userId) {
        return userFilter(prefix, userId);
    }

    public final String getCondition(String prefix, Long userId) {
        return userFilter(prefix, userId);
    }

    public final String selectionForUser(Long userId) {
        return userFilter(null, userId);
    }

    public final String buildRangeSelection(Long userId, Long fromKey, Long toKey) {
        return rangeClause(userId, fromKey, toKey);
    }

    /**
     * The rows the sync sends with ObjectChangedToServer (SyncManager: the list after the two
     * strings): those already on the server whose changes wait (SyncedTable); a table without a
     * pending mark has only the ones not on the server yet.
     */
    public String newItemsSelection(Long userId) {
        return buildEmptyKeyFilter(userId);
    }

    /** The rows the sync sends with ObjectAddToServer: those of the user not on the server yet. */
    public String changedItemsSelection(Long userId) {
        return buildEmptyKeyFilter(userId);
    }

    /** {all rows of the user, rows already on the server}. */
    public final int[] countProgress(Long userId) {
        return getCounts(userId);
    }

    /** The rows in the scope of the current subscription. */
    public final int count() {
        return count2();
    }
}
