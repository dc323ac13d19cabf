// Stand-in for one of androidx.media's (obfuscated) request runnables of MediaBrowserServiceCompat:
// get item, or search, queued by MessageHandler type 1 (library code, unused by the app). The
// stand-in service has no browser behind it, so it does nothing.
package androidx.media;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

public class k_2 implements Runnable {
    public k_2(Object serviceImpl, m_2 callbacks, String mediaId, ResultReceiver receiver) {
    }

    public k_2(Object serviceImpl, m_2 callbacks, String query, Bundle extras, ResultReceiver receiver) {
    }

    @Override
    public void run() {
    }
}
