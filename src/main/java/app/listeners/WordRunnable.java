/*
 * Builds the word list for the selection grid. It turns the "#" tokens of the filter into stored
 * tags, then loads words by those tags, else by the search text, else the whole dictionary. From
 * the loaded words it drops those not matching the text (tag case only) and the learned ones. The
 * adapter fields are assigned only after the list is complete, so the adapter is handed a finished
 * list.
 */
package app.listeners;

import com.torrefen.AWordSelect;

import app.cache.DictionaryStore;
import app.model2.Dictionary;
import app.model2.WordBase;
import app.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Database task of the word grid of AWordSelect (kind 11): fills adapter.items with the words of the
 * selected dictionary that match the search field. Tokens starting with "#" name tags (only words
 * with those tags), the rest of the text must be part of a word's name or translation. Learned
 * (closed) words are left out until the "show learned words" row has been tapped (firstLoad); when
 * some were left out, the adapter shows that row (showExtra).
 */
public final class WordRunnable extends BaseTask {
    public final int kind;
    public final WordSelectAdapter adapter;
    public final String filter;

    public WordRunnable(int kind, WordSelectAdapter adapter, String filter) {
        this.kind = kind;
        this.adapter = adapter;
        this.filter = filter;
    }

    @Override
    public final void execute() {
        AWordSelect activity = adapter.selectActivity;
        long dictionaryId = activity.getSelectedDictionaryId();
        DictionaryStore store = activity.getDbHelper().getWordDao();
        String text = activity.getSearchText();
        ArrayList tags = new ArrayList();
        if (filter != null) {
            // For the filter "#verbs run", only "#verbs" is looked up and "run" is ignored here. A
            // bare "#" is skipped, and a name with no stored tag is dropped without notice.
            for (String part : filter.split(" ")) {
                if (part.startsWith("#") && part.length() > 1) {
                    Dictionary tag = activity.getDbHelper().getTagsDao().findTagByName(dictionaryId, part.substring(1));
                    if (tag != null) {
                        tags.add(tag);
                    }
                }
            }
        }
        List words;
        // If no tag token matched a stored tag, the lookup falls back to the search text as if no
        // tag had been typed.
        if (tags.size() > 0) {
            words = store.getWordsByTags(dictionaryId, tags);
        } else if (text != null) {
            words = store.searchWords(dictionaryId, text);
        } else {
            words = store.getWordsByDictionary(dictionaryId);
        }
        ArrayList items = new ArrayList();
        boolean hidden = false;
        if (words != null) {
            String needle = text != null ? text.toLowerCase() : null;
            for (Object item : words) {
                WordBase word = (WordBase) item;
                if (word == null) {
                    continue;
                }
                // The text is checked here only when tags were used, case-insensitively against
                // the name and the translation. For example, the needle "ab" keeps a word named
                // "Cabin".
                if (tags.size() > 0 && needle != null
                        && !(word.name != null && word.name.toLowerCase().contains(needle))
                        && !(word.translation != null && word.translation.toLowerCase().contains(needle))) {
                    continue;
                }
                // This test comes after the text test, so showExtra is set only when a learned
                // word would otherwise have been listed.
                if (word.closed && !activity.firstLoad) {
                    hidden = true;
                    continue;
                }
                items.add(word);
            }
        }
        // When the store returns null, the list is empty and the extra row stays hidden.
        adapter.items = items;
        adapter.showExtra = hidden;
    }
}
