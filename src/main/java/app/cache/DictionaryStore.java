/*
 * Reads and writes the Word, WordPackage and Tags SQLite tables through one class, whose
 * constructor's tableType fixes the table name, its modification column and the column list that
 * every query here selects. The static readers turn a cursor row into a WordBase, Pack or
 * Dictionary by column position, so they only work on cursors built from the matching columns
 * array, and the list readers call them once per row and drop the rows they reject. Each instance
 * method wraps its database work in beginOperation and endOperation inside try/finally, and most
 * lookups add userFilter for the subscription id from AppFlags. Deletes pass a change record to
 * the helper's change log, built only when markSync is true, and inserts call markForSync under
 * the same flag. The update methods apply server sync records by client id, and the last part of
 * the class forwards other method names to these members.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import app.listeners.AppFlags;

import app.model2.Dictionary;
import app.model2.Pack;
import app.model2.UserTimeRecord;

import app.progress.AppComponent;

import app.server.TagSyncRecord;
import app.server.WordPackSyncRecord;

import com.torrefen.task.ReceiverScheduler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance serves one table, chosen by tableType, and inherits helper, context and batchSize
 * from WordTable; the switch-based methods (deleteBySrvId, deleteIfUnused, listAll) send only type
 * 0 to Tags, and every other type, including 1, to WordPackage.
 */
public class DictionaryStore extends WordTable implements TagTable, TagDao {
    /**
     * Kept after construction so the switch-based methods can pick their table; the constructor
     * maps 1 and 2 to Word and WordPackage and any other value to Tags.
     */
    public final int tableType;
    /**
     * Column list passed to every query; its order is the index contract of readTag, readWord and
     * readWordPackage, so reordering or inserting a name here shifts every cursor index those
     * readers use.
     */
    public final String[] columns;

    // Table type 1 is "Word", 2 is "WordPackage", anything else is "Tags".
    public DictionaryStore(app.cache.DatabaseHelper cacheHelper, Context context, int tableType) {
        // Besides the table name, the superclass receives the table's modification column:
        // srv_last_modif for Word and WordPackage, last_mod for Tags.
        super(cacheHelper, context,
                tableType == 1 ? "Word" :
                        tableType == 2 ? "WordPackage" :
                                "Tags",
                tableType == 1 || tableType == 2 ? "srv_last_modif" :
                        "last_mod");
        this.tableType = tableType;

        // In each array below, the four sync columns (user_srv_id, srv_id, wait_send and the
        // modification column) sit at the positions that the SyncedTable.readItem calls in the
        // readers expect.
        if (tableType == 1) {
            this.columns = new String[]{
                    "id",
                    "name",
                    "translation",
                    "translation_addition",
                    "closed",
                    "rate",
                    "tags",
                    "transcription",
                    "register",
                    "level_know",
                    "user_srv_id",
                    "srv_id",
                    "wait_send",
                    "srv_last_modif"
            };
            // Only the Word table changes batchSize here; the other two keep whatever value
            // WordTable sets.
            this.batchSize = 100;
        } else if (tableType == 2) {
            this.columns = new String[]{
                    "id",
                    "package_id",
                    "title",
                    "last_modification",
                    "dictionary_id",
                    "user_srv_id",
                    "srv_id",
                    "wait_send",
                    "srv_last_modif",
                    "difficulty_level"
            };
        } else {
            this.columns = new String[]{
                    "id",
                    "name",
                    "dictionary_id",
                    "date",
                    "last_add_to_word",
                    "user_srv_id",
                    "last_mod",
                    "srv_id",
                    "wait_send",
                    "open_share",
                    "count_of_download",
                    "count_of_like",
                    "count_of_dislike"
            };
        }
    }

    /** A dictionary display flag; stored in the Settings table (CacheTable.setFlagForType). */
    public void setFlagForType(int kind, int value, String valueStr) {
        helper.getSettingDao().setFlagForType(kind, value, valueStr);
    }

    /**
     * Bounds a rate to 0..100 by two independent checks, e.g. -5 becomes 0, 150 becomes 100, and
     * 42 is returned as is.
     */
    public static int clampPercent(int value) {
        if (value < 0) {
            value = 0;
        }
        if (value > 100) {
            value = 100;
        }
        return value;
    }

    /**
     * Prepares text to sit inside a single-quoted SQL literal; null in gives null out, so callers
     * that concatenate the result would get the text "null".
     */
    public static String escapeForLike(String value) {
        if (value == null) {
            return null;
        }
        // The text is lowercased, doubled quotes are collapsed twice, and then every quote is
        // doubled, so "O''Neil" becomes "o'neil" and then "o''neil"; percent and underscore pass
        // through unchanged and still act as LIKE wildcards.
        return value.toLowerCase()
                .replaceAll("''", "'")
                .replaceAll("''", "'")
                .replaceAll("'", "''");
    }

