// Stand-in for an AndroidX CoordinatorLayout with its internal members (obfuscated names o = last insets, p = draws the status bar), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package androidx.coordinatorlayout.widget;

import android.content.Context;

public class d_2 extends CoordinatorLayout {
    public Object o;
    public boolean p;

    public d_2(Context context) {
        super(context);
    }
}
