// Stand-in for a library internal (obfuscated name) named only by the library-only parts of billing.store.StoreCallback (apply/execute/then: Google datatransport's SQLite event store, AppMetrica's screenshot function, a GMS Task continuation); no app path reaches them. Only the members used there.
package e5;

/** A payload encoding by name (a). */
public class b_2 {
    public final String a;

    public b_2(String name) {
        this.a = name;
    }
}
