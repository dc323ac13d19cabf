/*
 * The static transaction calls work on the single shared database. SQLiteDatabase.inTransaction
 * reports whether the calling thread holds a transaction, so the nesting checks are made per
 * thread.
 */
package app.cache;

import android.database.sqlite.SQLiteDatabase;

/**
 * The part of DatabaseHelper that the table classes see under this name: the one open database
 * (static, shared by every helper instance), the transaction calls on it, and the table getters
 * the tables call on their owner. DatabaseHelper is the only subclass.
 */
public abstract class CacheDatabase {
    /** The open database; DatabaseHelper.database, db and sqlDatabase hold the same object. */
    public static SQLiteDatabase db;

    /**
     * Starts a transaction unless this thread already has one. Returns true when it started one;
     * only then should the caller end it.
     */
    public static boolean beginTransaction() {
        // beginTransaction opens the database if needed, whereas endTransaction reads db as it is
        // and never opens it.
        SQLiteDatabase database = DatabaseHelper.ensureOpen();
        // Nesting example: the outer call gets true, a call made inside it gets false and must not
        // end the transaction, so only the outer endTransaction commits.
        if (database == null || database.inTransaction()) {
            return false;
        }
        database.beginTransaction();
        return true;
    }

    /**
     * Commits and ends this thread's transaction; does nothing when there is none, so calling it
     * twice is harmless.
     */
    public static void endTransaction() {
        SQLiteDatabase database = db;
        if (database != null && database.isOpen() && database.inTransaction()) {
            // The transaction is always marked successful before it ends, so every transaction
            // ended here commits.
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    public abstract DictionaryDao dictionaries();

    public abstract WordDao words();

    public abstract DictionaryStore dictionaryStore();

    public abstract CacheTable syncQueue();

    public abstract VoiceWordTable voices();

    public abstract CacheTable getCacheTable();
}
