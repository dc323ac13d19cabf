// Stand-in for Google Play services' App Set ID client internals (the client, also a toString helper), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package appsetid;

import android.content.Context;
import android.content.SharedPreferences;

public class ErrorTaskHolder {
    public Object context;
    public Object tail = new BillingRequest();
    private final String name;

    public ErrorTaskHolder(String name, int kind) {
        this.name = name;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }

    public static void touchLastUsed(Context context) throws AppSetIdException {
        if (!getPrefs(context).edit().putLong("app_set_id_last_used_time", System.currentTimeMillis()).commit()) {
            throw new AppSetIdException("Failed to store the app set ID last used time.");
        }
    }

    @Override
    public String toString() {
        return name + "{}";
    }
}
