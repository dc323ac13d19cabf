// Stand-in for a Google Mobile Ads SDK internal (its log), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adslog;

import android.util.Log;

public class AdLog {
    public static void error(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    public static void warn(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
