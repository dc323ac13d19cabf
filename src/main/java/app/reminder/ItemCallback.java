/*
 * Applies a new words-mode choice of the reminder panel. It reads the panel, the database helper
 * and the component off the listener, saves only when the mode differs from the stored one, and
 * always counts the words again.
 */
package app.reminder;

import app.cache.DatabaseHelper;
import app.importer.SelectionListener;
import app.model2.NotificationParams;
import app.progress.AppComponent;

/**
 * Run when the words spinner of the reminder panel (SelectionListener kind 1) picked a position:
 * stores it as the reminder's words mode (0 not learned, 1 learned, 2 all words) and counts the
 * words of the reminder again.
 */
public final class ItemCallback implements Runnable {
    public final SelectionListener listener;
    public final int position;

    public ItemCallback(SelectionListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        ReminderPanel panel = (ReminderPanel) listener.owner;
        // The listener's callback field holds the DatabaseHelper here. The controller is the
        // component, and both are passed on to the save and the reload.
        DatabaseHelper dbHelper = (DatabaseHelper) listener.callback;
        AppComponent component = listener.controller;
        NotificationParams reminder = panel.reminder;
        // No reminder loaded means there is nothing to save or count.
        if (reminder == null) {
            return;
        }
        // The spinner reports the stored mode once when it is set up; that needs no write.
        if (reminder.wordsMode != position) {
            // Every other reminder field is passed back unchanged, so the save alters only the
            // words mode.
            panel.requestSave(reminder.dictionaryId, position, reminder.tags, reminder.percentFrom, reminder.percentTo, dbHelper, component);
        }
        panel.reloadAsync(dbHelper, component);
    }
}
