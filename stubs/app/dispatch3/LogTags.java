// Stand-in for a Google Mobile Ads SDK internal (its log level and error logging), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package app.dispatch3;

import android.util.Log;

public class LogTags {
    public static int level;

    public static void logThrowable(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
