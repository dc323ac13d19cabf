// Stand-in for one of androidx.media's (obfuscated) request runnables of MediaBrowserServiceCompat:
// add subscription, or send a custom action, queued by MessageHandler type 1 (library code, unused
// by the app). The stand-in service has no browser behind it, so it does nothing.
package androidx.media;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;

public class i_2 implements Runnable {
    public i_2(int kind, Object serviceImpl, m_2 callbacks, String mediaId, IBinder token, Bundle options) {
    }

    public i_2(Object serviceImpl, m_2 callbacks, String action, Bundle extras, ResultReceiver receiver) {
    }

    @Override
    public void run() {
    }
}
