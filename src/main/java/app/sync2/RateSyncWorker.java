/*
 * Merges one batch of server sync records into local SQLite tables, with the type field picking
 * the kind. Type 0 handles exercise rows in Excersise, type 1 handles word packages, and any other
 * value handles rate-change rows in WordRateChange. syncRecords sorts the batch and queries only
 * local rows whose server id lies between the batch's first and last ids. It then decides, record
 * by record, whether to insert a new row or update the matching local one. The static helpers
 * apply rate updates in bulk and read the last id or rate-mod value from a sorted batch.
 */
package app.sync2;

import android.content.ContentValues;
import android.database.Cursor;

import app.cache.BaseTable;
import app.cache.DatabaseHelper;
import app.cache.DictionaryStore;
import app.cache.ExerciseDao;
import app.cache.VoiceWordTable;

import app.model2.BaseEntity;
import app.model2.Pack;
import app.model2.SyncableEntity;
import app.model2.WordEntry;
import app.model2.WordProgress;

import app.parser.BundleParser;

import app.progress.AppComponent;
import app.progress.WordHelper;

import app.server.ExampleSyncRecord;
import app.server.RateSyncRecord;
import app.server.WordPackSyncRecord;
import app.server.WordRecordSyncRecord;

import app.util.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public final class RateSyncWorker extends BundleParser {
    /**
     * Set once in the constructor and used as the switch key in syncRecords.
     */
    public final int type;

    public RateSyncWorker(int type) {
        this.type = type;
    }

    /**
     * Counts every record in localUpdates off total in one step, then writes their rates into the
     * word table; an empty list changes nothing.
     */
    public static void applyUpdates(
            Long registerCompletedTime,
            ArrayList localUpdates,
            int[] total,
            DatabaseHelper db) {
        if (localUpdates.size() != 0) {
            // A null or zero-length counter array is skipped, but the rates are still applied.
            if (total != null && total.length > 0) total[0] -= localUpdates.size();
            db.wordRates().applyRates(localUpdates);
        }
    }

    /**
     * Sorts the caller's list in place with SortComparator(11), then reads lastRateMod from the
     * element that ends up last. A null or empty list returns null. A last element that is not a
     * RateSyncRecord throws ClassCastException.
     */
    public static Long maxSortedId(ArrayList records) {
        if (records == null || records.size() == 0) return null;
        Collections.sort(records, new SortComparator(11));
        return ((RateSyncRecord) records.get(records.size() - 1)).lastRateMod;
    }

    /**
     * Same pattern, but with the inherited sort: the list is reordered in place and the serverId
     * of its final element is returned, or null for a null or empty list.
     */
    public static Long lastServerId(ArrayList records) {
        if (records == null || records.size() == 0) return null;
        sort(records);
        return ((WordRecordSyncRecord) records.get(records.size() - 1)).serverId;
    }

    /**
     * lastVersion is passed into every range query and written as userId on each inserted row; dh
     * supplies the record lookup and level helpers. An empty list returns at once, without
     * touching the database or the counter.
     */
    public void syncRecords(Long lastVersion, ArrayList items,
                                int[] total, DatabaseHelper db, AppComponent dh) {
        switch (this.type) {
            case 0: {
                if (items.size() == 0) return;
                // Sorting first lets the first and last elements bound the server-id range of the
                // query, and the merge loop below depends on items being visited in this order.
                sort(items);
                Long minServerId = ((ExampleSyncRecord) items.get(0)).serverId;
                Long maxServerId = ((ExampleSyncRecord) items.get(items.size() - 1)).serverId;

                ExerciseDao exerciseDao = db.getExerciseDao();
                // The DAO is opened around the query and closed in finally even if the query
                // throws; the cursor is closed only when one is returned.
                exerciseDao.open();
                ArrayList oldValues;
                try {
                    Cursor cursor = DatabaseHelper.database.query("Excersise", exerciseDao.columns,
                            exerciseDao.buildRangeSelection(lastVersion, minServerId, maxServerId), null, null, null, null);
                    oldValues = ExerciseDao.fromCursor(cursor);
                    if (cursor != null) {
                        cursor.close();
                    }
                } finally {
                    exerciseDao.close();
                }
                // Comparator 9 orders the loaded rows for the single-pass merge. A null result
                // skips matching, so every item then becomes an insert.
                if (oldValues != null) Collections.sort(oldValues, new SortComparator(9));

                ArrayList<WordEntry> inserts = new ArrayList<>();
                ArrayList<ExampleSyncRecord> updates = new ArrayList<>();
                // oldValues is sorted by server id, so each search resumes where the previous one stopped
                int index = 0;
                for (Object o : items) {
                    ExampleSyncRecord item = (ExampleSyncRecord) o;
                    // Counted before the null checks, so skipped records still reduce the caller's
                    // total.
                    if (total != null && total.length > 0) total[0]--;
                    if (item == null || item.serverId == null) continue;
                    SyncableEntity oldRecord = null;
                    // Rows whose srvId is null or below the item's id are passed over. Rows with
                    // an equal id become the match and are also passed, so among duplicates the
                    // last equal row wins. The first larger id stops the scan without being
                    // consumed. Example: local ids 3,5,5,8 and item 5 match at indexes 1 and 2,
                    // stop at 8 with index 3, and the next item starts at 8.
                    if (oldValues != null) for (; index < oldValues.size(); index++) {
                        SyncableEntity record = (WordEntry) oldValues.get(index);
                        Long srvId = record.srvId;
                        if (srvId != null && srvId >= item.serverId) {
                            if (record.srvId > item.serverId) break;
                            oldRecord = record;
                        }
                    }
                    // With no local row for this server id, a WordEntry is built from the record:
                    // passed is true only when pinned equals 1, userId is lastVersion, and
                    // syncPending is false because the row already matches the server.
                    if (oldRecord == null) {
                        WordEntry record2 = new WordEntry(item.toEntity());
                        record2.wordId = item.wordClId;
                        record2.dictId = item.dictClId;
                        record2.trainLevel = item.translateIdx;
                        record2.passed = item.pinned != null && item.pinned.equals(1);
                        record2.serverTime = item.dof;
                        record2.userId = lastVersion;
                        record2.syncPending = false;
                        inserts.add(record2);
                    } else {
                        // The local row id is copied onto the server record, so the update below
                        // targets that row by primary key while taking its values from the record.
                        item.clientId = oldRecord.id;
                        updates.add(item);
                    }
                }
                if (!inserts.isEmpty()) {
                    // New exercises are written together in one insertAll call after the loop, not
                    // one by one.
                    db.getExerciseDao().insertAll(inserts);
                }
                if (!updates.isEmpty()) {
                    BaseTable table = db.getExerciseDao();
                    table.open();
                    // All updates run in one transaction, ended in finally together with the table
                    // handle. A record whose ContentValues comes back null is skipped.
                    DatabaseHelper.beginTransaction();
                    try {
                        for (ExampleSyncRecord update : updates) {
                            ContentValues values = ExerciseDao.toContentValues(update);
                            if (values != null) {
                                DatabaseHelper.database.update("Excersise", values, "id=" + update.clientId, null);
                            }
                        }
                    } finally {
                        DatabaseHelper.endTransaction();
                        table.close();
                    }
                }
                // Update levels of the affected words
                HashSet<Long> modifiedWords = new HashSet<>();
                // Both loops add the exercise's (local) word id.
                // updateLevels is called even when the set is empty.
                for (WordEntry entry : inserts) modifiedWords.add(entry.wordId);
                for (ExampleSyncRecord entry : updates) modifiedWords.add(entry.wordClId);
                // Collecting ids in a set means a word touched by several exercises appears once
                // in the recalculation.
                dh.getWordHelper().updateLevels(db, modifiedWords);
                return;
            }

            // Word packages use the same range query, but each record is matched through the pack
            // helper's getRecord instead of a sorted walk, so oldValues is left unsorted.
            case 1: {
                if (items.size() == 0) return;
                sort(items);
                Long minServerId = ((WordPackSyncRecord) items.get(0)).serverId;
                Long maxServerId = ((WordPackSyncRecord) items.get(items.size() - 1)).serverId;
                DictionaryStore ds = db.getWordPackageStore();
                ds.open();
                ArrayList oldValues;
                try {
                    Cursor cursor = DatabaseHelper.database.query(ds.tableName, ds.columns,
                            ds.buildRangeSelection(lastVersion, minServerId, maxServerId), null, null, null, null);
                    oldValues = DictionaryStore.packsFromCursor(cursor);
                    if (cursor != null) {
                        cursor.close();
                    }
                } finally {
                    ds.close();
                }

                for (Object o : items) {
                    WordPackSyncRecord item = (WordPackSyncRecord) o;
                    if (total != null && total.length > 0) total[0]--;
                    if (item == null || item.serverId == null) continue;

                    final WordHelper helper = dh.getWordPackWordHelper();

                    // A null result selects the insert path; any other result is treated as the
                    // local copy of this pack.
                    SyncableEntity oldRecord = (Pack) helper.getRecord(item.serverId, oldValues);

                    if (oldRecord == null) {
                        SyncableEntity entity = item.toEntity();
                        Pack record2 = new Pack(entity);
                        record2.syncAt = entity.syncAt;
                        entity.isSyncPending();
                        record2.dictId = item.dictClId;
                        record2.packId = item.packageLevel;
                        record2.title = item.title;
                        record2.diffLevel = item.difficultyLevel;
                        record2.userId = lastVersion;
                        record2.syncPending = false;
                        // Each new pack is inserted at once, one call per record, unlike the
                        // exercise branch, which collects its inserts first.
                        db.getWordPackageStore().insertWordPackage(record2, false);
                    } else {
                        // Existing packages are always overwritten with the server copy
                        item.clientId = oldRecord.id;
                        db.getWordPackageStore().updateWordPackage(item);
                    }
                }
                return;
            }

            // Rate-change rows use the same sorted single-pass merge as the exercise branch, with
            // comparator 10 ordering the local rows.
            default: {
                if (items.size() == 0) return;
                sort(items);
                Long minServerId = ((WordRecordSyncRecord) items.get(0)).serverId;
                Long maxServerId = ((WordRecordSyncRecord) items.get(items.size() - 1)).serverId;
                VoiceWordTable voiceWordTable = db.getVoiceWordTable();
                voiceWordTable.open();
                ArrayList oldValues;
                try {
                    Cursor cursor = DatabaseHelper.database.query(voiceWordTable.tableName, voiceWordTable.columns,
                            voiceWordTable.buildRangeSelection(lastVersion, minServerId, maxServerId), null, null, null, null);
                    oldValues = VoiceWordTable.fromCursor(cursor);
                    if (cursor != null) {
                        cursor.close();
                    }
                } finally {
                    voiceWordTable.close();
                }
                if (oldValues != null) Collections.sort(oldValues, new SortComparator(10));

                // oldValues is sorted by server id, so each search resumes where the previous one stopped
                int index = 0;
                // Both lists stay null until a record needs them, so a batch with no inserts or no
                // updates skips that database work entirely.
                ArrayList<WordProgress> inserts = null;
                ArrayList<WordRecordSyncRecord> updates = null;
                for (Object o : items) {
                    WordRecordSyncRecord item = (WordRecordSyncRecord) o;
                    if (total != null && total.length > 0) total[0]--;
                    if (item == null || item.serverId == null) continue;
                    SyncableEntity oldRecord = null;
                    if (oldValues != null) for (; index < oldValues.size(); index++) {
                        SyncableEntity record = (WordProgress) oldValues.get(index);
                        Long srvId = record.srvId;
                        if (srvId != null && srvId >= item.serverId) {
                            if (record.srvId > item.serverId) break;
                            oldRecord = record;
                        }
                    }
                    if (oldRecord == null) {
                        WordProgress record2 = new WordProgress(item.toEntity());
                        record2.wordId = item.wordClId;
                        record2.dictId = item.dictClId;
                        record2.timestamp = item.dof;
                        record2.rateBefore = item.rateBefore;
                        record2.rateAfter = item.rateAfter;
                        // isAddWord is true only for a flag equal to 1; null or any other value
                        // gives false.
                        record2.isAddWord = item.addedWordFlag != null && item.addedWordFlag.equals(1);
                        record2.userId = lastVersion;
                        if (inserts == null) inserts = new ArrayList<>();
                        inserts.add(record2);
                        // Inserted records skip the update bookkeeping below.
                        continue;
                    }
                    item.clientId = oldRecord.id;
                    if (updates == null) updates = new ArrayList<>();
                    updates.add(item);
                }
                if (inserts != null) {
                    db.getVoiceWordTable().insertRateChanges(inserts);
                }
                if (updates != null) {
                    BaseTable table = db.getVoiceWordTable();
                    table.open();
                    DatabaseHelper.beginTransaction();
                    try {
                        for (WordRecordSyncRecord update : updates) {
                            ContentValues values;
                            if (update == null) {
                                values = null;
                            } else {
                                // An update rewrites only dof and srv_id of the matched row; its
                                // other columns keep their local values.
                                values = new ContentValues();
                                values.put("dof", Long.valueOf(update.dof));
                                values.put("srv_id", update.serverId);
                            }
                            if (values != null) {
                                // The row is chosen by the local id copied from the match, built
                                // into the where clause as text.
                                DatabaseHelper.database.update("WordRateChange", values, "id=" + update.clientId, null);
                            }
                        }
                    } finally {
                        DatabaseHelper.endTransaction();
                        table.close();
                    }
                }
                return;
            }
        }
    }
}
