// Stand-in for Google datatransport internals (h5.t_2), named only by androidx.activity.q_2 (library-only case 11), which no app path runs: just the members used there.
package h5;

public class t_2 {
    public t_2 d;

    public static t_2 a() {
        return new t_2();
    }

    public void l(Object transport, int attempt) {
    }
}
