// Stand-in for Google datatransport internals (ea.c_2), named only by androidx.activity.q_2 (library-only case 11), which no app path runs: just the members used there.
package ea;

public class c_2 {
    public c_2 h;
    public Object c;
}
