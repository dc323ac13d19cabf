// Stand-in for one of androidx.media's (obfuscated) request runnables of MediaBrowserServiceCompat:
// register callbacks, queued by MessageHandler type 1 (library code, unused by the app). The
// stand-in service has no browser behind it, so it does nothing.
package androidx.media;

import android.os.Bundle;

public class l_2 implements Runnable {
    public l_2(Object serviceImpl, m_2 callbacks, String packageName, int pid, int uid, Bundle rootHints) {
    }

    @Override
    public void run() {
    }
}
