// Stand-in for Google Play services' instant-app check (a package-manager wrapper), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package instant;

import android.content.Context;

public class AppWrapper {
    private final Context context;

    private AppWrapper(Context context) {
        this.context = context;
    }

    public static AppWrapper of(Context context) {
        return new AppWrapper(context);
    }

    public boolean isInstantApp() {
        return InstantCheck.isInstantApp(context);
    }
}
