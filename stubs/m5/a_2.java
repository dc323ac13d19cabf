// Stand-in for a library internal (obfuscated name) named only by the library-only parts of billing.store.StoreCallback (apply/execute/then: Google datatransport's SQLite event store, AppMetrica's screenshot function, a GMS Task continuation); no app path reaches them. Only the members used there.
package m5;

public class a_2 {
    public Object d;
    public c_2 a = new c_2();
}
