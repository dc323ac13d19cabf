// Stand-in for an AndroidX CoordinatorLayout internal (its LayoutParams, a = the behavior), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package androidx.coordinatorlayout.widget;

public class c_2 extends CoordinatorLayout.LayoutParams {
    public Object a;

    public c_2(int width, int height) {
        super(width, height);
    }
}
