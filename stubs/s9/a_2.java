// Stand-in for Firebase thread factory internals (s9.a_2), named only by androidx.activity.q_2 (library-only case 26), which no app path runs: just the members used there.
package s9;

import android.os.StrictMode;

public class a_2 {
    public int c;
    public StrictMode.ThreadPolicy d;
}
