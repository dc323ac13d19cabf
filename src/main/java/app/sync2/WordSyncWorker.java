/*
 * Merges a batch of server records into one local table chosen by type: 0 for dictionaries, 1 for
 * images, 2 for tags, and any other value for words. Each branch sorts the batch, loads the local
 * rows whose server id lies between its first and last ids, and finds each record's local copy
 * through a helper from the AppComponent. A missing row is inserted as already synced. An existing
 * row is checked with the inherited compareRecords, which chooses between writing the server
 * values, doing nothing, or raising a conflict. A conflict sets the conflicted field and marks the
 * local row as pending sync.
 */
package app.sync2;

import android.content.ContentValues;
import android.database.Cursor;

import app.cache.DatabaseHelper;
import app.cache.DictionaryDao;
import app.cache.DictionaryStore;
import app.cache.ImageDao;
import app.cache.WordDao;

import app.model2.BaseEntity;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.SyncableEntity;
import app.model2.UserWord;
import app.model2.WordData;

import app.parser.BundleParser;

import app.progress.AppComponent;
import app.progress.WordHelper;

import app.server.ImageSyncRecord;
import app.server.LangSyncRecord;
import app.server.TagSyncRecord;
import app.server.WordSyncRecord;

import java.util.ArrayList;

/** Merges one kind of server records, chosen by type, into the local database. */
public final class WordSyncWorker extends BundleParser {
  /**
   * Set to true by any branch that meets a conflict and reset nowhere in this class, so it reports
   * whether any conflict occurred during this instance's lifetime.
   */
  public boolean conflicted;
  public final int type;

  public WordSyncWorker(int type) {
    this.type = type;
  }

