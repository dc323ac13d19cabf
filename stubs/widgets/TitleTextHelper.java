// Stand-in for a Material internal (CollapsingTextHelper: the title's typeface), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package widgets;

import android.graphics.Typeface;

public class TitleTextHelper {
    public Typeface typeface;

    /** Stores the typeface; true when it differs from the one held before. */
    public boolean updateTypeface(Typeface typeface) {
        if (this.typeface == typeface) {
            return false;
        }
        this.typeface = typeface;
        return true;
    }

    public void refresh(boolean force) {
    }
}
