// Stand-in for an AndroidX Fragment internal (a special-effects operation), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package androidx.fragment.app;

import android.view.View;

public class x0_2 {
    public int a;
    public Holder c;

    public static class Holder {
        public View I;
    }
}
