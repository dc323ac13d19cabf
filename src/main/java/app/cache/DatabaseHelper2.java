/*
 * Builds and migrates the app's SQLite schema as an SQLiteOpenHelper. onCreate runs the full
 * current set of CREATE TABLE and CREATE INDEX statements for a new database. onUpgrade moves an
 * older database forward through ordered version steps of ALTER TABLE, CREATE TABLE and CREATE
 * INDEX. Before each statement both methods call a getter on one DatabaseHelper, obtained through
 * getDatabaseManager, and ignore what it returns. That DatabaseHelper is built from the public
 * context field the first time it is needed.
 */
package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.listeners.AppConstants;

public final class DatabaseHelper2
  extends SQLiteOpenHelper
{
  /**
   * Assigned in the static block rather than at the declaration, so it is not a compile-time
   * constant and code in other classes reads its value at run time.
   */
  public static final String DATABASE_NAME;
  /**
   * Read only by getDatabaseManager, which passes it to the DatabaseHelper constructor. The
   * constructor below never sets it, so the DatabaseHelper gets whatever this field holds at the
   * first getDatabaseManager call.
   */
  public Context context;
  /**
   * Cache for the DatabaseHelper built by getDatabaseManager. It is null until the first call, and
   * every later call reuses it unless something replaces it through this public field.
   */
  public DatabaseHelper databaseManager;

  /**
   * Runs once when the class is loaded and gives DATABASE_NAME its value.
   */
  static
  {
    boolean flag = AppConstants.flag;
    DATABASE_NAME = "TorreFen";
  }
  
  /**
   * Hands the name, cursor factory and schema version straight to SQLiteOpenHelper. When the
   * database is first opened, the framework compares that version with the one stored in the file
   * to decide whether onCreate or onUpgrade runs.
   */
  public DatabaseHelper2(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory, int paramInt)
  {
    super(paramContext, paramString, paramCursorFactory, paramInt);
  }
  
  /**
   * Returns the cached DatabaseHelper, creating it from the context field on the first call and
   * storing it. Every schema statement in onCreate and onUpgrade therefore goes through the same
   * instance.
   */
  public final DatabaseHelper getDatabaseManager()
  {
    DatabaseHelper localDatabaseHelper = this.databaseManager;
    if (localDatabaseHelper == null) {
      localDatabaseHelper = new DatabaseHelper(this.context);
    }
    // Writing the field back on every call changes nothing when a helper already existed, because
    // it stores the same reference.
    this.databaseManager = localDatabaseHelper;
    return localDatabaseHelper;
  }
  
  /**
   * SQLiteOpenHelper calls this when the stored version is 0, meaning a new database, and wraps it
   * in its transaction, so a failing statement throws and leaves no partial schema. It creates the
   * newest layout in one pass, including every column that onUpgrade adds step by step. A schema
   * change therefore belongs both here and in a new onUpgrade step.
   */
  @Override
  public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    // The getter call before each statement only fetches a DAO from the shared DatabaseHelper and
    // its result is not kept; the SQL string alone decides what the schema contains.
    getDatabaseManager().getWordDao().getClass();
    // Every table here uses an autoincrement integer id as its primary key. Word also holds
    // closed, which the index IX_WORD_CLOSED_DICT_ID below pairs with dictionary_id.
    paramSQLiteDatabase.execSQL("create table Word ( id integer primary key autoincrement, name text, tags text, translation text, translation_addition text, transcription text, example text, example_translation text, dictionary_id integer, rate integer, package_id text, register integer, last_modification integer, last_rate_modification integer, last_training integer, level_know integer, user_srv_id integer, srv_id integer, wait_send integer, srv_last_modif integer, srv_last_rate_modif integer, closed integer )");
    getDatabaseManager().getTagsDao();
    paramSQLiteDatabase.execSQL("create table Tags ( id integer primary key autoincrement, dictionary_id integer, last_add_to_word integer, name text, last_mod integer, user_srv_id integer, srv_id integer, wait_send integer, open_share integer, count_of_download integer, count_of_like integer, count_of_dislike integer, date integer )");
    getDatabaseManager().getExerciseDao();
    // The table is spelled Excersise in every CREATE, ALTER and INDEX statement of this class, and
    // all of them must use the same spelling.
    paramSQLiteDatabase.execSQL("create table Excersise ( id integer primary key autoincrement, word_id integer, test_id integer, date integer, dictionary_id integer, last_mod integer, user_srv_id integer, srv_id integer, wait_send integer, pass integer )");
    getDatabaseManager().getDictionaryDao();
    // These column names are the ones DictionaryDao lists in its columns array and reads by
    // position.
    paramSQLiteDatabase.execSQL("create table Dictionary ( id integer primary key autoincrement, lang_id integer, user_srv_id integer, last_mod integer, srv_id integer, wait_send integer, vlk text, rate integer )");
    getDatabaseManager().getSettingsDao();
    paramSQLiteDatabase.execSQL("create table Settings ( id integer primary key autoincrement, value integer, kind_id integer, value_long integer, user_srv_id integer, value_str text)");
    getDatabaseManager().getImageDao();
    paramSQLiteDatabase.execSQL("create table Image ( id integer primary key autoincrement, dictionary_id integer, word_id integer, data BLOB, data_bckgrn BLOB, compress integer, last_mod integer, user_srv_id integer, srv_id integer, wait_send integer, date integer )");
    getDatabaseManager().getNotificationTimeDao();
    paramSQLiteDatabase.execSQL("create table NotificationTime ( id integer primary key autoincrement, time integer, mon integer, tue integer, wed integer, thu integer, fri integer, sat integer, sun integer, last_modif integer, next_alarm_time integer )");
    getDatabaseManager().getNotificationParamDao();
    paramSQLiteDatabase.execSQL("create table NotificationParam ( id integer primary key autoincrement, dictionary_id integer, tags text, words_mode integer, percent_from integer, percent_to integer )");
    getDatabaseManager().getWordPackageDao();
    paramSQLiteDatabase.execSQL("create table WordPackage ( id integer primary key autoincrement, dictionary_id integer, difficulty_level integer, package_id integer, title text, user_srv_id integer, srv_id integer, wait_send integer, srv_last_modif integer, last_modification integer )");
    getDatabaseManager().getImageCacheDao();
    paramSQLiteDatabase.execSQL("create table ImageCache ( id integer primary key autoincrement, kind_id integer, kind_tag_int integer, kind_tag_long integer, data_bckgrn BLOB, data BLOB)");
    getDatabaseManager().getWordRateChangeDao();
    paramSQLiteDatabase.execSQL("create table WordRateChange ( id integer primary key autoincrement, word_id integer, dof integer, word_add integer, rate_before integer, change_by_time integer, user_srv_id integer, srv_id integer, dict_id integer, rate_after integer )");
    getDatabaseManager().getUsersDao();
    paramSQLiteDatabase.execSQL("create table Users ( id integer primary key autoincrement, s_i integer, s_k integer, em text, ps text, g_id text, g_disp_nm text, g_fm_nm text, g_gv_nm text, g_p_enter_from text, g_em text, f_id text, f_nm text, f_em text, na text, s_lmp integer, gcp integer, fcp integer, nl integer, lmnl integer, bsh integer, g_p_url text )");
    // lazily creates the SynchParams table helper
    DatabaseHelper helper = getDatabaseManager();
    // Reads the helper's field directly. When the field is null, a SynchParamsDao for table
    // SynchParams is built from the helper and its context and stored back; otherwise the existing
    // instance is kept, so a second call reuses it.
    SynchParamsDao synchParamsDao = (SynchParamsDao) helper.synchParamsDao;
    helper.synchParamsDao = synchParamsDao == null ? new SynchParamsDao(helper, (Context) helper.context, "SynchParams") : synchParamsDao;
    paramSQLiteDatabase.execSQL("create table SynchParams ( id integer primary key autoincrement, user_sid integer, table_id integer, last_srv_mod integer )");
    getDatabaseManager().getSynchObjectRemovedDao();
    paramSQLiteDatabase.execSQL("create table SynchObjectRemoved ( id integer primary key autoincrement, user_sid integer, table_id integer, object_sid integer )");
    getDatabaseManager().getCacheDao();
    paramSQLiteDatabase.execSQL("create table Cache ( id integer primary key autoincrement, key_id integer, v_int integer, v_long integer)");
    getDatabaseManager().getVoiceDao();
    paramSQLiteDatabase.execSQL("create table Voice ( id integer primary key autoincrement, d_id integer, w_id integer, d_b64 text, reg integer, vs integer, user_srv_id integer )");
    getDatabaseManager().getVoiceSuppDao();
    paramSQLiteDatabase.execSQL("create table VoiceSupp ( id integer primary key autoincrement, d_id integer, lc text, reg integer, gen integer, nk integer, t integer, user_srv_id integer )");
    getDatabaseManager().getVoiceCacheDao();
    paramSQLiteDatabase.execSQL("create table VoiceCache ( id integer primary key autoincrement, vs integer, d_b64 text, reg integer )");
    getDatabaseManager().getWordDao().getClass();
    // Indexes come after all tables because each CREATE INDEX needs its table to exist. onUpgrade
    // creates indexes with the same names for older files, and CREATE INDEX without IF NOT EXISTS
    // fails on a name already in use, so the two paths must never both run on one file.
    paramSQLiteDatabase.execSQL("CREATE INDEX IX_WORD_DICT_ID ON Word(dictionary_id);");
    getDatabaseManager().getWordDao().getClass();
    paramSQLiteDatabase.execSQL("CREATE INDEX IX_WORD_CLOSED_DICT_ID ON Word(closed,dictionary_id);");
    getDatabaseManager().getWordDao().getClass();
    paramSQLiteDatabase.execSQL("CREATE INDEX IX_WORD_USER_ID ON Word(user_srv_id);");
    getDatabaseManager().getImageDao();
    paramSQLiteDatabase.execSQL("CREATE INDEX IX_IMAGE_DICT_ID ON Image(dictionary_id);");
    getDatabaseManager().getWordRateChangeDao();
    paramSQLiteDatabase.execSQL("CREATE INDEX IX_WORD_RATE_CHANGE_WORD_ID ON WordRateChange(word_id);");
    getDatabaseManager().getWordRateChangeDao();
    paramSQLiteDatabase.execSQL("CREATE INDEX IX_WORD_RATE_CHANGE_CL_SRV_ID ON WordRateChange(srv_id);");
    getDatabaseManager().getExerciseDao();
    paramSQLiteDatabase.execSQL("CREATE INDEX IX_EXCERSISE_WORD_ID ON Excersise(word_id);");
    getDatabaseManager().getExerciseDao();
    paramSQLiteDatabase.execSQL("CREATE INDEX IX_EXCERSISE_CL_SRV_ID ON Excersise(srv_id);");
    getDatabaseManager().getVoiceDao();
    paramSQLiteDatabase.execSQL("CREATE INDEX IX_VOICE_DICT_ID ON Voice(d_id);");
    getDatabaseManager().getVoiceDao();
    paramSQLiteDatabase.execSQL("CREATE INDEX IX_VOICE_WORD_ID ON Voice(w_id);");
    getDatabaseManager().getVoiceDao();
    paramSQLiteDatabase.execSQL("CREATE INDEX IX_VOICE_VOICE_SUPPORT_ID_ID ON Voice(vs);");
  }
  
  /**
   * Migrates from paramInt1, the version stored in the file, toward the version given to the
   * constructor; SQLiteOpenHelper runs this inside one transaction and records the new version
   * only after it returns. Steps run in ascending order and each raises i, so an old file passes
   * through each later step once. Any failing statement throws and rolls the whole upgrade back,
   * leaving the old version for the next open.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    boolean bool = AppConstants.flag;
    // i tracks the schema version reached so far; each step migrates one range of versions
    int i;
    // Files below version 2 lack Word.rate. After this step i becomes 2, so the checks that follow
    // see the version the file now has.
    if (paramInt1 < 2)
    {
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN rate integer");
      i = 2;
    }
    else
    {
      // Otherwise migration starts at the stored version. For example, paramInt1 = 12 skips every
      // step before the i < 16 one.
      i = paramInt1;
    }
    // Version 3 brings the Tags table, created here from its full current statement. Later Tags
    // ALTER steps are therefore guarded by paramInt1 > 2, not by i.
    if (i < 3)
    {
      getDatabaseManager().getTagsDao();
      paramSQLiteDatabase.execSQL("create table Tags ( id integer primary key autoincrement, dictionary_id integer, last_add_to_word integer, name text, last_mod integer, user_srv_id integer, srv_id integer, wait_send integer, open_share integer, count_of_download integer, count_of_like integer, count_of_dislike integer, date integer )");
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN tags text");
      i = 3;
    }
    if (i < 4)
    {
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN transcription text");
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN example text");
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN example_translation text");
      i = 4;
    }
    if (i < 5)
    {
      getDatabaseManager().getImageDao();
      paramSQLiteDatabase.execSQL("create table Image ( id integer primary key autoincrement, dictionary_id integer, word_id integer, data BLOB, data_bckgrn BLOB, compress integer, last_mod integer, user_srv_id integer, srv_id integer, wait_send integer, date integer )");
      i = 5;
    }
    if (i < 6)
    {
      getDatabaseManager().getNotificationTimeDao();
      paramSQLiteDatabase.execSQL("create table NotificationTime ( id integer primary key autoincrement, time integer, mon integer, tue integer, wed integer, thu integer, fri integer, sat integer, sun integer, last_modif integer, next_alarm_time integer )");
      getDatabaseManager().getNotificationParamDao();
      paramSQLiteDatabase.execSQL("create table NotificationParam ( id integer primary key autoincrement, dictionary_id integer, tags text, words_mode integer, percent_from integer, percent_to integer )");
      i = 6;
    }
    if (i < 7)
    {
      getDatabaseManager().getWordPackageDao();
      paramSQLiteDatabase.execSQL("create table WordPackage ( id integer primary key autoincrement, dictionary_id integer, difficulty_level integer, package_id integer, title text, user_srv_id integer, srv_id integer, wait_send integer, srv_last_modif integer, last_modification integer )");
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN package_id text");
      i = 7;
    }
    if (i < 8)
    {
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN register integer");
      i = 8;
    }
    // No step targets version 9, so a file at 8 or at 9 gets Dictionary.rate here and ends at 10.
    if (i < 10)
    {
      getDatabaseManager().getDictionaryDao();
      paramSQLiteDatabase.execSQL("ALTER TABLE Dictionary ADD COLUMN rate integer");
      i = 10;
    }
    // Versions 10 through 15 share this single step. For example, paramInt1 = 12 leaves it with i
    // = 16 after one pass.
    if (i < 16)
    {
      getDatabaseManager().getImageCacheDao();
      paramSQLiteDatabase.execSQL("create table ImageCache ( id integer primary key autoincrement, kind_id integer, kind_tag_int integer, kind_tag_long integer, data_bckgrn BLOB, data BLOB)");
      // The guards test paramInt1, the version before this call, not i. With paramInt1 <= 4, the i
      // < 5 step has just built Image from the full statement, which already has compress and
      // data_bckgrn, and SQLite rejects adding a column name that already exists.
      if (paramInt1 > 4)
      {
        getDatabaseManager().getImageDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Image ADD COLUMN compress integer");
        getDatabaseManager().getImageDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Image ADD COLUMN data_bckgrn BLOB");
      }
      // The same rule applies to Tags. It has the old layout only when the file started above
      // version 2; at 2 or below, the i < 3 step made it with last_add_to_word already present.
      if (paramInt1 > 2)
      {
        getDatabaseManager().getTagsDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Tags ADD COLUMN last_add_to_word integer");
      }
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN last_modification integer");
      i = 16;
    }
    if (i < 17)
    {
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN last_rate_modification integer");
      i = 17;
    }
    if (i < 18)
    {
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN last_training integer");
      i = 18;
    }
    // WordRateChange is created here with change_by_time, user_srv_id, srv_id and dict_id already
    // included, which the later paramInt1 > 18 guards depend on.
    if (i < 19)
    {
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN level_know integer");
      getDatabaseManager().getWordRateChangeDao();
      paramSQLiteDatabase.execSQL("create table WordRateChange ( id integer primary key autoincrement, word_id integer, dof integer, word_add integer, rate_before integer, change_by_time integer, user_srv_id integer, srv_id integer, dict_id integer, rate_after integer )");
      i = 19;
    }
    if (i < 20)
    {
      // Only a file that started at 19 or above has the older WordRateChange without
      // change_by_time. Trace paramInt1 = 18: the i < 19 step creates the complete table, this
      // guard is false, and i moves to 20 with no ALTER.
      if (paramInt1 > 18)
      {
        getDatabaseManager().getWordRateChangeDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE WordRateChange ADD COLUMN change_by_time integer");
      }
      i = 20;
    }
    // Creates Users, SynchParams and SynchObjectRemoved with their current columns. It then adds
    // the server id, modification time and wait_send columns to tables that existed before this
    // step.
    if (i < 21)
    {
      getDatabaseManager().getUsersDao();
      paramSQLiteDatabase.execSQL("create table Users ( id integer primary key autoincrement, s_i integer, s_k integer, em text, ps text, g_id text, g_disp_nm text, g_fm_nm text, g_gv_nm text, g_p_enter_from text, g_em text, f_id text, f_nm text, f_em text, na text, s_lmp integer, gcp integer, fcp integer, nl integer, lmnl integer, bsh integer, g_p_url text )");
      // lazily creates the SynchParams table helper
      DatabaseHelper helper = getDatabaseManager();
      SynchParamsDao synchParamsDao = (SynchParamsDao) helper.synchParamsDao;
      helper.synchParamsDao = synchParamsDao == null ? new SynchParamsDao(helper, (Context) helper.context, "SynchParams") : synchParamsDao;
      paramSQLiteDatabase.execSQL("create table SynchParams ( id integer primary key autoincrement, user_sid integer, table_id integer, last_srv_mod integer )");
      getDatabaseManager().getSynchObjectRemovedDao();
      paramSQLiteDatabase.execSQL("create table SynchObjectRemoved ( id integer primary key autoincrement, user_sid integer, table_id integer, object_sid integer )");
      getDatabaseManager().getDictionaryDao();
      paramSQLiteDatabase.execSQL("ALTER TABLE Dictionary ADD COLUMN user_srv_id integer");
      getDatabaseManager().getDictionaryDao();
      paramSQLiteDatabase.execSQL("ALTER TABLE Dictionary ADD COLUMN last_mod integer");
      getDatabaseManager().getDictionaryDao();
      paramSQLiteDatabase.execSQL("ALTER TABLE Dictionary ADD COLUMN srv_id integer");
      getDatabaseManager().getDictionaryDao();
      paramSQLiteDatabase.execSQL("ALTER TABLE Dictionary ADD COLUMN wait_send integer");
      getDatabaseManager().getExerciseDao();
      paramSQLiteDatabase.execSQL("ALTER TABLE Excersise ADD COLUMN user_srv_id integer");
      getDatabaseManager().getExerciseDao();
      paramSQLiteDatabase.execSQL("ALTER TABLE Excersise ADD COLUMN last_mod integer");
      getDatabaseManager().getExerciseDao();
      paramSQLiteDatabase.execSQL("ALTER TABLE Excersise ADD COLUMN srv_id integer");
      getDatabaseManager().getExerciseDao();
      paramSQLiteDatabase.execSQL("ALTER TABLE Excersise ADD COLUMN wait_send integer");
      // Image keeps its old form only in files that started above version 4, Tags above 2,
      // WordRateChange above 18 and WordPackage above 6. Each guard below skips the ALTERs for a
      // table that an earlier step of this same call already created complete.
      if (paramInt1 > 4)
      {
        getDatabaseManager().getImageDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Image ADD COLUMN user_srv_id integer");
        getDatabaseManager().getImageDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Image ADD COLUMN last_mod integer");
        getDatabaseManager().getImageDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Image ADD COLUMN srv_id integer");
        getDatabaseManager().getImageDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Image ADD COLUMN wait_send integer");
      }
      if (paramInt1 > 2)
      {
        getDatabaseManager().getTagsDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Tags ADD COLUMN user_srv_id integer");
        getDatabaseManager().getTagsDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Tags ADD COLUMN last_mod integer");
        getDatabaseManager().getTagsDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Tags ADD COLUMN srv_id integer");
        getDatabaseManager().getTagsDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Tags ADD COLUMN wait_send integer");
      }
      if (paramInt1 > 18)
      {
        getDatabaseManager().getWordRateChangeDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE WordRateChange ADD COLUMN user_srv_id integer");
        getDatabaseManager().getWordRateChangeDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE WordRateChange ADD COLUMN srv_id integer");
        getDatabaseManager().getWordRateChangeDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE WordRateChange ADD COLUMN dict_id integer");
      }
      // No step of this method creates Word or Settings, so both tables already exist and their
      // new columns are added without a guard.
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN user_srv_id integer");
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN srv_id integer");
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN wait_send integer");
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN srv_last_modif integer");
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("ALTER TABLE Word ADD COLUMN srv_last_rate_modif integer");
      getDatabaseManager().getSettingsDao();
      paramSQLiteDatabase.execSQL("ALTER TABLE Settings ADD COLUMN value_long integer");
      getDatabaseManager().getSettingsDao();
      paramSQLiteDatabase.execSQL("ALTER TABLE Settings ADD COLUMN user_srv_id integer");
      if (paramInt1 > 6)
      {
        getDatabaseManager().getWordPackageDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE WordPackage ADD COLUMN user_srv_id integer");
        getDatabaseManager().getWordPackageDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE WordPackage ADD COLUMN srv_id integer");
        getDatabaseManager().getWordPackageDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE WordPackage ADD COLUMN wait_send integer");
        getDatabaseManager().getWordPackageDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE WordPackage ADD COLUMN srv_last_modif integer");
      }
      i = 21;
    }
    if (i < 22)
    {
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("CREATE INDEX IX_WORD_DICT_ID ON Word(dictionary_id);");
      getDatabaseManager().getWordDao().getClass();
      paramSQLiteDatabase.execSQL("CREATE INDEX IX_WORD_CLOSED_DICT_ID ON Word(closed,dictionary_id);");
      getDatabaseManager().getImageDao();
      paramSQLiteDatabase.execSQL("CREATE INDEX IX_IMAGE_DICT_ID ON Image(dictionary_id);");
      // Users is created at step 21 with nl and lmnl, so only files that already had Users, those
      // above version 20, get these ALTERs.
      if (paramInt1 > 20)
      {
        getDatabaseManager().getUsersDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Users ADD COLUMN nl integer");
        getDatabaseManager().getUsersDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Users ADD COLUMN lmnl integer");
      }
      i = 22;
    }
    // Tags gains its sharing counters and Users gains bsh, again only where those tables existed
    // before this call.
    if (i < 23)
    {
      if (paramInt1 > 2)
      {
        getDatabaseManager().getTagsDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Tags ADD COLUMN open_share integer");
        getDatabaseManager().getTagsDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Tags ADD COLUMN count_of_download integer");
        getDatabaseManager().getTagsDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Tags ADD COLUMN count_of_like integer");
        getDatabaseManager().getTagsDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Tags ADD COLUMN count_of_dislike integer");
      }
      if (paramInt1 > 20)
      {
        getDatabaseManager().getUsersDao();
        paramSQLiteDatabase.execSQL("ALTER TABLE Users ADD COLUMN bsh integer");
      }
      i = 23;
    }
    // These indexes cover srv_id, which step 21 adds to WordRateChange and Excersise for older
    // files, so they have to run after that step.
    if (i < 24)
    {
      getDatabaseManager().getWordRateChangeDao();
      paramSQLiteDatabase.execSQL("CREATE INDEX IX_WORD_RATE_CHANGE_WORD_ID ON WordRateChange(word_id);");
      getDatabaseManager().getWordRateChangeDao();
      paramSQLiteDatabase.execSQL("CREATE INDEX IX_WORD_RATE_CHANGE_CL_SRV_ID ON WordRateChange(srv_id);");
      getDatabaseManager().getExerciseDao();
      paramSQLiteDatabase.execSQL("CREATE INDEX IX_EXCERSISE_WORD_ID ON Excersise(word_id);");
      getDatabaseManager().getExerciseDao();
      paramSQLiteDatabase.execSQL("CREATE INDEX IX_EXCERSISE_CL_SRV_ID ON Excersise(srv_id);");
      i = 24;
    }
    // Cache first appears at version 25 and has no older layout, so no guarded ALTER goes with it.
    if (i < 25)
    {
      getDatabaseManager().getCacheDao();
      paramSQLiteDatabase.execSQL("create table Cache ( id integer primary key autoincrement, key_id integer, v_int integer, v_long integer)");
      i = 25;
    }
    // Adds Dictionary.vlk and builds VoiceSupp, Voice and VoiceCache. Voice has to exist before
    // its three CREATE INDEX statements run.
    if (i < 26)
    {
      getDatabaseManager().getDictionaryDao();
      paramSQLiteDatabase.execSQL("ALTER TABLE Dictionary ADD COLUMN vlk text");
      getDatabaseManager().getVoiceSuppDao();
      paramSQLiteDatabase.execSQL("create table VoiceSupp ( id integer primary key autoincrement, d_id integer, lc text, reg integer, gen integer, nk integer, t integer, user_srv_id integer )");
      getDatabaseManager().getVoiceDao();
      paramSQLiteDatabase.execSQL("create table Voice ( id integer primary key autoincrement, d_id integer, w_id integer, d_b64 text, reg integer, vs integer, user_srv_id integer )");
      getDatabaseManager().getVoiceDao();
      paramSQLiteDatabase.execSQL("CREATE INDEX IX_VOICE_DICT_ID ON Voice(d_id);");
      getDatabaseManager().getVoiceDao();
      paramSQLiteDatabase.execSQL("CREATE INDEX IX_VOICE_WORD_ID ON Voice(w_id);");
      getDatabaseManager().getVoiceDao();
      paramSQLiteDatabase.execSQL("CREATE INDEX IX_VOICE_VOICE_SUPPORT_ID_ID ON Voice(vs);");
      getDatabaseManager().getVoiceCacheDao();
      paramSQLiteDatabase.execSQL("create table VoiceCache ( id integer primary key autoincrement, vs integer, d_b64 text, reg integer )");
      getDatabaseManager().getWordDao().getClass();
      // IX_WORD_USER_ID covers Word.user_srv_id, which step 21 adds for older files, so by this
      // point every upgraded file has the column.
      paramSQLiteDatabase.execSQL("CREATE INDEX IX_WORD_USER_ID ON Word(user_srv_id);");
    }
  }
}
