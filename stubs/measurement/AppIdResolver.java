// Stand-in for a Google measurement (app-measurement SDK) internal (the Google app id lookup), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import android.content.Context;

public class AppIdResolver {
    public static String resolve(Context context, String customAppId) {
        return customAppId;
    }
}
