// Stand-in for a Facebook token refresh result (v3.a_2), named only by androidx.activity.q_2 (library-only case else), which no app path runs: just the members used there.
package v3;

public class a_2 {
    public int a;
    public int b;
    public Object c;
    public Object d;
    public Object e;
}
