/*
 * Maps a set of the app's SQLite tables onto model objects. The int kind passed to the constructor
 * picks one table name and its column list. Only deleteByIds and insertAll act on that chosen
 * table; the other methods name their table in the SQL and behave the same whatever the kind.
 * Every database method wraps its work in openDatabase and closeDatabase and uses the shared
 * static DatabaseHelper.database. Many of them call each other (saveSetting calls getSettingByKind
 * and then insertSetting or updateSetting), so these open and close pairs nest. Static read
 * helpers turn cursor rows into model objects by column position, put defaults in place of NULL
 * columns and mostly skip rows whose id is below 1; the one-line methods at the end forward to the
 * main ones under other names.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.listeners.AppConstants;

import app.model2.NotificationParams;
import app.model2.NotificationTime;
import app.model2.NumberedRecord;
import app.model2.Setting;
import app.model2.UserProfile;
import app.model2.UserTimeRecord;

import app.progress.AppComponent;

import app.voice.VoiceCache;

import com.torrefen.task.ReceiverScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CacheTable extends BaseTable implements SettingsTable, SettingDao, SettingsDao, ImageCacheDao {
    /**
     * Picks the table and its columns, and also chooses insertAll's branch: 0 batch-inserts cache
     * entries, 1 inserts image records, and any other value inserts removed-object records.
     */
    public final int kind;
    /**
     * Column list for this kind. The queries call columnsFor with a fixed kind rather than reading
     * this field, so the read helpers' cursor indexes follow those arrays.
     */
    public final String[] columns;

    public CacheTable(DatabaseHelper databaseHelper, Context context, int kind) {
        // The table name is worked out from the kind before the base class is built. Kinds outside
        // 1 to 7 end up on the Cache table.
        super(databaseHelper, context, tableName(kind));
        this.kind = kind;
        columns = columnsFor(kind);
    }

    /**
     * Kind 0, and any value without a case such as 8 or -1, gives Cache, which is the table that
     * insertAll's kind-0 batch insert writes to.
     */
    private static String tableName(int kind) {
        switch (kind) {
            case 1:
                return "ImageCache";
            case 2:
                return "NotificationParam";
            case 3:
                return "NotificationTime";
            case 4:
                return "Settings";
            case 5:
                return "SynchObjectRemoved";
            case 6:
                return "Users";
            case 7:
                return "VoiceCache";
            default:
                return "Cache";
        }
    }

    /**
     * The order of each array is the cursor column order that the read helpers index by position.
     * Reordering an entry moves every field they read. For example, readSetting takes value from
     * index 1 and kind_id from index 2 of the Settings array.
     */
    private static String[] columnsFor(int kind) {
        switch (kind) {
            case 1:
                return new String[]{"id", "kind_id", "kind_tag_int", "kind_tag_long", "data", "data_bckgrn"};
            case 2:
                return new String[]{"id", "dictionary_id", "tags", "percent_from", "percent_to", "words_mode"};
            case 3:
                return new String[]{"id", "time", "mon", "tue", "wed", "thu", "fri", "sat", "sun", "last_modif", "next_alarm_time"};
            case 4:
                return new String[]{"id", "value", "kind_id", "value_str", "value_long", "user_srv_id"};
            case 5:
                return new String[]{"id", "user_sid", "table_id", "object_sid"};
            case 6:
                return new String[]{"s_i", "s_k", "em", "ps", "g_id", "g_disp_nm", "g_fm_nm", "g_gv_nm", "g_p_url", "g_p_enter_from", "g_em", "f_id", "f_nm", "f_em", "na", "s_lmp", "gcp", "fcp", "nl", "lmnl", "bsh"};
            case 7:
                return new String[]{"id", "vs", "d_b64", "reg"};
            default:
                return new String[]{"id", "key_id", "v_int", "v_long"};
        }
    }

    /**
     * Walks every row and keeps only the last row's result, so when several rows share a kind, the
     * row the cursor yields last wins. No query here adds ORDER BY, so which row that is is not
     * fixed. An empty cursor gives null. A last row with an id below 1 also gives null, even if
     * earlier rows were valid. The cursor is left open, and callers close it.
     */
    private static Setting readLastSetting(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        Setting setting = null;
        while (cursor.moveToNext()) {
            setting = readSetting(cursor);
        }
        return setting;
    }

    /**
     * Reads Cache rows (id, key_id, v_int, v_long). A NULL id or key becomes 0, while NULL v_int
     * and v_long stay null, so insertAll leaves them unbound on a later insert. A row whose read
     * throws is logged and skipped, and reading goes on.
     */
    private static ArrayList readCacheEntries(Cursor cursor) {
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            TrainingItem cacheEntry = null;
            try {
                int i = cursor.isNull(0) ? 0 : cursor.getInt(0);
                int i2 = cursor.isNull(1) ? 0 : cursor.getInt(1);
                Integer num2 = cursor.isNull(2) ? null : Integer.valueOf(cursor.getInt(2));
                Long l = cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3));
                // The constructor takes the key, the int value and the long value; the row id is
                // set afterwards.
                TrainingItem cacheEntry2 = new TrainingItem(i2, num2, l);
                cacheEntry2.id = i;
                cacheEntry = cacheEntry2;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cacheEntry != null) {
                arrayList.add(cacheEntry);
            }
        }
        return arrayList;
    }

    /**
     * Keeps only rows whose id and kind_id are both at least 1 and that have at least one of the
     * two blobs, the same rule insertImageCache applies before storing. For example, a row (5, 2,
     * null, null, null, bytes) is kept with only secondBytes set, while (5, 0, ...) is dropped.
     */
    private static ArrayList readImageCaches(Cursor cursor) {
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            NumberedRecord numberedRecord = null;
            try {
                int i = cursor.isNull(0) ? 0 : cursor.getInt(0);
                int i2 = cursor.isNull(1) ? 0 : cursor.getInt(1);
                Integer num = cursor.isNull(2) ? null : Integer.valueOf(cursor.getInt(2));
                Long l = cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3));
                byte[] blob = cursor.isNull(4) ? null : cursor.getBlob(4);
                byte[] blob2 = cursor.isNull(5) ? null : cursor.getBlob(5);
                if (i >= 1 && i2 >= 1 && (blob != null || blob2 != null)) {
                    NumberedRecord numberedRecord2 = new NumberedRecord();
                    numberedRecord2.id = i;
                    numberedRecord2.num = i2;
                    numberedRecord2.first = num;
                    numberedRecord2.second = l;
                    numberedRecord2.firstBytes = blob;
                    numberedRecord2.secondBytes = blob2;
                    numberedRecord = numberedRecord2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (numberedRecord != null) {
                arrayList.add(numberedRecord);
            }
        }
        return arrayList;
    }

    /**
     * Unlike the other list readers, this one applies no validity check. Every row that reads
     * without throwing is returned, and NULL columns become 0. Columns map back the way
     * insertRemovedObject wrote them: user_sid to userSrvId, table_id to timeIndex, object_sid to
     * syncedAt, with the row id as recordId.
     */
    public static ArrayList readRemovedObjects(Cursor cursor) {
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            UserTimeRecord userTimeRecord;
            try {
                long j = cursor.isNull(0) ? 0L : cursor.getLong(0);
                long j2 = cursor.isNull(1) ? 0L : cursor.getLong(1);
                int i = cursor.isNull(2) ? 0 : cursor.getInt(2);
                long j3 = cursor.isNull(3) ? 0L : cursor.getLong(3);
                userTimeRecord = new UserTimeRecord();
                userTimeRecord.recordId = j;
                userTimeRecord.userSrvId = j2;
                userTimeRecord.timeIndex = i;
                userTimeRecord.syncedAt = j3;
            } catch (Exception e) {
                e.printStackTrace();
                userTimeRecord = null;
            }
            if (userTimeRecord != null) {
                arrayList.add(userTimeRecord);
            }
        }
        return arrayList;
    }

    /**
     * Rows with an id below 1 are dropped. NULL percent bounds read as -1, not 0, so an unset
     * bound differs from a stored 0. A NULL words_mode reads as 0.
     */
    private static ArrayList readNotificationParams(Cursor cursor) {
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            NotificationParams notificationParams = null;
            try {
                long j = cursor.isNull(0) ? 0L : cursor.getLong(0);
                long j2 = cursor.isNull(1) ? 0L : cursor.getLong(1);
                String string = cursor.isNull(2) ? null : cursor.getString(2);
                int i = cursor.isNull(3) ? -1 : cursor.getInt(3);
                int i2 = cursor.isNull(4) ? -1 : cursor.getInt(4);
                int i3 = cursor.isNull(5) ? 0 : cursor.getInt(5);
                if (j >= 1) {
                    NotificationParams notificationParams2 = new NotificationParams();
                    notificationParams2.id = j;
                    notificationParams2.dictionaryId = j2;
                    notificationParams2.tags = string;
                    notificationParams2.percentFrom = i;
                    notificationParams2.percentTo = i2;
                    notificationParams2.wordsMode = i3;
                    notificationParams = notificationParams2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (notificationParams != null) {
                arrayList.add(notificationParams);
            }
        }
        return arrayList;
    }

    /** The user condition of a Settings query (the name app.common.support.CompatUtils uses). */
    public static String accountCondition(Long l) {
        return userSrvIdClause(l);
    }

    private static String userSrvIdClause(Long l) {
        // Null, zero and negative ids all select rows stored without an account (NULL or below 1).
        // A positive id gives an equality test; for example, 42 gives "user_srv_id = 42". The id
        // is joined into the SQL text rather than bound.
        if (l == null || l.longValue() < 1) {
            return " ( user_srv_id IS NULL OR user_srv_id<1 ) ";
        }
        return "user_srv_id = " + l;
    }

    public void clearVoiceCache() {
        openDatabase();
        try {
            // A null where clause removes every VoiceCache row, whatever this instance's kind.
            DatabaseHelper.database.delete("VoiceCache", null, null);
        } finally {
            closeDatabase();
        }
    }

    public void deleteCacheByKey(int i2) {
        openDatabase();
        try {
            // Removes exactly the rows getCacheByKey would return for this key.
            DatabaseHelper.database.delete("Cache", "key_id = " + i2, null);
        } finally {
            closeDatabase();
        }
    }

    public void deleteSettingsByKind(int i) {
        openDatabase();
        try {
            // Removes every Settings row of this kind for every user and every value_str. The kind
            // is compared as a quoted literal.
            DatabaseHelper.database.delete("Settings", "kind_id='" + i + "'", null);
        } finally {
            closeDatabase();
        }
    }

    public void deleteRemovedBySid(Long l) {
        openDatabase();
        try {
            // The DELETE is built by hand. A null or non-positive id removes rows whose user_sid
            // is NULL or below 1; otherwise it removes rows equal to the id.
            StringBuilder sb = new StringBuilder("DELETE FROM SynchObjectRemoved WHERE user_sid");
            if (l == null || l.longValue() < 1) {
                sb.append(" IS NULL OR user_sid<1");
            } else {
                sb.append(" = ");
                sb.append(l);
            }
            // rawQuery runs its statement only when the cursor is stepped, so moveToFirst is what
            // carries out the delete.
            DatabaseHelper.database.rawQuery(sb.toString(), null).moveToFirst();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Upsert keyed by kind alone: getSettingByKind finds the last row of that kind, whatever its
     * value_str or user. valueStr is always replaced, even by null. The int and long values change
     * only when given, and srvUserId keeps its stored value. Returns the new row id or the
     * existing one. For example, saveSetting(9, null, 1700L, null) with a kind-9 row of id 3 sets
     * value_long to 1700 and value_str to NULL, and returns 3.
     */
    public long saveSetting(int i, Integer num, Long l, String str) {
        openDatabase();
        try {
            // This lookup and the later insert or update open and close the database inside this
            // method's own open.
            Setting settingByKind = getSettingByKind(i);
            if (settingByKind == null) {
                settingByKind = new Setting();
            }
            settingByKind.kind = i;
            settingByKind.valueStr = str;
            if (l != null) {
                settingByKind.valueLong = l.longValue();
            }
            if (num != null) {
                settingByKind.value = num.intValue();
            }
            // Rows that were read back always have a settingId of at least 1, because readSetting
            // rejects the rest; anything below 1 is stored as a new row.
            if (settingByKind.settingId < 1) {
                return insertSetting(settingByKind);
            }
            updateSetting(settingByKind);
            return settingByKind.settingId;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Stores a dictionary display flag (kinds 3, 4, 5, 26; 1 on, 0 off) the way getSetting(kind,
     * valueStr) reads it: kinds 5 and 26 have one row, the others one row per language key
     * valueStr.
     */
    public void setFlagForType(int kind, int value, String valueStr) {
        // Unlike saveSetting, the kind and valueStr together form the key here, and valueStr is
        // never overwritten. A new row gets only kind, valueStr and value set, while an existing
        // row keeps its value_long and user.
        if (kind == 5 || kind == 26 || valueStr == null) {
            saveSimpleSetting(kind, value, valueStr);
            return;
        }
        Setting setting = getSetting(kind, valueStr);
        if (setting == null) {
            setting = new Setting();
            setting.kind = kind;
            setting.valueStr = valueStr;
            setting.value = value;
            insertSetting(setting);
        } else {
            setting.value = value;
            updateSetting(setting);
        }
    }

    public void saveSimpleSetting(int i, int i2, String str) {
        // Passing null for the long keeps an existing row's value_long, while valueStr is written
        // even when it is null.
        saveSetting(i, Integer.valueOf(i2), null, str);
    }

    public void deleteByIds(List list) {
        // A null or empty list returns before the database is opened.
        if (list == null || list.size() == 0) {
            return;
        }
        // Turns the list's text form into an SQL list: [4, 9, 12] becomes "(4, 9, 12)", giving "id
        // IN (4, 9, 12)". This works only while each element prints as a bare number.
        String replace = list.toString().replace("[", "(").replace("]", ")");
        openDatabase();
        try {
            // Deletes from the instance's table field rather than a named table, so the result
            // depends on the kind this object was built with.
            DatabaseHelper.database.delete(table, "id IN " + replace, null);
        } finally {
            closeDatabase();
        }
    }

    /**
     * The id column is not written, so the database assigns it. Returns that new row id as
     * SQLiteDatabase.insert gives it (-1 on failure), or 0 for a null argument. The id of the
     * passed object is not updated.
     */
    public long insertNotificationParam(NotificationParams notificationParams) {
        if (notificationParams == null) {
            return 0L;
        }
        openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("dictionary_id", Long.valueOf(notificationParams.dictionaryId));
            contentValues.put("tags", notificationParams.tags);
            contentValues.put("percent_from", Integer.valueOf(notificationParams.percentFrom));
            contentValues.put("percent_to", Integer.valueOf(notificationParams.percentTo));
            contentValues.put("words_mode", Integer.valueOf(notificationParams.wordsMode));
            return DatabaseHelper.database.insert("NotificationParam", null, contentValues);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Writes every field except the id, with a null srvUserId stored as NULL. Returns the assigned
     * row id without storing it back in the Setting, so inserting the same object twice adds two
     * rows. The setting must not be null.
     */
    public long insertSetting(Setting setting) {
        openDatabase();
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("kind_id", Integer.valueOf(setting.kind));
            contentValues.put("value", Integer.valueOf(setting.value));
            contentValues.put("value_str", setting.valueStr);
            contentValues.put("value_long", Long.valueOf(setting.valueLong));
            contentValues.put("user_srv_id", setting.srvUserId);
            return DatabaseHelper.database.insert("Settings", null, contentValues);
        } finally {
            closeDatabase();
        }
    }

    public void insertVoiceCache(VoiceCache voiceCache) {
        // Only entries with a voiceId of at least 1 and a non-empty data string are stored, and
        // data is cast to String, so it must hold one. Existing rows for the same vs are not
        // replaced, so several rows can share a voice id.
        if (voiceCache.voiceId >= 1 && voiceCache.data != null && !((String) voiceCache.data).isEmpty()) {
            openDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("d_b64", (String) voiceCache.data);
                // reg records the insert time in milliseconds; readVoiceCache reads this column
                // and discards it.
                contentValues.put("reg", Long.valueOf(System.currentTimeMillis()));
                contentValues.put("vs", Long.valueOf(voiceCache.voiceId));
                DatabaseHelper.database.insert("VoiceCache", null, contentValues);
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * The list elements must be of the type this instance's kind expects, or the casts below
     * throw. Kind 0 expects TrainingItem, kind 1 expects NumberedRecord, and every other kind
     * expects UserTimeRecord, which goes to SynchObjectRemoved.
     */
    public void insertAll(List list) {
        int i = this.kind;
        int i2 = 0;
        if (i != 0) {
            if (i != 1) {
                // Removed-object branch: a null list is ignored, and each record opens and closes
                // the database on its own.
                if (list != null) {
                    int size = list.size();
                    while (i2 < size) {
                        Object obj = list.get(i2);
                        i2++;
                        insertRemovedObject((UserTimeRecord) obj);
                    }
                    return;
                }
                return;
            }
            // Image branch: this outer open lasts across the nested insertImageCache calls, each
            // of which has its own open and close pair.
            openDatabase();
            try {
                if (list.size() >= 1) {
                    int size2 = list.size();
                    while (i2 < size2) {
                        Object obj2 = list.get(i2);
                        i2++;
                        insertImageCache((NumberedRecord) obj2);
                    }
                }
                return;
            } finally {
                closeDatabase();
            }
        }
        // Kind-0 path: the list must be an ArrayList, and an empty one returns before the database
        // is opened.
        ArrayList arrayList = (ArrayList) list;
        if (arrayList.size() == 0) {
            return;
        }
        openDatabase();
        // The whole batch runs in one transaction opened through the helper.
        DatabaseHelper.beginTransaction();
        try {
            // One compiled statement is reused for every row; the id is left for the database to
            // assign.
            SQLiteStatement compileStatement = DatabaseHelper.database.compileStatement("insert into " + table + " (key_id, v_int, v_long) values (?, ?, ?);");
            int size3 = arrayList.size();
            while (i2 < size3) {
                Object obj3 = arrayList.get(i2);
                i2++;
                TrainingItem cacheEntry = (TrainingItem) obj3;
                compileStatement.bindLong(1, cacheEntry.keyId);
                Integer num = cacheEntry.valueInt;
                // A null value is not bound, so that parameter stays NULL for this row.
                if (num != null) {
                    compileStatement.bindLong(2, num.intValue());
                }
                Long l = cacheEntry.valueLong;
                if (l != null) {
                    compileStatement.bindLong(3, l.longValue());
                }
                compileStatement.executeInsert();
                // Resets all three parameters so a value bound for one entry cannot carry over to
                // the next. Without it, an entry (7, null, null) that follows (7, 3, 100L) would
                // be stored as (7, 3, 100).
                compileStatement.clearBindings();
            }
            DatabaseHelper.finishTransaction();
        } finally {
            DatabaseHelper.finishTransaction();
            closeDatabase();
        }
    }

    public void insertImageCache(NumberedRecord numberedRecord) {
        if (numberedRecord == null) {
            return;
        }
        // This is the same acceptance rule that readImageCaches applies when reading back: num at
        // least 1 and at least one blob. Rejected records are skipped silently.
        if ((numberedRecord.firstBytes == null && numberedRecord.secondBytes == null) || numberedRecord.num < 1) {
            return;
        }
        openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("kind_id", Integer.valueOf(numberedRecord.num));
            contentValues.put("kind_tag_int", numberedRecord.first);
            contentValues.put("kind_tag_long", numberedRecord.second);
            contentValues.put("data", numberedRecord.firstBytes);
            contentValues.put("data_bckgrn", numberedRecord.secondBytes);
            DatabaseHelper.database.insert("ImageCache", null, contentValues);
        } finally {
            closeDatabase();
        }
    }

    /**
     * The seven day flags are stored from Booleans, which SQLite keeps as 1 or 0;
     * readNotificationTime treats only a stored 1 as true. last_modif gets the current time, and
     * next_alarm_time starts at 0.
     */
    public void insertNotificationTime(NotificationTime notificationTime) {
        if (notificationTime == null) {
            return;
        }
        openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("time", Long.valueOf(notificationTime.time));
            contentValues.put("mon", Boolean.valueOf(notificationTime.monday));
            contentValues.put("tue", Boolean.valueOf(notificationTime.tuesday));
            contentValues.put("wed", Boolean.valueOf(notificationTime.wednesday));
            contentValues.put("thu", Boolean.valueOf(notificationTime.thursday));
            contentValues.put("fri", Boolean.valueOf(notificationTime.friday));
            contentValues.put("sat", Boolean.valueOf(notificationTime.saturday));
            contentValues.put("sun", Boolean.valueOf(notificationTime.sunday));
            contentValues.put("last_modif", Long.valueOf(new Date().getTime()));
            contentValues.put("next_alarm_time", (Long) 0L);
            DatabaseHelper.database.insert("NotificationTime", null, contentValues);
            // Reschedules the alarm work with this table's context after the row exists.
            // deleteNotificationTime does the same after removing a row.
            new ReceiverScheduler().scheduleWork((Context) context);
        } finally {
            closeDatabase();
        }
    }

    /**
     * recordId is not written. The other three fields go to the columns readRemovedObjects reads
     * them back from, so a stored record reads back the same apart from its new id.
     */
    public void insertRemovedObject(UserTimeRecord userTimeRecord) {
        if (userTimeRecord == null) {
            return;
        }
        openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_sid", Long.valueOf(userTimeRecord.userSrvId));
            contentValues.put("table_id", Integer.valueOf(userTimeRecord.timeIndex));
            contentValues.put("object_sid", Long.valueOf(userTimeRecord.syncedAt));
            DatabaseHelper.database.insert("SynchObjectRemoved", null, contentValues);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Each field goes to the column that readUser reads it back from by position in columnsFor(6).
     * gcp and fcp are not written, so a new user gets whatever default those columns have. bsh is
     * stored from a Boolean as 1 or 0, and readUser tests it against 1.
     */
    public void insertUser(UserProfile userProfile) {
        boolean z = AppConstants.debug;
        if (userProfile == null) {
            return;
        }
        openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("s_i", Long.valueOf(userProfile.srvId));
            contentValues.put("s_k", Long.valueOf(userProfile.localId));
            contentValues.put("s_lmp", Long.valueOf(userProfile.lastModified));
            contentValues.put("em", userProfile.email);
            contentValues.put("ps", userProfile.nickname);
            contentValues.put("g_id", userProfile.groupId);
            contentValues.put("g_disp_nm", userProfile.photoUrl);
            contentValues.put("g_fm_nm", userProfile.locale);
            contentValues.put("g_gv_nm", userProfile.timezone);
            contentValues.put("g_p_url", userProfile.phoneNumber);
            contentValues.put("g_em", userProfile.address);
            contentValues.put("g_p_enter_from", Integer.valueOf(userProfile.accountType));
            contentValues.put("f_id", userProfile.fbId);
            contentValues.put("f_nm", userProfile.bio);
            contentValues.put("f_em", userProfile.website);
            contentValues.put("na", userProfile.name);
            contentValues.put("nl", Integer.valueOf(userProfile.level));
            contentValues.put("lmnl", Long.valueOf(userProfile.createdAt));
            contentValues.put("bsh", Boolean.valueOf(userProfile.blockSharing));
            DatabaseHelper.database.insert("Users", null, contentValues);
        } finally {
            closeDatabase();
        }
    }

    public void saveLongSetting(Long l) {
        // Null, zero and negative values are ignored, so they never overwrite a stored value.
        if (l == null || l.longValue() <= 0) {
            return;
        }
        DatabaseHelper databaseHelper = (DatabaseHelper) helper;
        // The settings table returned here is not used. The write goes through this instance,
        // which makes no difference because saveSetting names the Settings table.
        databaseHelper.settingsTable();
        // Stores the value in value_long of kind 9. Through saveSetting, this also sets that row's
        // value_str to NULL.
        saveSetting(9, null, l, null);
    }

    /**
     * Updates only s_k, na, em and bsh on the row whose s_i equals j; other columns keep their
     * values. A null bool writes NULL, which readUser reads as false. If j matches no row, nothing
     * changes.
     */
    public void updateUserProfile(long j, long j2, String str, String str2, Boolean bool) {
        openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("s_k", Long.valueOf(j2));
            contentValues.put("na", str);
            contentValues.put("em", str2);
            contentValues.put("bsh", bool);
            String str3 = "s_i=" + j;
            DatabaseHelper.database.update("Users", contentValues, str3, null);
        } finally {
            closeDatabase();
        }
    }

    public void updateNotificationParam(NotificationParams notificationParams) {
        // Needs an existing id of at least 1 and otherwise does nothing; save(NotificationParams)
        // sends new records to insertNotificationParam instead.
        if (notificationParams == null || notificationParams.id < 1) {
            return;
        }
        openDatabase();
        try {
            String str = "id=" + notificationParams.id;
            ContentValues contentValues = new ContentValues();
            contentValues.put("dictionary_id", Long.valueOf(notificationParams.dictionaryId));
            contentValues.put("tags", notificationParams.tags);
            contentValues.put("percent_from", Integer.valueOf(notificationParams.percentFrom));
            contentValues.put("percent_to", Integer.valueOf(notificationParams.percentTo));
            contentValues.put("words_mode", Integer.valueOf(notificationParams.wordsMode));
            DatabaseHelper.database.update("NotificationParam", contentValues, str, null);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Writes every column of the row with this settingId, including user_srv_id, so a Setting that
     * was read earlier is written back whole. Ids below 1 are ignored, and the setting must not be
     * null.
     */
    public void updateSetting(Setting setting) {
        if (setting.settingId < 1) {
            return;
        }
        openDatabase();
        try {
            String str = "id=" + setting.settingId;
            ContentValues contentValues = new ContentValues();
            contentValues.put("kind_id", Integer.valueOf(setting.kind));
            contentValues.put("value", Integer.valueOf(setting.value));
            contentValues.put("value_str", setting.valueStr);
            contentValues.put("value_long", Long.valueOf(setting.valueLong));
            contentValues.put("user_srv_id", setting.srvUserId);
            DatabaseHelper.database.update("Settings", contentValues, str, null);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Writes the f_ columns and the shared columns s_k, na, em, g_p_enter_from, s_lmp and bsh on
     * the row where s_i is j. The g_ columns are left unchanged.
     */
    public void updateUserFriend(long j, long j2, String str, String str2, String str3, String str4, String str5, int i, Long l, Boolean bool) {
        boolean z = AppConstants.debug;
        openDatabase();
        try {
            String str6 = "s_i=" + j;
            ContentValues contentValues = new ContentValues();
            contentValues.put("f_id", str);
            contentValues.put("f_nm", str2);
            contentValues.put("f_em", str3);
            contentValues.put("s_k", Long.valueOf(j2));
            contentValues.put("na", str4);
            contentValues.put("em", str5);
            contentValues.put("g_p_enter_from", Integer.valueOf(i));
            contentValues.put("s_lmp", l);
            // Resets both flags to NULL, the false state that updateUserPushFlags also uses;
            // readUser turns NULL into false.
            contentValues.put("gcp", (Integer) null);
            contentValues.put("fcp", (Integer) null);
            contentValues.put("bsh", bool);
            DatabaseHelper.database.update("Users", contentValues, str6, null);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Same shape as updateUserFriend, but it writes the six g_ columns instead of the f_ ones,
     * with the same shared columns and the same reset of gcp and fcp to NULL.
     */
    public void updateUserGoogle(long j, long j2, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, int i, Long l, Boolean bool) {
        boolean z = AppConstants.debug;
        openDatabase();
        try {
            String str9 = "s_i=" + j;
            ContentValues contentValues = new ContentValues();
            contentValues.put("g_id", str);
            contentValues.put("g_disp_nm", str2);
            contentValues.put("g_fm_nm", str3);
            contentValues.put("g_gv_nm", str4);
            contentValues.put("g_p_url", str5);
            contentValues.put("g_em", str6);
            contentValues.put("s_k", Long.valueOf(j2));
            contentValues.put("na", str7);
            contentValues.put("em", str8);
            contentValues.put("g_p_enter_from", Integer.valueOf(i));
            contentValues.put("s_lmp", l);
            contentValues.put("gcp", (Integer) null);
            contentValues.put("fcp", (Integer) null);
            contentValues.put("bsh", bool);
            DatabaseHelper.database.update("Users", contentValues, str9, null);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Stores level i in nl and j2 in lmnl on the row where s_i is j.
     */
    public void updateUserNotificationLevel(long j, int i, long j2, AppComponent appComponent) {
        openDatabase();
        try {
            String str = "s_i=" + j;
            ContentValues contentValues = new ContentValues();
            contentValues.put("nl", Integer.valueOf(i));
            contentValues.put("lmnl", Long.valueOf(j2));
            DatabaseHelper.database.update("Users", contentValues, str, null);
            // Only a level above 0 is announced. Level 0 or below is stored without a notice, and
            // the notifier runs while the database is still open.
            if (i > 0) {
                appComponent.levelNotifier().notifyLevel((Context) context, i);
            }
        } finally {
            closeDatabase();
        }
    }

    /**
     * True stores 1 and false stores NULL, not 0; readUser treats both NULL and 0 as false. For
     * example, (7, true, false) sets gcp to 1 and fcp to NULL on the row whose s_i is 7.
     */
    public void updateUserPushFlags(long j, boolean z, boolean z2) {
        Integer one = 1;
        openDatabase();
        try {
            String str = "s_i=" + j;
            ContentValues contentValues = new ContentValues();
            contentValues.put("gcp", z ? one : null);
            contentValues.put("fcp", z2 ? one : null);
            DatabaseHelper.database.update("Users", contentValues, str, null);
        } finally {
            closeDatabase();
        }
    }

    /**
     * After a failed Google (google true) or Facebook (facebook true) re-login at start: sets the
     * user's connection-problem flags, the same as updateUserPushFlags.
     */
    public void connectAccount(long srvId, boolean google, boolean facebook) {
        updateUserPushFlags(srvId, google, facebook);
    }

    /**
     * Writes em and ps plus the shared columns on the row where s_i is j, and clears gcp and fcp
     * like the other account updates. The g_ and f_ columns are left unchanged.
     */
    public void updateUserCredentials(long j, long j2, String str, String str2, String str3, int i, Long l, Boolean bool) {
        boolean z = AppConstants.debug;
        openDatabase();
        try {
            String str4 = "s_i=" + j;
            ContentValues contentValues = new ContentValues();
            contentValues.put("em", str);
            contentValues.put("ps", str2);
            contentValues.put("s_k", Long.valueOf(j2));
            contentValues.put("na", str3);
            contentValues.put("g_p_enter_from", Integer.valueOf(i));
            contentValues.put("s_lmp", l);
            contentValues.put("gcp", (Integer) null);
            contentValues.put("fcp", (Integer) null);
            contentValues.put("bsh", bool);
            DatabaseHelper.database.update("Users", contentValues, str4, null);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns the valid rows in whatever order SQLite yields, with no sort. Rows with an id below
     * 1, or that fail to read, are left out. Returns null rather than an empty list only when the
     * query gives no cursor.
     */
    public List getNotificationTimes() {
        openDatabase();
        try {
            Cursor query = DatabaseHelper.database.query("NotificationTime", columnsFor(3), null, null, null, null, null);
            if (query == null) {
                return null;
            }
            ArrayList arrayList = new ArrayList();
            while (query.moveToNext()) {
                NotificationTime readNotificationTime = readNotificationTime(query);
                if (readNotificationTime != null) {
                    arrayList.add(readNotificationTime);
                }
            }
            query.close();
            return arrayList;
        } finally {
            closeDatabase();
        }
    }

    public ArrayList getCacheByKey(int i) {
        openDatabase();
        try {
            // The Cache table is named directly, so this works the same for any kind; an unknown
            // key gives an empty list.
            Cursor query = DatabaseHelper.database.query("Cache", columnsFor(0), "key_id = " + i, null, null, null, null);
            if (query == null) {
                return null;
            }
            ArrayList readCacheEntries = readCacheEntries(query);
            query.close();
            return readCacheEntries;
        } finally {
            closeDatabase();
        }
    }

    public Setting getSettingByKind(int i) {
        openDatabase();
        try {
            // Matches on kind only, across every user and every value_str, and keeps the last row
            // the cursor returns.
            Cursor query = DatabaseHelper.database.query("Settings", columnsFor(4), "kind_id = " + i, null, null, null, null);
            Setting readLastSetting = readLastSetting(query);
            if (query != null) {
                query.close();
            }
            return readLastSetting;
        } finally {
            closeDatabase();
        }
    }

    public Setting getUserSetting(Long l) {
        openDatabase();
        try {
            // Setting kind 33 for one account; a null or non-positive id finds the row stored
            // without an account.
            Cursor query = DatabaseHelper.database.query("Settings", columnsFor(4), "kind_id = " + 33 + " AND " + userSrvIdClause(l), null, null, null, null);
            Setting readLastSetting = readLastSetting(query);
            if (query != null) {
                query.close();
            }
            return readLastSetting;
        } finally {
            closeDatabase();
        }
    }

    public Setting getSettingByValue(int i, long j, Long l) {
        openDatabase();
        try {
            String userSrvIdClause = userSrvIdClause(l);
            // The kind, the exact value_long and the account clause must all match. For example,
            // (12, 500, 3L) builds "kind_id = 12 AND value_long = 500 AND user_srv_id = 3".
            Cursor query = DatabaseHelper.database.query("Settings", columnsFor(4), "kind_id = " + i + " AND value_long = " + j + " AND " + userSrvIdClause, null, null, null, null);
            Setting readLastSetting = readLastSetting(query);
            if (query != null) {
                query.close();
            }
            return readLastSetting;
        } finally {
            closeDatabase();
        }
    }

    public ArrayList getImageCaches(int i) {
        openDatabase();
        try {
            // Rows of one kind_id, filtered by the validity rule in readImageCaches.
            Cursor query = DatabaseHelper.database.query("ImageCache", columnsFor(1), "kind_id = " + i, null, null, null, null);
            if (query == null) {
                return null;
            }
            ArrayList readImageCaches = readImageCaches(query);
            query.close();
            return readImageCaches;
        } finally {
            closeDatabase();
        }
    }

    // Null when no row has this server id (Kotlin callers see the result as nullable).
    @androidx.annotation.Nullable
    public UserProfile getUser(Long l) {
        UserProfile userProfile = null;
        // A null id returns before the database is opened.
        if (l == null) {
            return null;
        }
        openDatabase();
        try {
            Cursor query = DatabaseHelper.database.query("Users", columnsFor(6), "s_i = " + l, null, null, null, null);
            if (query == null) {
                return null;
            }
            // If several rows share this s_i, the last one read is returned. A failed read gives
            // null, which is passed on.
            while (query.moveToNext()) {
                userProfile = readUser(query);
            }
            query.close();
            return userProfile;
        } finally {
            closeDatabase();
        }
    }

    public String getVoiceData(long j) {
        openDatabase();
        try {
            // Returns the data string of the last row for voice j. Returns null when there is no
            // row, or when that last row lacks a valid id, voice id or data.
            Cursor query = DatabaseHelper.database.query("VoiceCache", columnsFor(7), "vs=" + j, null, null, null, null);
            if (query == null) {
                return null;
            }
            VoiceCache readVoiceCache = readVoiceCache(query);
            query.close();
            return readVoiceCache != null ? (String) readVoiceCache.data : null;
        } finally {
            closeDatabase();
        }
    }

    /** The reminder parameters (getNotificationParam). */
    public NotificationParams getSettings() {
        return getNotificationParam();
    }

    /** Stores the reminder parameters (updateNotificationParam). */
    public void saveSettings(NotificationParams params) {
        updateNotificationParam(params);
    }

    public NotificationParams getNotificationParam() {
        openDatabase();
        NotificationParams notificationParams = null;
        try {
            // Sorted by id, so the last valid row in the list is the one with the highest id.
            Cursor query = DatabaseHelper.database.query("NotificationParam", columnsFor(2), null, null, null, null, "id");
            if (query == null) {
                return null;
            }
            ArrayList readNotificationParams = readNotificationParams(query);
            query.close();
            // With rows 1 and 4, this returns row 4. Rows with an id below 1 were dropped before
            // this pick, and an empty table gives null.
            if (readNotificationParams.size() > 0) {
                notificationParams = (NotificationParams) readNotificationParams.get(readNotificationParams.size() - 1);
            }
            return notificationParams;
        } finally {
            closeDatabase();
        }
    }

    public Integer getSettingValue(int i) {
        openDatabase();
        try {
            // Returns null when no row of the kind exists or the last such row fails to read;
            // otherwise returns that row's int value.
            Cursor query = DatabaseHelper.database.query("Settings", columnsFor(4), "kind_id = " + i, null, null, null, null);
            if (query == null) {
                return null;
            }
            Setting readLastSetting = readLastSetting(query);
            query.close();
            return readLastSetting != null ? Integer.valueOf(readLastSetting.value) : null;
        } finally {
            closeDatabase();
        }
    }

    public Long getSettingLong(int i, Long l) {
        openDatabase();
        try {
            // Returns the value_long of the last row of this kind, or the given default when there
            // is none. For example, with no kind-9 row and a default of 0L, it returns 0L.
            Cursor query = DatabaseHelper.database.query("Settings", columnsFor(4), "kind_id = " + i, null, null, null, null);
            if (query == null) {
                return l;
            }
            Setting readLastSetting = readLastSetting(query);
            query.close();
            return readLastSetting != null ? Long.valueOf(readLastSetting.valueLong) : l;
        } finally {
            closeDatabase();
        }
    }

    public Setting getSetting(int i, String str) {
        // Null when the kind needs a valueStr and none was given, or when no row matches.
        Setting[] settings2 = getSettings(new int[]{i}, str);
        if (settings2 == null || settings2.length <= 0) {
            return null;
        }
        return settings2[0];
    }

    /**
     * Returns one slot per requested kind, in the same order, and null for an empty array. For
     * example, kinds {3, 26} with a null valueStr give [null, the kind-26 row].
     */
    public Setting[] getSettings(int[] iArr, String str) {
        int length = iArr.length;
        if (length == 0) {
            return null;
        }
        openDatabase();
        try {
            Setting[] settingArr = new Setting[length];
            for (int i = 0; i < iArr.length; i++) {
                String str2 = null;
                String[] args = null;
                int i2 = iArr[i];
                // Kinds 5 and 26 are looked up without the value_str filter
                if (i2 == 5 || i2 == 26) {
                    str2 = "kind_id = " + iArr[i];
                } else if (str != null) {
                    str2 = "kind_id = " + iArr[i] + " AND value_str = ?";
                    args = new String[]{str};
                }
                if (str2 != null) {
                    Cursor query = DatabaseHelper.database.query("Settings", columnsFor(4), str2, args, null, null, null);
                    if (query != null) {
                        settingArr[i] = readLastSetting(query);
                        query.close();
                    }
                }
            }
            return settingArr;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Builds one query for several kinds. For example, kinds [3, 4] with "en" give "(kind_id = 3
     * OR kind_id = 4) AND value_str = ?". An empty or null list returns an empty map without
     * opening the database.
     */
    public Map getSettingsMap(String str, List list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyMap();
        }
        openDatabase();
        try {
            StringBuilder sb = new StringBuilder("(");
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(" OR ");
                }
                sb.append("kind_id = ");
                sb.append(list.get(i));
            }
            sb.append(")");
            String[] args = null;
            // A null valueStr adds no value_str filter, unlike getSettings, so rows with any
            // value_str come back and the map keeps one of them per kind.
            if (str != null) {
                sb.append(" AND ");
                sb.append("value_str = ?");
                args = new String[]{str};
            }
            Cursor query = DatabaseHelper.database.query("Settings", columnsFor(4), sb.toString(), args, null, null, null);
            if (query == null) {
                return Collections.emptyMap();
            }
            ArrayList arrayList = new ArrayList();
            while (query.moveToNext()) {
                Setting readSetting = readSetting(query);
                if (readSetting != null) {
                    arrayList.add(readSetting);
                }
            }
            query.close();
            HashMap hashMap = new HashMap();
            int size = arrayList.size();
            int i2 = 0;
            while (i2 < size) {
                Object obj = arrayList.get(i2);
                i2++;
                Setting setting = (Setting) obj;
                // Keyed by the boxed kind, so when a kind has several rows, the row read last
                // replaces the earlier ones.
                hashMap.put(setting.kind, setting);
            }
            return hashMap;
        } finally {
            closeDatabase();
        }
    }

    public boolean refreshFlag() {
        DatabaseHelper databaseHelper = (DatabaseHelper) helper;
        // Reads through the helper's settings table; kind 26 is looked up without a value_str
        // filter.
        CacheTable settingsTable = databaseHelper.settingsTable();
        DatabaseHelper databaseHelper2 = (DatabaseHelper) helper;
        databaseHelper2.settingsTable();
        Setting setting = settingsTable.getSetting(26, null);
        // Enabled unless a stored setting says otherwise
        boolean z = true;
        if (setting != null && setting.value != 1) {
            z = false;
        }
        // Also written to the shared AppConstants.flagEnabled, so every call refreshes that global
        // as well as returning the value.
        AppConstants.flagEnabled = z;
        return z;
    }

    public void deleteNotificationTime(Long l) {
        // Ids below 1 are ignored; the id is then compared as a quoted literal.
        if (l.longValue() < 1) {
            return;
        }
        openDatabase();
        try {
            DatabaseHelper.database.delete("NotificationTime", "id='" + l + "'", null);
            new ReceiverScheduler().scheduleWork((Context) context);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Removes the user's data from the other tables through the helper first, then the user's
     * removed-object records, then Settings rows with that user_srv_id, and finally the Users row.
     * The nested tables' open and close pairs run inside this method's own open.
     */
    public void deleteUser(Long l) {
        boolean debug = AppConstants.debug;
        openDatabase();
        try {
            ((DatabaseHelper) helper).dictionaryTable().deleteByUser(l);
            ((DatabaseHelper) helper).wordTable().deleteByUser(l);
            ((DatabaseHelper) helper).tagTable().deleteByUser(l);
            ((DatabaseHelper) helper).wordTagTable().deleteByUser(l);
            ((DatabaseHelper) helper).statisticTable().deleteByUser(l);
            ((DatabaseHelper) helper).testTable().deleteByUser(l);
            ((DatabaseHelper) helper).lessonTable().deleteByUser(l);
            ((DatabaseHelper) helper).removedObjectsTable().deleteRemovedBySid(l);
            // The Settings delete goes through the settings table's own open and close pair, but
            // uses the same static database.
            BaseTable settingsTable = ((DatabaseHelper) helper).settingsTable();
            settingsTable.openDatabase();
            try {
                DatabaseHelper.database.delete("Settings", "user_srv_id='" + l + "'", null);
            } finally {
                settingsTable.closeDatabase();
            }
            // The Users row is deleted only for a positive id. For a null or non-positive id, the
            // earlier deletes still run.
            if (l != null && l.longValue() > 0) {
                DatabaseHelper.database.delete("Users", "s_i=" + l, null);
            }
        } finally {
            closeDatabase();
        }
    }

    /**
     * Reads the row at the cursor's current position and does not move the cursor; callers step
     * it. A row with an id below 1, or a failed read, gives null.
     */
    private static NotificationTime readNotificationTime(Cursor cursor) {
        try {
            long j = 0;
            long j2 = cursor.isNull(0) ? 0L : cursor.getLong(0);
            if (!cursor.isNull(1)) {
                j = cursor.getLong(1);
            }
            // A day counts as set only for a stored 1, which is what insertNotificationTime's
            // Boolean puts write.
            boolean z = !cursor.isNull(2) && cursor.getInt(2) == 1;
            boolean z2 = !cursor.isNull(3) && cursor.getInt(3) == 1;
            boolean z3 = !cursor.isNull(4) && cursor.getInt(4) == 1;
            boolean z4 = !cursor.isNull(5) && cursor.getInt(5) == 1;
            boolean z5 = !cursor.isNull(6) && cursor.getInt(6) == 1;
            boolean z6 = !cursor.isNull(7) && cursor.getInt(7) == 1;
            boolean z7 = !cursor.isNull(8) && cursor.getInt(8) == 1;
            if (!cursor.isNull(9)) {
                // last_modif is read and discarded; the object gets no field for it.
                cursor.getLong(9);
            }
            long j3 = cursor.isNull(10) ? 0L : cursor.getLong(10);
            if (j2 < 1) {
                return null;
            }
            NotificationTime notificationTime = new NotificationTime();
            notificationTime.recordId = j2;
            notificationTime.time = j;
            notificationTime.monday = z;
            notificationTime.tuesday = z2;
            notificationTime.wednesday = z3;
            notificationTime.thursday = z4;
            notificationTime.friday = z5;
            notificationTime.saturday = z6;
            notificationTime.sunday = z7;
            notificationTime.nextAlarmTime = j3;
            return notificationTime;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the current row in the Settings column order: value comes from index 1 and kind from
     * index 2. A NULL user_srv_id stays null rather than 0.
     */
    public static Setting readSetting(Cursor cursor) {
        Long l;
        try {
            if (cursor == null) {
                return null;
            }
            int i = cursor.isNull(0) ? 0 : cursor.getInt(0);
            int i2 = cursor.isNull(1) ? 0 : cursor.getInt(1);
            int i3 = cursor.isNull(2) ? 0 : cursor.getInt(2);
            String string = cursor.isNull(3) ? null : cursor.getString(3);
            long j = cursor.isNull(4) ? 0L : cursor.getLong(4);
            if (cursor.isNull(5)) {
                l = null;
            } else {
                l = cursor.getLong(5);
            }
            // An id below 1 gives null, which makes readLastSetting return null and makes
            // getSettingsMap skip the row.
            if (i < 1) {
                return null;
            }
            Setting setting = new Setting();
            setting.settingId = i;
            setting.kind = i3;
            setting.value = i2;
            setting.valueStr = string;
            setting.valueLong = j;
            setting.srvUserId = l;
            return setting;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Only the last row counts: an invalid last row yields null
    private static VoiceCache readVoiceCache(Cursor cursor) {
        VoiceCache voiceCache = null;
        while (cursor.moveToNext()) {
            try {
                long j = 0;
                long j2 = cursor.isNull(0) ? 0L : cursor.getLong(0);
                if (!cursor.isNull(1)) {
                    j = cursor.getLong(1);
                }
                String string = cursor.isNull(2) ? null : cursor.getString(2);
                if (!cursor.isNull(3)) {
                    cursor.getLong(3);
                }
                // A row needs an id and voice id of at least 1 and non-empty data, the same test
                // insertVoiceCache applies before storing.
                if (j2 >= 1 && j >= 1 && string != null && !string.isEmpty()) {
                    voiceCache = new VoiceCache(2);
                    voiceCache.voiceId = j;
                    voiceCache.data = string;
                } else {
                    voiceCache = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                voiceCache = null;
            }
        }
        return voiceCache;
    }

    /**
     * Reads the current row by position in columnsFor(6). Every flag is true only for a stored 1,
     * so a NULL written by the update methods reads as false. A failed read gives null.
     */
    public static UserProfile readUser(Cursor cursor) {
        try {
            long j = 0;
            long j2 = cursor.isNull(0) ? 0L : cursor.getLong(0);
            if (!cursor.isNull(1)) {
                j = cursor.getLong(1);
            }
            String string = cursor.isNull(2) ? null : cursor.getString(2);
            String string2 = cursor.isNull(3) ? null : cursor.getString(3);
            String string3 = cursor.isNull(4) ? null : cursor.getString(4);
            String string4 = cursor.isNull(5) ? null : cursor.getString(5);
            String string5 = cursor.isNull(6) ? null : cursor.getString(6);
            String string6 = cursor.isNull(7) ? null : cursor.getString(7);
            String string7 = cursor.isNull(8) ? null : cursor.getString(8);
            int i = cursor.isNull(9) ? 0 : cursor.getInt(9);
            String string8 = cursor.isNull(10) ? null : cursor.getString(10);
            String string9 = cursor.isNull(11) ? null : cursor.getString(11);
            String string10 = cursor.isNull(12) ? null : cursor.getString(12);
            String string11 = cursor.isNull(13) ? null : cursor.getString(13);
            String string12 = cursor.isNull(14) ? null : cursor.getString(14);
            // s_lmp can stay null and is handed to setServerLastModified as it is.
            Long valueOf = cursor.isNull(15) ? null : Long.valueOf(cursor.getLong(15));
            // Index 16 is gcp and sets isVerified; index 17 is fcp and sets isActive.
            boolean z = !cursor.isNull(16) && cursor.getInt(16) == 1;
            boolean z2 = !cursor.isNull(17) && cursor.getInt(17) == 1;
            int i2 = cursor.isNull(18) ? 0 : cursor.getInt(18);
            long j3 = cursor.isNull(19) ? 0L : cursor.getLong(19);
            boolean z3 = !cursor.isNull(20) && cursor.getInt(20) == 1;
            UserProfile userProfile = new UserProfile();
            userProfile.srvId = j2;
            userProfile.localId = j;
            userProfile.email = string;
            userProfile.nickname = string2;
            userProfile.groupId = string3;
            userProfile.photoUrl = string4;
            userProfile.locale = string5;
            userProfile.timezone = string6;
            userProfile.phoneNumber = string7;
            userProfile.accountType = i;
            userProfile.address = string8;
            userProfile.fbId = string9;
            userProfile.bio = string10;
            userProfile.website = string11;
            userProfile.name = string12;
            userProfile.setServerLastModified(valueOf);
            userProfile.isActive = z2;
            userProfile.isVerified = z;
            userProfile.level = i2;
            userProfile.createdAt = j3;
            userProfile.setBsh(z3);
            return userProfile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Other names the callers use for the members above.

    public void insertRemoved(UserTimeRecord userTimeRecord) {
        // insertRemoved and the four methods after it all store one record in SynchObjectRemoved
        // through insertRemovedObject.
        insertRemovedObject(userTimeRecord);
    }

    public void insertRecord(UserTimeRecord userTimeRecord) {
        insertRemovedObject(userTimeRecord);
    }

    public void recordChange(UserTimeRecord userTimeRecord) {
        insertRemovedObject(userTimeRecord);
    }

    public void addRecord(UserTimeRecord userTimeRecord) {
        insertRemovedObject(userTimeRecord);
    }

    public void enqueue(UserTimeRecord userTimeRecord) {
        insertRemovedObject(userTimeRecord);
    }

    /** Stores the screen's images in the ImageCache table, whatever this instance's kind. */
    public void insertRecords(List list) {
        // The outer open lasts across the whole loop, with each insertImageCache opening and
        // closing inside it. Records that insertImageCache rejects are skipped silently.
        openDatabase();
        try {
            for (Object record : list) {
                insertImageCache((NumberedRecord) record);
            }
        } finally {
            closeDatabase();
        }
    }

    public void clearAll() {
        // Empties VoiceCache only, whatever table this instance was built for.
        clearVoiceCache();
    }

    public void insertVoice(VoiceCache voiceCache) {
        insertVoiceCache(voiceCache);
    }

    public void deleteByType(int key) {
        // Removes Cache rows with this key_id.
        deleteCacheByKey(key);
    }

    public void addDeleted(List list) {
        // The table that receives the list depends on this instance's kind; see insertAll.
        insertAll(list);
    }

    public void insertChanges(List list) {
        // Like addDeleted, this takes insertAll's branch for the instance's kind.
        insertAll(list);
    }

    public void clearUserData(Long l) {
        // Full removal of the user's data, including the Users row when the id is positive.
        deleteUser(l);
    }

    public void delete(long id) {
        // The long is boxed for deleteNotificationTime, so it is never null here; ids below 1 do
        // nothing.
        deleteNotificationTime(id);
    }

    public UserProfile findById(Long l) {
        return getUser(l);
    }

    public UserProfile findUser(Long l) {
        return getUser(l);
    }

    public UserProfile findUserById(Long l) {
        return getUser(l);
    }

    public UserProfile getUserBySrvId(Long l) {
        return getUser(l);
    }

    public void updateUser(long j, long j2, String str, String str2, boolean bool) {
        // The primitive boolean is boxed, so this path never writes NULL to bsh.
        updateUserProfile(j, j2, str, str2, bool);
    }

    /** Reads one NotificationTime row at the cursor's position (columns as getNotificationTimes). */
    public static NotificationTime fromCursor(Cursor cursor) {
        return readNotificationTime(cursor);
    }

    public NotificationParams getParams() {
        // Returns the valid row with the highest id, or null.
        return getNotificationParam();
    }

    public long insert(NotificationParams notificationParams) {
        return insertNotificationParam(notificationParams);
    }

    /** Inserts a new record (id below 1), otherwise updates it. */
    public void save(NotificationParams notificationParams) {
        if (notificationParams != null && notificationParams.id >= 1) {
            updateNotificationParam(notificationParams);
        } else {
            insertNotificationParam(notificationParams);
        }
    }

    public void save(NotificationTime notificationTime) {
        // Always inserts, even when the time already has an id, and then reschedules the alarm
        // work.
        insertNotificationTime(notificationTime);
    }

    public long insert(Setting setting) {
        // Returns the new row id; the Setting's own id is not updated.
        return insertSetting(setting);
    }

    public void update(Setting setting) {
        updateSetting(setting);
    }

    public boolean isTimerModeEnabled() {
        // Re-reads setting 26 and updates AppConstants.flagEnabled on every call.
        return refreshFlag();
    }

    public void saveSyncTime(Long l) {
        // Null, zero and negative values are ignored; otherwise kind 9 gets the value in
        // value_long.
        saveLongSetting(l);
    }

    public Setting getVoiceSourceSetting(Long l) {
        // Setting kind 33 for the account, or for rows stored without an account when the id is
        // null or below 1.
        return getUserSetting(l);
    }

    public void saveSettingInt(int kind, int value, String valueStr) {
        // A kind-only upsert; unlike setFlagForType, it does not use valueStr as part of the key
        // and overwrites it.
        saveSimpleSetting(kind, value, valueStr);
    }

    public void saveSetting(int kind, int value, String valueStr) {
        // Same write as saveSettingInt.
        saveSimpleSetting(kind, value, valueStr);
    }

    public Setting getSetting(int kind) {
        // Kind-only lookup that returns the last row of the kind.
        return getSettingByKind(kind);
    }
    public Setting getSetting(int kind, long valueLong, Long userId) {
        // The kind, exact value_long and account clause must all match.
        return getSettingByValue(kind, valueLong, userId);
    }
    public Map getSettings(String valueStr, List kinds) {
        // Returns an empty map for an empty or null list of kinds.
        return getSettingsMap(valueStr, kinds);
    }

    public Setting[] findMeanings(int[] kinds, String valueStr) {
        // Returns one slot per kind, and null slots for kinds without a match.
        return getSettings(kinds, valueStr);
    }

    public void clearItems(int key) {
        // Removes Cache rows with this key_id.
        deleteCacheByKey(key);
    }

    public ArrayList loadItems(int key) {
        // Returns TrainingItem objects for the key, or an empty list.
        return getCacheByKey(key);
    }

    public ArrayList loadByActId(int activityId) {
        // Reads ImageCache rows whose kind_id equals the given id.
        return getImageCaches(activityId);
    }

    public UserProfile findGroup(Long l) {
        // Looks the row up by s_i, like getUser.
        return getUser(l);
    }

    public void updateGroup(long j, long j2, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, int i, Long l, Boolean bool) {
        // Writes the g_ columns and clears gcp and fcp.
        updateUserGoogle(j, j2, str, str2, str3, str4, str5, str6, str7, str8, i, l, bool);
    }
    public void updateProfile(Long j, Long j2, String str, String str2, boolean bool) {
        // Both Long ids must not be null, since they are unboxed. bool is boxed, so NULL is never
        // written to bsh.
        updateUserProfile(j, j2, str, str2, bool);
    }

    public void saveProfile(long j, long j2, String str, String str2, String str3, String str4, String str5, int i, long l, boolean bool) {
        // Writes the f_ columns through updateUserFriend. The long l is boxed, so s_lmp is never
        // NULL on this path.
        updateUserFriend(j, j2, str, str2, str3, str4, str5, i, l, bool);
    }

    /** Other name of saveSyncTime (the server time, setting 9) used by the sign-in tasks. */
    public void setServerStamp(Long l) {
        // Null or non-positive stamps are ignored.
        saveSyncTime(l);
    }

    /** Other name of updateUserGoogle (the account screen refreshes the Google profile). */
    public void updateUser(long j, long j2, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, int i, Long l, Boolean bool) {
        // Same write as updateGroup.
        updateUserGoogle(j, j2, str, str2, str3, str4, str5, str6, str7, str8, i, l, bool);
    }

    /** Other name of saveSyncTime (the server time, setting 9) used by the shared sets list. */
    public void saveSyncId(Long l) {
        // Same kind-9 write as setServerStamp.
        saveSyncTime(l);
    }
}
