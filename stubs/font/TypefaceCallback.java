// Stand-in for an AndroidX core internal (a font callback), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package font;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void applyTypeface(Typeface typeface);
}
