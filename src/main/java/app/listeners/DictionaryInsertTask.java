/*
 * Writes the entry's id under SETTINGS_LAST_DICTIONARY in the private (mode 0) SWOOTWORDS_SETTINGS
 * preferences and stores its language through AppSettings. It then calls
 * FirstLangDoneListener.onClick with a null view, so the whole first-start finish runs inside this
 * runnable.
 */
package app.listeners;

import android.content.SharedPreferences;

import app.model2.DictionaryEntry;

import com.torrefen.AFirstSelectLang;

/**
 * Posted by SelectLangClickListener 0 after the first dictionary was inserted: kind 0 makes that
 * dictionary the selected one (the key the drawer and AMain read, and its language's flags) and
 * then finishes the first start through FirstLangDoneListener, with the time the user pressed
 * "done".
 */
public final class DictionaryInsertTask implements Runnable {
    public final AFirstSelectLang activity;
    public final DictionaryEntry entry;
    public final long startTime;
    public final int kind;

    public DictionaryInsertTask(AFirstSelectLang activity, DictionaryEntry entry, long startTime, int kind) {
        this.activity = activity;
        this.entry = entry;
        this.startTime = startTime;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // An id of 0 or below leaves the stored key unchanged, but the language and finish steps
        // still run.
        if (entry.id > 0L) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
            editor.putLong("SETTINGS_LAST_DICTIONARY", entry.id);
            // apply writes asynchronously, so the finish step does not wait for the disk write.
            editor.apply();
        }
        AppSettings.setDictionaryLanguage(activity, entry.langId);
        new FirstLangDoneListener(activity, startTime).onClick(null);
    }
}
