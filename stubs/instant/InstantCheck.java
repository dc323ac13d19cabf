// Stand-in for Google Play services' instant-app check, named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package instant;

import android.content.Context;

public class InstantCheck {
    public static boolean isInstantApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}
