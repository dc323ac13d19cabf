/*
 * Applies a dictionary picked in the reminder panel. The listener's data, extra and flags fields
 * carry the database helper, the component and the activity, and panel.lastSavedTime carries the
 * chosen dictionary id. A save and a chip rebuild happen only on a real change; the word count
 * always runs.
 */
package app.reminder;

import app.cache.DatabaseHelper;
import app.listeners.ActionClickListener;
import app.model2.NotificationParams;
import app.progress.AppComponent;

import com.torrefen.property.AProperty;

/**
 * Run when a dictionary was picked in the reminder panel (ActionClickListener mode 3, after it put
 * the dictionary's id into panel.lastSavedTime). A dictionary other than the stored one is saved
 * as the reminder's dictionary, without the tags (they are tags of the former dictionary), and
 * the tag chips are rebuilt; then the words are counted for it. first is true for the selection
 * the panel makes when it is set up.
 */
public final class SelectionTask implements Runnable {
    public final ActionClickListener listener;
    public final boolean first;

    public SelectionTask(ActionClickListener listener, boolean first) {
        this.listener = listener;
        this.first = first;
    }

    @Override
    public void run() {
        ReminderPanel panel = (ReminderPanel) listener.owner;
        DatabaseHelper dbHelper = (DatabaseHelper) listener.data;
        AppComponent component = (AppComponent) listener.extra;
        AProperty activity = (AProperty) listener.flags;
        NotificationParams reminder = panel.reminder;
        if (reminder == null) {
            return;
        }
        // Picking the stored dictionary again saves nothing and keeps the chips, but the words are
        // still counted.
        if (reminder.dictionaryId != panel.lastSavedTime) {
            // Null tags drop the old tag filter, while the words mode and the percent range are
            // kept as they are.
            panel.requestSave(panel.lastSavedTime, reminder.wordsMode, null, reminder.percentFrom, reminder.percentTo, dbHelper, component);
            // The chips are rebuilt after the save is requested, since the old ones belong to the
            // former dictionary.
            panel.buildWordButtons(activity, dbHelper, component);
        }
        panel.reloadAsync(dbHelper, component);
    }
}
