// Stand-in for a Facebook callback (v3.u_2), named only by androidx.activity.q_2 (library-only case else), which no app path runs: just the members used there.
package v3;

public class u_2 {
    public void a(z_2 value) {
    }
}
