/*
 * Stores word images in the Image table, with each row a WordData holding a main blob, a
 * background blob and a compress flag. Full reads go through readImage, which reads cursor
 * positions in the order of the columns array. Key-only reads select keyColumns and are parsed by
 * readImageKeys. Before writing, toContentValues and updateFromServer pass uncompressed blobs
 * through decompressBytes and set compress to 1 when at least one result is non-null. Every
 * database access runs between acquireDb and releaseDb, deletions can be logged to the owner's
 * deletion table, and the trailing one-line methods delegate under other names.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.listeners.AppConstants;
import app.model2.BaseEntity;
import app.model2.UserTimeRecord;
import app.model2.WordData;
import app.progress.AppComponent;
import app.progress.WordHelper;
import app.server.ImageSyncRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ImageDao extends WordTable<WordData, ImageSyncRecord> {
    /**
     * Order matters: readImage reads positions 0 to 6 directly and hands positions 7 to 10 to
     * SyncedTable.readItem.
     */
    public final String[] columns = {"id", "dictionary_id", "word_id", "data", "date", "compress", "data_bckgrn", "user_srv_id", "last_mod", "srv_id", "wait_send"};
    /**
     * Used for key-only queries; readImageKeys reads exactly these three positions.
     */
    public final String[] keyColumns = {"id", "dictionary_id", "word_id"};

    public ImageDao(DatabaseHelper databaseHelper, Context context) {
        super(databaseHelper, context, "Image");
        this.batchSize = 3;
    }

    /**
     * Returns null unless id, dictionary_id and word_id are all at least 1 and at least one of the
     * two blobs is non-NULL, so a row holding only a background image is kept. A compress value of
     * 1 tells setData the blobs are stored compressed.
     */
    public static WordData readImage(Cursor cursor) {
        if (cursor != null) {
            try {
                long id = cursor.isNull(0) ? 0 : cursor.getLong(0);
                long dictionaryId = cursor.isNull(1) ? 0 : cursor.getLong(1);
                long wordId = cursor.isNull(2) ? 0 : cursor.getLong(2);
                byte[] data = cursor.isNull(3) ? null : cursor.getBlob(3);
                long date = cursor.isNull(4) ? 0 : cursor.getLong(4);
                int compress = cursor.isNull(5) ? 0 : cursor.getInt(5);
                byte[] background = cursor.isNull(6) ? null : cursor.getBlob(6);
                if (id >= 1 && dictionaryId >= 1 && wordId >= 1 && (data != null || background != null)) {
                    WordData wordData = new WordData();
                    wordData.id = id;
                    wordData.dictId = dictionaryId;
                    wordData.wordId = wordId;
                    wordData.setData(data, background, compress == 1);
                    wordData.modTime = date;
                    // Positions of user_srv_id, last_mod, srv_id and wait_send, in the same order
                    // ExerciseDao passes them.
                    SyncedTable.readItem(wordData, cursor, 7, 8, 9, 10);
                    return wordData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the result of WordHelper.compress for the bytes, or null when bytes or component is
     * null or when the call throws. Callers treat null as leaving that blob as it was.
     */
    public static byte[] decompressBytes(byte[] bytes, AppComponent component) {
        if (bytes == null || component == null) {
            return null;
        }
        try {
            component.wordHelper().getClass();
            return WordHelper.compress(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads from the cursor's current position to the end and drops rows readImage rejects; the
     * caller closes the cursor.
     */
    public static ArrayList readImageList(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            WordData image = readImage(cursor);
            if (image != null) {
                arrayList.add(image);
            }
        }
        return arrayList;
    }

    /**
     * Unlike readImageList, it does not accept a null cursor and expects a cursor queried with
     * keyColumns. The entries carry only the three ids, with no blobs or sync fields.
     */
    public static ArrayList readImageKeys(Cursor cursor) {
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            WordData wordData = null;
            try {
                long id = cursor.isNull(0) ? 0 : cursor.getLong(0);
                long dictionaryId = cursor.isNull(1) ? 0 : cursor.getLong(1);
                long wordId = cursor.isNull(2) ? 0 : cursor.getLong(2);
                if (id >= 1 && dictionaryId >= 1 && wordId >= 1) {
                    wordData = new WordData();
                    wordData.id = id;
                    wordData.dictId = dictionaryId;
                    wordData.wordId = wordId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (wordData != null) {
                arrayList.add(wordData);
            }
        }
        return arrayList;
    }

    /**
     * Skips null entries, entries whose dictId or wordId is below 1, and entries that WordData
     * reports as empty. The rest are inserted in one batch and are marked for sync first only when
     * markForSync is set.
     */
    public final void insertAll(ArrayList<WordData> arrayList, boolean markForSync, AppComponent component) {
        arrayList.size();
        if (arrayList.size() == 0) {
            return;
        }
        acquireDb();
        DatabaseHelper.beginBatch();
        try {
            Iterator<WordData> it = arrayList.iterator();
            while (it.hasNext()) {
                WordData next = it.next();
                if (next == null || next.dictId < 1 || next.wordId < 1 || next.isEmpty()) {
                    if (next != null) {
                        next.isEmpty();
                    }
                } else {
                    if (markForSync) {
                        next.markForSync();
                    }
                    DatabaseHelper.db.insert("Image", null, toContentValues(next, component));
                }
            }
        } finally {
            // finally closes the batch and releases the database even when an insert throws.
            DatabaseHelper.endBatch();
            releaseDb();
        }
    }

    /**
     * Deletes the image, logging the deletion, when it exists for userId but its dictionary or
     * word is no longer found for that user.
     */
    public final void removeIfMismatch(Long userId, Long imageId, AppComponent component) {
        acquireDb();
        try {
            WordData image = findImage(userId, imageId);
            if (image != null && (((DatabaseHelper) owner).dictionaries().findDictionary(userId, image.dictId) == null
                    || ((DatabaseHelper) owner).words().findWord(image.wordId, userId) == null)) {
                deleteById(imageId, component, true);
            }
        } finally {
            releaseDb();
        }
    }

    /**
     * Data whose compression is already 1 is written as is. Otherwise each blob is compressed
     * separately, and a blob whose result is null keeps its original bytes; compress is stored as
     * 1 if either result was non-null, else NULL. Example: with data present, background null and
     * a working component, data is stored compressed, background stays NULL and compress is 1.
     */
    public final ContentValues toContentValues(WordData wordData, AppComponent component) {
        byte[] data = wordData.data;
        byte[] background = wordData.dataBackground;
        boolean compressed = wordData.compression == 1;
        if (!compressed) {
            byte[] compressedData = decompressBytes(data, component);
            byte[] compressedBackground = decompressBytes(background, component);
            compressed = compressedData != null || compressedBackground != null;
            if (compressedData == null) {
                compressedData = wordData.data;
            }
            data = compressedData;
            byte[] newBackground = compressedBackground;
            if (compressedBackground == null) {
                newBackground = wordData.dataBackground;
            }
            background = newBackground;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("dictionary_id", wordData.dictId);
        contentValues.put("word_id", wordData.wordId);
        contentValues.put("data", data);
        contentValues.put("data_bckgrn", background);
        contentValues.put("date", wordData.modTime);
        contentValues.put("compress", compressed ? 1 : null);
        fillValues(contentValues, wordData, true, true);
        return contentValues;
    }

    /**
     * Arguments are userId then id, the reverse of ExerciseDao.findExercise. When several rows
     * match, the last one read wins.
     */
    public final WordData findImage(Long userId, Long id) {
        WordData wordData = null;
        acquireDb();
        try {
            Cursor query = DatabaseHelper.db.query("Image", columns, "id = " + id + " AND " + userFilter(null, userId), null, null, null, null);
            if (query == null) {
                return null;
            }
            while (query.moveToNext()) {
                wordData = readImage(query);
            }
            query.close();
            return wordData;
        } finally {
            releaseDb();
        }
    }

    /**
     * Uses the current subscription id as the user.
     */
    public final ArrayList<WordData> listByWord(long wordId) {
        return listByWordAndUser(wordId, AppConstants.getSubscriptionId());
    }

    /**
     * Returns the images of one word for userId that pass readImage, or null when the query gives
     * no cursor.
     */
    public final ArrayList<WordData> listByWordAndUser(long wordId, Long userId) {
        acquireDb();
        try {
            Cursor query = DatabaseHelper.db.query("Image", columns, "word_id=" + wordId + " AND " + userFilter(null, userId), null, null, null, null);
            if (query == null) {
                return null;
            }
            ArrayList<WordData> readImageList = readImageList(query);
            query.close();
            return readImageList;
        } finally {
            releaseDb();
        }
    }

    /** The images of userId with their keys only (id, dictionary_id, word_id). */
    public final ArrayList<WordData> getAllCards(Long userId) {
        return listImageKeys(userId);
    }

    /** The images of one word of userId. */
    public final ArrayList<WordData> getCardsForWord(long wordId, Long userId) {
        return listByWordAndUser(wordId, userId);
    }

    /**
     * Returns null when the query gives no cursor; rows with any id below 1 are dropped by
     * readImageKeys.
     */
    public final ArrayList<WordData> listImageKeys(Long userId) {
        acquireDb();
        try {
            Cursor query = DatabaseHelper.db.query("Image", keyColumns, userFilter(null, userId), null, null, null, null);
            if (query == null) {
                return null;
            }
            ArrayList<WordData> readImageKeys = readImageKeys(query);
            query.close();
            return readImageKeys;
        } finally {
            releaseDb();
        }
    }

    /**
     * With logDeletion set, the image is read and converted before the delete, because the row is
     * gone afterwards; otherwise the record passed to the deletion table is null. The delete
     * itself matches on id alone.
     */
    public final void deleteById(Long id, AppComponent component, boolean logDeletion) {
        acquireDb();
        UserTimeRecord userTimeRecord = null;
        try {
            if (logDeletion) {
                WordData image = findImage(AppConstants.getSubscriptionId(), id);
                Objects.requireNonNull(component.deletions());
                userTimeRecord = UserScopedTable.convertItem(image, 3);
            }
            DatabaseHelper.db.delete("Image", "id=" + id, null);
            ((DatabaseHelper) owner).deletionTable().insertRecord(userTimeRecord);
        } finally {
            releaseDb();
        }
    }

    /**
     * Deletes, without logging, the last readable row whose srv_id equals serverId, releasing the
     * database before deleteById acquires it again. Rows with neither blob fail readImage and are
     * not deleted here.
     */
    public final void deleteBySrvId(Long serverId, AppComponent component) {
        acquireDb();
        BaseEntity baseEntity = null;
        try {
            Cursor query = DatabaseHelper.db.query("Image", columns, "srv_id = " + serverId, null, null, null, null);
            if (query != null) {
                while (query.moveToNext()) {
                    baseEntity = readImage(query);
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
     * Updates the row whose id equals the record's clientId with dictionary and word ids, srv_id
     * and last_mod, and writes wait_send as NULL. A commonFlag of 1 means the blobs are stored as
     * received, with compress set to 1.
     */
    public final void updateFromServer(ImageSyncRecord imageSyncRecord, AppComponent component) {
        acquireDb();
        try {
            byte[] data = imageSyncRecord.adData;
            byte[] background = imageSyncRecord.adBackground;
            boolean alreadyCompressed = imageSyncRecord.commonFlag != null && imageSyncRecord.commonFlag == 1;
            boolean compressed = alreadyCompressed;
            if (!alreadyCompressed) {
                // When the record is not already compressed, the flag is set only when at least
                // one blob was compressed.
                byte[] compressedData = decompressBytes(data, component);
                byte[] compressedBackground = decompressBytes(background, component);
                compressed = compressedData != null || compressedBackground != null;
                if (compressedData == null) {
                    compressedData = imageSyncRecord.adData;
                }
                data = compressedData;
                byte[] newBackground = compressedBackground;
                if (compressedBackground == null) {
                    newBackground = imageSyncRecord.adBackground;
                }
                background = newBackground;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("dictionary_id", imageSyncRecord.dictClId);
            contentValues.put("word_id", imageSyncRecord.wordClId);
            // The blob columns and the compress flag are written only when at least one blob is
            // non-null, so a server record without image bytes keeps the stored blobs and flag.
            if (data != null || background != null) {
                contentValues.put("data", data);
                contentValues.put("data_bckgrn", background);
                contentValues.put("compress", compressed ? 1 : null);
            }
            contentValues.put("srv_id", imageSyncRecord.serverId);
            contentValues.put("last_mod", imageSyncRecord.lastMod);
            contentValues.put("wait_send", (Boolean) null);
            DatabaseHelper.db.update("Image", contentValues, "id=" + imageSyncRecord.clientId, null);
        } finally {
            releaseDb();
        }
    }

    // Other names the callers use for the members above.

    public final ArrayList<WordData> findDataByWord(long wordId) {
        return listByWord(wordId);
    }

    public final void saveAll(ArrayList<WordData> list, boolean markForSync, AppComponent component) {
        insertAll(list, markForSync, component);
    }

    public static ArrayList fromCursor(Cursor cursor) {
        return readImageList(cursor);
    }

    public final void deleteImagesForWords(ArrayList wordIds) {
        deleteByWords(wordIds);
    }

    public final ArrayList<WordData> findByWordId(long wordId) {
        return listByWord(wordId);
    }

    public final ArrayList<WordData> findImages(long wordId) {
        return listByWord(wordId);
    }

    public final ArrayList<WordData> getForWord(long wordId) {
        return listByWord(wordId);
    }

    public final ArrayList<WordData> getImages(long wordId) {
        return listByWord(wordId);
    }

    /**
     * userId comes first, matching findImage.
     */
    public final WordData findData(Long userId, long id) {
        return findImage(userId, id);
    }

    /** The images a word screen keeps while it is rebuilt; they live in the ImageCache table. */
    public final ArrayList getImagesForActivity(int activityId) {
        return owner.getImageCacheDao().getImageCaches(activityId);
    }

    public final ArrayList<WordData> loadByWordId(long wordId) {
        return listByWord(wordId);
    }

    // Other names the sync (ListSyncTask, ServerSyncTask) uses for the members above.

    public final void dropLocal(Long userId, long id, AppComponent component) {
        removeIfMismatch(userId, id, component);
    }

    public final void applyData(ImageSyncRecord record, AppComponent component) {
        updateFromServer(record, component);
    }

    public final void removeDataByServerId(Long serverId, AppComponent component) {
        deleteBySrvId(serverId, component);
    }

    public final void deleteData(long id, AppComponent component, boolean logDeletion) {
        deleteById(id, component, logDeletion);
    }
}
