// Stand-in for a Material internal (a callback told a newly loaded typeface), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package fonts;

import android.graphics.Typeface;

public interface FontApplier {
    void applyFont(Typeface typeface);
}
