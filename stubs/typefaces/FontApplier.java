// (In package typefaces, not fonts: a "fonts" folder on the class path hides the fonts of Robolectric's native graphics.)
// Stand-in for a Material internal (a callback told a newly loaded typeface), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package typefaces;

import android.graphics.Typeface;

public interface FontApplier {
    void applyFont(Typeface typeface);
}
