// Stand-in for AutoScrollHelper scroller internals (c1.a_2), named only by androidx.lifecycle.x_2 (library-only case 6), which no app path runs: just the members used there.
package c1;

public class a_2 {
    public long e;
    public long f;
    public long g;
    public float h;
    public int i;
    public float d;

    public float a(long time) {
        // Always 0 in this stub; the real scroller computes a ramp value for the time.
        return 0f;
    }
}
