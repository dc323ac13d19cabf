/*
 * Runs as a task that collects the tags of one dictionary matching a list of names and appends
 * them to a list the caller owns. Everything is fixed at construction, so one instance does one
 * lookup, and the caller should read found only after run has finished.
 */
package app.progress;

import app.cache.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the tags of dictionary dictionaryId whose names are in names and adds them to found.
 * Run through the database helper's task runner. kind tells the callers apart: 0 the training
 * selection, 1 the reminder settings.
 */
public final class TagCollector implements Runnable {
    public final List names;
    public final DatabaseHelper database;
    public final long dictionaryId;
    public final ArrayList found;
    public final int kind;

    public TagCollector(List names, DatabaseHelper database, long dictionaryId, ArrayList found, int kind) {
        this.names = names;
        this.database = database;
        this.dictionaryId = dictionaryId;
        this.found = found;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Null or empty names return before the database is touched, so found stays as the caller
        // passed it.
        if (names == null || names.isEmpty()) {
            return;
        }
        // The names go to the tag store as a fresh ArrayList, not the caller's list. A null result
        // adds nothing.
        ArrayList tags = database.getTagStore().getTagsByNames(dictionaryId, new ArrayList(names));
        if (tags != null) {
            found.addAll(tags);
        }
    }
}
