// Stand-in for an AndroidX core internal (WindowInsetsCompat with its implementation, obfuscated members), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package view;

/**
 * Insets always read zero and are never consumed here, unlike AndroidX, which reports the window's
 * insets.
 */
public class WindowInsetsCompat {
    public final Impl impl = new Impl();

    public int topInset() {
        return 0;
    }

    public int leftInset() {
        return 0;
    }

    public int rightInset() {
        return 0;
    }

    public int bottomInset() {
        return 0;
    }

    public class Impl {
        public boolean isConsumed() {
            return false;
        }

        public android.graphics.Insets getInsets(int typeMask) {
            return android.graphics.Insets.NONE;
        }

        public graphics.Insets getSystemWindowInsets() {
            return graphics.Insets.NONE;
        }

        public WindowInsetsCompat consumeSystemWindowInsets() {
            return WindowInsetsCompat.this;
        }
    }
}
