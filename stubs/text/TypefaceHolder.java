// Stand-in for an AndroidX appcompat internal (the text helper awaiting a font), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package text;

import android.graphics.Typeface;

public class TypefaceHolder {
    public boolean updateTypeface(Typeface typeface) {
        return false;
    }

    public void recalculate(boolean force) {
    }
}
