// Stand-in for one of androidx.media's (obfuscated) request runnables of MediaBrowserServiceCompat:
// remove subscription, queued by MessageHandler type 1 (library code, unused by the app). The
// stand-in service has no browser behind it, so it does nothing.
package androidx.media;

import android.os.IBinder;

public class j implements Runnable {
    public j(int kind, Object serviceImpl, m_2 callbacks, String mediaId, IBinder token) {
    }

    /** An event logged through a measurement listener (library-only case of app.sync2.MultiTypeDelegate). */
    public j(Object listener, String appId, String name, android.os.Bundle params) {
    }

    @Override
    public void run() {
    }
}
