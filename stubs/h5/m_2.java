// Stand-in for a library internal (obfuscated name) named only by the library-only parts of billing.store.StoreCallback (apply/execute/then: Google datatransport's SQLite event store, AppMetrica's screenshot function, a GMS Task continuation); no app path reaches them. Only the members used there.
package h5;

/** An encoded payload: a = the encoding, b = the bytes. */
public class m_2 {
    public final e5.b_2 a;
    public final byte[] b;

    public m_2(e5.b_2 encoding, byte[] bytes) {
        this.a = encoding;
        this.b = bytes;
    }
}
