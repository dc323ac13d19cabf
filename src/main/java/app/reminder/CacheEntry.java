/*
 * Copies the chosen reminder settings onto the panel's own NotificationParams object, then writes
 * that object to the database. The new values are set on the object the panel already holds, not
 * on a copy, so the panel sees them and the assigned id without reloading. A record is inserted
 * when it has no id yet and saved otherwise.
 */
package app.reminder;

import app.cache.DatabaseHelper;
import app.model2.NotificationParams;
import app.progress.AppComponent;

/**
 * Stores the reminder parameters the panel has chosen (dictionary, words mode, tag names,
 * learned-range) into the panel's reminder record, run through DatabaseHelper.runAsync.
 */
public final class CacheEntry implements Runnable {
    public final ReminderPanel panel;
    public final String tags;
    public final long dictionaryId;
    public final int wordsMode;
    public final int percentFrom;
    public final int percentTo;
    public final DatabaseHelper dbHelper;
    public final AppComponent component;

    public CacheEntry(ReminderPanel panel, String tags, long dictionaryId, int wordsMode, int percentFrom,
                      int percentTo, DatabaseHelper dbHelper, AppComponent component) {
        this.panel = panel;
        this.tags = tags;
        this.dictionaryId = dictionaryId;
        this.wordsMode = wordsMode;
        this.percentFrom = percentFrom;
        this.percentTo = percentTo;
        this.dbHelper = dbHelper;
        this.component = component;
    }

    @Override
    public final void run() {
        // The fields are assigned before the database call, so whatever insert or save writes
        // always matches what the panel now holds.
        NotificationParams params = panel.reminder;
        params.dictionaryId = dictionaryId;
        params.wordsMode = wordsMode;
        params.tags = tags;
        params.percentFrom = percentFrom;
        params.percentTo = percentTo;
        // A record not stored yet keeps the id it gets, so the next change updates it.
        if (params.id < 1) {
            params.id = dbHelper.getNotificationParamsDao().insert(params);
        } else {
            // An id of 1 or more marks an existing record, so it is saved in place rather than
            // inserted a second time.
            dbHelper.getNotificationParamsDao().save(params);
        }
    }
}
