/*
 * Fills the caller-owned result list in place, one tag name per usable id and in the order of
 * values. The caller reads the result after the run.
 */
package app.tasks;

import java.util.ArrayList;

import app.cache.DatabaseHelper;
import app.model2.Dictionary;

/**
 * Runs inside a database transaction. Kind 2 turns the stored tag ids of a training's last
 * selection into the names of the tags that still exist; ids that do not parse or have no tag
 * are skipped.
 */
public final class DatabaseTask implements Runnable {

    public final Object owner;
    public final ArrayList<String> values;
    public final DatabaseHelper db;
    public final ArrayList result;
    public final int kind;

    public DatabaseTask(Object owner, ArrayList<String> values, DatabaseHelper db, ArrayList result, int kind) {
        this.owner = owner;
        this.values = values;
        this.db = db;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Other kinds leave result unchanged.
        if (kind == 2) {
            for (String value : values) {
                try {
                    // For example, values "12", "x", "40", where tag 40 no longer exists, give
                    // only the name of tag 12. A duplicate id adds its name twice.
                    Dictionary tag = db.tags().getTagById(Long.parseLong(value));
                    if (tag != null && tag.dictName != null) {
                        result.add(tag.dictName);
                    }
                } catch (NumberFormatException e) {
                    // A bad id is only logged, and the loop goes on with the next value.
                    e.printStackTrace();
                }
            }
        }
    }
}
