// Stand-in for an ads overlay (d6.g_2), named only by androidx.lifecycle.x_2 (library-only case default), which no app path runs: just the members used there.
package d6;

public class g_2 {
    public void Y() {
    }
}
