// Stand-in for a Material internal (ExtendedFloatingActionButton's size), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package fab;

import android.view.ViewGroup;

public interface ButtonSize {
    ViewGroup.LayoutParams getLayoutParams();

    int getHeight();

    int getWidth();

    int getPaddingEnd();

    int getPaddingStart();
}
