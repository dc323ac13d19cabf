/*
 * Keeps one SQLite connection for the whole process in static fields. It is opened on first need
 * from the application context and opened again after reset. The instance part is a set of lazily
 * built table objects, each pointing back at its helper. The open, transaction and lock calls are
 * static, so any helper instance changes the same state. Table code brackets its work with enter
 * and leave, which keep a use counter and open the database when needed. The runner methods wrap a
 * task in that bracket and finish it before returning.
 */
package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The entry point every screen and task uses for the local database "TorreFen" (schema in
 * DatabaseHelper2, version 26).
 *
 * <p>The database is opened once, lazily, and shared by every helper instance through the static
 * handles database, db and sqlDatabase (the same object); it stays open for the process, except
 * that reset() lets the import replace the file and open it again. DatabaseHelper2.onCreate builds
 * a helper with a null context to reach the table getters: such a helper never opens the database,
 * and opening is guarded so that it is never entered twice.
 *
 * <p>Each table class is created once per helper; the many getter names the callers use for one
 * table all hand out the same instance.
 *
 * <p>The task runners (execute, runAsync, runTask, ...) run the task at once, on the calling
 * thread, inside the open bracket: the tasks build views, show dialogs and create Handlers, and
 * their callers read the results right after the call.
 */
public class DatabaseHelper extends CacheDatabase {
    /**
     * Passed to DatabaseHelper2 on opening. A number higher than the file's own makes the open
     * helper upgrade the file.
     */
    public static final int DATABASE_VERSION = 26;

    /**
     * Written only through setDatabase, so database, db and sqlDatabase always change together.
     */
    public static SQLiteDatabase database;
    public static SQLiteDatabase sqlDatabase;
    /**
     * Created at most once per application context; reset and useContext drop it.
     */
    public static DatabaseHelper2 openHelper;

    /**
     * The application context of the latest helper built with one. Without it ensureOpen cannot
     * open anything.
     */
    private static Context storedContext;
    /**
     * True while getWritableDatabase runs. A call that comes back into ensureOpen on the same
     * thread then returns at once instead of opening again, because the synchronized lock alone is
     * reentrant and would let it through.
     */
    private static boolean opening;
    /**
     * Raised by enter and lowered by leave. It never blocks anything; it only tells isInUse that
     * someone is inside.
     */
    private static final AtomicInteger useCount = new AtomicInteger();
    /**
     * Reentrant: the thread holding it may call acquireLock again, and each acquire then needs its
     * own release.
     */
    private static final ReentrantLock accessLock = new ReentrantLock();

    /**
     * May be null (see the class comment). The table objects receive this context, not appContext.
     */
    public Context context;
    public Context appContext;
    public SynchParamsDao synchParamsDao;
    /** Held by ListSyncTask (a TypedTable). */
    public Object typedTable;
    /** The Word table, read directly by MessageHandler. */
    public WordDao wordStore;

    /**
     * Table objects, each built by its getter on first use and kept for the life of this helper;
     * different helpers do not share them.
     */
    private WordDao wordDao;
    private TagStore tagsDao;
    private PackStore wordPackageDao;
    private DictionaryDao dictionaryDao;
    private ExerciseDao exerciseDao;
    private ImageDao imageDao;
    private VoiceWordTable voiceDao;
    private VoiceWordTable voiceSuppDao;
    private VoiceWordTable wordRateChangeDao;
    private VoiceWordTable wordRatesDao;
    private VoiceSupportTable voiceSupportTable;
    private CacheTable cacheDao;
    private CacheTable imageCacheDao;
    private CacheTable notificationParamDao;
    private CacheTable notificationTimeDao;
    private CacheTable settingsDao;
    private CacheTable synchObjectRemovedDao;
    private CacheTable usersDao;
    private CacheTable voiceCacheDao;
    private QuotaTable quotaTable;

    public DatabaseHelper(Context context) {
        this.context = context;
        // Storing the application context keeps the database tied to the process rather than to a
        // short-lived activity.
        this.appContext = context == null ? null : context.getApplicationContext();
        // A helper with a null context skips opening entirely, which keeps
        // DatabaseHelper2.onCreate from opening the database it is still creating.
        if (appContext != null) {
            useContext(appContext);
            ensureOpen();
        }
        // Built even when the context is null, so the table getters also work for the helper
        // created in onCreate.
        wordStore = getWordDao();
    }

    // ---------------------------------------------------------------------------------------
    // Opening, the shared handles and transactions
    // ---------------------------------------------------------------------------------------

