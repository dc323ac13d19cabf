// Stand-in for a Google measurement (app-measurement SDK) internal (its logger), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import logging.LogChannel;

public class ScionLogger {
    public final LogChannel error = new LogChannel();
    public final LogChannel warn = new LogChannel();
    public final LogChannel verbose = new LogChannel();
    public final LogChannel info = new LogChannel();
    public final LogChannel notice = new LogChannel();
    public final LogChannel debug = new LogChannel();
    public final LogChannel fault = new LogChannel();
    // The levels app.sync2.MultiTypeDelegate (library-only) logs at; warning is warn.
    public final LogChannel warning = warn;
    public final LogChannel serviceError = new LogChannel();
    public final LogChannel internalError = new LogChannel();
    public final LogChannel serviceWarning = new LogChannel();
    public final LogChannel internalWarning = new LogChannel();

    public static Object safeAppId(String appId) {
        return appId;
    }
}
