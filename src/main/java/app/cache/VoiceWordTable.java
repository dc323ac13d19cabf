/*
 * Reads and writes several SQLite tables: voice clips, voice settings, word rates and word
 * rate-change history. Which one an instance serves is fixed by the kind given at construction,
 * which picks the table name, key column and column list. Static readers turn cursor rows into
 * VoiceSupport, VoiceRecord, WordProgress and RateRecord objects by column position, so their
 * indexes must match the column array of the matching kind. Most queries name their table directly
 * but take this.columns, so a method reads correctly only on an instance whose kind matches that
 * table. Each direct CacheDatabase.db call runs between lock() and unlock(). Batch writes also
 * open a CacheDatabase transaction after locking and end it before unlocking.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.listeners.AppFlags;
import styling.ViewStyler;

import app.server.RateSyncRecord;
import app.server.WordRecordSyncRecord;

import app.model2.BaseEntity;
import app.model2.RateRecord;
import app.model2.UserTimeRecord;
import app.model2.VoiceRecord;
import app.model2.VoiceSupport;
import app.model2.WordProgress;

import app.progress.AppComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * lock, unlock, userFilter, table and keyColumn are not declared here and come from the
 * supertypes.
 */
public final class VoiceWordTable extends UserScopedTable implements WordRateChangeDao, VoiceRecordTable {
   /**
    * Table selector: 1 is VoiceSupp, 2 and 4 are Word, 3 is WordRateChange, and any other value is
    * Voice. It also drives the switches in count2, buildCountSql, buildEmptyKeyFilter and
    * deleteByDeviceId.
    */
   public final int kind;
   /**
    * Passed as the projection of every query, so its order fixes the cursor indexes the readers
    * use. For example, kind 3 puts word_id at 1 and dict_id at 9.
    */
   public final String[] columns;

   /**
    * Table name and key column go to the super constructor before any field is set, which is why
    * the static helpers compute them from kind alone.
    */
   public VoiceWordTable(CacheDatabase database, Context context, int kind) {
      super(database, context, tableName(kind), keyColumn(kind));
      this.kind = kind;
      this.columns = columnsFor(kind);
      // The same array reference, not a copy, so both names always see the same columns.
      this.rateChangeColumns = this.columns;
   }

   /**
    * Kinds 2 and 4 share the Word table and differ only in the columns they read.
    */
   private static String tableName(int kind) {
      switch(kind) {
      case 1:
         return "VoiceSupp";
      case 2:
         return "Word";
      case 3:
         return "WordRateChange";
      case 4:
         return "Word";
      default:
         return "Voice";
      }
   }

   /**
    * Only the Word and WordRateChange kinds get srv_id as key column; Voice and VoiceSupp
    * instances get null.
    */
   private static String keyColumn(int kind) {
      switch(kind) {
      case 2:
      case 3:
      case 4:
         return "srv_id";
      default:
         return null;
      }
   }

   /**
    * Kind 2 projects id, srv_id and user_srv_id for listWords. Kind 4 projects the rate fields in
    * the order readWordRates expects: closed, rate, srv_id, srv_last_rate_modif, user_srv_id, id.
    */
   private static String[] columnsFor(int kind) {
      switch(kind) {
      case 1:
         return new String[]{"id", "d_id", "lc", "gen", "nk", "t", "reg", "user_srv_id"};
      case 2:
         return new String[]{"id", "srv_id", "user_srv_id"};
      case 3:
         return new String[]{"id", "word_id", "dof", "rate_before", "rate_after", "word_add", "change_by_time", "user_srv_id", "srv_id", "dict_id"};
      case 4:
         return new String[]{"closed", "rate", "srv_id", "srv_last_rate_modif", "user_srv_id", "id"};
      default:
         return new String[]{"id", "d_id", "w_id", "d_b64", "reg", "user_srv_id", "vs"};
      }
   }

