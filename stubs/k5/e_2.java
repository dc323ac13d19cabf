// Stand-in for a library internal (obfuscated name) named only by the library-only parts of billing.store.StoreCallback (apply/execute/then: Google datatransport's SQLite event store, AppMetrica's screenshot function, a GMS Task continuation); no app path reaches them. Only the members used there.
package k5;

import java.util.List;

public class e_2 {
    public final String a;
    public final List b;

    public e_2(String logSource, List dropped) {
        this.a = logSource;
        this.b = dropped;
    }
}
