/*
 * Stores vocabulary words in the SQLite Word table and turns its rows into UserWord objects. Reads
 * select columns2 and hand the cursor to readWords, which relies on readWord2's fixed column
 * positions. Every read except the server-id lookup appends userFilter, usually for the current
 * subscription user, and most database operations run between beginTransaction and endTransaction.
 * Local writes that set a rate store 100 for a closed word, updateWord and updateClosedFlags store
 * 50 for a reopened one, and these writes usually log the change through insertRateChange and
 * refresh tag timestamps. Deletes cascade to word data, stats and voice rows, and upsertFromServer
 * applies server records to existing rows. The methods at the end forward to these under other
 * names.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import styling.ViewStyler;
import app.listeners.AppFlags;
import app.model2.Dictionary;
import app.model2.UserTimeRecord;
import app.model2.UserWord;
import app.model2.WordData;
import app.progress.AppComponent;
import app.progress.WordHelper;
import app.server.WordSyncRecord;
import util.Clock;
import util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WordDao extends DictionaryStore {

    /**
     * Column list that every query here selects. readWord2 reads it by position: index 0 is id, 12
     * register, 16 level_know, 17 to 20 the server sync columns and 21 srv_last_rate_modif.
     * Reordering or inserting a name here shifts every one of those indices. Column 15,
     * last_training, is selected but not read into the word.
     */
    public final String[] columns2 = new String[]{"id", "name", "translation", "translation_addition", "closed", "dictionary_id", "rate", "tags", "transcription", "example", "example_translation", "package_id", "register", "last_modification", "last_rate_modification", "last_training", "level_know", "user_srv_id", "srv_id", "wait_send", "srv_last_modif", "srv_last_rate_modif"};
    public final String[] primaryKeyColumns = new String[]{"id"};

    /**
     * Converts the cursor's current row into a UserWord without moving the cursor. Null columns
     * keep their defaults of 0 or null. It returns null for a null cursor and for a row whose id
     * is below 1. It also returns null when any read throws; the exception is printed, not passed
     * on, and callers such as readWords skip those rows.
     */
    public static UserWord readWord2(Cursor cursor) {
        UserWord word = null;
        try {
            if(cursor == null) return null;
            long wordId = 0L;
            if(!cursor.isNull(0)) {
                wordId = Long.valueOf(cursor.getLong(0));
            }
            String name = null;
            if(!cursor.isNull(1)) {
                name = cursor.getString(1);
            }
            String translation = null;
            if(!cursor.isNull(2)) {
                translation = cursor.getString(2);
            }
            String translationAdd = null;
            if(!cursor.isNull(3)) {
                translationAdd = cursor.getString(3);
            }
            // The word counts as closed only when the column holds "1", compared ignoring case;
            // null or any other text reads as open.
            boolean closed = (!cursor.isNull(4)) && cursor.getString(4).equalsIgnoreCase("1");
            int dictionaryId = 0;
            if(!cursor.isNull(5)) {
                dictionaryId = cursor.getInt(5);
            }
            int rate = 0;
            if(!cursor.isNull(6)) {
                rate = cursor.getInt(6);
            }
            String tags = null;
            if(!cursor.isNull(7)) {
                tags = cursor.getString(7);
            }
            String transcription = null;
            if(!cursor.isNull(8)) {
                transcription = cursor.getString(8);
            }
            String example = null;
            if(!cursor.isNull(9)) {
                example = cursor.getString(9);
            }
            String exampleTranslation = null;
            if(!cursor.isNull(10)) {
                exampleTranslation = cursor.getString(10);
            }
            String packageID = null;
            if(!cursor.isNull(11)) {
                packageID = cursor.getString(11);
            }
            long registerTime = 0L;
            if(!cursor.isNull(12)) {
                registerTime = cursor.getLong(12);
            }
            // rows without a register time fall back to the id
            if(registerTime < 1) {
                registerTime = wordId;
            }
            long lastModification = 0L;
            if(!cursor.isNull(13)) {
                lastModification = cursor.getLong(13);
            }
            long lastRateModification = 0L;
            if(!cursor.isNull(14)) {
                lastRateModification = cursor.getLong(14);
            }
            int levelKnowledge = 0;
            if(!cursor.isNull(16)) {
                levelKnowledge = cursor.getInt(16);
            }
            // The nullable column 21, srv_last_rate_modif, goes into parentId; a null column
            // leaves it null rather than 0.
            Long later = null;
            if(!cursor.isNull(21)) {
                later = cursor.getLong(21);
            }
            // Applies the same rate rule as the writes: the rate passes through clampPercent and
            // is then forced to 100 for a closed word, so a closed row stored with rate 40 reads
            // back as 100.
            if(wordId >= 1) {
                rate = clampPercent(rate);
                if(closed) rate = 100;
                word = new UserWord();
                word.id = wordId;
                word.name = name;
                word.translation = translation;
                word.translationAddition = translationAdd;
                word.closed = closed;
                word.dictId = dictionaryId;
                word.rate = rate;
                word.tags = tags;
                word.transcription = transcription;
                word.note = example;
                word.alias = exampleTranslation;
                word.groupIds = packageID;
                word.createdTime = registerTime;
                word.lastModified = lastModification;
                word.updatedTime = lastRateModification;
                word.levelKnowledge = levelKnowledge;
                word.parentId = later;
                // Hands SyncedTable.readItem the positions of user_srv_id (17), srv_last_modif
                // (20), srv_id (18) and wait_send (19), in that order.
                SyncedTable.readItem(word, cursor, 17, 20, 18, 19);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return word;
    }

    /**
     * Collects the first column of each remaining row as a Long id, keeping only values of 1 or
     * more. A row whose read throws is printed and skipped. The cursor must be non-null and is
     * neither reset nor closed here.
     */
    public static ArrayList readWordIds(Cursor cursor) {
        ArrayList rateIds = new ArrayList();
        while(cursor.moveToNext()) {
            Long id = null;
            try {
                long id1 = 0L;
                if(!cursor.isNull(0)) {
                    id1 = cursor.getLong(0);
                }
                if(id1 >= 1) {
                    id = Long.valueOf(id1);
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            if(id != null) {
                rateIds.add(id);
            }
        }
        return rateIds;
    }

    /**
     * Reads every remaining row through readWord2 and drops those it returns null for. Returns
     * null only for a null cursor, otherwise a list that may be empty. The caller still owns the
     * cursor and closes it.
     */
    public static ArrayList readWords(Cursor cursor) {
        if(cursor == null) return null;
        ArrayList items = new ArrayList();
        while(cursor.moveToNext()) {
            UserWord word = readWord2(cursor);
            if(word != null) {
                items.add(word);
            }
        }
        return items;
    }

    /**
     * Adds the local rate-change time. Only when AppFlags reports a subscription does it also add
     * srv_last_rate_modif, set to AppFlags.maxSyncTime plus a random 0 to 4999. With maxSyncTime
     * 1000 the stored value lies between 1000 and 5999, and it is never below maxSyncTime.
     */
    public static void putRateModificationTime(ContentValues cv, long time) {
        cv.put("last_rate_modification", time);
        if(AppFlags.hasSubscription() == true) {
            int maxT = 5000;
            long random = AppFlags.maxSyncTime + new Random().nextInt(maxT);
            cv.put("srv_last_rate_modif", random);
        }
    }

    /**
     * Inserts the word through insertWord, then refreshes the timestamps of every tag in its tag
     * list. The tag update runs whatever id the insert returned.
     */
    public final Long addWord(UserWord item, boolean addToVoiceWord, boolean fromUserActivity) {
        if(item == null) return null;
        Long wordId = insertWord(item, addToVoiceWord, fromUserActivity);
        this.helper.getTagTable().updateTagTimestamps(item.getTagArray());
        return wordId;
    }

    /**
     * Only user-driven inserts mark the item for sync before it is written. The stored rate is
     * clamped and forced to 100 for a closed word. insertRateChange receives both the item's own
     * rate and that stored rate.
     */
    public final Long insertWord(UserWord item, boolean addToVoiceWord, boolean fromUserActivity) {
        if(item == null) return null;
        if(fromUserActivity == true) {
            item.markForSync();
        }
        this.beginTransaction();
        try {
            int rate = clampPercent(item.rate);
            if(item.closed == true) {
                rate = 100;
            }
            ContentValues cv = this.buildInsertValues(item, rate);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure; that value is passed
            // on to insertRateChange and returned as it is.
            long wordId = DatabaseHelper.db.insert("Word", (String)null, cv);
            if(addToVoiceWord == true) {
                this.helper.getVoiceWordTable().insertRateChange(item.dictId, wordId, item.rate, rate, true, new Date().getTime(), false, item.userId, fromUserActivity);
            }
            return Long.valueOf(wordId);
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Builds the column set for a new row. register, last_modification and last_rate_modification
     * share one Clock.now() reading, last_training starts at 0, and fillValues adds further
     * columns with both flags true. The rate argument is written as given, so the caller must
     * apply the clamp and the closed rule first, as insertWord does.
     */
    public final ContentValues buildInsertValues(UserWord item, int rate) {
        long time = Clock.now();
        ContentValues cv = new ContentValues();
        cv.put("name", item.name);
        cv.put("translation", item.translation);
        cv.put("translation_addition", item.translationAddition);
        // Open words store null, not "0"; the read and query code treats null, or any value other
        // than 1, as open.
        cv.put("closed", (item.closed == true) ? "1" : null);
        cv.put("dictionary_id", Long.valueOf(item.dictId));
        cv.put("rate", Integer.valueOf(rate));
        cv.put("tags", item.tags);
        cv.put("transcription", item.transcription);
        cv.put("example", item.note);
        cv.put("example_translation", item.alias);
        cv.put("package_id", item.groupIds);
        cv.put("register", time);
        cv.put("last_modification", time);
        cv.put("last_rate_modification", time);
        cv.put("last_training", Long.valueOf(0));
        this.fillValues(cv, item, true, true);
        return cv;
    }

    /**
     * Saves an edited word over the row with its id, all in one transaction. The old row is read
     * first and the rate is decided from the old and new closed states. Tag timestamps are then
     * refreshed for added tags, the row is rewritten and a rate change is logged. The old row must
     * be read before the update; read afterwards, the reopen check and the tag diff would compare
     * the new values with themselves.
     */
    public final void updateWord(UserWord item) {
        item.scheduleSync();
        this.beginTransaction();
        try {
            String whereClause = "id=" + item.id;
            UserWord oldWord = this.getWordById2(item.id);

            // Example: a closed word reopened with rate 80 is stored at 50; the same word edited
            // while already open keeps 80; any closed word is stored at 100.
            int rate = clampPercent(item.rate);
            if(item.closed == true) {
                rate = 100;
            } else {
                // reopened words restart at half rate
                if(oldWord != null && oldWord.closed == true) {
                    rate = 50;
                }
            }

            // Names are compared trimmed and lower-cased, so only a real change of spelling
            // reaches the voice support table.
            this.resetStatsIfNameChanged(oldWord, item.name);
            long time = new Date().getTime();
            ContentValues cv = new ContentValues();
            cv.put("closed", (item.closed == true) ? "1" : null);
            cv.put("name", item.name);
            cv.put("translation", item.translation);
            cv.put("translation_addition", item.translationAddition);
            cv.put("dictionary_id", Long.valueOf(item.dictId));
            cv.put("rate", Integer.valueOf(rate));
            cv.put("tags", item.tags);
            cv.put("transcription", item.transcription);
            cv.put("example", item.note);
            cv.put("example_translation", item.alias);
            cv.put("package_id", item.groupIds);
            cv.put("last_modification", time);
            cv.put("last_rate_modification", time);
            // level_know is written from getPositiveLevelKnowledge, not from the raw
            // levelKnowledge field.
            cv.put("level_know", item.getPositiveLevelKnowledge());

            // fillValues gets both flags false here, whereas buildInsertValues passes true for
            // both.
            this.fillValues(cv, item, false, false);

            this.updateTagsDiff(oldWord, item);
            DatabaseHelper.db.update("Word", cv, whereClause, (String[])null);

            long time2 = new Date().getTime();
            // The change is logged even when the rate did not change. The item's own rate goes in
            // as the first rate and the stored one as the second.
            this.helper.getVoiceWordTable().insertRateChange(item.dictId, item.id, item.rate, rate, false, time2, false, item.userId, true);
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Stamps last_training with the current time and changes no other column; a null item is
     * ignored.
     */
    public final void updateLastTraining(UserWord item) {
        if(item == null) return;
        this.beginTransaction();
        try {
            long time = new Date().getTime();
            ContentValues cv = new ContentValues();
            cv.put("last_training", time);
            DatabaseHelper.db.update("Word", cv, "id=" + item.id, (String[])null);
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Sets the closed flag for each listed word whose in-memory flag differs from the target, each
     * word in its own transaction. Closing stores rate 100 and reopening stores 50; the
     * rate-modification times are written through putRateModificationTime and a rate change is
     * logged. The UserWord objects are not modified, so their closed and rate fields keep their
     * old values afterwards.
     */
    public final void updateClosedFlags(List items, boolean closed) {
        if(items == null || items.size() == 0) return;
        Iterator itemIterator = items.iterator();

        while(itemIterator.hasNext()) {
            UserWord item = (UserWord)itemIterator.next();
            if(item != null && item.closed != closed) {
                this.beginTransaction();
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("closed", (closed == true) ? "1" : null);
                    int rate = -1;

                    // Only items whose flag differs from the target get here, so a rate is always
                    // set: 50 going from closed to open, 100 going from open to closed.
                    if(item.closed == true && closed == false || item.closed == false && closed == true) {
                        rate = 50;
                        if(closed == true) rate = 100;

                        cv.put("rate", Integer.valueOf(rate));
                    }

                    putRateModificationTime(cv, new Date().getTime());
                    DatabaseHelper.db.update("Word", cv, "id=" + item.id, (String[])null);
                    // A continue inside the try still runs the finally block, so this item's
                    // transaction is ended before the loop moves to the next item.
                    if(rate <= -1) continue;
                    long time2 = (new Date()).getTime();
                    this.helper.getVoiceWordTable().insertRateChange(item.dictId, item.id, item.rate, rate, false, time2, false, item.userId, true);
                } finally {
                    this.endTransaction();
                }
            }
        }
    }

    /**
     * Writes a new rate for one word. The rate is clamped and forced to 100 for a closed word,
     * written with the rate-modification times, and logged against the item's previous rate. The
     * item's rate field is left unchanged; updateUserWord sets it after the call.
     */
    public final void updateRate(UserWord item, int rate) {
        if(item == null) return;
        this.beginTransaction();
        try {
            rate = clampPercent(rate);
            if(item.closed == true) {
                rate = 100;
            }
            ContentValues cv = new ContentValues();
            cv.put("rate", rate);
            putRateModificationTime(cv, new Date().getTime());
            DatabaseHelper.db.update("Word", cv, "id=" + item.id, (String[])null);
            long time = (new Date()).getTime();
            this.helper.getVoiceWordTable().insertRateChange(item.dictId, item.id, item.rate, rate, false, time, false, item.userId, true);
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Resets a word's learning progress (the statistics screen's "delete statistics and reset
     * rate"): the rate goes back to its start, 0, or 100 for a word marked learned, and the level
     * of knowledge to 0.
     */
    public final void updateUserWord(UserWord item, AppComponent appComponent) {
        if(item == null) return;
        int rate = item.closed ? 100 : 0;
        // Skipped when the rate already equals its start value, so nothing is logged then.
        // Example: an open word at 70 goes through updateRate(item, 0), which logs 70 to 0,
        // because item.rate is replaced only after that call.
        if(item.rate != rate) {
            updateRate(item, rate);
            item.rate = rate;
        }
        item.levelKnowledge = 0;
        // level_know is reset in a separate transaction, with the id bound as a parameter; the
        // appComponent argument is not used.
        ContentValues cv = new ContentValues();
        cv.put("level_know", Integer.valueOf(0));
        this.beginTransaction();
        try {
            DatabaseHelper.db.update("Word", cv, "id=?", new String[]{String.valueOf(item.id)});
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Recomputes one word's level of knowledge through WordHelper.computeLevelMap for that id
     * alone. The new level is written only when its positive form changed. The in-memory
     * levelKnowledge is replaced in every case, with -1 when the map holds no entry for the id.
     */
    public final void updateLevelKnow(UserWord item, AppComponent appComponent) {
        if(item == null) return;
        int wasLevel = item.getPositiveLevelKnowledge();

        WordHelper hwords = appComponent.getWordHelper();

        Map map = hwords.computeLevelMap(this.helper, Collections.singletonList(item.id));
        Integer n = (Integer) map.get(item.id);
        if(n == null) n = -1;
        item.levelKnowledge = n;

        ContentValues cv = null;

        // When getPositiveLevelKnowledge gives the same value before and after, cv stays null and
        // no transaction is opened; otherwise the level is written together with the columns
        // fillValues adds.
        if(item.getPositiveLevelKnowledge() != wasLevel) {
            cv = new ContentValues();
            cv.put("level_know", Integer.valueOf(item.getPositiveLevelKnowledge()));
            this.fillValues(cv, item, false, false);
        }

        if(cv != null) {
            this.beginTransaction();
            try {
                DatabaseHelper.db.update("Word", cv, "id=" + item.id, (String[])null);
            } finally {
                this.endTransaction();
            }
        }
    }

    /**
     * Loads the current user's words whose ids are in the list; a null list gives null. No ORDER
     * BY is given, so results need not follow the list's order. Ids with no row, or with a row
     * that belongs to another user, are simply absent.
     */
    public final ArrayList getWordsByIds(List ids) {
        Long userID = AppFlags.getSubscriptionId();
        if(ids != null) {
            ids.size();
        }

        if(ids == null) return null;
        this.beginTransaction();

        try {
            // List.toString yields "[3, 7]", which the two replaces turn into "(3, 7)" for the IN
            // clause; this relies on each element printing as a plain number.
            String inIds = ids.toString().replace("[", "(").replace("]", ")");
            String where = "id IN " + inIds;
            where = where + " AND " + this.userFilter((String)null, userID);
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, where, null, null, null, null);
            if(c == null) return null;
            ArrayList items = readWords(c);
            c.close();
            return items;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Boxes a primitive id array for getWordsByIds; a null or empty array returns null without a
     * query.
     */
    public final ArrayList getWordsByIdArray(long[] ids) {
        if(ids == null || ids.length == 0) return null;

        Long[] arrIds = new Long[ids.length];
        for(int i = 0; i < ids.length; ++i) {
            arrIds[i] = ids[i];
        }
        return this.getWordsByIds(Arrays.asList(arrIds));
    }

    /**
     * Looks the word up for the current subscription user.
     */
    public final UserWord getWordById2(long id) {
        return this.getWordByIdForUser(id, AppFlags.getSubscriptionId());
    }

    /**
     * Returns the word with this id when it belongs to userID, else null. If several rows matched,
     * the last one read would win. A row that readWord2 rejects also gives null.
     */
    public final UserWord getWordByIdForUser(long id, Long userID) {

        UserWord wordById2;
        this.beginTransaction();

        try {
            String where = "id=" + id;
            where += " AND " + this.userFilter((String)null, userID);
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, where, null, null, null, null);
            UserWord item = null;
            if(c != null) {
                while(c.moveToNext() == true) {
                    item = readWord2(c);
                }
            }

            if(c != null) {
                c.close();
            }
            wordById2 = item;
        } finally {
            this.endTransaction();
        }
        return wordById2;
    }

    /**
     * Lists the current user's words in a dictionary, narrowed to any of the given tags whose ids
     * are 1 or more (see buildListWhere). invert is fixed to false, so no example condition is
     * added. Returns null only when the query gives no cursor.
     */
    public final ArrayList getWordsInList(long dictionaryID, ArrayList tags) {

        boolean invert = false;
        Long userID = AppFlags.getSubscriptionId();

        this.beginTransaction();

        try {
            String where = this.buildListWhere(userID, dictionaryID, tags, invert);
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, where, null, null, null, null);
            if(c == null) return null;
            ArrayList items = readWords(c);
            c.close();
            return items;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Works like getWordsInList, but the clause from buildTagsWhere also keeps only closed words
     * (closedFilter true) or only open ones.
     */
    public final ArrayList getWordsInListFiltered(long dictionaryID, ArrayList tagsFilter, boolean closedFilter) {
        boolean invert = false;
        Long userID = AppFlags.getSubscriptionId();

        this.beginTransaction();

        try {
            String where = this.buildTagsWhere(userID, dictionaryID, tagsFilter, closedFilter, invert);
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, where, null, null, null, null);
            if(c == null) return null;
            ArrayList items = readWords(c);
            c.close();
            return items;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Builds a WHERE clause from a closed or open test, the dictionary match, an OR group of tag
     * matches and the user filter. Each tag with id 1 or more adds a LIKE test against "#id#"
     * wrapped in '%', after escapeForLike. Null tags and ids below 1 are skipped, and when none is
     * left no tag group is added. Example: closedFilter false, dictionary 5 and tags 4 and 9 give
     * the open test, then dictionary_id = 5, then tags matching #4# or #9#, then the user filter.
     */
    public final String buildTagsWhere(Long userID, long dictionaryID, List tags, boolean closedFilter, boolean invert) {
        StringBuilder sbTags = new StringBuilder();
        if(tags != null) {
            Iterator sbWhere = tags.iterator();

            while(sbWhere.hasNext()) {
                Dictionary tag = (Dictionary)sbWhere.next();
                if(tag != null && tag.id >= 1) {
                    // tags column stores ids as "#id#"
                    String tagFitler = ViewStyler.concat("'%", escapeForLike("#" + tag.id + "#"), "%'");
                    String cond = (sbTags.length() > 0)? " OR ": "";
                    ListUtils.appendCondition(sbTags, cond, "tags", " LIKE ", tagFitler);
                }
            }
        }

        // With invert, the tag group is wrapped in parentheses and an example of at least two
        // characters becomes required, even when there are no tags.
        if(invert == true) {
            if(sbTags.length() > 0) {
                sbTags = new StringBuilder(" ( " + sbTags.toString() + " ) AND ");
            }
            sbTags.append("example IS NOT NULL AND LENGTH(example) > 1");
        }

        // Open means closed is null or anything other than 1, which matches the writes storing
        // null for open words.
        StringBuilder where = new StringBuilder((closedFilter == true)? "closed='1'": " ( closed IS NULL OR closed <> " + "1" + " )");
        String dictCond = " AND dictionary_id = " + dictionaryID + ((sbTags.length() > 0)? " AND (" + sbTags + ")": "");
        where.append(dictCond);
        where.append(" AND ").append(this.userFilter((String)null, userID));
        return where.toString();
    }

    /**
     * Finds the current user's words in a dictionary whose lower-cased name equals name. The
     * argument is bound as given, so only a lower-case argument can match. A null or empty name
     * returns null without a query.
     */
    public final ArrayList getWordsByName(long dictionaryId, String name) {
        Long userID = AppFlags.getSubscriptionId();
        if(name == null || name.length() == 0) return null;
        this.beginTransaction();

        try {
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, "LOWER(name) = ? AND dictionary_id = " + dictionaryId + " AND " + this.userFilter((String)null, userID), new String[]{name}, null, null, null);
            if(c == null) return null;
            ArrayList items = readWords(c);
            c.close();
            return items;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Lists userID's words whose package_id contains "#packageID#". Because the delimiters are
     * part of the pattern, package 12 does not match "#1#" or "#123#". Unlike most reads here, it
     * takes the user as an argument.
     */
    public final ArrayList getWordsByPackage(int packageID, Long userID) {
        this.beginTransaction();

        try {
            String pattern = "#" + packageID + "#";
            pattern = "\'%" + escapeForLike(pattern) + "%\'";
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, "package_id LIKE " + pattern + " AND " + this.userFilter((String)null, userID), null, null, null, null);
            if(c == null) return null;
            ArrayList items = readWords(c);
            c.close();
            return items;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Finds a word by its server id across all users, since no user filter is applied. A null id
     * gives null; with several matches, the last row read wins.
     */
    public final UserWord getWordBySrvId(Long srvId) {
        if(srvId == null) return null;
        this.beginTransaction();

        try {
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, "srv_id=" + srvId, null, null, null, null);
            UserWord item = null;
            if(c != null) {
                while(c.moveToNext()) {
                    item = readWord2(c);
                }
            }

            if(c != null) {
                c.close();
            }
            return item;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Deletes the word and its related rows only when the word exists for userID and its
     * dictionary can no longer be found for that user; a word whose dictionary still exists is
     * kept.
     */
    @Override
    public final void deleteIfUnused(Long userID, Long wordId, AppComponent appComponent) {
        this.beginTransaction();

        try {
            UserWord word = this.getWordByIdForUser(wordId, userID);
            if(word != null) {
                if(this.helper.getDictionaryTable().getDictionary(userID, word.dictId) == null) {
                    this.deleteWord(wordId, appComponent, true);
                }
            }
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Lists the current user's words in a dictionary whose tags column contains "#tagID#". An id
     * below 1 for either argument returns null without a query.
     */
    public final ArrayList getWordsByTag(long dictionaryId, long tagID) {
        Long userID = AppFlags.getSubscriptionId();
        if(dictionaryId < 1 || tagID < 1) return null;
        this.beginTransaction();

        try {
            String pattern = "#" + tagID + "#";
            pattern = "\'%" + escapeForLike(pattern) + "%\'";
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, "dictionary_id=" + dictionaryId + " AND tags LIKE " + pattern + " AND " + this.userFilter((String)null, userID), null, null, null, null);
            if(c == null) return null;
            ArrayList items = readWords(c);
            c.close();
            return items;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Lists the current user's closed words, or the open ones when closed is false, using the same
     * closed test as buildTagsWhere.
     */
    public final ArrayList getClosedWords(boolean closed) {
        Long userID = AppFlags.getSubscriptionId();

        this.beginTransaction();

        try {
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, ((closed == true)? "closed=\'1\'": " ( closed IS NULL OR closed <> " + "1" + " )") + " AND " + this.userFilter((String)null, userID), null, null, null, null);
            if(c == null) return null;
            ArrayList items = readWords(c);
            c.close();
            return items;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Counts the rows selected by buildListWhere, with searchExample passed as its invert flag.
     * When searchExample is true, only words with an example of two or more characters are
     * counted. A missing cursor counts as 0.
     */
    public final int countWordsInList(long dictionaryID, ArrayList tags, boolean searchExample) {

        Long userID = AppFlags.getSubscriptionId();

        this.beginTransaction();

        try {
            String where = this.buildListWhere(userID, dictionaryID, tags, searchExample);
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, where, null, null, null, null);
            if(c == null) return 0;
            int cnt = c.getCount();
            c.close();
            return cnt;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Builds a WHERE clause with no closed test: the dictionary match, an optional OR group of tag
     * LIKE tests built as in buildTagsWhere, an optional example requirement and the user filter.
     * Example: dictionary 5, tag 4 and invert true give dictionary_id = 5, then tags matching #4#,
     * then example IS NOT NULL AND LENGTH(example) > 1, then the user filter.
     */
    public final String buildListWhere(Long userID, long dictionaryID, List tags, boolean invert) {
        StringBuilder sbTags = new StringBuilder();

        if(tags != null) {
            Iterator sbWhere = tags.iterator();

            while(sbWhere.hasNext()) {
                Dictionary tag = (Dictionary)sbWhere.next();
                if(tag != null && tag.id >= 1) {
                    String tagFitler = ViewStyler.concat("'%", escapeForLike("#" + tag.id + "#"), "%'");
                    String cond = (sbTags.length() > 0)? " OR ": " ";
                    ListUtils.appendCondition(sbTags, cond, "tags", " LIKE ", tagFitler);
                }
            }
        }

        StringBuilder sbWhere1 = new StringBuilder("dictionary_id = " + dictionaryID + ((sbTags.length() > 0)? " AND (" + sbTags + ")": ""));
        if(invert == true) {
            sbWhere1.append(" AND example IS NOT NULL AND LENGTH(example) > 1");
        }

        sbWhere1.append(" AND ").append(this.userFilter((String)null, userID));
        return sbWhere1.toString();
    }

    /**
     * Counts the rows matched by a buildTagsWhere clause; a missing cursor counts as 0.
     */
    public final int countWordsByTags(long dictionaryID, ArrayList tags, boolean searchExample, boolean invert) {
        Long userID = AppFlags.getSubscriptionId();

        this.beginTransaction();

        try {
            String where = this.buildTagsWhere(userID, dictionaryID, tags, invert, searchExample);
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, where, null, null, null, null);
            if(c == null) return 0;
            int cnt = c.getCount();
            c.close();
            return cnt;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Counts the current user's open words in the dictionary whose rate lies in the given range.
     * The tag list and searchExample can narrow the count further. A missing cursor counts as 0.
     */
    public final int countWordsByRateRange(long dictionaryID, ArrayList sharedIds, int rateFrom, int rateTo, boolean searchExample) {
        Long userID = AppFlags.getSubscriptionId();

        this.beginTransaction();

        try {
            String where = this.buildRateRangeWhere(userID, dictionaryID, sharedIds, rateFrom, rateTo, searchExample);
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, where, null, null, null, null);
            if(c == null) return 0;
            int cnt = c.getCount();
            c.close();
            return cnt;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Both bounds are inclusive: rateFrom 0 and rateTo 49 give rate >= 0 AND rate <= 49, so 49 is
     * counted but 50 is not. Only open words qualify. With searchExample, the whole clause is
     * parenthesised before the example requirement is added, and the user filter is appended last.
     */
    public final String buildRateRangeWhere(Long userID, long dictionaryID, List tags, int rateFrom, int rateTo, boolean searchExample) {
        StringBuilder sbTags = new StringBuilder();

        if(tags != null) {
            Iterator sbWhere = tags.iterator();

            while(sbWhere.hasNext()) {
                Dictionary tag = (Dictionary)sbWhere.next();
                if(tag != null && tag.id >= 1) {
                    String tagFitler = ViewStyler.concat("'%", escapeForLike("#" + tag.id + "#"), "%'");
                    String cond = (sbTags.length() > 0)? " OR ": "";
                    ListUtils.appendCondition(sbTags, cond, "tags", " LIKE ", tagFitler);
                }
            }
        }

        StringBuilder where = new StringBuilder(" ( closed IS NULL OR closed <> " + "1" + " )");
        String dictCond = " AND dictionary_id = " + dictionaryID + ((sbTags.length() > 0)? " AND (" + sbTags.toString() + ")": "");
        where.append(dictCond);
        where.append(" AND rate >= " + rateFrom + " AND rate <= " + rateTo);
        StringBuilder sbWhere1 = where;
        if(searchExample == true) {
            sbWhere1 = new StringBuilder("( " + sbWhere1.toString() + " ) AND ");
            sbWhere1.append("example IS NOT NULL AND LENGTH(example) > 1");
        }

        sbWhere1.append(" AND ").append(this.userFilter((String)null, userID));
        return sbWhere1.toString();
    }

    /**
     * Counts the current user's words in one dictionary by fetching their rows; -1 means the query
     * gave no cursor.
     */
    public final int countWordsInDictionary(long dictionaryId) {
        Long userID = AppFlags.getSubscriptionId();

        this.beginTransaction();

        try {
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, "dictionary_id=" + dictionaryId + " AND " + this.userFilter((String)null, userID), null, null, null, null);
            if(c == null) return -1;
            int cnt = c.getCount();
            c.close();
            return cnt;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Uses the same match as getWordsByTag but counts the rows. It returns -1 for an id below 1 or
     * a missing cursor, so 0 means a valid query that found nothing.
     */
    public final int countWordsByTag(long dictionaryId, long tagId) {
        Long userID = AppFlags.getSubscriptionId();
        if(dictionaryId < 1 || tagId < 1) return -1;
        this.beginTransaction();

        try {
            String pattern = "#" + tagId + "#";
            pattern = "\'%" + escapeForLike(pattern) + "%\'";
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, "dictionary_id = " + dictionaryId + " AND tags LIKE " + pattern + " AND " + this.userFilter((String)null, userID), null, null, null, null);
            if(c == null) return -1;
            int cnt = c.getCount();
            c.close();
            return cnt;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Lists every word of userID, in any dictionary and in either state; returns null only when no
     * cursor comes back.
     */
    @Override
    public final ArrayList listAll(Long userID) {
        this.beginTransaction();
        try {
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, this.userFilter((String)null, userID), null, null, null, null);
            if(c == null) return null;
            ArrayList items = readWords(c);
            c.close();
            return items;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Counts the current user's closed words, or the open ones when closed is false; returns -1 if
     * there is no cursor.
     */
    public final int countClosedWords(boolean closed) {
        Long userID = AppFlags.getSubscriptionId();

        this.beginTransaction();

        try {
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, ((closed == true)? "closed=\'1\'": " ( closed IS NULL OR closed <> " + "1" + " )") + " AND " + this.userFilter((String)null, userID), null, null, null, null);
            if(c == null) return -1;
            int cnt = c.getCount();
            c.close();
            return cnt;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Uses the same closed test narrowed to one dictionary; returns -1 if there is no cursor.
     */
    public final int countClosedInDictionary(long dictionaryID, boolean closed) {
        Long userID = AppFlags.getSubscriptionId();

        this.beginTransaction();

        try {
            String where = (closed == true)? "closed=\'1\'": " ( closed IS NULL OR closed <> 1 )";
            where = where + " AND dictionary_id=" + dictionaryID;
            where = where + " AND " + this.userFilter((String)null, userID);
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, where, null, null, null, null);
            if(c == null) return -1;
            int cnt = c.getCount();
            c.close();
            return cnt;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * True when the current user has at least one closed word in the dictionary; also false when
     * no cursor is returned.
     */
    public final boolean hasClosedWords(long dictionaryID) {
        Long userID = AppFlags.getSubscriptionId();

        this.beginTransaction();

        try {
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, "closed=\'1\' AND dictionary_id = " + dictionaryID + " AND " + this.userFilter((String)null, userID), null, null, null, null);
            if(c == null) return false;
            boolean result = false;
            if(c.getCount() > 0) {
                result = true;
            }

            c.close();
            return result;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Deletes a word and the rows that hang off it within one transaction. Word data, word stats
     * and voice word rows with this word_id go first, then the Word row, and last a user-time
     * record is added. With addToUserTimes, the word is read and converted through the user helper
     * before its row is deleted, because afterwards it could not be found. Otherwise a null record
     * goes to addRecord. The Word row is deleted by id alone, with no user filter.
     */
    public final void deleteWord(long wordID, AppComponent appComponent, boolean addToUserTimes) {
        this.beginTransaction();
        try {
            this.helper.getWordDataTable().deleteByWord(wordID);
            this.helper.getWordStatsTable().deleteByWord(wordID);

            // The voice rows are deleted between the voice table's own beginTransaction and
            // endTransaction, called inside this method's.
            BaseTable voiceTable = this.helper.getVoiceWordTable();
            String voiceWhere = "word_id=" + wordID;
            if(voiceWhere != null) {
                voiceTable.beginTransaction();
                try {
                    DatabaseHelper.db.delete(voiceTable.tableName, voiceWhere, null);
                } finally {
                    voiceTable.endTransaction();
                }
            }

            this.helper.getVoiceSupportTable().listByParent(wordID);

            UserTimeRecord modTime = null;
            // getWordById2 applies the current user's filter, and the row must still exist at this
            // point for the conversion to get the word.
            if(addToUserTimes == true) {
                UserWord item = this.getWordById2(wordID);
                modTime = appComponent.getUserHelper().convertItem(item, 6);
            }

            DatabaseHelper.db.delete("Word", "id=" + wordID, (String[])null);

            this.helper.getUserTimeTable().addRecord(modTime);
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Lists the current user's words in one dictionary; returns null only when no cursor comes
     * back.
     */
    public final List listByParent(long dictionaryID) {
        Long userID = AppFlags.getSubscriptionId();

        this.beginTransaction();

        try {
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, "dictionary_id=" + dictionaryID + " AND " + this.userFilter((String)null, userID), null, null, null, null);
            if(c == null) return null;
            ArrayList items = readWords(c);
            c.close();
            return items;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Removes one tag id from each given word's tag list and rewrites the tags column, plus the
     * columns fillValues adds, all in one transaction. Words that are null, have no tag array or
     * have an id below 1 are skipped. The others are written even when they did not carry the tag.
     * Example: tag entries "3" and "7" with tagId 7 leave only "3". A tagId below 1 or a null list
     * does nothing.
     */
    public final void removeTagFromWords(long tagId, ArrayList items, boolean isSyncOp) {
        if(items != null) {
            items.size();
        }

        if(tagId < 1 || items == null) return;
        this.beginTransaction();

        try {
            String tagFilterPattern = String.valueOf(tagId);
            Iterator itemIterator = items.iterator();

            while(itemIterator.hasNext()) {
                UserWord item = (UserWord)itemIterator.next();
                String[] tagList = null;
                if(item != null) {
                    tagList = item.getTagArray();
                }

                if(item != null && tagList != null && item.id >= 1) {
                    ArrayList tagsAfterRemoving = new ArrayList();
                    int tagCount = tagList.length;

                    for(int tagIndex = 0; tagIndex < tagCount; ++tagIndex) {
                        String tag = tagList[tagIndex];
                        // getTagArray splits on '#', so each entry is a bare tag id.
                        if(tag != null && tag.equalsIgnoreCase(tagFilterPattern) == false) {
                            tagsAfterRemoving.add(tag);
                        }
                    }

                    item.setTagList(tagsAfterRemoving);
                    // Only calls marked as sync operations schedule the word for sync.
                    if(isSyncOp == true) {
                        item.scheduleSync();
                    }

                    ContentValues cv = new ContentValues();
                    cv.put("tags", item.tags);
                    this.fillValues(cv, item, false, false);
                    DatabaseHelper.db.update("Word", cv, "id=" + item.id, (String[])null);
                }
            }

        } finally {
            this.endTransaction();
        }

    }

    /**
     * Does nothing without an old word. Names are compared trimmed and lower-cased, so "Apple "
     * and "apple" count as equal, and a null name compares as empty. Only an actual change calls
     * the voice support table with the old word's id.
     */
    public final void resetStatsIfNameChanged(UserWord oldWord, String newName) {
        if(oldWord != null) {
            String oldW = oldWord.name != null?oldWord.name.trim().toLowerCase():"";
            newName = newName != null?newName.trim().toLowerCase():"";
            if(!newName.equals(oldW)) {
                this.helper.getVoiceSupportTable().listByParent(oldWord.id);
            }

        }
    }

    /**
     * Recreates a word under a new id. Its word data is read first, because deleteWord removes it.
     * The old row is then deleted with a user-time record, and the item is reset (no server id,
     * rate 0, open, level 0, no parent) and inserted as a user change. The saved data items get
     * the new id and cleared sync fields and are saved again. Returns null, without saving the
     * data, when the insert fails or the new row cannot be read back.
     */
    public final Long replaceWord(UserWord item, AppComponent appComponent) {
        if(item == null) return null;
        ArrayList data = this.helper.getWordDataTable().findDataByWord(item.id);
        this.deleteWord(item.id, appComponent, true);
        item.srvId = null;
        item.syncPending = Boolean.FALSE;
        item.updatedTime = 0;
        item.rate = 0;
        item.closed = false;
        item.levelKnowledge = 0;
        item.parentId = null;
        // addWord also logs the reset rate and refreshes the word's tag timestamps.
        Long wordId = this.addWord(item, true, true);
        if(wordId != null && this.getWordById2(wordId.longValue()) != null) {
            if(data != null) {
                Iterator dataIterator = data.iterator();

                while(dataIterator.hasNext()) {
                    WordData ditem = (WordData)dataIterator.next();
                    ditem.syncAt = null;
                    ditem.srvId = null;
                    ditem.syncPending = Boolean.FALSE;
                    ditem.wordId = wordId;
                }

                this.helper.getWordDataTable().saveAll(data, true, appComponent);
            }

            return wordId;
        } else {
            return null;
        }
    }

    /**
     * Counts the current user's words in a dictionary whose lower-cased name equals name, with
     * name bound as given. Returns -1 for a null or empty name or a missing cursor.
     */
    @Override
    public final int countTagsByName(long dictionaryId, String name) {
        Long userID = AppFlags.getSubscriptionId();
        if(name == null || name.length() == 0) return -1;
        this.beginTransaction();

        try {
            Cursor c = DatabaseHelper.db.query("Word", this.columns2, "LOWER(name) = ? AND dictionary_id = " + dictionaryId + " AND " + this.userFilter((String)null, userID), new String[]{name}, null, null, null);
            if(c == null) return -1;
            int cnt = c.getCount();
            c.close();
            return cnt;
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Applies a word record from the server to an existing row. No row is inserted, so a record
     * that matches no row changes nothing. The record needs a client id or a server id. The
     * current row is found by server id when the client id is missing or below 1, otherwise by
     * local id, and a name change goes to resetStatsIfNameChanged before the write.
     */
    public final void upsertFromServer(WordSyncRecord rec) {
        if(rec.clientId == null && rec.serverId == null) return;
        this.beginTransaction();

        long localId = (rec.clientId != null) ? rec.clientId : 0L;
        UserWord curRec = null;

        if(localId < 1) {
            curRec = this.getWordBySrvId(rec.serverId);
        } else {
            curRec = this.getWordById2(localId);
        }

        this.resetStatsIfNameChanged(curRec, rec.name);

        try {
            // Record fields map onto columns with different names, for example translationCount to
            // transcription and wordProp to package_id. The rate is stored as received, without
            // the clamp or closed rule that the local writes apply.
            ContentValues cv = new ContentValues();
            cv.put("name", rec.name);
            cv.put("dictionary_id", Long.valueOf(rec.dictClId));
            cv.put("translation", rec.translation);
            cv.put("translation_addition", rec.translationLang);
            cv.put("tags", rec.tagClient);
            cv.put("transcription", rec.translationCount);
            cv.put("example", rec.explanation);
            cv.put("example_translation", rec.explanationType);
            cv.put("package_id", rec.wordProp);
            cv.put("srv_last_modif", rec.lastMod);
            cv.put("srv_id", rec.serverId);
            // Only a collapsed value of exactly 1 stores the word as closed; null or any other
            // number stores it open.
            Boolean isOk = Boolean.valueOf((rec.collapsed != null && rec.collapsed.equals(Integer.valueOf(1)))?true:false);
            cv.put("closed", isOk.booleanValue() == true? "1": null);
            cv.put("rate", rec.rate);
            // wait_send is cleared to null.
            cv.put("wait_send", (Boolean)null);
            String wh;
            // The row is addressed by server id only when the client id is null, otherwise by
            // local id.
            if(rec.clientId == null) {
                wh = "srv_id=" + rec.serverId;
            } else {
                wh = "id=" + rec.clientId;
            }

            DatabaseHelper.db.update("Word", cv, wh, (String[])null);
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Refreshes timestamps for the tags the new record gains; tags it loses are not touched.
     * Nothing happens when the new record has no tags, and with no old tags every new tag is
     * refreshed. Tags are compared by exact string equality. Example: old tags 2 and 5 with new
     * tags 5 and 8 refresh only 8.
     */
    public final void updateTagsDiff(UserWord oldRec, UserWord newRec) {
        String[] newTags = newRec.getTagArray();
        if(newTags == null || newTags.length == 0) return;
        String[] oldTags = null;
        if(oldRec != null) {
            oldTags = oldRec.getTagArray();
        }

        if(oldTags == null || oldTags.length == 0) {
            this.helper.getTagTable().updateTagTimestamps(newTags);
        } else {
            // only tags that were not on the old record get a new timestamp
            ArrayList diff = null;
            int newCount = newTags.length;

            for(int newIndex = 0; newIndex < newCount; ++newIndex) {
                String t = newTags[newIndex];
                int oldCount = oldTags.length;
                boolean found = false;

                int oldIndex;
                for(oldIndex = 0; oldIndex < oldCount; ++oldIndex) {
                    String ot = oldTags[oldIndex];
                    if(t.equals(ot)) {
                        found = true;
                        break;
                    }
                }

                if(!found) {
                    if(diff == null) {
                        diff = new ArrayList();
                    }

                    diff.add(t);
                }
            }

            if(diff != null && diff.size() > 0) {
                String[] difArr = new String[diff.size()];
                difArr = (String[])diff.toArray(difArr);
                this.helper.getTagTable().updateTagTimestamps(difArr);
            }
        }

    }

    /** Every word of userId (listAll). */
    @SuppressWarnings("unchecked")
    public final ArrayList<UserWord> getAll(Long userId) {
        // Returns the raw list from listAll cast to the typed list; its elements are the UserWord
        // objects that readWord2 builds.
        return listAll(userId);
    }

    /**
     * batchSize is set to 100 after the base constructor has run.
     */
    public WordDao(DatabaseHelper helper, Context c) {
        super(helper, c, 1);
        this.batchSize = 100;
    }

    // Other names the callers use for the members above.

    public final UserWord findWord(long id, Long userId) {
        // Takes the user explicitly; the one-argument lookups below use the current subscription
        // user.
        return getWordByIdForUser(id, userId);
    }

    public final UserWord findById(long id) {
        return getWordById2(id);
    }

    /**
     * Returns the full words from getWordsByTag, not ids, or null when either id is below 1.
     */
    public final ArrayList findWordIdsByTag(long dictionaryId, long tagId) {
        return getWordsByTag(dictionaryId, tagId);
    }

    public final void unlinkWordsFromTag(long tagId, ArrayList items, boolean isSyncOp) {
        removeTagFromWords(tagId, items, isSyncOp);
    }

    /**
     * The caller keeps ownership of the cursor and must close it.
     */
    public static ArrayList fromCursor(Cursor cursor) {
        return readWords(cursor);
    }

    public final UserWord findUserWord(long id) {
        return getWordById2(id);
    }

    /**
     * The Long id is unboxed for getWordById2, so a null id throws NullPointerException; the same
     * holds for the other Long-id lookups below.
     */
    public final UserWord findWordById(Long id) {
        return getWordById2(id);
    }

    public final UserWord get(Long id) {
        return getWordById2(id);
    }

    public final UserWord getWord(Long id) {
        return getWordById2(id);
    }

    public final UserWord getById(Long id) {
        return getWordById2(id);
    }

    public final UserWord getWordById(long id) {
        return getWordById2(id);
    }

    public final ArrayList findByIds(List ids) {
        return getWordsByIds(ids);
    }

    public final ArrayList getWords(ArrayList ids) {
        return getWordsByIds(ids);
    }

    public final ArrayList findWords(Long dictionaryId, String name) {
        return getWordsByName(dictionaryId, name);
    }

    public final ArrayList findByName(Long dictionaryId, String name) {
        return getWordsByName(dictionaryId, name);
    }

    public final ArrayList findWordsByName(Long dictionaryId, String name) {
        return getWordsByName(dictionaryId, name);
    }

    /**
     * Returns 0 both when nothing matches and when name is null or empty, because getWordsByName
     * returns null in that case.
     */
    public final int countByName(Long dictionaryId, String name) {
        ArrayList words = getWordsByName(dictionaryId, name);
        return words == null ? 0 : words.size();
    }

    public final List getByDictionary(long dictionaryId) {
        return listByParent(dictionaryId);
    }

    /**
     * A null dictionaryId throws NullPointerException when it is unboxed.
     */
    public final List getByDictionaryId(Long dictionaryId) {
        return listByParent(dictionaryId);
    }

    /**
     * The long id is narrowed to int, so an id beyond the int range wraps before it reaches the
     * LIKE pattern.
     */
    public final ArrayList getWordsInPackage(long packageId) {
        return getWordsByPackage((int) packageId, AppFlags.getSubscriptionId());
    }

    public final ArrayList listByPackage(int packageId, Long userId) {
        return getWordsByPackage(packageId, userId);
    }

    public final int countWords() {
        return count2();
    }

    public final int countWords(long dictionaryId) {
        return countWordsInDictionary(dictionaryId);
    }

    /** The user's words in all dictionaries. */
    public final int getStudyWordsCount() {
        return count2();
    }

    /**
     * searchExample reaches buildListWhere as its invert flag and adds the example requirement.
     */
    public final int countAll(long dictionaryId, ArrayList tags, boolean searchExample) {
        return countWordsInList(dictionaryId, tags, searchExample);
    }

    public final int countLearned(long dictionaryId, ArrayList tags, boolean searchExample, boolean invert) {
        return countWordsByTags(dictionaryId, tags, searchExample, invert);
    }

    public final int countInPercentRange(long dictionaryId, ArrayList tags, int rateFrom, int rateTo, boolean searchExample) {
        return countWordsByRateRange(dictionaryId, tags, rateFrom, rateTo, searchExample);
    }

    public final Long saveWord(UserWord item, boolean addToVoiceWord, boolean fromUserActivity) {
        return addWord(item, addToVoiceWord, fromUserActivity);
    }

    public final void update(UserWord item) {
        updateWord(item);
    }

    /**
     * The appComponent argument is not used.
     */
    public final void updateLastTrained(UserWord item, AppComponent appComponent) {
        updateLastTraining(item);
    }

    public final void markShown(UserWord item) {
        updateLastTraining(item);
    }

    public final void onWordShown(UserWord item) {
        updateLastTraining(item);
    }

    public final void updateWordTags(UserWord oldRec, UserWord newRec) {
        updateTagsDiff(oldRec, newRec);
    }

    public final ContentValues toContentValues(UserWord item, int rate) {
        return buildInsertValues(item, rate);
    }

    public final void applyWord(WordSyncRecord rec) {
        upsertFromServer(rec);
    }

    public final void upsert(WordSyncRecord rec) {
        upsertFromServer(rec);
    }

    /** Stores the word's level of knowledge. */
    public final void updateLevel(UserWord item, int level) {
        if(item == null) return;
        this.beginTransaction();
        try {
            // The level is written as given, without the positive-level conversion or the
            // fillValues columns that updateLevelKnow writes.
            ContentValues cv = new ContentValues();
            cv.put("level_know", Integer.valueOf(level));
            DatabaseHelper.db.update("Word", cv, "id=?", new String[]{String.valueOf(item.id)});
        } finally {
            this.endTransaction();
        }
    }

    public final UserWord findWord(long id) {
        return getWordById2(id);
    }

    /**
     * Overload for primitive arrays; a null or empty array returns null.
     */
    public final ArrayList getWordsByIds(long[] ids) {
        return getWordsByIdArray(ids);
    }

    // Other name the sync (ListSyncTask, ServerSyncTask) uses for the members above.

    public final UserWord findByServerId(Long serverId) {
        // Looks up by server id with no user filter; a null id gives null.
        return getWordBySrvId(serverId);
    }

    /** How many words of the dictionary have this name (the shared set marks those already here). */
    public final int countWords(long dictionaryId, String name) {
        // Returns 0 both when nothing matches and for a null or empty name. The name is bound as
        // given against LOWER(name).
        ArrayList found = findByName(dictionaryId, name);
        return found == null ? 0 : found.size();
    }
}
