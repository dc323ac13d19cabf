// Stand-in for Firebase components Provider (qa.b_2), named only by androidx.activity.q_2 (library-only case 24-25), which no app path runs: just the members used there.
package qa;

public class b_2 {
    public Object get() {
        return null;
    }
}
