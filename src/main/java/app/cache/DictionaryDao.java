/*
 * Reads and writes rows of the Dictionary table and removes a dictionary together with the rows in
 * other tables that refer to it. Each database access runs between the acquire and release
 * inherited from SyncedTable, with release in a finally block, and goes through the shared
 * DatabaseHelper.database. readFromCursor turns rows into DictionaryEntry objects by column
 * position. Lookups without an explicit user use AppConstants.getSubscriptionId(). Most methods
 * after updateRate are other names that forward to the ones above.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.listeners.AppConstants;
import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.model2.UserTimeRecord;
import app.progress.AppComponent;
import app.server.LangSyncRecord;

import java.util.ArrayList;
import java.util.Objects;

public final class DictionaryDao extends SyncedTable {

    /**
     * Order matters: readFromCursor reads id, lang_id, rate and vlk at positions 0, 1, 2 and 7,
     * and passes positions 3 to 6 (user_srv_id, last_mod, srv_id, wait_send) to readItem.
     * Reordering or inserting a name here requires moving those indexes too.
     */
    public final String[] columns = { "id", "lang_id", "rate", "user_srv_id", "last_mod", "srv_id", "wait_send", "vlk" };

    /**
     * Passes the table name and the name of its modification-time column to SyncedTable.
     */
    public DictionaryDao(DatabaseHelper dbHelper, Context context) {
        super(dbHelper, context, "Dictionary", "last_mod");
    }

    /**
     * NULL columns read as 0 or null. A row whose id or lang_id comes out below 1 is rejected; for
     * example, lang_id NULL gives langId 0 and the method returns null. The rate column goes into
     * the entry's status field. Any exception while reading is printed and also returns null, so
     * callers cannot tell a bad row from an error.
     */
    public static DictionaryEntry readFromCursor(Cursor cr) {
        if (cr != null)
            try {
                long id;
                int langId;
                int rate;
                String sVlk;
                if (cr.isNull(0))
                    id = 0L;
                else
                    id = cr.getLong(0);
                if (cr.isNull(1))
                    langId = 0;
                else
                    langId = cr.getInt(1);
                if (cr.isNull(2))
                    rate = 0;
                else
                    rate = cr.getInt(2);
                if (cr.isNull(7))
                    sVlk = (String) null;
                else
                    sVlk = cr.getString(7);
                if (id < 1L || langId < 1)
                    return null;
                DictionaryEntry dict = new DictionaryEntry();
                dict.id = id;
                dict.langId = langId;
                dict.status = rate;
                dict.vlk = sVlk;
                readItem(dict, cr, 3, 4, 5, 6);
                return dict;
            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }

    /**
     * Skips rows that readFromCursor rejects, so the list can be shorter than the cursor or empty.
     * A null cursor returns null, not an empty list. The cursor is left open for the caller to
     * close.
     */
    public static ArrayList<DictionaryEntry> cursorToList(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ArrayList<DictionaryEntry> list = new ArrayList();
        while (cursor.moveToNext()) {
            DictionaryEntry dict = readFromCursor(cursor);
            if (dict != null) {
                list.add(dict);
            }
        }
        return list;
    }

    /**
     * markForSync runs before the values are built, so whatever it changes on the entry reaches
     * fillValues. The result is the new row id, or -1 when SQLiteDatabase.insert fails, because
     * insert reports failure that way instead of throwing.
     */
    public final Long insertDictionary(DictionaryEntry dict, boolean markForSync) {
        if(markForSync) {
            dict.markForSync();
        }

        acquire();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("lang_id", Integer.valueOf(dict.langId));
            initialValues.put("rate", Integer.valueOf(dict.status));
            initialValues.put("vlk", dict.vlk);
            fillValues(initialValues, dict, true, true);
            return Long.valueOf(DatabaseHelper.database.insert("Dictionary", null, initialValues));
        } finally {
            release();
        }
    }

    /**
     * Limits the lookup to the current subscription id.
     */
    public final DictionaryEntry findDictionaryById(Long id) {
        return findByUserAndId(AppConstants.getSubscriptionId(), id);
    }

    /**
     * A null id or one below 1 returns null without querying. Each matching row overwrites dict,
     * so the result is whatever the last row yields; since id is the primary key, at most one row
     * matches.
     */
    public final DictionaryEntry findByUserAndId(Long userId, Long dictId) {
        if (dictId == null || dictId.longValue() < 1) {
            return null;
        }
        DictionaryEntry dict = null;
        acquire();
        try {
            Cursor cursor = DatabaseHelper.database.query("Dictionary", columns,
                    "id=" + dictId + " AND " + userFilter(null, userId), null, null, null, null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                dict = readFromCursor(cursor);
            }
            cursor.close();
            return dict;
        } finally {
            release();
        }
    }

    public final ArrayList<DictionaryEntry> getAllForUser() {
        return getAllByUser(AppConstants.getSubscriptionId());
    }

    /** The dictionaries of userId (getAllByUser). */
    public final ArrayList<DictionaryEntry> getDictionaries(Long userId) {
        return getAllByUser(userId);
    }

    /**
     * Returns null only when query gives no cursor; no matching rows give an empty list.
     */
    public final ArrayList<DictionaryEntry> getAllByUser(Long userId) {
        ArrayList<DictionaryEntry> a;
        acquire();
        try {
            Cursor cursor = DatabaseHelper.database.query("Dictionary", columns,
                    userFilter(null, userId), null, null, null, null);
            if (cursor == null) {
                a = null;
            } else {
                a = cursorToList(cursor);
                cursor.close();
            }
            return a;
        } finally {
            release();
        }
    }

    /**
     * Follows the same last-row rule as findByUserAndId. A langId below 1 can still match rows,
     * but readFromCursor rejects each of them, so the result is null.
     */
    public final DictionaryEntry findByLangId(int langId) {
        DictionaryEntry dict = null;
        Long userId = AppConstants.getSubscriptionId();
        acquire();
        try {
            Cursor cursor = DatabaseHelper.database.query("Dictionary", columns,
                    "lang_id=" + langId + " AND " + userFilter(null, userId), null, null, null, null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                dict = readFromCursor(cursor);
            }
            cursor.close();
            return dict;
        } finally {
            release();
        }
    }

    /**
     * The name WordTask 12 uses when the spreadsheet import is to replace the base ("remove base"
     * on): deleteDictionary, with the removal queued for sync.
     */
    public final void update(long dictId, AppComponent appComponent, boolean forSync) {
        deleteDictionary(dictId, appComponent, forSync);
    }

    /**
     * With forSync, the entry is read and converted into a removal record before any row is
     * deleted. requireNonNull throws when appComponent has no sync manager, which stops the method
     * before any deletion. Rows that refer to the dictionary are then cleared table by table, the
     * Dictionary row is removed last, and insertRemoved receives the record, which is null when
     * forSync is false.
     */
    public final void deleteDictionary(Long dictId, AppComponent appComponent, boolean forSync) {
        if (dictId == null) {
            return;
        }
        acquire();
        try {
            UserTimeRecord rec = null;
            if(forSync) {
                DictionaryEntry dict = findDictionaryById(dictId);
                Objects.requireNonNull(appComponent.getSyncManager());
                rec = UserScopedTable.convertItem(dict, 1);
            }

            ((DatabaseHelper) helper).getImageDao().deleteByDictionaryId(dictId);
            ((DatabaseHelper) helper).getWordDao().deleteByDictionaryId(dictId);
            ((DatabaseHelper) helper).getTagsDao().deleteByDictionaryId(dictId);
            ((DatabaseHelper) helper).getExerciseDao().deleteByDictionaryId(dictId);
            ((DatabaseHelper) helper).getWordPackageDao().deleteByDictionaryId(dictId);

            // WordRateChange rows are deleted here directly, under that DAO's own acquire and
            // release, and are matched on its dict_id column rather than dictionary_id.
            WordRateChangeDao rateChangeDao = ((DatabaseHelper) helper).getWordRateChangeDao();
            String where = "dict_id=" + dictId;
            if (where != null) {
                rateChangeDao.acquire();
                try {
                    DatabaseHelper.database.delete("WordRateChange", where, null);
                } finally {
                    rateChangeDao.release();
                }
            }

            ((DatabaseHelper) helper).getVoiceSuppDao().deleteForDictionary(dictId);
            ((DatabaseHelper) helper).getVoiceDao().deleteForDictionary(dictId);

            DatabaseHelper.database.delete("Dictionary", "id=" + dictId, null);

            ((DatabaseHelper) helper).getSynchObjectRemovedDao().insertRemoved(rec);
        } finally {
            release();
        }
    }

    /**
     * Matches srv_id with no user filter and keeps the last row read. The lock is released before
     * deleteDictionary, which acquires it again. Because forSync is false, no removal record is
     * built and appComponent is not consulted.
     */
    public final void deleteBySrvId(Long serverId, AppComponent appComponent) {
        acquire();
        BaseEntity dict = null;
        try {
            Cursor cursor = DatabaseHelper.database.query("Dictionary", columns,
                    "srv_id=" + serverId, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    dict = readFromCursor(cursor);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            release();
        }
        if (dict != null) {
            deleteDictionary(dict.id, appComponent, false);
        }
    }

    /**
     * Writes the server's values onto the local row found by clientId: lang_id, srv_id and
     * last_mod are replaced and wait_send is set to NULL. A clientId that matches no row changes
     * nothing and raises no error.
     */
    public final void updateFromServer(LangSyncRecord dict) {
        acquire();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("lang_id", Integer.valueOf(dict.langId));
            initialValues.put("srv_id", dict.serverId);
            initialValues.put("last_mod", dict.lastMod);
            initialValues.put("wait_send", (Boolean) null);
            DatabaseHelper.database.update("Dictionary", initialValues,
                    "id=" + dict.clientId, null);
        } finally {
            release();
        }
    }

    /**
     * Clamps the rate to 0..100 before writing; for example, -5 becomes 0, 130 becomes 100 and 57
     * stays 57. A null entry returns before acquire.
     */
    public final void updateRate(DictionaryEntry dict, int rate) {
        if (dict == null) {
            return;
        }
        acquire();
        if (rate < 0) {
            rate = 0;
        }
        try {
            int rateCut = rate > 100 ? 100 : rate;
            ContentValues initialValues = new ContentValues();
            initialValues.put("rate", Integer.valueOf(rateCut));
            DatabaseHelper.database.update("Dictionary", initialValues,
                    "id=" + dict.id, null);
        } finally {
            release();
        }
    }

    // Other names the callers use for the members above.

    public final DictionaryEntry findDictionary(Long userId, long dictId) {
        return findByUserAndId(userId, dictId);
    }

    public final DictionaryEntry findExisting(Long userId, long dictId) {
        return findByUserAndId(userId, dictId);
    }

    public final DictionaryEntry findById(Long id) {
        return findDictionaryById(id);
    }

    public final DictionaryEntry getDictionary(Long userId, long dictId) {
        return findByUserAndId(userId, dictId);
    }

    public final DictionaryEntry getDictionary(long dictId) {
        return findDictionaryById(dictId);
    }

    public static ArrayList<DictionaryEntry> fromCursor(Cursor cursor) {
        return cursorToList(cursor);
    }

    public final DictionaryEntry findForOwner(Long userId, long dictId) {
        return findByUserAndId(userId, dictId);
    }

    public final DictionaryEntry getById(Long id) {
        return findDictionaryById(id);
    }

    public final DictionaryEntry findByLanguageId(int langId) {
        return findByLangId(langId);
    }

    public final ArrayList<DictionaryEntry> loadLangs(Long userId) {
        return getAllByUser(userId);
    }

    public final ArrayList<DictionaryEntry> getAll() {
        return getAllForUser();
    }

    public final ArrayList<DictionaryEntry> getAllDictionaries() {
        return getAllForUser();
    }

    public final ArrayList<DictionaryEntry> getDictionaries() {
        return getAllForUser();
    }

    /**
     * Loads every dictionary of the current user only to count them; a null list counts as 0.
     */
    public final int countDictionaries() {
        ArrayList<DictionaryEntry> all = getAllForUser();
        return all == null ? 0 : all.size();
    }

    public final Long insert(DictionaryEntry dict, boolean markForSync) {
        return insertDictionary(dict, markForSync);
    }

    public final void applyLang(LangSyncRecord dict) {
        updateFromServer(dict);
    }

    public final void confirm(LangSyncRecord dict) {
        updateFromServer(dict);
    }

    public final void updateProgress(DictionaryEntry dict, int rate) {
        updateRate(dict, rate);
    }

    // Other names the sync (ListSyncTask, ServerSyncTask) uses for the members above.

    public final void removeByServerId(Long serverId, AppComponent appComponent) {
        deleteBySrvId(serverId, appComponent);
    }

    public final void deleteLang(Long dictId, AppComponent appComponent, boolean forSync) {
        deleteDictionary(dictId, appComponent, forSync);
    }
}
