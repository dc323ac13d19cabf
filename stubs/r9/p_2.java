// Stand-in for Firebase components OptionalProvider (r9.p_2), named only by androidx.activity.q_2 (library-only case 24), which no app path runs: just the members used there.
package r9;

public class p_2 {
    public static final Object d = new Object();
    public qa.a_2 a;
    public Object b = d;
}
