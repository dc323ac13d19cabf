// Stand-in for a library internal (obfuscated name) named only by the library-only parts of billing.store.StoreCallback (apply/execute/then: Google datatransport's SQLite event store, AppMetrica's screenshot function, a GMS Task continuation); no app path reaches them. Only the members used there.
package k5;

import java.util.ArrayList;

/** The builder of the client metrics. */
public class h_2 {
    public Object events = new ArrayList<e_2>();
    public Object globalMetrics;
    public Object storageMetrics;
    public Object packageName;
}
