// Stand-in for Google Play services' thread checks, named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package threads;

import android.os.Looper;

public class ThreadChecks {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
