// Stand-in for Google datatransport internals (h5.j), named only by androidx.activity.q_2 (library-only case 11) and billing.store.StoreCallback (library-only apply/execute), which no app path runs: just the members used there.
package h5;

public class j {
    /** The transport context: a = the backend name, b = its extras, c = its priority (StoreCallback). */
    public String a;
    public byte[] b;
    public e5.c_2 c;

    public Object b(e5.c_2 priority) {
        return null;
    }
}
