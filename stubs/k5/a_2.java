// Stand-in for a library internal (obfuscated name) named only by the library-only parts of billing.store.StoreCallback (apply/execute/then: Google datatransport's SQLite event store, AppMetrica's screenshot function, a GMS Task continuation); no app path reaches them. Only the members used there.
package k5;

import java.util.List;

public class a_2 {
    public final g_2 a;
    public final List b;
    public final b_2 c;
    public final String d;

    public a_2(g_2 global, List groups, b_2 storage, String packageName) {
        this.a = global;
        this.b = groups;
        this.c = storage;
        this.d = packageName;
    }
}
