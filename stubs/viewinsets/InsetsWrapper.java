// Stand-in for AndroidX core's WindowInsetsCompat (impl.insetsOf(typeMask) = the insets of those types; none here), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package viewinsets;

import androidx.core.graphics.Insets;

public class InsetsWrapper {
    public final Impl impl = new Impl();

    public static class Impl {
        public Insets insetsOf(int typeMask) {
            // This always gives no insets, while AndroidX returns the window's insets.
            return Insets.NONE;
        }
    }
}
