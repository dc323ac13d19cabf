// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package p8;

import android.view.View;

public interface d0 {
    x0.a2_2 h(View v, x0.a2_2 insets, d6.k_2 padding);
}
