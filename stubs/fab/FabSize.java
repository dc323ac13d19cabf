// Stand-in for a Material internal (ExtendedFloatingActionButton's size for its extend/shrink animation), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package fab;

import android.view.ViewGroup;

public interface FabSize {
    int getWidth();

    int getHeight();

    int startPadding();

    int endPadding();

    ViewGroup.LayoutParams getLayoutParams();
}