  /**
   * lastServerId is passed into each range query and stored as userId on inserted rows. The shared
   * total counter drops by one per item visited, null items included.
   */
  public final void syncRecords(Long lastServerId, ArrayList items, int[] total,
      DatabaseHelper databaseHelper, AppComponent dh) {
    switch (type) {
      case 0: {
        if (items.size() == 0) return;
        sort(items);
        Long minServerId = ((LangSyncRecord) items.get(0)).serverId;
        Long maxServerId = ((LangSyncRecord) items.get(items.size() - 1)).serverId;
        DictionaryDao dao = databaseHelper.getDictionaryDao();
        dao.open();
        ArrayList oldValues;
        try {
          Cursor cursor = DatabaseHelper.database.query(dao.tableName, dao.columns,
              dao.buildRangeSelection(lastServerId, minServerId, maxServerId), null, null, null, null);
          oldValues = DictionaryDao.fromCursor(cursor);
          if (cursor != null) {
            cursor.close();
          }
        } finally {
          dao.close();
        }

        for (Object o : items) {
          LangSyncRecord record = (LangSyncRecord) o;
          if (total != null && total.length > 0) total[0]--;
          // Records with langId below 1 are dropped like nulls, after being counted.
          if (record == null || record.langId < 1 || record.serverId == null) continue;

          final WordHelper helper = dh.getDictionaryWordHelper();
          DictionaryEntry oldRecord = (DictionaryEntry) helper.getRecord(record.serverId, oldValues);
          if (oldRecord == null) {
            SyncableEntity entity = record.toEntity();
            DictionaryEntry record2 = new DictionaryEntry(entity);
            record2.syncAt = entity.syncAt;
            entity.isSyncPending();
            record2.langId = record.langId;
            record2.userId = lastServerId;
            record2.syncPending = false;
            databaseHelper.getDictionaryDao().insert(record2, false);
          } else {
            // A result of 1 writes the server record onto the local row through its id, 0 leaves
            // the row alone, and any other value is a conflict.
            int conflict = compareRecords(oldRecord, record);
            if (conflict == 1) {
              record.clientId = oldRecord.id;
              databaseHelper.getDictionaryDao().confirm(record);
            } else if (conflict == 0) {
              // Already up to date
            } else {
              conflicted = true;
              // A row that is already pending is left as is. Otherwise the flag is set both on the
              // loaded object and in the table, where the row is found by server id, not local id.
              if (oldRecord.isSyncPending()) {
                // Already waiting sync
              } else {
                oldRecord.syncPending = true;
                databaseHelper.getDictionaryDao().setSyncPending(oldRecord.srvId, true);
              }
            }
          }
        }
        return;
      }

      case 1: {
        if (items.size() == 0) return;
        sort(items);
        Long minServerId = ((ImageSyncRecord) items.get(0)).serverId;
        Long maxServerId = ((ImageSyncRecord) items.get(items.size() - 1)).serverId;
        ImageDao imageDao = databaseHelper.getImageDao();
        imageDao.open();
        ArrayList oldValues;
        try {
          Cursor cursor = DatabaseHelper.database.query(imageDao.tableName, imageDao.columns,
              imageDao.buildRangeSelection(lastServerId, minServerId, maxServerId), null, null, null, null);
          oldValues = ImageDao.fromCursor(cursor);
          if (cursor != null) {
            cursor.close();
          }
        } finally {
          imageDao.close();
        }
        // New images are collected and written once after the loop, while matched images are
        // updated one at a time through updateFromServer.
        final ArrayList<WordData> inserts = new ArrayList<>();
        for (Object o : items) {
          ImageSyncRecord item = (ImageSyncRecord) o;
          if (total != null && total.length > 0) total[0]--;
          if (item == null || item.serverId == null) continue;

          final WordHelper helper = dh.getImageWordHelper();
          WordData oldRecord = (WordData) helper.getRecord(item.serverId, oldValues);
          if (oldRecord == null) {
            WordData record2 = new WordData(item.toEntity());
            record2.dictId = item.dictClId;
            record2.wordId = item.wordClId;
            // commonFlag counts as set only when it equals 1; null gives false.
            record2.setData(item.adData, item.adBackground, item.commonFlag != null && item.commonFlag == 1);
            record2.userId = lastServerId;
            record2.syncPending = false;
            inserts.add(record2);
          } else {
            int conflict = compareRecords(oldRecord, item);
            if (conflict == 1) {
              item.clientId = oldRecord.id;
              databaseHelper.getImageDao().updateFromServer(item, dh);
            } else if (conflict == 0) {
              // Already up to date
            } else {
              conflicted = true;
              if (oldRecord.isSyncPending()) {
                // Already waiting sync
              } else {
                oldRecord.syncPending = true;
                databaseHelper.getImageDao().setSyncPending(oldRecord.srvId, true);
              }
            }
          }
        }
        if (inserts.size() > 0) {
          databaseHelper.getImageDao().insertAll(inserts, false, dh);
        }
        return;
      }

      case 2: {
        if (items.size() == 0) return;
        sort(items);
        Long minServerId = ((TagSyncRecord) items.get(0)).serverId;
        Long maxServerId = ((TagSyncRecord) items.get(items.size() - 1)).serverId;
        DictionaryStore ds = databaseHelper.getTagStore();
        ds.open();
        ArrayList oldValues;
        try {
          Cursor cursor = DatabaseHelper.database.query("Tags", ds.columns,
              ds.buildRangeSelection(lastServerId, minServerId, maxServerId), null, null, null, null);
          oldValues = DictionaryStore.tagsFromCursor(cursor);
          if (cursor != null) {
            cursor.close();
          }
        } finally {
          ds.close();
        }
        for (Object o : items) {
          TagSyncRecord record = (TagSyncRecord) o;
          if (total != null && total.length > 0) total[0]--;
          if (record == null || record.serverId == null) continue;
          final WordHelper helper = dh.getTagWordHelper();
          // The tag helper's lookup decides the path: null inserts a new row, anything else is
          // compared with the server record.
          Dictionary oldRecord = (Dictionary) helper.getRecord(record.serverId, oldValues);
          if (oldRecord == null) {
            SyncableEntity entity = record.toEntity();
            Dictionary record2 = new Dictionary(entity);
            record2.syncAt = entity.syncAt;
            record2.syncPending = entity.isSyncPending() ? true : null;
            record2.dictName = record.name;
            record2.dictId = record.dictClId;
            record2.flag = record.openShare;
            record2.parentId = record.countOfDownload;
            record2.sourceId = record.countOfLike;
            record2.wordCount = record.countOfDislike;
            record2.userId = lastServerId;
            record2.syncPending = false;
            // Tags are inserted one per record as they are met, not batched.
            databaseHelper.getTagStore().insert(record2, false);
          } else {
            int conflict = compareRecords(oldRecord, record);
            if (conflict == 1) {
              record.clientId = oldRecord.id;
              databaseHelper.getTagStore().confirm(record);
            } else if (conflict == 0) {
              // Already up to date
            } else {
              conflicted = true;
              if (oldRecord.isSyncPending()) {
                // Already waiting sync
              } else {
                oldRecord.syncPending = true;
                databaseHelper.getTagStore().setSyncPending(oldRecord.srvId, true);
              }
            }
          }
        }
        return;
      }

      default: {
        if (items.size() == 0) return;
        sort(items);
        Long minServerId = ((WordSyncRecord) items.get(0)).serverId;
        Long maxServerId = ((WordSyncRecord) items.get(items.size() - 1)).serverId;
        // New words are collected here and written after the loop in a single transaction.
        ArrayList<UserWord> inserts = new ArrayList<>();
        WordDao wordDao = databaseHelper.getWordDao();
        wordDao.open();
        ArrayList oldValues;
        try {
          Cursor cursor = DatabaseHelper.database.query(wordDao.tableName, wordDao.columns2,
              wordDao.buildRangeSelection(lastServerId, minServerId, maxServerId), null, null, null, null);
          oldValues = WordDao.fromCursor(cursor);
          if (cursor != null) {
            cursor.close();
          }
        } finally {
          wordDao.close();
        }
        for (Object o : items) {
          WordSyncRecord item = (WordSyncRecord) o;
          if (total != null && total.length > 0) total[0]--;
          if (item == null || item.serverId == null) continue;
          final WordHelper helper = dh.getWordHelper();
          UserWord oldRecord = (UserWord) helper.getRecord(item.serverId, oldValues);
          if (oldRecord == null) {
            SyncableEntity entity = item.toEntity();
            UserWord record2 = new UserWord(entity);
            record2.syncAt = entity.syncAt;
            record2.syncPending = entity.isSyncPending() ? true : null;
            record2.name = item.name;
            record2.dictId = item.dictClId;
            // closed is true only when collapsed equals 1.
            record2.closed = item.collapsed != null && item.collapsed.equals(1);
            record2.note = item.explanation;
            record2.alias = item.explanationType;
            record2.groupIds = item.wordProp;
            record2.rate = item.rate;
            record2.transcription = item.translationCount;
            // A missing lastRateMod is stored as 0 rather than null.
            record2.parentId = item.lastRateMod != null ? item.lastRateMod : 0L;
            // tagClient is split on '#', so "a#b" gives tags a and b. A null or empty string
            // stores null tags.
            record2.setTags(item.tagClient == null || item.tagClient.length() == 0 ? null : item.tagClient.split("#"));
            record2.translation = item.translation;
            record2.translationAddition = item.translationLang;
            record2.userId = lastServerId;
            record2.syncPending = false;
            inserts.add(record2);
          } else {
            int conflict = compareRecords(oldRecord, item);
            if (conflict == 1) {
              item.clientId = oldRecord.id;
              databaseHelper.getWordDao().upsert(item);
            } else if (conflict == 0) {
              // Already up to date
            } else {
              conflicted = true;
              if (oldRecord.isSyncPending()) {
                // Already waiting sync
              } else {
                oldRecord.syncPending = true;
                databaseHelper.getWordDao().setSyncPending(oldRecord.srvId, true);
              }
            }
          }
        }
        // New words go straight to database.insert inside one transaction, ended in finally along
        // with the DAO, so the level computed per word becomes part of the inserted row.
        if (inserts.size() > 0) {
          WordDao dao = databaseHelper.getWordDao();
          dao.open();
          DatabaseHelper.beginTransaction();
          try {
            for (UserWord word : inserts) {
              // levelOf reads the level from the word's note, and the result is passed to
              // toContentValues with the word.
              int level = DictionaryStore.levelOf(word.note);
              // Closed words always get the top level
              if (word.closed) {
                level = 100;
              }
              ContentValues values = dao.toContentValues(word, level);
              DatabaseHelper.database.insert("Word", null, values);
            }
          } finally {
            DatabaseHelper.endTransaction();
            dao.close();
          }
        }
        return;
      }
    }
  }

  /**
   * Reads the flag, which stays true once any syncRecords call on this instance has met a
   * conflict.
   */
  public boolean getConflicted() {
    return conflicted;
  }
}