    /**
     * Maps one Tags row, selected with the Tags columns array, to a Dictionary; it returns null
     * for a null cursor, for a row without a positive id and dictionary_id, or when any read
     * throws.
     */
    public static Dictionary readTag(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            // Indices follow the Tags columns: 0 id, 1 name, 2 dictionary_id, 3 date, 4
            // last_add_to_word, 9 open_share and 10 to 12 the download, like and dislike counts;
            // NULL numbers become 0.
            long id = cursor.isNull(0) ? 0L : cursor.getLong(0);
            String name = cursor.isNull(1) ? null : cursor.getString(1);
            long dictionaryId = cursor.isNull(2) ? 0L : cursor.getLong(2);
            long date = cursor.isNull(3) ? 0L : cursor.getLong(3);
            long lastAddToWord = cursor.isNull(4) ? 0L : cursor.getLong(4);
            // open_share counts as true only when its text is exactly "1"; NULL, "0" or any other
            // text gives false.
            boolean openShare = !cursor.isNull(9) && cursor.getString(9).equals("1");
            // The three counters stay null when the column is NULL, unlike the id and date
            // columns, which default to 0.
            Long downloadCount = cursor.isNull(10) ? null : cursor.getLong(10);
            Long likeCount = cursor.isNull(11) ? null : cursor.getLong(11);
            Long dislikeCount = cursor.isNull(12) ? null : cursor.getLong(12);

            // A row with a missing or non-positive id or dictionary_id yields null, which the list
            // readers skip.
            if (id < 1L || dictionaryId < 1L) {
                return null;
            }

            // The Dictionary fields used here (dictName, dictId, srvModified, localModified, flag,
            // parentId, sourceId, wordCount) are the same ones insertTag writes back to these
            // columns.
            Dictionary tag = new Dictionary();
            tag.id = id;
            tag.dictName = name;
            tag.dictId = dictionaryId;
            tag.srvModified = date;
            tag.localModified = lastAddToWord;
            tag.flag = openShare;
            tag.parentId = downloadCount;
            tag.sourceId = likeCount;
            tag.wordCount = dislikeCount;
            // Indices 5, 6, 7 and 8 are the Tags columns user_srv_id, last_mod, srv_id and
            // wait_send, handed to the shared sync-field reader.
            SyncedTable.readItem(tag, cursor, 5, 6, 7, 8);
            return tag;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps one Word row to a WordBase; unlike the other readers it has no null check on the
     * cursor, and a null cursor is caught by the catch block and gives null.
     */
    public static app.model2.WordBase readWord(Cursor cursor) {
        try {
            long id = cursor.isNull(0) ? 0L : cursor.getLong(0);
            String name = cursor.isNull(1) ? null : cursor.getString(1);
            String translation = cursor.isNull(2) ? null : cursor.getString(2);
            String translationAddition = cursor.isNull(3) ? null : cursor.getString(3);
            // closed counts as true when its text equals "1", ignoring case.
            boolean closed = !cursor.isNull(4) && cursor.getString(4).equalsIgnoreCase("1");
            int rate = cursor.isNull(5) ? 0 : cursor.getInt(5);
            String tags = cursor.isNull(6) ? null : cursor.getString(6);
            String transcription = cursor.isNull(7) ? null : cursor.getString(7);
            // Index 8 is the register column in the Word columns array, and it supplies
            // lastModified here.
            long lastModified = cursor.isNull(8) ? 0L : cursor.getLong(8);
            int levelKnowledge = cursor.isNull(9) ? 0 : cursor.getInt(9);

            // A missing or non-positive lastModified falls back to the row id, e.g. id 57 with
            // register NULL gives lastModified 57; this runs before the id check, so a rejected
            // row never uses it.
            if (lastModified < 1L) {
                lastModified = id;
            }
            if (id < 1L) {
                return null;
            }

            // The rate is clamped first and then forced to 100 for closed words: rate 130 with
            // closed "1" gives 100, and rate -3 with closed NULL gives 0.
            rate = clampPercent(rate);
            if (closed) {
                rate = 100;
            }

            app.model2.WordBase word = new app.model2.WordBase();
            word.id = id;
            word.name = name;
            word.translation = translation;
            word.translationAddition = translationAddition;
            word.closed = closed;
            word.rate = rate;
            word.tags = tags;
            word.transcription = transcription;
            word.lastModified = lastModified;
            word.levelKnowledge = levelKnowledge;
            // Indices 10, 13, 11 and 12 are user_srv_id, srv_last_modif, srv_id and wait_send,
            // passed in the same order as for Tags and WordPackage.
            SyncedTable.readItem(word, cursor, 10, 13, 11, 12);
            return word;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps one WordPackage row to a Pack, returning null for a null cursor, a non-positive id or
     * any read failure.
     */
    public static Pack readWordPackage(Cursor cursor) {
        try {
            if (cursor == null) {
                return null;
            }
            long id = cursor.isNull(0) ? 0L : cursor.getLong(0);
            int packageId = cursor.isNull(1) ? 0 : cursor.getInt(1);
            String title = cursor.isNull(2) ? null : cursor.getString(2);
            long lastModification = cursor.isNull(3) ? 0L : cursor.getLong(3);
            long dictionaryId = cursor.isNull(4) ? 0L : cursor.getLong(4);
            // Index 9 is difficulty_level; indices 5 to 8 hold the sync columns and are read by
            // readItem below.
            int difficultyLevel = cursor.isNull(9) ? 0 : cursor.getInt(9);

            if (id < 1L) {
                return null;
            }

            Pack pack = new Pack();
            pack.id = id;
            pack.packId = packageId;
            pack.title = title;
            pack.lastModified = lastModification;
            pack.dictId = dictionaryId;
            pack.diffLevel = difficultyLevel;
            // Indices 5, 8, 6 and 7 are user_srv_id, srv_last_modif, srv_id and wait_send, which
            // keeps the argument order used by the other two readers.
            SyncedTable.readItem(pack, cursor, 5, 8, 6, 7);
            return pack;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads forward from the cursor's current position, so a cursor already moved past rows loses
     * them; a null cursor gives null, while a cursor with no valid rows gives an empty list.
     */
    public static ArrayList readTagList(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ArrayList result = new ArrayList();
        while (cursor.moveToNext()) {
            Dictionary tag = readTag(cursor);
            if (tag != null) {
                result.add(tag);
            }
        }
        return result;
    }

    /**
     * Has no null check, so callers test the cursor for null before calling; rows that readWord
     * rejects are left out.
     */
    public static ArrayList readWordList(Cursor cursor) {
        ArrayList result = new ArrayList();
        while (cursor.moveToNext()) {
            app.model2.WordBase word = readWord(cursor);
            if (word != null) {
                result.add(word);
            }
        }
        return result;
    }

    /**
     * Same contract as readTagList, for WordPackage rows.
     */
    public static ArrayList readWordPackageList(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ArrayList result = new ArrayList();
        while (cursor.moveToNext()) {
            Pack pack = readWordPackage(cursor);
            if (pack != null) {
                result.add(pack);
            }
        }
        return result;
    }

    /**
     * Answers whether a tag with this exact trimmed name exists in the dictionary for the current
     * subscription; a null or blank name returns false without querying.
     */
    public boolean tagExists(long dictId, String name) {
        Long userId = AppFlags.getSubscriptionId();
        if (name != null) {
            name = name.trim();
        }
        if (name == null || name.length() == 0) {
            return false;
        }

        beginOperation();
        try {
            // The name goes through DatabaseUtils.sqlEscapeString, which quotes it, while dictId
            // is a number and is concatenated directly.
            Cursor cursor = DatabaseHelper.db.query("Tags", this.columns,
                    "dictionary_id = " + dictId + " AND "
                            + "name = " + DatabaseUtils.sqlEscapeString(name)
                            + " AND " + userFilter(null, userId),
                    null, null, null, null);
            if (cursor == null) {
                return false;
            }
            // Only the row count is used, so duplicate tags with the same name still give true.
            int count = cursor.getCount();
            cursor.close();
            return count > 0;
        } finally {
            endOperation();
        }
    }

    /**
     * Removes a tag and its word links; a null tag or a non-positive id returns false with no
     * database work, and any other call returns true.
     */
    public boolean deleteTag(Dictionary tag, AppComponent component, boolean markSync) {
        if (tag == null || tag.id < 1L) {
            return false;
        }

        beginOperation();
        try {
            // Word links are found and removed before the tag row is deleted; markSync is passed
            // on so the unlinking follows the same sync choice.
            ArrayList wordIds = this.helper.getTagWordLinks()
                    .findWordIdsByTag(tag.dictId, tag.id);
            this.helper.getTagWordLinks().unlinkWordsFromTag(tag.id, wordIds, markSync);

            UserTimeRecord modRecord = null;
            // The component is dereferenced only on this path, so callers passing markSync false,
            // as deleteBySrvId does, may pass a null component; the change record is built from
            // the in-memory tag before the row is gone.
            if (markSync) {
                component.getSyncManager().getClass();
                modRecord = UserScopedTable.convertItem(tag, 4);
            }
            // The delete matches by local id only, with no user filter.
            DatabaseHelper.db.delete("Tags", "id=" + tag.id, null);
            // Called on both paths; with markSync false the argument is null.
            this.helper.getChangeLog().recordChange(modRecord);
        } finally {
            endOperation();
        }
        return true;
    }

    /**
     * Deletes every WordPackage row with this package_id and dictionary_id, optionally recording
     * the change for sync, and then schedules ReceiverScheduler work.
     */
    public void deleteWordPackage(int packageId, long dictId, AppComponent component, boolean markSync) {
        beginOperation();
        try {
            UserTimeRecord modRecord = null;
            if (markSync) {
                // The record is looked up for the current subscription only, and this must happen
                // before the delete below removes the row.
                Pack pack = findWordPackageByPackage(packageId, dictId);
                component.getSyncManager().getClass();
                modRecord = UserScopedTable.convertItem(pack, 7);
            }
            // Unlike the lookup above, this delete has no user filter, so it removes matching rows
            // for all users.
            DatabaseHelper.db.delete("WordPackage",
                    "package_id=" + packageId + " AND "
                            + "dictionary_id=" + dictId,
                    null);
            this.helper.getChangeLog().recordChange(modRecord);
            // Scheduled after the delete inside the operation bracket; insertWordPackage does the
            // same after an insert.
            new ReceiverScheduler().scheduleWork((Context) this.context);
        } finally {
            endOperation();
        }
    }

    /**
     * Deletes the local row that carries a given server id, without marking the change for sync
     * (markSync false in both branches).
     */
    public void deleteBySrvId(Long srvId, AppComponent component) {
        // Only type 0 takes the Tags branch; any other tableType searches WordPackage.
        switch (this.tableType) {
            case 0:
                Dictionary tag = null;
                // A null srvId skips the lookup, so tag stays null and deleteTag returns false at
                // once.
                if (srvId != null) {
                    beginOperation();
                    try {
                        Cursor cursor = DatabaseHelper.db.query("Tags", this.columns,
                                "srv_id=" + srvId, null, null, null, null);
                        if (cursor != null) {
                            // When several rows share the server id, the last row read wins, and
                            // only that one is deleted.
                            while (cursor.moveToNext()) {
                                tag = readTag(cursor);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } finally {
                        endOperation();
                    }
                }
                deleteTag(tag, component, false);
                break;
            default:
                Pack pack = null;
                beginOperation();
                try {
                    // A null srvId is concatenated as "srv_id = null", which in SQL matches no
                    // row, so pack stays null and nothing is deleted.
                    Cursor cursor = DatabaseHelper.db.query("WordPackage", this.columns,
                            "srv_id = " + srvId, null, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            pack = readWordPackage(cursor);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } finally {
                    endOperation();
                }
                // The lookup bracket is closed before deleteWordPackage opens its own.
                if (pack != null) {
                    deleteWordPackage(pack.packId, pack.dictId, component, false);
                    break;
                }
                break;
        }
    }

    /**
     * Writes a server-confirmed tag onto the local row whose id is clientId; the Boolean flag
     * becomes 1 or 0 to match the open_share = 1 test in countCytaDex.
     */
    public void updateTag(TagSyncRecord tagRecord) {
        beginOperation();
        try {
            ContentValues values = new ContentValues();
            values.put("name", tagRecord.name);
            values.put("dictionary_id", tagRecord.dictClId);
            values.put("srv_id", tagRecord.serverId);
            values.put("last_mod", tagRecord.lastMod);
            values.put("open_share", Integer.valueOf(tagRecord.openShare ? 1 : 0));
            values.put("count_of_download", tagRecord.countOfDownload);
            values.put("count_of_like", tagRecord.countOfLike);
            values.put("count_of_dislike", tagRecord.countOfDislike);
            // Putting null into wait_send clears the pending-upload marker that fillValues sets
            // when the tag is inserted.
            values.put("wait_send", (Boolean) null);
            DatabaseHelper.db.update("Tags", values,
                    "id=" + tagRecord.clientId, null);
        } finally {
            endOperation();
        }
    }

    /**
     * Writes a server-confirmed package onto the local row whose id is clientId and clears
     * wait_send in the same way as updateTag.
     */
    public void updateWordPackage(WordPackSyncRecord packRecord) {
        beginOperation();
        try {
            ContentValues values = new ContentValues();
            values.put("title", packRecord.title);
            // The record's packageLevel is stored as package_id, the key that deleteWordPackage
            // and findWordPackageByPackage match on.
            values.put("package_id", packRecord.packageLevel);
            values.put("difficulty_level", packRecord.difficultyLevel);
            values.put("dictionary_id", packRecord.dictClId);
            values.put("srv_id", packRecord.serverId);
            values.put("srv_last_modif", packRecord.lastMod);
            values.put("wait_send", (Boolean) null);
            DatabaseHelper.db.update("WordPackage", values,
                    "id=" + packRecord.clientId, null);
        } finally {
            endOperation();
        }
    }

    /**
     * Refreshes last_add_to_word for the given tag ids, which arrive as strings; a null or empty
     * array returns at once.
     */
    public void updateTagTimestamps(String[] tagIds) {
        if (tagIds == null || tagIds.length == 0) {
            return;
        }

        beginOperation();
        try {
            ArrayList longIds = new ArrayList();
            for (String id : tagIds) {
                // Null and empty strings are skipped, but a non-numeric string makes
                // Long.parseLong throw; the finally block still ends the operation.
                if (id != null && id.length() > 0) {
                    longIds.add(Long.parseLong(id));
                }
            }

            // If every string was skipped, the list is empty, queryTagsByIds returns null and
            // nothing is updated.
            ArrayList tags = queryTagsByIds(longIds);
            if (tags != null) {
                // Each tag gets a distinct, increasing stamp in cursor order: with a start of 1000
                // and three tags, they get 1000, 1001 and 1002.
                long lastAddToWord = new Date().getTime();
                for (Dictionary tag : (List<Dictionary>) tags) {
                    tag.localModified = lastAddToWord;
                    updateLastAddToWord(tag);
                    lastAddToWord++;
                }
            }
        } finally {
            endOperation();
        }
    }

    /**
     * Inserts a package row and returns the id from the database insert; the pack is marked for
     * sync first, so the marking is already in place when fillValues reads the pack.
     */
    public long insertWordPackage(Pack pack, boolean markSync) {
        long insertId;
        if (markSync) {
            pack.markForSync();
        }

        beginOperation();
        try {
            ContentValues values = new ContentValues();
            values.put("package_id", pack.packId);
            values.put("title", pack.title);
            values.put("last_modification", pack.lastModified);
            values.put("dictionary_id", pack.dictId);
            values.put("difficulty_level", pack.diffLevel);
            fillValues(values, pack, true, true);
            insertId = DatabaseHelper.db.insert("WordPackage", null, values);
            // Work is scheduled only after the insert, and the insert id is returned after the
            // operation bracket closes.
            new ReceiverScheduler().scheduleWork((Context) this.context);
        } finally {
            endOperation();
        }
        return insertId;
    }

    /**
     * Inserts a tag row and returns its new id; a null tag or a non-positive dictId returns null
     * with nothing written.
     */
    public Long insertTag(Dictionary tag, boolean markSync) {
        if (tag == null || tag.dictId < 1L) {
            return null;
        }
        if (markSync) {
            tag.markForSync();
        }

        beginOperation();
        try {
            ContentValues values = new ContentValues();
            // Names over 300 characters are cut to their first 300, e.g. a 350-character name is
            // stored as characters 0 to 299.
            values.put("name",
                    tag.dictName != null && tag.dictName.length() > 300
                            ? tag.dictName.substring(0, 300)
                            : tag.dictName);
            // Field-to-column mapping mirrors readTag, so a tag read back carries the same values;
            // open_share is written as 1 or 0.
            values.put("dictionary_id", tag.dictId);
            values.put("date", tag.srvModified);
            values.put("last_add_to_word", tag.localModified);
            values.put("open_share", Integer.valueOf(tag.flag ? 1 : 0));
            values.put("count_of_download", tag.parentId);
            values.put("count_of_like", tag.sourceId);
            values.put("count_of_dislike", tag.wordCount);
            fillValues(values, tag, true, true);
            return DatabaseHelper.db.insert("Tags", null, values);
        } finally {
            endOperation();
        }
    }

    /**
     * Deletes a tag or package, chosen by tableType as in deleteBySrvId, when the word package
     * table's findExisting returns null for the user and the item's dictId; the delete is marked
     * for sync.
     */
    public void deleteIfUnused(Long userId, Long id, AppComponent component) {
        switch (this.tableType) {
            case 0:
                beginOperation();
                try {
                    // findTag returns null for a non-positive id, and in that case nothing is
                    // deleted.
                    Dictionary tag = findTag(id, userId);
                    if (tag != null) {
                        if (this.helper.getWordPackageTable()
                                .findExisting(userId, tag.dictId) == null) {
                            // deleteTag and deleteWordPackage open their own operation brackets
                            // while this one is still open.
                            deleteTag(tag, component, true);
                        }
                    }
                } finally {
                    endOperation();
                }
                break;
            default:
                beginOperation();
                try {
                    Pack candidate = findWordPackage(id, userId);
                    if (candidate != null) {
                        if (this.helper.getWordPackageTable()
                                .findExisting(userId, candidate.dictId) == null) {
                            deleteWordPackage(candidate.packId, candidate.dictId, component, true);
                        }
                    }
                } finally {
                    endOperation();
                }
                break;
        }
    }

    /**
     * Writes only last_add_to_word for one tag; rows with a non-positive id or dictId are skipped.
     */
    public void updateLastAddToWord(Dictionary tag) {
        if (tag.id < 1L || tag.dictId < 1L) {
            return;
        }

        beginOperation();
        try {
            ContentValues values = new ContentValues();
            values.put("last_add_to_word", tag.localModified);
            DatabaseHelper.db.update("Tags", values,
                    "id=" + tag.id, null);
        } finally {
            endOperation();
        }
    }

    /**
     * Loads the tags whose ids are in the list, for the current subscription; an empty list
     * returns null rather than an empty list, and a non-Long element throws ClassCastException.
     */
    public ArrayList queryTagsByIds(ArrayList tagIds) {
        Long userId = AppFlags.getSubscriptionId();
        if (tagIds.size() == 0) {
            return null;
        }

        beginOperation();
        try {
            StringBuilder query = new StringBuilder();
            // For ids 3 and 7 the where clause becomes "( id=3 OR id=7 ) AND " followed by the
            // user filter.
            for (Object element : tagIds) {
                Long tagId = (Long) element;
                if (query.length() > 0) {
                    query.append(" OR ");
                }
                query.append("id").append("=").append(tagId);
            }
            // This test always passes here, because a non-empty list adds at least one term.
            if (query.length() > 0) {
                query = new StringBuilder("( " + query.toString() + " ) AND ");
            }
            query.append(userFilter(null, userId));

            Cursor cursor = DatabaseHelper.db.query("Tags", this.columns,
                    query.toString(), null, null, null, null);
            if (cursor == null) {
                return null;
            }
            ArrayList result = readTagList(cursor);
            cursor.close();
            return result;
        } finally {
            endOperation();
        }
    }

    /**
     * Same as findTag with the current subscription id from AppFlags.
     */
    public Dictionary getTagById(long id) {
        return findTag(id, AppFlags.getSubscriptionId());
    }

    /**
     * Loads one tag by local id for the given user; a non-positive id returns null without
     * querying.
     */
    public Dictionary findTag(long id, Long userId) {
        if (id < 1L) {
            return null;
        }

        beginOperation();
        try {
            Cursor cursor = DatabaseHelper.db.query("Tags", this.columns,
                    "id=" + id + " AND " + userFilter(null, userId),
                    null, null, null, null);
            if (cursor == null) {
                return null;
            }

            Dictionary tag = null;
            // If several rows match, the last one read is returned, even when readTag rejects it
            // and returns null.
            while (cursor.moveToNext()) {
                tag = readTag(cursor);
            }
            cursor.close();
            return tag;
        } finally {
            endOperation();
        }
    }

    /**
     * Loads one package by local id for the given user; there is no id guard, so a non-positive id
     * simply runs a query that finds nothing.
     */
    public Pack findWordPackage(long packId, Long userId) {
        Pack pack = null;
        beginOperation();
        try {
            Cursor cursor = DatabaseHelper.db.query("WordPackage", this.columns,
                    "id = " + packId + " AND " + userFilter(null, userId),
                    null, null, null, null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                pack = readWordPackage(cursor);
            }
            cursor.close();
        } finally {
            endOperation();
        }
        return pack;
    }

    /**
     * Returns every Tags row (type 0) or WordPackage row (any other type) for the given user; a
     * null cursor returns null from inside the try, and the finally block still ends the
     * operation.
     */
    public ArrayList listAll(Long userId) {
        ArrayList result = null;
        switch (this.tableType) {
            case 0:
                beginOperation();
                try {
                    Cursor cursor = DatabaseHelper.db.query("Tags", this.columns,
                            userFilter(null, userId), null, null, null, null);
                    if (cursor == null) {
                        return null;
                    }
                    result = readTagList(cursor);
                    cursor.close();
                } finally {
                    endOperation();
                }
                break;
            default:
                beginOperation();
                try {
                    Cursor cursor = DatabaseHelper.db.query("WordPackage", this.columns,
                            userFilter(null, userId), null, null, null, null);
                    if (cursor == null) {
                        return null;
                    }
                    result = readWordPackageList(cursor);
                    cursor.close();
                } finally {
                    endOperation();
                }
                break;
        }
        return result;
    }

    /**
     * Loads one word by local id for the current subscription; a missing row or a null cursor
     * gives null.
     */
    public app.model2.WordBase getWordById(long id) {
        Long userId = AppFlags.getSubscriptionId();
        beginOperation();
        try {
            Cursor cursor = DatabaseHelper.db.query("Word", this.columns,
                    "id=" + id + " AND " + userFilter(null, userId), null, null, null, null);
            app.model2.WordBase word = null;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    word = readWord(cursor);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return word;
        } finally {
            endOperation();
        }
    }

    /**
     * Lists the dictionary's words that are not closed, for the current subscription.
     */
    public ArrayList getActiveWordsByDictionary(long dictionaryId) {
        Long userId = AppFlags.getSubscriptionId();
        beginOperation();
        try {
            // NULL closed values are kept by the explicit IS NULL test, because in SQL "closed <>
            // 1" alone is not true for NULL.
            Cursor cursor = DatabaseHelper.db.query("Word", this.columns,
                    " ( closed IS NULL OR closed <> 1 ) AND dictionary_id = " + dictionaryId + " AND " + userFilter(null, userId),
                    null, null, null, null);
            if (cursor == null) {
                return null;
            }
            ArrayList result = readWordList(cursor);
            cursor.close();
            return result;
        } finally {
            endOperation();
        }
    }

    /**
     * Lists every word of the dictionary for the current subscription, closed ones included.
     */
    public ArrayList getWordsByDictionary(long dictionaryId) {
        Long userId = AppFlags.getSubscriptionId();
        beginOperation();
        try {
            Cursor cursor = DatabaseHelper.db.query("Word", this.columns,
                    "dictionary_id=" + dictionaryId + " AND " + userFilter(null, userId),
                    null, null, null, null);
            if (cursor == null) {
                return null;
            }
            ArrayList result = readWordList(cursor);
            cursor.close();
            return result;
        } finally {
            endOperation();
        }
    }

    /**
     * Finds the dictionary's words whose name, translation or translation_addition contains the
     * search text; a null text returns null, while an empty text gives the pattern '%%', which
     * matches every non-NULL value.
     */
    public ArrayList searchWords(long dictionaryId, String searchText) {
        Long userId = AppFlags.getSubscriptionId();
        if (searchText == null) {
            return null;
        }

        beginOperation();
        try {
            StringBuilder extraSearch = new StringBuilder();
            // "Tom's" becomes the literal '%tom''s%'; since the text is lowercased, uppercase
            // letters in the search itself cannot require uppercase matches.
            String likeValue = "'%" + escapeForLike(searchText) + "%'";
            StringBuilder query = new StringBuilder("dictionary_id = " + dictionaryId
                    + " AND (name LIKE " + likeValue + " OR "
                    + "translation LIKE " + likeValue + " OR "
                    + "translation_addition LIKE " + likeValue + extraSearch + ")");
            query.append(" AND ").append(userFilter(null, userId));

            Cursor cursor = DatabaseHelper.db.query("Word", this.columns,
                    query.toString(), null, null, null, null);
            if (cursor == null) {
                return null;
            }
            ArrayList result = readWordList(cursor);
            cursor.close();
            return result;
        } finally {
            endOperation();
        }
    }

    /**
     * Finds the dictionary's words that carry any of the given tags; a non-positive dictionaryId
     * or an empty list returns null.
     */
    public ArrayList getWordsByTags(long dictionaryId, ArrayList tags) {
        ArrayList result;
        Long userId = AppFlags.getSubscriptionId();
        if (dictionaryId < 1L || tags.size() == 0) {
            return null;
        }

        beginOperation();
        try {
            String extraSearch = "";
            StringBuilder tagFilter = new StringBuilder();
            for (Object element : tags) {
                Dictionary tag = (Dictionary) element;
                if (tag == null || tag.id < 1L) {
                    continue;
                }
                // Tag ids are delimited by '#', so tag 4 gives tags LIKE '%#4#%', which does not
                // match a word tagged only with #14#.
                String likeValue = "'%" + escapeForLike("#" + tag.id + "#") + "%'";
                if (tagFilter.length() > 0) {
                    // The same variable holds the separator: empty before the first term and " OR
                    // " after it; for tags 4 and 12 the filter reads "tags LIKE '%#4#%' OR tags
                    // LIKE '%#12#%'".
                    extraSearch = " OR ";
                }
                tagFilter.append(extraSearch).append("tags").append(" LIKE ").append(likeValue);
            }
            // If every entry was null or had a non-positive id, no filter was built and the method
            // returns null.
            if (tagFilter.length() == 0) {
                return null;
            }
            if (tagFilter.length() > 0) {
                extraSearch = " AND ( " + tagFilter + " )";
            }
            String query = "dictionary_id=" + dictionaryId + extraSearch;
            query = query + " AND " + userFilter(null, userId);

            Cursor cursor = DatabaseHelper.db.query("Word", this.columns,
                    query, null, null, null, null);
            result = null;
            if (cursor == null) {
                return null;
            }
            result = readWordList(cursor);
            cursor.close();
        } finally {
            endOperation();
        }
        return result;
    }

    /**
     * Lists all tags of a dictionary for the current subscription; the list readers drop rows
     * without a positive id or dictionary_id.
     */
    public List getTagsByDictionary(long dictionaryId) {
        Long userId = AppFlags.getSubscriptionId();
        beginOperation();
        try {
            Cursor cursor = DatabaseHelper.db.query("Tags", this.columns,
                    "dictionary_id=" + dictionaryId + " AND " + userFilter(null, userId),
                    null, null, null, null);
            if (cursor == null) {
                return null;
            }
            ArrayList result = readTagList(cursor);
            cursor.close();
            return result;
        } finally {
            endOperation();
        }
    }

    /**
     * Loads the dictionary's tags whose names are in the list, for the current subscription; names
     * are not trimmed here, unlike findTagByName, and an empty list returns null.
     */
    public ArrayList getTagsByNames(long dictionaryId, ArrayList names) {
        Long userId = AppFlags.getSubscriptionId();
        if (names.size() == 0) {
            return null;
        }

        beginOperation();
        try {
            StringBuilder nameList = new StringBuilder();
            for (Object element : names) {
                String name = (String) element;
                nameList.append(nameList.length() > 0 ? ", " : "");
                // A null name is appended as the unquoted text null, giving for example "IN ('a',
                // null)", and the null entry matches no row.
                nameList.append(name == null ? null : DatabaseUtils.sqlEscapeString(name));
            }
            String values = "(" + nameList.toString() + ")";
            String query = userFilter(null, userId);

            Cursor cursor = DatabaseHelper.db.query("Tags", this.columns,
                    "dictionary_id = " + dictionaryId
                            + " AND name IN " + values
                            + " AND " + query,
                    null, null, null, null);
            if (cursor == null) {
                return null;
            }
            ArrayList result = readTagList(cursor);
            cursor.close();
            return result;
        } finally {
            endOperation();
        }
    }

    /**
     * Finds a tag by trimmed exact name in a dictionary for the current subscription; blank names
     * give null, and with duplicates the last row read is returned.
     */
    public Dictionary findTagByName(long dictionaryId, String name) {
        Dictionary tag = null;
        Long userId = AppFlags.getSubscriptionId();
        if (name != null) {
            name = name.trim();
        }
        if (name == null || name.length() == 0) {
            return null;
        }

        beginOperation();
        try {
            String value = DatabaseUtils.sqlEscapeString(name);
            String query = userFilter(null, userId);

            Cursor cursor = DatabaseHelper.db.query("Tags", this.columns,
                    "dictionary_id = " + dictionaryId
                            + " AND name = " + value
                            + " AND " + query,
                    null, null, null, null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                tag = readTag(cursor);
            }
            cursor.close();
        } finally {
            endOperation();
        }
        return tag;
    }

    /**
     * Finds a package by package_id and dictionary_id for the current subscription;
     * deleteWordPackage uses it to build its change record.
     */
    public Pack findWordPackageByPackage(long packageId, long dictionaryId) {
        Long userId = AppFlags.getSubscriptionId();
        Pack pack = null;

        beginOperation();
        try {
            Cursor cursor = DatabaseHelper.db.query("WordPackage", this.columns,
                    "package_id = " + packageId
                            + " AND dictionary_id = " + dictionaryId
                            + " AND " + userFilter(null, userId),
                    null, null, null, null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                pack = readWordPackage(cursor);
            }
            cursor.close();
        } finally {
            endOperation();
        }
        return pack;
    }

    /**
     * Counts tags with this trimmed name in the dictionary; -1 stands for a blank name or a null
     * cursor, so callers can tell these cases apart from a real count of 0.
     */
    public int countTagsByName(long dictionaryId, String name) {
        Long userId = AppFlags.getSubscriptionId();
        if (name != null) {
            name = name.trim();
        }
        if (name == null || name.length() == 0) {
            return -1;
        }

        beginOperation();
        try {
            Cursor cursor = DatabaseHelper.db.query("Tags", this.columns,
                    "dictionary_id = " + dictionaryId
                            + " AND name = " + DatabaseUtils.sqlEscapeString(name)
                            + " AND " + userFilter(null, userId),
                    null, null, null, null);
            if (cursor == null) {
                return -1;
            }
            int count = cursor.getCount();
            cursor.close();
            return count;
        } finally {
            endOperation();
        }
    }

    /**
     * Counts the user's Tags rows with open_share = 1; a null user gives 0 without querying, and a
     * null cursor gives -1.
     */
    public int countCytaDex(Long userId) {
        if (userId == null) {
            return 0;
        }

        beginOperation();
        try {
            Cursor cursor = DatabaseHelper.db.query("Tags", this.columns,
                    userFilter(null, userId) + " AND open_share = 1",
                    null, null, null, null);
            if (cursor == null) {
                return -1;
            }
            int count = cursor.getCount();
            cursor.close();
            return count;
        } finally {
            endOperation();
        }
    }

    // Other names the callers use for the members above.

    public static ArrayList tagsFromCursor(Cursor cursor) {
        return readTagList(cursor);
    }

    public static ArrayList packsFromCursor(Cursor cursor) {
        return readWordPackageList(cursor);
    }

    public static String escapeLike(String value) {
        return escapeForLike(value);
    }

    /**
     * The Long dictId is unboxed for tagExists, so a null value throws NullPointerException.
     */
    public boolean isTagUsed(Long dictId, String name) {
        return tagExists(dictId, name);
    }

    public boolean isKnown(long dictId, String name) {
        return tagExists(dictId, name);
    }

    public boolean isTagInDictionary(long dictId, String name) {
        return tagExists(dictId, name);
    }

    public Dictionary findTagById(long id) {
        return getTagById(id);
    }

    public Dictionary getById(long id) {
        return getTagById(id);
    }

    /**
     * The Long argument is unboxed on the call, so null throws NullPointerException before any
     * query runs.
     */
    public List getTagsForDictionary(Long dictionaryId) {
        return getTagsByDictionary(dictionaryId);
    }

    public List getTagsByDictionaryId(long dictionaryId) {
        return getTagsByDictionary(dictionaryId);
    }

    public List findTagsByDictionary(long dictionaryId) {
        return getTagsByDictionary(dictionaryId);
    }

    public List findTags(long dictionaryId) {
        return getTagsByDictionary(dictionaryId);
    }

    public List getTags(long dictionaryId) {
        return getTagsByDictionary(dictionaryId);
    }

    public List getForDictionary(long dictionaryId) {
        return getTagsByDictionary(dictionaryId);
    }

    public List getByDictionary(long dictionaryId) {
        return getTagsByDictionary(dictionaryId);
    }

    public List loadTags(long dictionaryId) {
        return getTagsByDictionary(dictionaryId);
    }

    public Long insert(Dictionary tag, boolean markSync) {
        return insertTag(tag, markSync);
    }

    /**
     * Only refreshes last_add_to_word on tags that already exist; it inserts nothing.
     */
    public void addTags(String[] tagIds) {
        updateTagTimestamps(tagIds);
    }

    public void applyTag(TagSyncRecord tagRecord) {
        updateTag(tagRecord);
    }

    /**
     * Identical to applyTag: both write the server record through updateTag.
     */
    public void confirm(TagSyncRecord tagRecord) {
        updateTag(tagRecord);
    }

    public void applyPack(WordPackSyncRecord packRecord) {
        updateWordPackage(packRecord);
    }

    public int countOpenCytaDex(Long userId) {
        return countCytaDex(userId);
    }

    // Other names the sync (ListSyncTask, ServerSyncTask) uses for the members above.

    /** A record the upload can't send (its dictionary is not on the server) is dropped here. */
    public void discardLocal(Long userId, long id, AppComponent component) {
        // deleteIfUnused picks Tags or WordPackage from tableType and deletes with markSync true,
        // so the removal is itself recorded for sync.
        deleteIfUnused(userId, id, component);
    }

    public void removeTagByServerId(Long serverId, AppComponent component) {
        deleteBySrvId(serverId, component);
    }

    /**
     * The level of knowledge a word gets when the download adds it (WordSyncWorker): its
     * exercises are not stored yet, so it starts at 0; the exercises that follow recompute it.
     */
    public static int levelOf(String text) {
        // The text argument is ignored.
        return 0;
    }
}
