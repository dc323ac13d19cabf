/*
 * Performs one of two jobs, chosen by the constructor that built it. The panel constructor makes
 * run filter the stored tag names down to tags that still exist and store them on the panel. The
 * word constructor fills only context, database, word and component. Each constructor sets the
 * other job's fields to null, and run chooses its job by whether panel is set.
 */
package app.notify;

import android.content.Context;

import app.cache.DatabaseHelper;
import app.model2.Dictionary;
import app.model2.UserWord;
import app.progress.AppComponent;
import app.reminder.ReminderPanel;

import java.util.ArrayList;

/**
 * Database task around the word reminders, run through a DatabaseHelper runner.
 * <ul>
 * <li>(ReminderPanel, tag names, AppComponent, DatabaseHelper): the reminder panel's stored tag
 * names (ReminderPanel.parseWords) that are still tags of the reminder's dictionary go into the
 * panel's selectedWords, which buildWordButtons shows as chips.</li>
 * <li>(Context, DatabaseHelper, UserWord, AppComponent): the follow-up that
 * app.wrapper.CompositeHandler.showNotification queues after a word of a dictionary was shown in a
 * reminder notification.</li>
 * </ul>
 */
public final class NotifyTask implements Runnable {
    public final Context context;
    public final DatabaseHelper database;
    public final UserWord word;
    public final AppComponent component;
    public final ReminderPanel panel;
    public final ArrayList<String> tags;

    public NotifyTask(Context context, DatabaseHelper database, UserWord word, AppComponent component) {
        this.context = context;
        this.database = database;
        this.word = word;
        this.component = component;
        this.panel = null;
        this.tags = null;
    }

    public NotifyTask(ReminderPanel panel, ArrayList<String> tags, AppComponent component, DatabaseHelper database) {
        this.context = null;
        this.database = database;
        this.word = null;
        this.component = component;
        this.panel = panel;
        this.tags = tags;
    }

    @Override
    public void run() {
        if (panel != null) {
            loadPanelTags();
            return;
        }
        // The tree holds no trace of what the follow-up of a shown reminder writes; it does
        // nothing until the reminder job that shows the notification says so.
    }

    private void loadPanelTags() {
        ArrayList<String> found = new ArrayList<>();
        // With no reminder on the panel, the lookup runs against dictionary id 0.
        long dictionaryId = panel.reminder != null ? panel.reminder.dictionaryId : 0L;
        // tags must not be null, or the loop throws. A null entry inside it is skipped without a
        // lookup.
        for (String name : tags) {
            Dictionary tag = name != null ? database.getTagStore().findTagByName(dictionaryId, name) : null;
            // Tags deleted since the reminder was saved are left out.
            if (tag != null && tag.id > 0) {
                found.add(name);
            }
        }
        // The panel's list is replaced, not merged, even when no name matched.
        panel.selectedWords = found;
    }
}
