// Stand-in for a Google measurement (app-measurement SDK) internal (one log level of its logger), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package logging;

public class LogChannel {
    public void log(Object... parts) {
    }

    public void logWithArg(String format, Object arg) {
    }

    public void logWithTwoArgs(Object arg1, String format, Object arg2) {
    }

    public void logWithThreeArgs(String format, Object arg1, Object arg2, Object arg3) {
    }
}
