// Stand-in for a Room (AndroidX persistence) internal (the invalidation tracker), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.persistence;

import android.database.Cursor;
import android.database.MatrixCursor;
import androidx.emoji2.text.q_2;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TableChangeTracker {
    public final RoomDatabase database = new RoomDatabase();
    public final AtomicBoolean pendingRefresh = new AtomicBoolean();
    public final List<Object> observers = new ArrayList<>();
    public final Statement cleanupStatement = new Statement();

    public boolean ensureInitialized() {
        // Always false here, while Room's tracker returns true once its database is open.
        return false;
    }

    public static class Statement {
        public void execute() {
        }
    }

    public static class WritableDatabase {
        public Object sqliteDatabase;

        public void beginTransaction() {
        }

        public void setTransactionSuccessful() {
        }

        public void endTransaction() {
        }
    }

    public static class OpenHelper {
        public WritableDatabase getWritableDatabase() {
            return new WritableDatabase();
        }
    }

    public static class RoomDatabase {
        public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
        public final OpenHelper openHelper = new OpenHelper();
        public boolean writeAheadLoggingEnabled;

        public Cursor query(q_2 query) {
            // An empty cursor with only an id column whatever the query, where Room runs it.
            return new MatrixCursor(new String[]{"id"});
        }
    }
}
