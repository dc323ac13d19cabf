// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package a2;

import android.content.Context;
import android.content.IntentFilter;

public class c_2 {
    public static c_2 a(Context context) {
        return new c_2();
    }

    public void b(Object receiver, IntentFilter filter) {
    }
}
