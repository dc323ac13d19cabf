/*
 * Reads tags from the Tags table through the DictionaryStore helpers. getAll collects all tags of
 * one user through the inherited column list, filter and readTagList, and getByDictionaryId passes
 * straight to getTagsByDictionary.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.model2.Dictionary;

/**
 * The Tags table (DictionaryStore type 0), with the list of one user's tags.
 */
public class TagStore extends DictionaryStore {

    public TagStore(DatabaseHelper helper, Context context) {
        super(helper, context, 0);
    }

    /** The tags of one dictionary (getTagsByDictionary); the spreadsheet import matches tag names against them. */
    public final java.util.List getByDictionaryId(long dictionaryId) {
        return getTagsByDictionary(dictionaryId);
    }

    /** Every tag of userId (null or below 1: the local rows). */
    @SuppressWarnings("unchecked")
    public final ArrayList<Dictionary> getAll(Long userId) {
        // endOperation runs in finally, so the store is released even when the query or
        // readTagList throws.
        beginOperation();
        try {
            Cursor cursor = DatabaseHelper.db.query("Tags", this.columns, userSelection(userId), userSelectionArgs(userId), null, null, null);
            // A null cursor gives null rather than an empty list; callers must check for it.
            if (cursor == null) {
                return null;
            }
            ArrayList<Dictionary> result = readTagList(cursor);
            cursor.close();
            return result;
        } finally {
            endOperation();
        }
    }
}
