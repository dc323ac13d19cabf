// Stand-in for a library-internal task log, named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.tasklog;

public class TaskLogs {
    public static void log(Object task, Object queue, String message) {
    }

    public static String formatDuration(long nanos) {
        return (nanos / 1000000L) + " ms";
    }
}
