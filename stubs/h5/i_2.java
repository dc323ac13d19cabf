// Stand-in for a library internal (obfuscated name) named only by the library-only parts of billing.store.StoreCallback (apply/execute/then: Google datatransport's SQLite event store, AppMetrica's screenshot function, a GMS Task continuation); no app path reaches them. Only the members used there.
package h5;

import java.util.Map;

/** One transport event. */
public class i_2 {
    public String a;
    public Integer b;
    public m_2 c;
    public long d;
    public long e;
    public Map<String, String> f;
    public Integer g;
    public String h;
    public byte[] i;
    public byte[] j;
}
