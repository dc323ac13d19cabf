// Stand-in for an obfuscated library view tag holder (f0.b0_2), named only by androidx.activity.q_2 (library-only case 12), which no app path runs: just the members used there.
package f0;

public class b0_2 {
    public int p = -1;
    public int q = -1;
}
