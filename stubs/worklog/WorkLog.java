// Stand-in for a WorkManager internal (its logger), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package worklog;

public class WorkLog {
    private static final WorkLog instance = new WorkLog();

    public static WorkLog get() {
        return instance;
    }

    public void debug(String tag, String message) {
    }
}
