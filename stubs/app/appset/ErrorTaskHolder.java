// Stand-in for Google Play services' App Set ID client, named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.appset;

import android.content.Context;
import android.content.SharedPreferences;

public class ErrorTaskHolder {
    public Object context;

    public static SharedPreferences getAppSetPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }
}
