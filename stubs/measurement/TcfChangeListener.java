// Stand-in for a Google measurement (app-measurement SDK) internal (the TCF preference listener), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import android.content.SharedPreferences;

public class TcfChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public TcfChangeListener(EventManager events) {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }
}