    /**
     * Opens the database if it is not open and a context is known; returns the open database (or
     * null while it can't be opened).
     */
    public static synchronized SQLiteDatabase ensureOpen() {
        // Fast path: a database that is already open is returned without touching the open helper.
        if (database != null && database.isOpen()) {
            return database;
        }
        // Returns null, or a closed handle, when no context is known yet or an open is already in
        // progress, so callers must allow for both.
        if (opening || storedContext == null) {
            return database;
        }
        // Set before getWritableDatabase, which may run onCreate or onUpgrade and call back into
        // this method.
        opening = true;
        try {
            if (openHelper == null) {
                openHelper = new DatabaseHelper2(storedContext, DatabaseHelper2.DATABASE_NAME, null, DATABASE_VERSION);
            }
            // If getWritableDatabase throws, the finally still clears opening, so a later call can
            // try again.
            setDatabase(openHelper.getWritableDatabase());
        } finally {
            opening = false;
        }
        return database;
    }

    /**
     * The application context the database is opened with. A new application (a new process, or a
     * new test run in the same one) drops the handles of the previous one.
     */
    private static synchronized void useContext(Context appContext) {
        // Compared by identity. The same application object keeps the open database; a different
        // one drops the handles so that the next ensureOpen opens the file anew.
        if (storedContext != appContext) {
            storedContext = appContext;
            setDatabase(null);
            openHelper = null;
        }
    }

    /**
     * Not synchronized itself; every caller (ensureOpen, useContext, reset) already holds the
     * class lock.
     */
    private static void setDatabase(SQLiteDatabase value) {
        database = value;
        db = value;
        sqlDatabase = value;
    }

    /** Entry of the open bracket that the table classes put around their work. */
    static void enter() {
        // The count rises before the open, so isInUse is already true while the database is being
        // opened.
        useCount.incrementAndGet();
        ensureOpen();
    }

    static void leave() {
        useCount.decrementAndGet();
    }

    public static boolean isOpen() {
        return database != null && database.isOpen();
    }

    /** True while any table is inside its open bracket or the access lock is held. */
    public static boolean isInUse() {
        // Example: two tables inside their brackets give a count of 2 and true. After both leave,
        // the result is false unless some thread holds accessLock.
        return useCount.get() > 0 || accessLock.isLocked();
    }

    public static boolean isInTransaction() {
        return database != null && database.isOpen() && database.inTransaction();
    }

    public static boolean isSessionOpen() {
        return isInTransaction();
    }

    public static void beginBatch() {
        beginTransaction();
    }

    public static void endBatch() {
        endTransaction();
    }

    public static void finishTransaction() {
        endTransaction();
    }

    /** Commits what the current transaction has done so far and goes on in a new one. */
    public static void checkpoint() {
        // Does nothing outside a transaction. Work done before the checkpoint is committed before
        // any later work runs.
        if (isInTransaction()) {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.beginTransaction();
        }
    }

    /** Lets other threads waiting for the database in between two steps of a long transaction. */
    public static void refresh() {
        if (isInTransaction()) {
            // yieldIfContendedSafely may end and restart the transaction to let another thread in,
            // committing what was done so far, so call it only between complete steps.
            database.yieldIfContendedSafely();
        }
    }

    /** Exclusive access to the database for a longer piece of work; true once held. */
    public static boolean acquireLock() {
        // Blocks until the lock is free. It shuts out only other acquireLock callers and makes
        // isInUse true; table brackets do not wait on it.
        accessLock.lock();
        ensureOpen();
        return true;
    }

    public static void releaseLock() {
        // A call from a thread that does not hold the lock is ignored instead of throwing
        // IllegalMonitorStateException.
        if (accessLock.isHeldByCurrentThread()) {
            accessLock.unlock();
        }
    }

    /** Opens the database; true when this call had to open it. */
    public boolean open() {
        // Example: closed before and open after gives true. Already open, or still closed because
        // no context is known, gives false.
        boolean wasOpen = isOpen();
        ensureOpen();
        return !wasOpen && isOpen();
    }

    /**
     * Ends the caller's use. The shared connection itself stays open for the other helpers (see
     * the class comment); reset() is what really closes it.
     */
    public void close() {
    }

    public boolean openDatabase() {
        return open();
    }

    public void closeDatabase() {
        close();
    }

    /** The open database itself. */
    public SQLiteDatabase getDatabase() {
        // Null when no application context has been given yet.
        return ensureOpen();
    }

