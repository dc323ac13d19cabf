/*
 * Holds the owner helper, context and name that a table works with, and gives every table the same
 * open/close pair. open counts one more user and makes sure the shared database is open; close
 * counts one fewer. Every alias below is one of these two, so each begin, acquire or lock must be
 * matched by its end, release or unlock to keep DatabaseHelper.isInUse correct.
 */
package app.cache;

import android.content.Context;

/**
 * Base of every table class: its owner helper, context and table name, and the open/close bracket
 * around each piece of database work. The bracket is reentrant and only makes sure the shared
 * database is open (DatabaseHelper.openDatabase) and counts who is inside it (DatabaseHelper.isInUse);
 * it never closes the database. The table classes call it under several names, all the same.
 */
public abstract class BaseTable {
    /** The owning helper; owner, cacheDatabase and database name the same object. */
    public final DatabaseHelper helper;
    public final DatabaseHelper owner;
    public final DatabaseHelper cacheDatabase;
    public final DatabaseHelper database;
    public final Context context;
    /** The table name; table is the same. */
    public final String tableName;
    public final String table;

    public BaseTable(CacheDatabase database, Context context, String tableName) {
        // The cast needs a DatabaseHelper; any other CacheDatabase subclass would throw
        // ClassCastException here.
        DatabaseHelper owner = (DatabaseHelper) database;
        this.helper = owner;
        this.owner = owner;
        this.cacheDatabase = owner;
        this.database = owner;
        this.context = context;
        this.tableName = tableName;
        this.table = tableName;
    }

    public void open() {
        // Takes no lock and starts no transaction; nested calls only raise the count further.
        DatabaseHelper.enter();
    }

    public void close() {
        // Calling close more often than open drives the count below zero, after which a later open
        // is not seen by isInUse (a count of -1 plus 1 is 0).
        DatabaseHelper.leave();
    }

    public void openDatabase() {
        open();
    }

    public void closeDatabase() {
        close();
    }

    public void acquire() {
        open();
    }

    public void release() {
        close();
    }

    public void acquireDb() {
        open();
    }

    public void releaseDb() {
        close();
    }

    public void beginOperation() {
        open();
    }

    public void endOperation() {
        close();
    }

    public void beginTransaction() {
        // Unlike CacheDatabase.beginTransaction, this starts no SQLite transaction; it is only the
        // open bracket.
        open();
    }

    public void endTransaction() {
        close();
    }

    public void lock() {
        open();
    }

    public void unlock() {
        close();
    }

    public void beginRead() {
        open();
    }

    public void endRead() {
        close();
    }

    public void beginQuery() {
        open();
    }

    public void endQuery() {
        close();
    }

    public void beginWrite() {
        open();
    }

    public void endWrite() {
        close();
    }

    public void beginAccess() {
        open();
    }

    public void endAccess() {
        close();
    }
}
