/*
 * Reads the word packs in the WordPackage table, either for one user or for the local rows. It
 * uses the column list, user filter and row reader it inherits from DictionaryStore.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.model2.Pack;

/**
 * The WordPackage table (DictionaryStore type 2), with the list of one user's word packs.
 */
public class PackStore extends DictionaryStore {

    public PackStore(DatabaseHelper helper, Context context) {
        super(helper, context, 2);
    }

    /** Every word pack of userId (null or below 1: the local rows). */
    @SuppressWarnings("unchecked")
    public final ArrayList<Pack> getAll(Long userId) {
        // beginOperation comes before the query and endOperation runs in finally, so the store is
        // released even when the query or readWordPackageList throws.
        beginOperation();
        try {
            Cursor cursor = DatabaseHelper.db.query("WordPackage", this.columns, userSelection(userId), userSelectionArgs(userId), null, null, null);
            // A null cursor gives null rather than an empty list, so callers must handle both.
            if (cursor == null) {
                return null;
            }
            ArrayList<Pack> result = readWordPackageList(cursor);
            // The cursor is closed only after readWordPackageList has read every row from it.
            cursor.close();
            return result;
        } finally {
            endOperation();
        }
    }
}
