// Stand-in for one of androidx.media's (obfuscated) request runnables of MediaBrowserServiceCompat:
// the connect request that MessageHandler type 1 queues on the service (library code, unused by
// the app). The stand-in service has no browser behind it, so running it does nothing.
package androidx.media;

import android.os.Bundle;

public class g_2 implements Runnable {
    public g_2(Object serviceImpl, m_2 callbacks, String packageName, int pid, int uid, Bundle rootHints) {
    }

    @Override
    public void run() {
    }
}
