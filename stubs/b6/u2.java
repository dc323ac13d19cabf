// Stand-in for Google Mobile Ads internals (b6.u2), named only by androidx.lifecycle.x_2 (library-only case 2), which no app path runs: just the members used there.
package b6;

public class u2 {
    public Holder b;

    public static class Holder {
        public z_2 b;
    }
}
