// Stand-in for an AndroidX DrawerLayout internal (its peek runnable), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package androidx.drawerlayout.widget;

import android.view.View;

public class b_2 {
    public c_2 d;
    public Dragger b = new Dragger();
    public int a;

    public static class Dragger {
        public int o;

        public void u(View child, int left, int top) {
        }
    }
}
