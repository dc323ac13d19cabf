// Stand-in for a Google Mobile Ads SDK internal (a shared-preferences store), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adsignals;

import android.content.SharedPreferences;

public class PrefsStore {
    public final Object lock = new Object();
    public SharedPreferences.Editor editor;

    public void ensureLoaded() {
    }
}
