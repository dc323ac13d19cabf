// Stand-in for an obfuscated library executor (i.k_2), named only by androidx.activity.q_2 (library-only case 13), which no app path runs: just the members used there.
package i;

public class k_2 {
    public void a() {
    }
}
