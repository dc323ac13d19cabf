/*
 * Queues the recomputation of all dictionary progress on the word helper's background worker.
 * start, initDatabase and sync all do this and return at once, before any work runs.
 */
package app.progress;

import app.cache.DatabaseHelper;

/**
 * Recomputes the progress of every dictionary in the background once the database is there: at
 * the start and after a backup is restored or a database imported.
 */
public final class Starter extends BaseController
{
    public Starter(AppComponent component)
    {
        super(component);
    }

    public void start(DatabaseHelper db)
    {
        ((AppComponent) component).getWordHelper().scheduleUpdate(db);
    }

    public void initDatabase(DatabaseHelper db)
    {
        start(db);
    }

    public void sync(DatabaseHelper db)
    {
        start(db);
    }
}
