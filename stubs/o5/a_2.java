// Stand-in for a library internal (obfuscated name) named only by the library-only parts of billing.store.StoreCallback (apply/execute/then: Google datatransport's SQLite event store, AppMetrica's screenshot function, a GMS Task continuation); no app path reaches them. Only the members used there.
package o5;

/** The event store limits: a = the largest store size in bytes, e = the largest inline payload. */
public class a_2 {
    public static final a_2 f = new a_2(10L * 1024 * 1024, 80 * 1024);

    public final long a;
    public final int e;

    public a_2(long maxStorageSize, int maxBlobSize) {
        this.a = maxStorageSize;
        this.e = maxBlobSize;
    }
}
