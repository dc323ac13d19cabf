// Stand-in for Google Mobile Ads internals (b6.w2_2), named only by androidx.lifecycle.x_2 (library-only case 3), which no app path runs: just the members used there.
package b6;

public class w2_2 {
    public z_2 b;
}
