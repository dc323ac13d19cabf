// Stand-in for one of androidx.media's (obfuscated) request runnables of MediaBrowserServiceCompat:
// disconnect (kind 0) or unregister callbacks (kind 1), queued by MessageHandler type 1 (library
// code, unused by the app). The stand-in service has no browser behind it, so it does nothing.
package androidx.media;

public class h_2 implements Runnable {
    public h_2(Object serviceImpl, m_2 callbacks, int kind) {
    }

    @Override
    public void run() {
    }
}
