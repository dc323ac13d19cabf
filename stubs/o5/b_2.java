// Stand-in for a library internal (obfuscated name) named only by the library-only parts of billing.store.StoreCallback (apply/execute/then: Google datatransport's SQLite event store, AppMetrica's screenshot function, a GMS Task continuation); no app path reaches them. Only the members used there.
package o5;

public class b_2 {
    public final long a;
    public final h5.j b;
    public final h5.i_2 c;

    public b_2(long id, h5.j context, h5.i_2 event) {
        this.a = id;
        this.b = context;
        this.c = event;
    }
}
