// Stand-in for a library internal (obfuscated name) named only by the library-only parts of billing.store.StoreCallback (apply/execute/then: Google datatransport's SQLite event store, AppMetrica's screenshot function, a GMS Task continuation); no app path reaches them. Only the members used there.
package k5;

public enum c_2 {
    REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR
}
