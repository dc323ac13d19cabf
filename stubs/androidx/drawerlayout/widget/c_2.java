// Stand-in for an AndroidX DrawerLayout with its internal members (obfuscated names), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.view.View;

public class c_2 extends DrawerLayout {
    public boolean s;

    public c_2(Context context) {
        super(context);
    }

    /** The drawer at gravity, or null. */
    public View d(int gravity) {
        return null;
    }

    /** The drawer's state. */
    public int g(View drawer) {
        return STATE_IDLE;
    }

    /** Marks the drawer as peeking, so that a release closes it again. */
    public void setPeeking(DrawerLayout.LayoutParams lp) {
        lp.isPeeking = true;
    }

    /** Closes the drawer. */
    public void b(View drawer, boolean animate) {
        closeDrawer(drawer, animate);
    }
}
