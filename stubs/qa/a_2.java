// Stand-in for Firebase components Deferred handler (qa.a_2), named only by androidx.activity.q_2 (library-only case 24), which no app path runs: just the members used there.
package qa;

public class a_2 {
    public void c(b_2 provider) {
    }
}
