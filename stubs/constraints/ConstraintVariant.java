// Stand-in for ConstraintLayout's StateSet variant: its constraint set id and the size test
// (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package constraints;

import android.content.Context;
import android.content.res.XmlResourceParser;

public class ConstraintVariant {
    public int constraintId = -1;

    public ConstraintVariant(Context context, XmlResourceParser parser) {
    }

    public boolean matches(float width, float height) {
        // Always false, unlike ConstraintLayout, which compares the size bounds.
        return false;
    }
}