   /**
    * Expects the kind 1 column order. Null columns become 0 or null. The row is rejected with null
    * unless id and d_id are at least 1 and lc still has text after trimming, so an lc of " " gives
    * null. Any exception is printed and also yields null.
    */
   public static VoiceSupport readVoiceSupp(Cursor cursor) {
      int type = 0;
      try {
         long id = cursor.isNull(0) ? 0L : cursor.getLong(0);
         long dictionaryId = cursor.isNull(1) ? 0L : cursor.getLong(1);
         String langCode = cursor.isNull(2) ? null : cursor.getString(2);
         int ssmlGender = cursor.isNull(3) ? 0 : cursor.getInt(3);
         int nameKind = cursor.isNull(4) ? 0 : cursor.getInt(4);
         if (!cursor.isNull(5)) {
            type = cursor.getInt(5);
         }
         // reg is read but its value is dropped; VoiceSupport gets no registration time.
         if (!cursor.isNull(6)) {
            cursor.getLong(6);
         }
         Long userId = cursor.isNull(7) ? null : Long.valueOf(cursor.getLong(7));
         String trimmed = langCode != null ? langCode.trim() : null;
         if (id >= 1L && dictionaryId >= 1L && trimmed != null && !trimmed.isEmpty()) {
            VoiceSupport support = new VoiceSupport();
            support.id = id;
            support.dictionaryId = dictionaryId;
            // The trimmed code is stored, so stray spaces in the column do not reach callers.
            support.langCode = trimmed;
            support.ssmlGender = ssmlGender;
            support.nameKind = nameKind;
            support.type = type;
            support.userId = userId;
            return support;
         }
         return null;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Expects the kind 3 column order. word_add and change_by_time count as true only when exactly
    * 1, so NULL and 0 both mean false. A null cursor, an id below 1 or an exception gives null.
    */
   public static WordProgress readRateChange(Cursor cursor) {
      try {
         if (cursor != null) {
            boolean isRetry = false;
            long dictId = 0L;
            long id = cursor.isNull(0) ? 0L : cursor.getLong(0);
            long wordId = cursor.isNull(1) ? 0L : cursor.getLong(1);
            long timestamp = cursor.isNull(2) ? 0L : cursor.getLong(2);
            int rateBefore = cursor.isNull(3) ? 0 : cursor.getInt(3);
            int rateAfter = cursor.isNull(4) ? 0 : cursor.getInt(4);
            boolean isAddWord = !cursor.isNull(5) && cursor.getInt(5) == 1;
            if (!cursor.isNull(6) && cursor.getInt(6) == 1) {
               isRetry = true;
            }
            if (!cursor.isNull(9)) {
               // dict_id is read with getInt and widened to long.
               dictId = cursor.getInt(9);
            }
            if (id >= 1L) {
               WordProgress progress = new WordProgress();
               progress.id = id;
               progress.timestamp = timestamp;
               progress.wordId = wordId;
               progress.rateBefore = rateBefore;
               progress.rateAfter = rateAfter;
               progress.isAddWord = isAddWord;
               progress.isRetry = isRetry;
               progress.dictId = dictId;
               // Indexes 7 and 8 are the user_srv_id and srv_id positions in the kind 3 column
               // list.
               UserScopedTable.readIds(progress, cursor, 7, 8);
               return progress;
            }
         }
         return null;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * closed is stored as the string "1" only when checked equals 1, and as NULL otherwise, so
    * checked 0 and checked null both clear it. readWordRates reads it back with a string
    * comparison against "1".
    */
   public static ContentValues wordToValues(RateSyncRecord record) {
      ContentValues values = new ContentValues();
      values.put("srv_last_rate_modif", record.lastRateMod);
      Integer closed = record.checked;
      values.put("closed", closed != null && closed.equals(Integer.valueOf(1)) ? "1" : null);
      values.put("rate", Integer.valueOf(record.rate));
      return values;
   }

   /**
    * record.id and record.region are not copied. reg is always the current time in milliseconds at
    * the moment the values are built.
    */
   public static ContentValues voiceToValues(VoiceRecord record) {
      ContentValues values = new ContentValues();
      values.put("d_id", record.dictionaryId);
      values.put("w_id", record.wordId);
      values.put("d_b64", record.dataBase64);
      values.put("reg", System.currentTimeMillis());
      values.put("user_srv_id", record.userId);
      values.put("vs", record.voiceSupportId);
      return values;
   }

   /**
    * support.id is not written, and reg is stamped with the current time instead of a stored
    * value.
    */
   public static ContentValues voiceSuppToValues(VoiceSupport support) {
      ContentValues values = new ContentValues();
      values.put("d_id", support.dictionaryId);
      values.put("lc", support.langCode);
      values.put("gen", support.ssmlGender);
      values.put("nk", support.nameKind);
      values.put("t", support.type);
      values.put("user_srv_id", support.userId);
      values.put("reg", System.currentTimeMillis());
      return values;
   }

   // Returns the record of the last row, or null when that row is invalid.
   public static VoiceRecord readVoice(Cursor cursor) {
      VoiceRecord record = null;
      // record is reset at the start of each pass, so a valid first row followed by an invalid or
      // throwing second row still ends as null.
      while (cursor.moveToNext()) {
         record = null;
         try {
            long voiceSupportId = 0L;
            long id = cursor.isNull(0) ? 0L : cursor.getLong(0);
            long dictionaryId = cursor.isNull(1) ? 0L : cursor.getLong(1);
            long wordId = cursor.isNull(2) ? 0L : cursor.getLong(2);
            String dataBase64 = cursor.isNull(3) ? null : cursor.getString(3);
            long region = cursor.isNull(4) ? 0L : cursor.getLong(4);
            Long userId = cursor.isNull(5) ? null : Long.valueOf(cursor.getLong(5));
            if (!cursor.isNull(6)) {
               voiceSupportId = cursor.getLong(6);
            }
            // A row counts only when id, d_id, w_id and vs are all at least 1 and d_b64 is
            // non-empty; a reg of 0 is accepted.
            if (id >= 1L && dictionaryId >= 1L && wordId >= 1L && dataBase64 != null && !dataBase64.isEmpty() && voiceSupportId >= 1L) {
               record = new VoiceRecord();
               record.id = id;
               record.dictionaryId = dictionaryId;
               record.wordId = wordId;
               record.dataBase64 = dataBase64;
               record.region = region;
               record.userId = userId;
               record.voiceSupportId = voiceSupportId;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return record;
   }

   /**
    * Returns null only for a null cursor. Otherwise it returns a list, possibly empty, of the rows
    * readRateChange accepted, read from the cursor's current position onward. The cursor is left
    * open for the caller.
    */
   public static ArrayList readRateChanges(Cursor cursor) {
      if (cursor == null) {
         return null;
      }
      ArrayList list = new ArrayList<>();
      while (cursor.moveToNext()) {
         WordProgress progress = readRateChange(cursor);
         if (progress != null) {
            list.add(progress);
         }
      }
      return list;
   }

   @Override
   public int count2() {
      switch(this.kind) {
      case 1: {
         // The user is resolved before locking, and VoiceSupp rows are counted only for that
         // subscription user.
         Long userId = AppFlags.getSubscriptionId();
         this.lock();
         int count;
         try {
            Cursor cursor = CacheDatabase.db.query("VoiceSupp", this.columns, this.userFilter(null, userId), null, null, null, null);
            // Returning from inside try still runs the finally block, so the lock is released on
            // this -1 path too.
            if (cursor == null) {
               return -1;
            }
            count = cursor.getCount();
            cursor.close();
         } finally {
            this.unlock();
         }
         return count;
      }
      default:
         return super.count2();
      }
   }

   @Override
   public String buildCountSql(Long userId) {
      switch(this.kind) {
      // For rate changes, rows with dict_id or word_id of 0 and rows marked change_by_time = 1 are
      // left out of the count. For example, a row with dict_id 0 is not counted.
      case 3: {
         String sql = super.buildCountSql(userId) + " AND dict_id > 0 AND word_id > 0";
         return sql + " AND ( change_by_time IS NULL OR change_by_time <> 1 ) ";
      }
      default:
         return super.buildCountSql(userId);
      }
   }

   @Override
   public String buildEmptyKeyFilter(Long userId) {
      switch(this.kind) {
      case 3:
         // Rate-change rows without a word are excluded from the empty-key filter as well.
         return ViewStyler.concat(new StringBuilder(), super.buildEmptyKeyFilter(userId), " AND word_id > 0");
      default:
         return super.buildEmptyKeyFilter(userId);
      }
   }

   /**
    * Returns 0 without writing when the row would record nothing: not an add and an unchanged
    * rate, such as 3 to 3 with isAddWord false. Otherwise it returns the result of the insert.
    */
   public long insertRateChange(long dictId, long wordId, int rateBefore, int rateAfter, boolean isAddWord, long timestamp, boolean isRetry, Long userId, boolean markForSync) {
      WordProgress progress = new WordProgress();
      progress.rateBefore = rateBefore;
      progress.rateAfter = rateAfter;
      progress.dictId = dictId;
      progress.wordId = wordId;
      progress.timestamp = timestamp;
      progress.isAddWord = isAddWord;
      progress.isRetry = isRetry;
      progress.userId = userId;
      if (!progress.isAddWord && progress.rateBefore == progress.rateAfter) {
         return 0L;
      }
      // markForSync runs before the values are built, so whatever it sets on progress is part of
      // the written row.
      if (markForSync) {
         progress.markForSync();
      }
      this.lock();
      try {
         ContentValues values = rateChangeToValues(progress);
         return CacheDatabase.db.insert("WordRateChange", null, values);
      } finally {
         this.unlock();
      }
   }

   /**
    * Elements must be WordProgress, because each one is cast. An empty list returns before
    * locking. The same no-change rule as insertRateChange skips rows, and markForSync is never
    * called here.
    */
   public void insertRateChanges(ArrayList list) {
      if (list.size() == 0) {
         return;
      }
      this.lock();
      CacheDatabase.beginTransaction();
      try {
         int size = list.size();
         int index = 0;
         while (index < size) {
            Object item = list.get(index);
            index++;
            WordProgress progress = (WordProgress) item;
            // An unchanged, non-add entry is skipped, for example rate 2 to 2 with isAddWord
            // false.
            if (!progress.isAddWord && progress.rateBefore == progress.rateAfter) {
               continue;
            }
            ContentValues values = rateChangeToValues(progress);
            CacheDatabase.db.insert("WordRateChange", null, values);
         }
      } finally {
         CacheDatabase.endTransaction();
         this.unlock();
      }
   }

   /**
    * Silently ignores records whose dictionaryId or wordId is below 1 or whose data is blank after
    * trimming.
    */
   public void insertVoice(VoiceRecord record) {
      if (record.dictionaryId >= 1L && record.wordId >= 1L) {
         String dataBase64 = record.dataBase64;
         if (dataBase64 != null && !dataBase64.trim().isEmpty()) {
            this.lock();
            try {
               ContentValues values = voiceToValues(record);
               CacheDatabase.db.insert("Voice", null, values);
            } finally {
               this.unlock();
            }
         }
      }
   }

   /**
    * Deletes the change and queues a sync record only when its dictionary or its word can no
    * longer be found for userId. findRateChange and deleteRateChange call lock() again inside this
    * held lock, so the lock must let the same thread re-enter.
    */
   public void removeRateChange(Long userId, Long id, AppComponent component) {
      this.lock();
      try {
         WordProgress progress = this.findRateChange(userId, id);
         if (progress != null && (((CacheDatabase) this.database).dictionaries().findDictionary(userId, progress.dictId) == null || ((CacheDatabase) this.database).words().findWord(progress.wordId, userId) == null)) {
            this.deleteRateChange(progress, component, true);
         }
      } finally {
         this.unlock();
      }
   }

   /**
    * Flags are written as 1 or NULL, never 0, which matches readRateChange's == 1 test. The server
    * id goes under keyColumn, which is srv_id only for kinds 2 to 4, so this is meant for the kind
    * 3 instance.
    */
   public ContentValues rateChangeToValues(WordProgress progress) {
      Integer one = 1;
      ContentValues values = new ContentValues();
      values.put("dof", progress.timestamp);
      values.put("rate_before", progress.rateBefore);
      values.put("rate_after", progress.rateAfter);
      values.put("dict_id", progress.dictId);
      values.put("word_id", progress.wordId);
      values.put("word_add", progress.isAddWord ? one : null);
      values.put("change_by_time", !progress.isRetry ? null : one);
      values.put("user_srv_id", progress.userId);
      values.put(this.keyColumn, progress.srvId);
      return values;
   }

   /**
    * Rewrites dict_id on every rate change of the word, whatever its user_srv_id.
    */
   public void updateDictIdByWord(Long wordId, Long dictId) {
      this.lock();
      try {
         ContentValues values = new ContentValues();
         values.put("dict_id", dictId);
         CacheDatabase.db.update("WordRateChange", values, "word_id=" + wordId, null);
      } finally {
         this.unlock();
      }
   }

   /**
    * The code is trimmed and lowercased, and a null or blank code returns null without any query.
    * Null type, gender and name kind are matched as 0, the same value readVoiceSupp gives a NULL
    * column. " EN " therefore finds a stored "en" through LOWER(lc). The result is the last row
    * read, or null when that row fails readVoiceSupp's checks.
    */
   public VoiceSupport findVoiceSupp(Long userId, long dictionaryId, String langCode, Integer type, Integer ssmlGender, Integer nameKind) {
      VoiceSupport support = null;
      String lowerCode;
      if (langCode != null) {
         lowerCode = langCode.trim().toLowerCase();
      } else {
         lowerCode = null;
      }
      if (lowerCode != null && !lowerCode.isEmpty()) {
         Integer typeValue = type != null ? type.intValue() : 0;
         Integer genderValue = ssmlGender != null ? ssmlGender.intValue() : 0;
         Integer nameKindValue = nameKind != null ? nameKind.intValue() : 0;
         this.lock();
         try {
            // Quotes are doubled so the language code stays inside the SQL literal.
            String selection = "d_id=" + dictionaryId + " AND " + this.userFilter(null, userId) + " AND gen = " + genderValue
                  + " AND LOWER(lc) = '" + lowerCode.replace("'", "''") + "' AND t = " + typeValue + " AND nk = " + nameKindValue;
            Cursor cursor = CacheDatabase.db.query("VoiceSupp", this.columns, selection, null, null, null, null);
            if (cursor == null) {
               return null;
            }
            while (cursor.moveToNext()) {
               support = readVoiceSupp(cursor);
            }
            cursor.close();
         } finally {
            this.unlock();
         }
         return support;
      }
      return null;
   }

   /**
    * Searches by local id within the user's rows and returns the last row read, or null when there
    * is no row, the cursor is null or the row is rejected.
    */
   public WordProgress findRateChange(Long userId, Long id) {
      this.lock();
      WordProgress progress;
      try {
         progress = null;
         Cursor cursor = CacheDatabase.db.query("WordRateChange", this.columns, "id=" + String.valueOf(id) + " AND " + this.userFilter(null, userId), null, null, null, null);
         if (cursor != null) {
            while (cursor.moveToNext()) {
               progress = readRateChange(cursor);
            }
         }
         if (cursor != null) {
            cursor.close();
         }
      } finally {
         this.unlock();
      }
      return progress;
   }

   /**
    * Lists the user's words that have a server id, using kind 2's columns. Returns null only when
    * the query gives no cursor; a row that throws while being read is skipped.
    */
   public ArrayList listWords(Long userId) {
      this.lock();
      ArrayList list;
      try {
         Cursor cursor = CacheDatabase.db.query("Word", this.columns, this.userFilter(null, userId) + " AND srv_id > 0", null, null, null, null);
         if (cursor == null) {
            return null;
         }
         list = new ArrayList<>();
         while (cursor.moveToNext()) {
            BaseEntity entity;
            try {
               long id = cursor.isNull(0) ? 0L : cursor.getLong(0);
               entity = new BaseEntity();
               entity.id = id;
               // Indexes 2 (user_srv_id) then 1 (srv_id), the same user-then-server order
               // readRateChange uses.
               UserScopedTable.readIds(entity, cursor, 2, 1);
            } catch (Exception e) {
               e.printStackTrace();
               entity = null;
            }
            if (entity != null) {
               list.add(entity);
            }
         }
         cursor.close();
      } finally {
         this.unlock();
      }
      return list;
   }

   /** The rate changes of one word of userId (listRateChangesByWord). */
   @SuppressWarnings("unchecked")
   public ArrayList<WordProgress> getProgressForWord(long wordId, Long userId) {
      // The raw list holds only WordProgress, because readRateChanges adds nothing else.
      return listRateChangesByWord(wordId, userId);
   }

   /**
    * Returns null when the query gives no cursor; otherwise it returns a possibly empty list of
    * that word's changes for the user.
    */
   public ArrayList listRateChangesByWord(long wordId, Long userId) {
      this.lock();
      ArrayList list;
      try {
         String filter = this.userFilter(null, userId);
         Cursor cursor = CacheDatabase.db.query("WordRateChange", this.columns, "word_id=" + wordId + " AND " + filter, null, null, null, null);
         if (cursor == null) {
            return null;
         }
         list = readRateChanges(cursor);
         cursor.close();
      } finally {
         this.unlock();
      }
      return list;
   }

   /**
    * The user comes from the current subscription. Among several matching rows, readVoice decides
    * the result from the last one.
    */
   public VoiceRecord findVoice(long voiceSupportId, long wordId) {
      Long userId = AppFlags.getSubscriptionId();
      this.lock();
      VoiceRecord record;
      try {
         Cursor cursor = CacheDatabase.db.query("Voice", this.columns, "w_id=" + wordId + " AND vs = " + voiceSupportId + " AND " + this.userFilter(null, userId), null, null, null, null);
         if (cursor == null) {
            return null;
         }
         record = readVoice(cursor);
         cursor.close();
      } finally {
         this.unlock();
      }
      return record;
   }

   /**
    * Counts matching rows as stored, including ones readVoice would reject; -1 means the query
    * returned no cursor.
    */
   public int countVoices(long voiceSupportId) {
      Long userId = AppFlags.getSubscriptionId();
      this.lock();
      int count;
      try {
         Cursor cursor = CacheDatabase.db.query("Voice", this.columns, "vs=" + voiceSupportId + " AND " + this.userFilter(null, userId), null, null, null, null);
         if (cursor == null) {
            return -1;
         }
         count = cursor.getCount();
         cursor.close();
      } finally {
         this.unlock();
      }
      return count;
   }

   /**
    * Expects the kind 4 column order. A closed row always reports rate 100 and enabled true, so a
    * stored rate 40 with closed "1" gives 100. Rows that throw are skipped, and a null cursor
    * gives null.
    */
   public ArrayList readWordRates(Cursor cursor) {
      if (cursor == null) {
         return null;
      }
      ArrayList list = new ArrayList<>();
      while (cursor.moveToNext()) {
         int rawRate = 0;
         RateRecord record;
         try {
            boolean closed;
            if (!cursor.isNull(0) && cursor.getString(0).equalsIgnoreCase("1")) {
               closed = true;
            } else {
               closed = false;
            }
            if (!cursor.isNull(1)) {
               rawRate = cursor.getInt(1);
            }
            Long srvId = cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2));
            Long updatedAt = cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3));
            Long userId = cursor.isNull(4) ? null : Long.valueOf(cursor.getLong(4));
            long id = cursor.isNull(5) ? 0L : cursor.getLong(5);
            ((CacheDatabase) this.database).dictionaryStore().getClass();
            // Open rows keep the clampPercent result of the stored rate.
            int rate = DictionaryStore.clampPercent(rawRate);
            if (closed) {
               rate = 100;
            }
            record = new RateRecord();
            record.id = id;
            record.enabled = closed;
            record.rate = rate;
            record.srvId = srvId;
            record.updatedAt = updatedAt;
            record.userId = userId;
         } catch (Exception e) {
            e.printStackTrace();
            record = null;
         }
         if (record != null) {
            list.add(record);
         }
      }
      return list;
   }

   /**
    * Builds only a selection string for Word rows of the user that have a server id, are not
    * waiting to send, and have a rate modified after since.
    */
   public String buildModifiedSinceFilter(Long userId, Long since) {
      ((CacheDatabase) this.database).words();
      ((CacheDatabase) this.database).words();
      return "srv_id > 0 AND ( wait_send IS NULL OR wait_send <> 1 ) AND " + this.userFilter(null, userId)
            + " AND srv_last_rate_modif > " + since;
   }

   /**
    * A null progress does nothing. With queueSync, component must be non-null: its syncHelper()
    * result is checked with Objects.requireNonNull, which throws NullPointerException when it is
    * null. The sync item is built before the row is deleted. Without queueSync, a null record is
    * passed to enqueue.
    */
   public void deleteRateChange(WordProgress progress, AppComponent component, boolean queueSync) {
      if (progress == null) {
         return;
      }
      this.lock();
      try {
         UserTimeRecord record;
         if (queueSync) {
            Objects.requireNonNull(component.syncHelper());
            record = UserScopedTable.convertItem(progress, 5);
         } else {
            record = null;
         }
         CacheDatabase.db.delete("WordRateChange", "id=" + progress.id, null);
         ((CacheDatabase) this.database).syncQueue().enqueue(record);
      } finally {
         this.unlock();
      }
   }

   /**
    * The argument is matched against d_id, the dictionary column. Kind 0 deletes Voice rows. Any
    * other kind first has voices() delete by the same id, then deletes VoiceSupp rows, all while
    * this instance's lock is held. A null id does nothing.
    */
   public void deleteByDeviceId(Long dictionaryId) {
      switch(this.kind) {
      case 0: {
         if (dictionaryId != null) {
            this.lock();
            try {
               CacheDatabase.db.delete("Voice", "d_id=" + dictionaryId, null);
            } finally {
               this.unlock();
            }
         }
         return;
      }
      default: {
         if (dictionaryId != null) {
            this.lock();
            ((CacheDatabase) this.database).voices().deleteByDeviceId(dictionaryId);
            try {
               CacheDatabase.db.delete("VoiceSupp", "d_id=" + dictionaryId, null);
            } finally {
               this.unlock();
            }
         }
         return;
      }
      }
   }

   /**
    * Looks the change up by server id alone, for any user, and keeps the last row read. The delete
    * runs after unlocking and queues no sync. A null srvId or no match leaves progress null, so
    * nothing is deleted.
    */
   public void removeRateChangeBySrvId(Long srvId, AppComponent component) {
      WordProgress progress = null;
      if (srvId != null) {
         this.lock();
         try {
            Cursor cursor = CacheDatabase.db.query("WordRateChange", this.columns, "srv_id=" + srvId, null, null, null, null);
            if (cursor != null) {
               while (cursor.moveToNext()) {
                  progress = readRateChange(cursor);
               }
            }
            if (cursor != null) {
               cursor.close();
            }
         } finally {
            this.unlock();
         }
      }
      this.deleteRateChange(progress, component, false);
   }

   /**
    * Deletes the Voice rows of that voice support for all users.
    */
   public void deleteVoicesByVs(Long voiceSupportId) {
      this.lock();
      try {
         CacheDatabase.db.delete("Voice", "vs=" + voiceSupportId, null);
      } finally {
         this.unlock();
      }
   }

   /**
    * Deletes the Voice rows of the word for all users.
    */
   public void deleteVoicesByWord(Long wordId) {
      this.lock();
      try {
         CacheDatabase.db.delete("Voice", "w_id=" + wordId, null);
      } finally {
         this.unlock();
      }
   }

   /**
    * Builds the IN list from ArrayList.toString, so [4, 7] becomes (4, 7). It deletes from
    * this.table, so it must be called on the Voice instance. A null or empty list does nothing.
    */
   public void deleteVoicesByWordIds(ArrayList wordIds) {
      if (wordIds != null && wordIds.size() != 0) {
         String idList = wordIds.toString().replace("[", "(").replace("]", ")");
         this.lock();
         try {
            CacheDatabase.db.delete(this.table, "w_id IN " + idList, null);
         } finally {
            this.unlock();
         }
      }
   }

   /**
    * Uses the same bracket-to-parenthesis list text and deletes from this.table, so it must be
    * called on the WordRateChange instance. selection is null only for a null or empty list.
    */
   public void deleteRateChangesByWordIds(ArrayList wordIds) {
      String selection;
      if (wordIds != null && wordIds.size() != 0) {
         selection = com.google.android.gms.ads.identifier.a_2.n("word_id IN ",
               wordIds.toString().replace("[", "(").replace("]", ")"));
      } else {
         selection = null;
      }
      if (selection == null) {
         return;
      }
      this.lock();
      try {
         CacheDatabase.db.delete(this.table, selection, null);
      } finally {
         this.unlock();
      }
   }

   /**
    * Writes the server's dof and server id onto the local rate-change row whose id equals
    * clientId.
    */
   public void updateRateChange(WordRecordSyncRecord record) {
      ContentValues values = new ContentValues();
      values.put("dof", Long.valueOf(record.dof));
      values.put("srv_id", record.serverId);
      this.lock();
      try {
         CacheDatabase.db.update("WordRateChange", values, "id=" + record.clientId, null);
      } finally {
         this.unlock();
      }
   }

   /**
    * Elements are cast to RateSyncRecord. Records with neither id are skipped. clientId wins over
    * serverId, so clientId 5 with serverId 90 updates the row with id=5.
    */
   public void updateWords(List list) {
      if (list.size() == 0) {
         return;
      }
      list.size();
      this.lock();
      CacheDatabase.beginTransaction();
      try {
         for (RateSyncRecord record : (List<RateSyncRecord>) list) {
            if (record.clientId == null && record.serverId == null) {
               continue;
            }
            ContentValues values = wordToValues(record);
            String selection = record.clientId == null ? "srv_id=" + record.serverId : "id=" + record.clientId;
            CacheDatabase.db.update("Word", values, selection, null);
         }
      } finally {
         CacheDatabase.endTransaction();
         this.unlock();
      }
   }

   public void deleteForDictionary(Long dictionaryId) {
      deleteByDeviceId(dictionaryId);
   }

   // Other names the callers use for the members above.

   public final String[] rateChangeColumns;

   /**
    * Forwards the cursor to readRateChanges and returns its result unchanged.
    */
   public static ArrayList fromCursor(Cursor cursor) {
      return readRateChanges(cursor);
   }

   public static VoiceSupport readVoiceSupport(Cursor cursor) {
      return readVoiceSupp(cursor);
   }

   public String unsyncedSelection(Long userId, Long since) {
      return buildModifiedSinceFilter(userId, since);
   }

   public void applyRates(List list) {
      updateWords(list);
   }

   public void applyProgress(WordRecordSyncRecord record) {
      updateRateChange(record);
   }

   public void deleteRateChangesForWords(ArrayList wordIds) {
      deleteRateChangesByWordIds(wordIds);
   }

   public void deleteRecordsForWords(ArrayList wordIds) {
      deleteVoicesByWordIds(wordIds);
   }

   public void deleteByVoiceSupp(Long voiceSupportId) {
      deleteVoicesByVs(voiceSupportId);
   }

   public int countDownloaded(long voiceSupportId) {
      return countVoices(voiceSupportId);
   }

   /**
    * voiceSupportId is unboxed into findVoice's long parameter, so a null argument throws
    * NullPointerException.
    */
   public VoiceRecord findByWord(Long voiceSupportId, long wordId) {
      return findVoice(voiceSupportId, wordId);
   }

   public VoiceRecord findVoiceRecord(long voiceSupportId, long wordId) {
      return findVoice(voiceSupportId, wordId);
   }

   public void insert(VoiceRecord record) {
      insertVoice(record);
   }

   /** The voice file a word screen kept in the VoiceCache table while it was rebuilt. */
   public String loadVoiceFileName(long voiceSupportId) {
      // Goes to the VoiceCache dao through database and does not take this table's lock.
      return database.getVoiceCacheDao().getVoiceData(voiceSupportId);
   }

   public String findVoiceFile(long voiceSupportId) {
      return loadVoiceFileName(voiceSupportId);
   }

   /** Empties the VoiceCache table once its file has been taken over. */
   public void reload() {
      // Also runs without this table's lock.
      database.getVoiceCacheDao().clearVoiceCache();
   }

   public void clearCache() {
      reload();
   }

   // Other name the upload (ListSyncTask) uses for the members above.

   public void dropProgress(Long userId, long id, AppComponent component) {
      // id is boxed to Long, so removeRateChange never receives null here.
      removeRateChange(userId, id, component);
   }
}
