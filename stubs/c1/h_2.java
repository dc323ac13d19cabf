// Stand-in for AutoScrollHelper internals (c1.h_2), named only by androidx.lifecycle.x_2 (library-only case 6), which no app path runs: just the members used there.
package c1;

import androidx.appcompat.widget.r1_2;

public class h_2 {
    public r1_2 d;
    public r1_2 r;
    public a_2 b = new a_2();
    public boolean p;
    public boolean n;
    public boolean o;

    public boolean e() {
        return false;
    }
}
