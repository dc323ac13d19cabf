// Stand-in for ConstraintLayout's StateSet state: the id read from the State element, its
// constraint set id and its variants (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package constraints;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;

public class ConstraintState {
    public int id;
    public int constraintId = -1;
    public final ArrayList<ConstraintVariant> variants = new ArrayList<>();

    public ConstraintState(Context context, XmlResourceParser parser) {
        // constraintId is never read here, unlike ConstraintLayout's State.
        id = parser.getIdAttributeResourceValue(-1);
    }
}
