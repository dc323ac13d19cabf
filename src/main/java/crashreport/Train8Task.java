/*
 * Reads Settings rows through the app's setting table, opening the database before the query and
 * closing it in a finally block.
 */
package crashreport;

import android.database.Cursor;

import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.model2.Setting;

/**
 * Reads one per-user value of the Settings table, e.g. kind 10: the time of the last word rate
 * change sent to the server (stored by ListSizeClickListener).
 */
public final class Train8Task {

    private Train8Task() {
    }

    /** The value_long of the last row of this kind stored for the user; 0 when there is none. */
    public static long readSetting(int kind, Long userId, DatabaseHelper db) {
        CacheTable table = db.getSettingTable();
        table.openDatabase();
        try {
            // SQL never matches NULL with =, so a null user needs IS NULL and one argument fewer.
            String selection = userId != null ? "kind_id = ? AND user_srv_id = ?" : "kind_id = ? AND user_srv_id IS NULL";
            String[] args = userId != null
                    ? new String[] {Integer.toString(kind), Long.toString(userId)}
                    : new String[] {Integer.toString(kind)};
            // Rows come ordered by id, so the loop below ends on the row with the highest id.
            Cursor cursor = DatabaseHelper.database.query("Settings", new String[] {"id", "value", "kind_id", "value_str", "value_long", "user_srv_id"},
                    selection, args, null, null, "id");
            // No cursor counts as no setting and gives 0.
            if (cursor == null) {
                return 0L;
            }
            Setting last = null;
            // Every row is read but only the last is kept; with no rows, last stays null and 0 is
            // returned.
            while (cursor.moveToNext()) {
                last = CacheTable.readSetting(cursor);
            }
            cursor.close();
            return last != null ? last.valueLong : 0L;
        } finally {
            table.closeDatabase();
        }
    }
}
