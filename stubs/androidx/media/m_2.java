// Stand-in for androidx.media's (obfuscated) client callbacks: wraps the client's Messenger that
// MessageHandler type 1 (library media browser code, unused by the app) replies to.
package androidx.media;

import android.os.Messenger;

public class m_2 {
    public final Messenger messenger;

    public m_2(Messenger messenger) {
        this.messenger = messenger;
    }
}
