// Stand-in for LiveData internals (androidx.lifecycle.a0_2), named only by androidx.lifecycle.x_2 (library-only case 0), which no app path runs: just the members used there.
package androidx.lifecycle;

public class a0_2 {
    public static final Object k = new Object();
    public final Object a = new Object();
    public Object f = k;

    public void j(Object value) {
    }
}
