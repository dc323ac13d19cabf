// Stand-in for a WorkManager internal (WorkManagerImpl), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.workimpl;

import android.content.Context;

public class WorkRuntime {
    private static final WorkRuntime instance = new WorkRuntime();

    public final Database workDatabase = new Database();

    public static WorkRuntime getInstance(Context context) {
        return instance;
    }

    public static class Database {
        public Dao workSpecDao() {
            return new Dao();
        }
    }

    public static class Dao {
        public Object getWorkSpec(String id) {
            // Always null here; WorkManager's dao returns the stored spec for a known id.
            return null;
        }
    }
}
