// Stand-in for a media browser connection (androidx.media.a_2), named only by androidx.lifecycle.x_2 (library-only case 1), which no app path runs: just the members used there.
package androidx.media;

import android.os.Messenger;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    public a_2 d;
    public a_2 b;
    public Map c = new HashMap();
    public Messenger a;
}
