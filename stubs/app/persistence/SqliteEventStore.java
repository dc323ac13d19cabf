// Stand-in for the transport library's SQLite event store named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
// No events are stored here: loadEvents finds none and dropped events are not counted.
package app.persistence;

import android.database.sqlite.SQLiteDatabase;

import app.metrics.DropReason;
import app.runtime.TransportContext;

import java.util.ArrayList;
import java.util.List;

public class SqliteEventStore {
    public final Config config = new Config();
    public SQLiteDatabase database;

    public SQLiteDatabase getDatabase() {
        // Gives the field as set, null unless a caller assigns it, while the library's store opens
        // its database here.
        return database;
    }

    public List<StoredEvent> loadEvents(SQLiteDatabase db, TransportContext context, int limit) {
        return new ArrayList<>();
    }

    public void recordLogEventDropped(long count, DropReason reason, String logSource) {
    }

    /** The ids as an SQL list: (1,2,3). */
    public static String toIdList(Iterable<?> ids) {
        StringBuilder b = new StringBuilder("(");
        for (Object id : ids) {
            if (b.length() > 1) {
                b.append(',');
            }
            b.append(id);
        }
        return b.append(')').toString();
    }

    public static final class Config {
        public int loadBatchSize = 200;
    }
}
