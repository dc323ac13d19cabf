// Stand-in for AndroidX core font callback internals (o0.a_2), named only by androidx.activity.q_2 (library-only case 22), which no app path runs: just the members used there.
package o0;

import android.graphics.Typeface;

public class a_2 {
    public void j(Typeface typeface) {
    }
}