    /**
     * Called before another screen is started: this helper's use ends there (see close()).
     */
    public void prepareTest() {
        close();
    }

    public void stop() {
        close();
    }

    /** Makes sure the database is open again, e.g. after an import or a sign-in. */
    public void refreshState() {
        ensureOpen();
    }

    public boolean openSession() {
        // True when this call began the transaction; pass the result on to decide whether to call
        // closeSession.
        return beginTransaction();
    }

    public void closeSession() {
        endTransaction();
    }

    public boolean beginUpdate() {
        return beginTransaction();
    }

    public void endUpdate() {
        endTransaction();
    }

    public boolean beginTransactionIfNeeded() {
        return beginTransaction();
    }

    /**
     * Forgets the open database and its helper (closing them if still open), so that the next use
     * opens the database file again, e.g. after an import has replaced it.
     */
    public void reset() {
        // This is the same class lock that ensureOpen holds, so a reset cannot run in the middle
        // of an open.
        synchronized (DatabaseHelper.class) {
            // The database handle is closed first, then the open helper. storedContext is kept, so
            // the next ensureOpen opens the file again, even if it has been replaced in the
            // meantime.
            if (database != null && database.isOpen()) {
                database.close();
            }
            setDatabase(null);
            if (openHelper != null) {
                openHelper.close();
                openHelper = null;
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Task runners: the task runs now, on this thread, inside the open bracket
    // ---------------------------------------------------------------------------------------

    private static void runNow(Runnable task) {
        // enter comes before the try, so leave runs only when enter did, and it runs even if the
        // task throws.
        enter();
        try {
            task.run();
        } finally {
            leave();
        }
    }

    public void execute(Runnable task) {
        runNow(task);
    }

    public void executeAsync(Runnable task) {
        runNow(task);
    }

    public void runAsync(Runnable task) {
        runNow(task);
    }

    public void runTask(Runnable task) {
        runNow(task);
    }

    public void runQuery(Runnable task) {
        runNow(task);
    }

    public void post(Runnable task) {
        runNow(task);
    }

    public void postTask(Runnable task) {
        runNow(task);
    }

    public void startTask(Runnable task) {
        runNow(task);
    }

    public void setOnChange(Runnable task) {
        runNow(task);
    }

    public void runInBackground(Runnable task) {
        runNow(task);
    }

    public void submit(Runnable task) {
        runNow(task);
    }

    /** Runs the task inside one transaction (joining one that is already open). */
    public void runInTransaction(Runnable task) {
        // Only the call that began the transaction ends it. When nested inside another, started is
        // false and the outer caller's end commits both.
        boolean started = beginTransaction();
        try {
            runNow(task);
        } finally {
            if (started) {
                endTransaction();
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // The table classes, one instance each (the names of DatabaseHelper2 first)
    // ---------------------------------------------------------------------------------------

    public final WordDao getWordDao() {
        // Built on the first call and kept; every alias of the Word table returns this instance.
        if (wordDao == null) {
            wordDao = new WordDao(this, context);
        }
        return wordDao;
    }

    public final DictionaryStore getTagsDao() {
        // Stored as a TagStore but returned as a DictionaryStore; tags() and getWordClassDao cast
        // it back.
        if (tagsDao == null) {
            tagsDao = new TagStore(this, context);
        }
        return tagsDao;
    }

    public final ExerciseDao getExerciseDao() {
        if (exerciseDao == null) {
            exerciseDao = new ExerciseDao(this, context);
        }
        return exerciseDao;
    }

    public final DictionaryDao getDictionaryDao() {
        if (dictionaryDao == null) {
            dictionaryDao = new DictionaryDao(this, context);
        }
        return dictionaryDao;
    }

    public final CacheTable getSettingsDao() {
        if (settingsDao == null) {
            // The kind number picks the table inside CacheTable; the CacheTable getters use the
            // kinds 0 to 7, one each.
            settingsDao = new CacheTable(this, context, 4);
        }
        return settingsDao;
    }

    public final ImageDao getImageDao() {
        if (imageDao == null) {
            imageDao = new ImageDao(this, context);
        }
        return imageDao;
    }

    public final CacheTable getNotificationTimeDao() {
        if (notificationTimeDao == null) {
            notificationTimeDao = new CacheTable(this, context, 3);
        }
        return notificationTimeDao;
    }

    public final CacheTable getNotificationParamDao() {
        if (notificationParamDao == null) {
            notificationParamDao = new CacheTable(this, context, 2);
        }
        return notificationParamDao;
    }

    public final DictionaryStore getWordPackageDao() {
        if (wordPackageDao == null) {
            // Stored as a PackStore but returned as a DictionaryStore; packs() casts it back.
            wordPackageDao = new PackStore(this, context);
        }
        return wordPackageDao;
    }

    public final CacheTable getImageCacheDao() {
        if (imageCacheDao == null) {
            imageCacheDao = new CacheTable(this, context, 1);
        }
        return imageCacheDao;
    }

    public final VoiceWordTable getWordRateChangeDao() {
        if (wordRateChangeDao == null) {
            // VoiceWordTable kinds in use: 0 for voice, 1 for voice supp, 3 for rate changes and 4
            // for word rates.
            wordRateChangeDao = new VoiceWordTable(this, context, 3);
        }
        return wordRateChangeDao;
    }

    public final CacheTable getUsersDao() {
        if (usersDao == null) {
            usersDao = new CacheTable(this, context, 6);
        }
        return usersDao;
    }

    public final CacheTable getSynchObjectRemovedDao() {
        if (synchObjectRemovedDao == null) {
            synchObjectRemovedDao = new CacheTable(this, context, 5);
        }
        return synchObjectRemovedDao;
    }

    public final CacheTable getCacheDao() {
        if (cacheDao == null) {
            cacheDao = new CacheTable(this, context, 0);
        }
        return cacheDao;
    }

    public final VoiceWordTable getVoiceDao() {
        if (voiceDao == null) {
            voiceDao = new VoiceWordTable(this, context, 0);
        }
        return voiceDao;
    }

    public final VoiceWordTable getVoiceSuppDao() {
        if (voiceSuppDao == null) {
            voiceSuppDao = new VoiceWordTable(this, context, 1);
        }
        return voiceSuppDao;
    }

    public final CacheTable getVoiceCacheDao() {
        if (voiceCacheDao == null) {
            voiceCacheDao = new CacheTable(this, context, 7);
        }
        return voiceCacheDao;
    }

    /** The word rates view of the Word table (VoiceWordTable kind 4). */
    public final VoiceWordTable wordRates() {
        if (wordRatesDao == null) {
            // A separate object from the one getWordDao returns, even though both work on the Word
            // table.
            wordRatesDao = new VoiceWordTable(this, context, 4);
        }
        return wordRatesDao;
    }

    public final VoiceSupportTable getVoiceSupportTable() {
        if (voiceSupportTable == null) {
            voiceSupportTable = new VoiceSupportTable(this, context);
        }
        return voiceSupportTable;
    }

    /** The download quota kept in the Settings table (kinds 20 and 21). */
    public final QuotaTable quota() {
        if (quotaTable == null) {
            // Built with the Settings table name rather than a kind number.
            quotaTable = new QuotaTable(this, context, "Settings");
        }
        return quotaTable;
    }

    // ---------------------------------------------------------------------------------------
    // Other names the callers use for the same tables
    // ---------------------------------------------------------------------------------------

    // Word
    @Override
    public final WordDao words() { return getWordDao(); }
    /**
     * Each alias calls the getter, so all of them hand back the single lazily built instance.
     */
    public final WordDao wordDao() { return getWordDao(); }
    public final WordDao getWordStore() { return getWordDao(); }
    public final WordDao getWordRepository() { return getWordDao(); }
    public final WordDao getUserWordRepository() { return getWordDao(); }
    public final WordDao getUserWordDao() { return getWordDao(); }
    public final WordDao getWords() { return getWordDao(); }
    public final TagStore getWordClassDao() { return (TagStore) getTagsDao(); }
    public final WordDao getWordTable() { return getWordDao(); }
    public final WordDao wordTable() { return getWordDao(); }
    public final WordDao wordsTable() { return getWordDao(); }
    public final WordDao getTagWordLinks() { return getWordDao(); }
    public final WordDao getBaseTable() { return getWordDao(); }
    public final ImageDao cards() { return getImageDao(); }
    public final WordDao getSyncSettings() { return getWordDao(); }
    public final DictionaryStore categoryDao() { return getTagsDao(); }
    public final VoiceWordTable translationDao() { return getWordRateChangeDao(); }
    public final ImageDao exampleDao() { return getImageDao(); }

    /** How many words one sync page holds. */
    public final int getWordLimit() { return getWordDao().batchSize; }

    // Tags
    @Override
    public final DictionaryStore dictionaryStore() { return getTagsDao(); }
    public final DictionaryStore getTagDao() { return getTagsDao(); }
    /**
     * The cast holds because getTagsDao only ever creates a TagStore.
     */
    public final TagStore tags() { return (TagStore) getTagsDao(); }
    public final DictionaryStore getTagTable() { return getTagsDao(); }
    public final DictionaryStore tagTable() { return getTagsDao(); }
    public final DictionaryStore tagStore() { return getTagsDao(); }
    public final DictionaryStore getTagStore() { return getTagsDao(); }
    public final DictionaryStore getTagStorage() { return getTagsDao(); }
    public final DictionaryStore getDictionaryStore() { return getTagsDao(); }
    public final DictionaryStore groupsTable() { return getTagsDao(); }

    // WordPackage
    public final DictionaryStore getWordPackageStore() { return getWordPackageDao(); }
    public final DictionaryStore packageStore() { return getWordPackageDao(); }
    public final DictionaryStore wordPackages() { return getWordPackageDao(); }
    public final DictionaryStore getStore() { return getWordPackageDao(); }
    public final DictionaryStore getPackTable() { return getWordPackageDao(); }
    public final DictionaryStore packageDao() { return getWordPackageDao(); }
    public final DictionaryStore lessonTable() { return getWordPackageDao(); }
    public final DictionaryStore lessonsTable() { return getWordPackageDao(); }
    /**
     * The cast holds because getWordPackageDao only ever creates a PackStore.
     */
    public final PackStore packs() { return (PackStore) getWordPackageDao(); }

    // Dictionary
    @Override
    public final DictionaryDao dictionaries() { return getDictionaryDao(); }
    public final DictionaryDao dictionaryDao() { return getDictionaryDao(); }
    public final DictionaryDao getDictionaryTable() { return getDictionaryDao(); }
    public final DictionaryDao dictionaryTable() { return getDictionaryDao(); }
    public final DictionaryDao dictionariesTable() { return getDictionaryDao(); }
    public final DictionaryDao getLangTable() { return getDictionaryDao(); }
    public final DictionaryDao getWordPackageTable() { return getDictionaryDao(); }

    // Excersise
    public final ExerciseDao exercises() { return getExerciseDao(); }
    public final ExerciseDao wordEntries() { return getExerciseDao(); }
    public final ExerciseDao getEntryDao() { return getExerciseDao(); }
    public final ExerciseDao getEntryTable() { return getExerciseDao(); }
    public final ExerciseDao getStatsStore() { return getExerciseDao(); }
    /**
     * Returns the Word table, not the Exercise table like its neighbours.
     */
    public final WordDao getHistoryDao() { return getWordDao(); }
    public final ExerciseDao trainingDao() { return getExerciseDao(); }
    public final ExerciseDao testTable() { return getExerciseDao(); }
    public final ExerciseDao statisticTable() { return getExerciseDao(); }
    public final ExerciseDao entries() { return getExerciseDao(); }
    public final ExerciseDao getWordStatsTable() { return getExerciseDao(); }

    // Image
    public final ImageDao images() { return getImageDao(); }
    public final ImageDao getImageTable() { return getImageDao(); }
    public final ImageDao getWordDataTable() { return getImageDao(); }
    public final ImageDao getWordDataDao() { return getImageDao(); }
    public final ImageDao getDataTable() { return getImageDao(); }
    public final ImageDao wordTagTable() { return getImageDao(); }
    public final ImageDao historyTable() { return getImageDao(); }

    // WordRateChange
    public final VoiceWordTable rateChanges() { return getWordRateChangeDao(); }
    public final VoiceWordTable wordRateChanges() { return getWordRateChangeDao(); }
    public final VoiceWordTable voiceWords() { return getWordRateChangeDao(); }
    public final VoiceWordTable getVoiceWordTable() { return getWordRateChangeDao(); }
    public final VoiceWordTable getProgressTable() { return getWordRateChangeDao(); }
    public final VoiceWordTable repeatsTable() { return getWordRateChangeDao(); }
    public final VoiceWordTable statsTable() { return getWordRateChangeDao(); }
    /**
     * Returns the Voice table (kind 0), not the rate changes like the other names in this group.
     */
    public final VoiceWordTable wordRecords() { return getVoiceDao(); }
    public final VoiceWordTable progress() { return getWordRateChangeDao(); }

    // Word rates (kind 4)
    public final ExerciseDao wordPoints() { return getExerciseDao(); }
    /**
     * The same instance as wordRates().
     */
    public final VoiceWordTable getRateTable() { return wordRates(); }

    // Voice
    @Override
    public final VoiceWordTable voices() { return getVoiceDao(); }
    public final VoiceWordTable getVoiceDataTable() { return getVoiceDao(); }
    public final VoiceWordTable getDatabaseTable() { return getVoiceDao(); }
    public final VoiceWordTable voiceFileTable() { return getVoiceDao(); }

    // VoiceSupp
    public final VoiceWordTable voiceTable() { return getVoiceSuppDao(); }
    public final VoiceWordTable getVoiceTable() { return getVoiceSuppDao(); }
    public final VoiceWordTable voiceWordTable() { return getVoiceSuppDao(); }

    // Settings
    public final CacheTable getSettingDao() { return getSettingsDao(); }
    public final CacheTable settings() { return getSettingsDao(); }
    public final CacheTable getSettingsTable() { return getSettingsDao(); }
    public final CacheTable settingsTable() { return getSettingsDao(); }
    public final CacheTable getSettingTable() { return getSettingsDao(); }
    public final CacheTable settingTable() { return getSettingsDao(); }
    public final CacheTable getLanguageSettingsDao() { return getSettingsDao(); }
    public final CacheTable getMeaningDao() { return getSettingsDao(); }
    public final CacheTable languageSettings() { return getSettingsDao(); }
    /**
     * cacheTable() and cache() return the Settings table, whereas getCacheTable() returns the
     * Cache table (kind 0).
     */
    public final CacheTable cacheTable() { return getSettingsDao(); }
    public final CacheTable cache() { return getSettingsDao(); }
    public final CacheTable getSettings() { return getSettingsDao(); }
    public final CacheTable getPreferences() { return getSettingsDao(); }

    // Users
    public final CacheTable getUserTable() { return getUsersDao(); }
    /** FallbackClickListener: the Users table, for the connection-problem flags. */
    public final CacheTable getAccountHelper() { return getUsersDao(); }
    public final CacheTable userTable() { return getUsersDao(); }
    public final CacheTable users() { return getUsersDao(); }
    public final CacheTable getUserDao() { return getUsersDao(); }
    public final CacheTable getUserProfileDao() { return getUsersDao(); }
    public final CacheTable getUserService() { return getUsersDao(); }
    public final CacheTable getProfileDao() { return getUsersDao(); }
    public final CacheTable getProfileStore() { return getUsersDao(); }
    /**
     * Returns the Users table, not a notification table.
     */
    public final CacheTable notificationTable() { return getUsersDao(); }
    /**
     * Returns the Users table, not the database; getDatabase gives the SQLiteDatabase.
     */
    public final CacheTable getDb() { return getUsersDao(); }
    public final CacheTable session() { return getUsersDao(); }

    // NotificationTime
    public final CacheTable getNotificationTimeTable() { return getNotificationTimeDao(); }
    public final CacheTable getNotificationTable() { return getNotificationTimeDao(); }

    // NotificationParam
    public final CacheTable getNotificationParamsDao() { return getNotificationParamDao(); }
    public final CacheTable notifications() { return getNotificationParamDao(); }

    // ImageCache
    public final CacheTable getRotateDao() { return getImageCacheDao(); }

    // Cache
    @Override
    public final CacheTable getCacheTable() { return getCacheDao(); }
    public final CacheTable getFilters() { return getCacheDao(); }
    public final CacheTable getTrainingCache() { return getCacheDao(); }
    public final CacheTable syncState() { return getCacheDao(); }
    public final CacheTable syncInfo() { return getCacheDao(); }

    // VoiceCache
    public final CacheTable voiceCache() { return getVoiceCacheDao(); }

    // SynchObjectRemoved
    @Override
    public final CacheTable syncQueue() { return getSynchObjectRemovedDao(); }
    public final CacheTable deletionTable() { return getSynchObjectRemovedDao(); }
    public final CacheTable removedObjectsTable() { return getSynchObjectRemovedDao(); }
    public final CacheTable removedObjects() { return getSynchObjectRemovedDao(); }
    public final CacheTable changeLog() { return getSynchObjectRemovedDao(); }
    public final CacheTable getChangeLog() { return getSynchObjectRemovedDao(); }
    /**
     * getUserTimeTable and getTimeRecordTable both return the removed-objects table (kind 5).
     */
    public final CacheTable getUserTimeTable() { return getSynchObjectRemovedDao(); }
    public final CacheTable getTimeRecordTable() { return getSynchObjectRemovedDao(); }
}
