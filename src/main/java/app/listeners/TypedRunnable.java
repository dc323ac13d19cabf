/*
 * Runs the tag-deletion job for the tag editor. run casts target to the editor and arg to the
 * option flags. When the option is set, it deletes every word carrying the tag and refreshes the
 * dictionary's counts. It then deletes the tag itself, dismisses the progress and closes the
 * screen. The three fields are set once in the constructor and read only by run.
 */
package app.listeners;

import java.util.ArrayList;

import app.cache.DatabaseHelper;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.UserWord;
import app.progress.AppComponent;
import app.progress.WordHelper;

import com.torrefen.tag.ATagEdit;

/**
 * Tag-store work queued by a screen. Kind 12 (ATagEdit, boolean[1] "remove all words from this
 * tag" as checked in the question dialog of DispatchClickListener2 11): deletes the edited tag
 * (its word links go with it), and with the option checked deletes the tag's words first; then it
 * closes the progress and the screen.
 */
public final class TypedRunnable implements Runnable {
    /**
     * Not read by run: whatever the kind, run treats target as the tag editor and arg as a boolean
     * array.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public TypedRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        ATagEdit activity = (ATagEdit) target;
        boolean[] flags = (boolean[]) arg;
        Dictionary tag = activity.tag;
        DatabaseHelper db = activity.getTagStore();
        AppComponent component = activity.getAppModule();
        // A tag with an id of 0 or below was never stored, so nothing is deleted, but the progress
        // and the screen are still closed below.
        if (tag != null && tag.id >= 1) {
            // A null or empty array counts as unchecked, so only the tag itself is deleted.
            if (flags != null && flags.length > 0 && flags[0]) {
                // The words are fetched before the tag is deleted, because deleting the tag
                // removes its word links and this lookup would then find nothing.
                ArrayList words = db.getWordDao().getWordsByTag(tag.dictId, tag.id);
                if (words != null && words.size() > 0) {
                    for (Object word : words) {
                        db.getWordDao().deleteWord(((UserWord) word).id, component, true);
                    }
                    // The dictionary's counts follow the deleted words, as after deleting words
                    // in the word list.
                    DictionaryEntry dictionary = db.getDictionaryDao().findDictionaryById(tag.dictId);
                    if (dictionary != null) {
                        WordHelper.runAsync(db, dictionary);
                    }
                }
            }
            db.getDictionaryStore().deleteTag(tag, component, true);
        }
        if (activity.progress != null) {
            activity.progress.dismissDialog();
        }
        activity.closeButton.performClick();
    }
}
