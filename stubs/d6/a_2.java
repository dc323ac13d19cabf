// Stand-in for an ads overlay (d6.a_2), named only by androidx.lifecycle.x_2 (library-only case 28), which no app path runs: just the members used there.
package d6;

import android.app.Activity;

public class a_2 {
    public boolean h;
    public Activity c;
}
