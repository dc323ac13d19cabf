/*
 * Stores and reads exercise results in the Excersise table, with each row mapped to a WordEntry
 * holding word, dictionary, test type, date and pass flag. Rows come back through readExercise,
 * which reads cursor columns by position, so every query here selects the columns array in its
 * declared order. Local entries are written through toContentValues, while ExampleSyncRecord
 * updates go through exerciseToValues and are keyed on the record's clientId. Each database access
 * sits between acquireDb and releaseDb, with releaseDb in a finally block so it runs even on
 * failure. Deletions can be logged to the owner's deletion table, and the trailing one-line
 * methods delegate to the members above under other names.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.listeners.AppConstants;
import app.model2.BaseEntity;
import app.model2.UserTimeRecord;
import app.model2.UserWord;
import app.model2.WordEntry;
import app.progress.AppComponent;
import app.server.ExampleSyncRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ExerciseDao extends WordTable<WordEntry, ExampleSyncRecord> {
    /**
     * Column order matters: readExercise reads positions 0 to 5 directly and hands positions 6 to
     * 9 to SyncedTable.readItem, so adding or reordering a name here shifts every read.
     */
    public final String[] columns = {"id", "word_id", "test_id",
            "date", "pass", "dictionary_id", "last_mod", "user_srv_id", "srv_id", "wait_send"};

    public ExerciseDao(DatabaseHelper databaseHelper, Context context) {
        super(databaseHelper, context, "Excersise");
        this.batchSize = 300;
    }

    /**
     * Builds a WordEntry from the cursor's current row. Returns null for a null cursor, for an id
     * or word_id below 1 (NULL reads as 0), or when any read throws. The pass column counts as
     * passed only for the string "1", so NULL or any other value gives false.
     */
    public static WordEntry readExercise(Cursor cursor) {
        if (cursor != null) {
            try {
                long id = cursor.isNull(0) ? 0 : cursor.getLong(0);
                long wordId = cursor.isNull(1) ? 0 : cursor.getLong(1);
                int testId = cursor.isNull(2) ? 0 : cursor.getInt(2);
                long date = cursor.isNull(3) ? 0 : cursor.getLong(3);
                boolean passed = cursor.getString(4) != null && cursor.getString(4).equalsIgnoreCase("1");
                long dictionaryId = cursor.isNull(5) ? 0 : cursor.getLong(5);
                if (id >= 1 && wordId >= 1) {
                    WordEntry wordEntry = new WordEntry();
                    wordEntry.id = id;
                    wordEntry.wordId = wordId;
                    wordEntry.trainLevel = testId;
                    wordEntry.serverTime = date;
                    wordEntry.passed = passed;
                    wordEntry.dictId = dictionaryId;
                    // Passes the positions of user_srv_id, last_mod, srv_id and wait_send from the
                    // columns array, in that order.
                    SyncedTable.readItem(wordEntry, cursor, 7, 6, 8, 9);
                    return wordEntry;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Maps a server record onto column values for an update; the row id and user_srv_id are not
     * set, so an update leaves them as they are. A null record returns null, which updateFromBean
     * treats as nothing to write.
     */
    public static ContentValues exerciseToValues(ExampleSyncRecord exampleSyncRecord) {
        if (exampleSyncRecord == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("dictionary_id", exampleSyncRecord.dictClId);
        contentValues.put("word_id", exampleSyncRecord.wordClId);
        contentValues.put("date", exampleSyncRecord.dof);
        // pass is stored as "1" or NULL, the encoding readExercise expects; pinned must equal the
        // Integer 1, so a null pinned or any other value stores NULL.
        contentValues.put("pass", exampleSyncRecord.pinned != null && exampleSyncRecord.pinned.equals(1) ? "1" : null);
        contentValues.put("test_id", exampleSyncRecord.translateIdx);
        contentValues.put("srv_id", exampleSyncRecord.serverId);
        contentValues.put("last_mod", exampleSyncRecord.lastMod);
        // wait_send is written as NULL on every update built from a server record.
        contentValues.put("wait_send", (Boolean) null);
        return contentValues;
    }

    /**
     * Advances the cursor from its current position to the end and skips rows readExercise
     * rejects; the caller still owns and closes the cursor.
     */
    public static ArrayList readExerciseList(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            WordEntry exercise = readExercise(cursor);
            if (exercise != null) {
                arrayList.add(exercise);
            }
        }
        return arrayList;
    }

    /**
     * Inserts every entry inside one DatabaseHelper batch. Unlike insert, it does not call
     * markForSync, so entries keep whatever sync state they already carry. An empty list returns
     * before the database is acquired.
     */
    public final void insertAll(ArrayList<WordEntry> arrayList) {
        if (arrayList.size() == 0) {
            return;
        }
        acquireDb();
        DatabaseHelper.beginBatch();
        try {
            Iterator<WordEntry> it = arrayList.iterator();
            while (it.hasNext()) {
                DatabaseHelper.db.insert("Excersise", null, toContentValues(it.next()));
            }
        } finally {
            // endBatch and releaseDb run in finally, so a failing insert still closes the batch
            // and releases the database.
            DatabaseHelper.endBatch();
            releaseDb();
        }
    }

    public final void insert(WordEntry wordEntry) {
        // markForSync runs before toContentValues so that the values built afterwards reflect the
        // marked entry.
        wordEntry.markForSync();
        acquireDb();
        try {
            DatabaseHelper.db.insert("Excersise", null, toContentValues(wordEntry));
        } finally {
            releaseDb();
        }
    }

    /**
     * Deletes the exercise, with deletion logging, when it exists for userId but its dictionary or
     * its word can no longer be found for that user. Nothing happens when the exercise itself is
     * missing.
     */
    public final void removeIfMismatch(Long userId, Long exerciseId, AppComponent component) {
        acquireDb();
        try {
            WordEntry exercise = findExercise(exerciseId, userId);
            if (exercise != null && (((DatabaseHelper) owner).dictionaries().findDictionary(userId, exercise.dictId) == null
                    || ((DatabaseHelper) owner).words().findWord(exercise.wordId, userId) == null)) {
                deleteById(exerciseId, component, true);
            }
        } finally {
            releaseDb();
        }
    }

    /**
     * Builds the values for a local insert, using the same "1" or NULL encoding for pass that
     * readExercise expects; fillValues adds the columns shared with the other synced tables.
     */
    public final ContentValues toContentValues(WordEntry wordEntry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", wordEntry.serverTime);
        contentValues.put("pass", wordEntry.passed ? "1" : null);
        contentValues.put("test_id", wordEntry.trainLevel);
        contentValues.put("word_id", wordEntry.wordId);
        contentValues.put("dictionary_id", wordEntry.dictId);
        fillValues(contentValues, wordEntry, true, true);
        return contentValues;
    }

    /**
     * Looks up one exercise by id among userId's rows. If several rows matched, the last one read
     * wins, and a row that readExercise rejects yields null.
     */
    public final WordEntry findExercise(long id, Long userId) {
        WordEntry wordEntry = null;
        acquireDb();
        try {
            Cursor query = DatabaseHelper.db.query("Excersise", columns, "id=" + id + " AND " + userFilter(null, userId), null, null, null, null);
            if (query == null) {
                return null;
            }
            while (query.moveToNext()) {
                wordEntry = readExercise(query);
            }
            query.close();
            return wordEntry;
        } finally {
            releaseDb();
        }
    }

    /** The exercises of userId (listByUser). */
    public final ArrayList<WordEntry> getAllEntries(Long userId) {
        return listByUser(userId);
    }

    /** The exercises of one dictionary of userId (listByDictionary). */
    public final ArrayList<WordEntry> getEntriesForDictionary(long dictionaryId, Long userId) {
        return listByDictionary(dictionaryId, userId);
    }

    /**
     * Returns all of userId's exercises that pass readExercise's checks, or null when the query
     * returns no cursor.
     */
    public final ArrayList<WordEntry> listByUser(Long userId) {
        acquireDb();
        try {
            Cursor query = DatabaseHelper.db.query("Excersise", columns, userFilter(null, userId), null, null, null, null);
            if (query == null) {
                return null;
            }
            ArrayList<WordEntry> readExerciseList = readExerciseList(query);
            query.close();
            return readExerciseList;
        } finally {
            releaseDb();
        }
    }

    /**
     * Rows with a NULL dictionary_id match every dictionaryId, so they appear in each dictionary's
     * list.
     */
    public final ArrayList<WordEntry> listByDictionary(long dictionaryId, Long userId) {
        acquireDb();
        try {
            Cursor query = DatabaseHelper.db.query("Excersise", columns, " ( dictionary_id=" + dictionaryId + " OR dictionary_id IS NULL ) AND " + userFilter(null, userId), null, null, null, null);
            if (query == null) {
                return null;
            }
            ArrayList<WordEntry> readExerciseList = readExerciseList(query);
            query.close();
            return readExerciseList;
        } finally {
            releaseDb();
        }
    }

    /**
     * Uses the current subscription id as the user, and a dictionaryId of 0 or less drops the
     * dictionary condition. Both date bounds are exclusive: with dictionaryId 0, from 100 and to
     * 200 the selection is date>'100' AND date<'200' AND the user filter, so a row dated exactly
     * 100 or 200 is left out.
     */
    public final ArrayList<WordEntry> listInRange(long dictionaryId, long from, long to) {
        Long subscriptionId = AppConstants.getSubscriptionId();
        acquireDb();
        try {
            StringBuilder stringBuilder = new StringBuilder();
            if (dictionaryId > 0) {
                stringBuilder.append("(dictionary_id=").append(dictionaryId).append(" OR dictionary_id IS NULL) AND ");
            }
            stringBuilder.append("date>'").append(from).append("' AND ");
            stringBuilder.append("date<'").append(to).append("' AND ");
            stringBuilder.append(userFilter(null, subscriptionId));
            Cursor query = DatabaseHelper.db.query("Excersise", columns, stringBuilder.toString(), null, null, null, null);
            if (query == null) {
                return null;
            }
            ArrayList<WordEntry> arrayList = new ArrayList();
            while (query.moveToNext()) {
                WordEntry exercise = readExercise(query);
                if (exercise != null) {
                    arrayList.add(exercise);
                }
            }
            query.close();
            return arrayList;
        } finally {
            releaseDb();
        }
    }

    /**
     * For each word returns passed counts per test type followed by not-passed counts per test type.
     */
    public final HashMap<Long, int[]> countStatsByWord(Long userId, Collection<Long> wordIds) {
        // A null or empty id collection returns an empty map before the database is touched, which
        // also keeps the IN list below from being empty.
        if (wordIds == null || wordIds.isEmpty()) {
            return new HashMap();
        }
        // The order of this array fixes the column layout: column k of the first half counts
        // passed rows for testIds[k], and column k plus 8 counts the not-passed ones.
        int[] testIds = new int[]{1, 0, 2, 6, 3, 4, 5, 8};
        int length = testIds.length;
        acquireDb();
        try {
            int i = 0;
            StringBuilder builder = new StringBuilder();
            // The first pass builds aliases A0 to A7 for pass=1 and the second builds A8 to A15
            // for pass IS NULL. i runs across both loops, so each alias matches the index it is
            // read back into in counts.
            for (int pass = 0; pass < 2; pass++) {
                boolean passed = pass == 0;
                for (int testId : testIds) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(" SUM(CASE WHEN e.").append("test_id").append("=").append(testId).append(" AND e.").append("pass").append(passed ? "=1" : " IS NULL").append(" THEN 1 ELSE 0 END) AS A").append(i);
                    i++;
                }
            }
            builder.append(", w.").append("id").append(" AS wid");
            builder.append(" FROM ").append("Word").append(" w");
            // The LEFT JOIN keeps words with no exercise rows; for them every CASE falls to ELSE
            // 0, so their counts are all zero instead of the word being absent.
            builder.append(" LEFT JOIN ").append("Excersise").append(" e ON w.").append("id").append(" = e.").append("word_id");
            // The id list is the collection's toString with its first and last characters cut off,
            // so [5, 7] becomes 5, 7.
            builder.append(" WHERE w.").append("id").append(" in (").append(wordIds.toString().substring(1, wordIds.toString().length() - 1)).append(")");
            builder.append(" AND ").append(userFilter("w", userId));
            builder.append(" GROUP BY w.").append("id");
            Cursor cursor = DatabaseHelper.db.rawQuery("select" + builder.toString(), null);
            if (cursor == null) {
                return null;
            }
            HashMap<Long, int[]> hashMap = new HashMap();
            cursor.moveToFirst();
            i = 0;
            // Worked example: a word with two passed rows of test_id 1 and one row of test_id 6
            // with NULL pass gets counts[0] = 2 and counts[11] = 1, because 6 sits at index 3 and
            // the not-passed half starts at 8.
            while (i < cursor.getCount()) {
                int[] counts = new int[(length * 2)];
                for (int pass = 0; pass < 2; pass++) {
                    for (int column = pass * length; column < (pass + 1) * length; column++) {
                        counts[column] = cursor.getInt(cursor.getColumnIndex("A" + column));
                    }
                }
                // Keyed by the word id from the wid alias; words not found for userId return no
                // row, so they get no entry in the map.
                hashMap.put(Long.valueOf(cursor.getLong(cursor.getColumnIndex("wid"))), counts);
                cursor.moveToNext();
                i++;
            }
            cursor.close();
            return hashMap;
        } finally {
            releaseDb();
        }
    }

    /**
     * Counts the current subscription's rows in the dictionary, plus rows with a NULL
     * dictionary_id, or all its rows when dictionaryId is 0 or less. Rows are counted by cursor
     * size, without readExercise's checks. Returns -1 when the query gives no cursor.
     */
    public final int countExercises(long dictionaryId) {
        Long subscriptionId = AppConstants.getSubscriptionId();
        acquireDb();
        try {
            StringBuilder stringBuilder = new StringBuilder();
            if (dictionaryId > 0) {
                stringBuilder.append("( dictionary_id=").append(dictionaryId).append(" OR dictionary_id IS NULL ) AND ");
            }
            stringBuilder.append(userFilter(null, subscriptionId));
            Cursor query = DatabaseHelper.db.query("Excersise", columns, stringBuilder.toString(), null, null, null, null);
            if (query == null) {
                return -1;
            }
            int count = query.getCount();
            query.close();
            return count;
        } finally {
            releaseDb();
        }
    }

    /**
     * When logDeletion is set, the exercise is read and converted before the delete, because
     * afterwards the row can no longer be found. When logDeletion is false, the record handed to
     * the deletion table stays null.
     */
    public final void deleteById(Long id, AppComponent component, boolean logDeletion) {
        acquireDb();
        UserTimeRecord userTimeRecord = null;
        try {
            if (logDeletion) {
                WordEntry exercise = findExercise(id, AppConstants.getSubscriptionId());
                // Throws NullPointerException when the component has no deletions object, before
                // anything is deleted.
                Objects.requireNonNull(component.deletions());
                userTimeRecord = UserScopedTable.convertItem(exercise, 2);
            }
            // The delete matches on id alone, without the user filter the lookup above uses.
            DatabaseHelper.db.delete("Excersise", "id=" + id, null);
            ((DatabaseHelper) owner).deletionTable().insertRecord(userTimeRecord);
        } finally {
            releaseDb();
        }
    }

    /**
     * Finds the local row carrying serverId, releases the database, and then deletes that row by
     * its local id without logging. If several rows match, only the last readable one is deleted;
     * if none passes readExercise, nothing is deleted.
     */
    public final void deleteBySrvId(Long serverId, AppComponent component) {
        acquireDb();
        BaseEntity baseEntity = null;
        try {
            Cursor query = DatabaseHelper.db.query("Excersise", columns, "srv_id=" + serverId, null, null, null, null);
            if (query != null) {
                while (query.moveToNext()) {
                    baseEntity = readExercise(query);
                }
            }
            if (query != null) {
                query.close();
            }
        } finally {
            releaseDb();
        }
        if (baseEntity != null) {
            deleteById(baseEntity.id, component, false);
        }
    }

    /**
     * Writes a server record onto the row whose id equals the record's clientId; a null record
     * writes nothing.
     */
    public final void updateFromBean(ExampleSyncRecord exampleSyncRecord) {
        ContentValues exerciseToValues = exerciseToValues(exampleSyncRecord);
        if (exerciseToValues != null) {
            acquireDb();
            try {
                DatabaseHelper.db.update("Excersise", exerciseToValues, "id=" + exampleSyncRecord.clientId, null);
            } finally {
                releaseDb();
            }
        }
    }

    // Other names the callers use for the members above.

    public final String[] exerciseColumns = columns;

    public static ArrayList fromCursor(Cursor cursor) {
        return readExerciseList(cursor);
    }

    public final void insertEntry(WordEntry wordEntry) {
        insert(wordEntry);
    }

    /**
     * Delegates to the inherited deleteByWords with the word id list unchanged.
     */
    public final void deleteExercisesForWords(ArrayList wordIds) {
        deleteByWords(wordIds);
    }

    public final ArrayList<WordEntry> findStatsInRange(Long dictionaryId, long from, long to) {
        return listInRange(dictionaryId, from, to);
    }

    public final HashMap<Long, int[]> getPoints(Long userId, List<Long> wordIds) {
        return countStatsByWord(userId, wordIds);
    }

    /**
     * Counts for the single given word under the current subscription; component is not used.
     */
    public final HashMap<Long, int[]> loadWordStats(UserWord word, AppComponent component) {
        return countStatsByWord(AppConstants.getSubscriptionId(), Collections.singletonList(word.id));
    }

    public final void applyEntry(ExampleSyncRecord exampleSyncRecord) {
        updateFromBean(exampleSyncRecord);
    }

    public static ContentValues toContentValues(ExampleSyncRecord exampleSyncRecord) {
        return exerciseToValues(exampleSyncRecord);
    }

    // Other names the sync (ListSyncTask, ServerSyncTask) uses for the members above.

    public final void discardLocal(Long userId, long id, AppComponent component) {
        // userId comes first here, as in removeIfMismatch, followed by the exercise id.
        removeIfMismatch(userId, id, component);
    }

    public final void removeEntryByServerId(Long serverId, AppComponent component) {
        deleteBySrvId(serverId, component);
    }

    public final void deleteEntry(long id, AppComponent component, boolean logDeletion) {
        deleteById(id, component, logDeletion);
    }
}
