// Stand-in for an obfuscated library future (y.g_2), named only by androidx.activity.q_2 (library-only case 27), which no app path runs: just the members used there.
package y;

public class g_2 {
    public void j(Object value) {
    }

    public void k(Throwable error) {
    }
}
