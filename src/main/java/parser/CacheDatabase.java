/*
 * For each name it searches tags for a Dictionary whose dictName matches ignoring case, inserts a
 * missing one through the helper's tag store, and adds the tag's id string to out. Both tags and
 * out belong to the caller and change in place, so later names and later runs see the tags created
 * here.
 */
package parser;

import java.util.ArrayList;
import java.util.List;

import app.cache.DatabaseHelper;
import app.model2.Dictionary;
import app.model2.UserWord;
import app.progress.AppComponent;

/**
 * Resolves the tag names of one spreadsheet cell to tag ids of the word's dictionary. A name not
 * yet in tags (the dictionary's tags, compared ignoring case) is inserted as a new tag and added
 * to tags. The ids go to out as strings, in the order of names.
 */
public final class CacheDatabase implements Runnable {
    public final List<String> names;
    public final AppComponent component;
    public final ArrayList tags;
    public final UserWord word;
    public final DatabaseHelper helper;
    public final ArrayList<String> out;

    public CacheDatabase(List<String> names, AppComponent component, ArrayList tags, UserWord word,
            DatabaseHelper helper, ArrayList<String> out) {
        this.names = names;
        this.component = component;
        this.tags = tags;
        this.word = word;
        this.helper = helper;
        this.out = out;
    }

    @Override
    public void run() {
        for (String name : names) {
            // A null name is skipped and adds nothing to out.
            if (name == null) {
                continue;
            }
            Dictionary found = null;
            for (Object o : tags) {
                // Entries that are not Dictionary objects or have no name are passed over instead
                // of failing the cast.
                if (o instanceof Dictionary && ((Dictionary) o).dictName != null
                        && ((Dictionary) o).dictName.equalsIgnoreCase(name)) {
                    found = (Dictionary) o;
                    break;
                }
            }
            if (found == null) {
                Dictionary tag = new Dictionary();
                // The new tag takes the word's dictId, so it belongs to the same dictionary.
                tag.dictId = word.dictId;
                tag.dictName = name;
                Long id = helper.getTagStore().insertTag(tag, true);
                // A failed insert (null or an id below 1) drops this name only; the remaining
                // names still run.
                if (id == null || id < 1L) {
                    continue;
                }
                tag.id = id;
                // Added so that a later repeat of the name, in any case, is found instead of
                // inserted again.
                tags.add(tag);
                found = tag;
            }
            String id = String.valueOf(found.id);
            // "Verb" and "verb" resolve to one tag, so its id goes into out once.
            if (!out.contains(id)) {
                out.add(id);
            }
        }
    }
}
