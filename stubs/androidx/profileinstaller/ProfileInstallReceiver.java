// Stand-in for AndroidX ProfileInstaller's ProfileInstallReceiver (not in the build), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileInstallReceiver extends BroadcastReceiver {
    /**
     * Ignores intents; the library's receiver installs profiles.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
