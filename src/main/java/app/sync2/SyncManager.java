/*
 * Runs one sync pass for the account behind the current subscription. startSync checks the account
 * and counts pending local changes in a single SQL query, then either uploads removed objects
 * first (return 5) or starts the full download (return 6). The upload steps share one pattern: set
 * the static stage, stop through failureCallback when isOffline, read one batch of unsynced rows
 * through a DAO, and run a ListSyncTask on the thread pool with a listener built on this manager.
 * An empty batch calls that listener at once, and a batch whose first record matches the previous
 * marker in isNewState stops the run. parseRecord turns one downloaded JSON object into a typed
 * sync record and maps its server ids to local ids.
 */
package app.sync2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidcompat.StringUtils;

import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.cache.ExerciseDao;
import app.cache.ImageDao;
import app.cache.QuotaTable;
import app.cache.VoiceWordTable;
import app.cache.WordDao;

import app.decode.DecodeContext;

import app.dialog.DialogHelper;

import app.dictionary.ListSyncTask;
import app.dictionary.ServerSyncTask;
import app.dictionary.ServerSyncTask2;

import app.importer.ToggleClickListener;

import app.json.ReflectionHelper;

import app.listeners.ActionClickListener2;
import app.listeners.AppConstants;
import app.listeners.DispatchClickListener2;
import app.listeners.MultiClickListener;

import app.messages.ActionMessage;

import app.model2.BaseEntity;
import app.model2.RateRecord;
import app.model2.Setting;
import app.model2.UserProfile;
import app.model2.UserTimeRecord;
import app.model2.UserWord;
import app.model2.WordData;
import app.model2.WordEntry;

import app.progress.AppComponent;

import app.server.ExampleSyncRecord;
import app.server.ImageSyncRecord;
import app.server.LangSyncRecord;
import app.server.RateSyncRecord;
import app.server.SyncRecordBase;
import app.server.TagSyncRecord;
import app.server.WordPackSyncRecord;
import app.server.WordRecordSyncRecord;
import app.server.WordSyncRecord;

import com.torrefen.AStart;
import com.torrefen.lite.R;
import com.torrefen.synch.AUserInfo;

import crashreport.Train8Task;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-run state lives in instance fields that startSync fills before any step runs, while running
 * and stage are static and shared by every instance.
 */
public final class SyncManager {

    /** A local id found by a reverse map lookup; 0 when the server id is not known here. */
    private static long localId(Object id) {
        // The cast assumes the map's keys are Long; a key of another type throws
        // ClassCastException.
        return id != null ? (Long) id : 0L;
    }

    // The key holders of the decode context are fetched before their keys are read.
    public static SyncRecordBase parseRecord(JSONObject set, String ferent, Map map, Map map1, Map map2, AppComponent appEnv, DecodeContext decodeContext) throws UnsupportedEncodingException, JSONException {

        // A null type code returns null before any decode-context holder is fetched; an unknown
        // code also returns null, but only after every branch test has been passed.
        if (ferent == null) {
            return null;
        }

        decodeContext.dictionaryKeys();
        // The constructor gets set and decodeContext; this branch adds only langId, and when "li"
        // is absent langId keeps whatever the constructor left in it.
        if (ferent.equals("di")) {
            LangSyncRecord record = new LangSyncRecord(set, decodeContext);
            decodeContext.dictionaryKeys();
            if (set.has("li")) {
                decodeContext.dictionaryKeys();
                record.langId = set.getInt("li");
            }
            return record;
        }

        decodeContext.tagKeys();
        // Every optional key in this branch has its own default: 0 for the dictionary id, false
        // for the flag, null for the three counts.
        if (ferent.equals("ta")) {
            TagSyncRecord record = new TagSyncRecord(set, decodeContext);
            decodeContext.tagKeys();
            String name = null;
            if (set.has("n")) {
                decodeContext.tagKeys();
                name = set.getString("n");
            }
            record.name = name;
            decodeContext.tagKeys();
            long dictionaryServerId = 0L;
            if (set.has("di")) {
                decodeContext.tagKeys();
                dictionaryServerId = set.getLong("di");
            }
            record.dictSrvId = dictionaryServerId;
            decodeContext.tagKeys();
            // The flag is true only for the exact value 1; 0, 2 or a missing key all give false.
            boolean oshFlag = false;
            if (set.has("osh")) {
                decodeContext.tagKeys();
                // getInt throws JSONException when the value cannot be read as a number, and that
                // exception leaves parseRecord.
                if (set.getInt("osh") == 1) {
                    oshFlag = true;
                }
            }
            record.openShare = oshFlag;
            decodeContext.tagKeys();
            // These stay null when the key is absent, so a missing count differs from a count of
            // 0.
            Long cdTime = null;
            if (set.has("cd")) {
                decodeContext.tagKeys();
                cdTime = set.getLong("cd");
            }
            record.countOfDislike = cdTime;
            decodeContext.tagKeys();
            Long clTime = null;
            if (set.has("cl")) {
                decodeContext.tagKeys();
                clTime = set.getLong("cl");
            }
            record.countOfLike = clTime;
            decodeContext.tagKeys();
            Long cdlTime = null;
            if (set.has("cdl")) {
                decodeContext.tagKeys();
                cdlTime = set.getLong("cdl");
            }
            record.countOfDownload = cdlTime;

            // The reverse lookup also runs for a dictSrvId of 0 (key "di" absent), which gives 0
            // unless map happens to hold the value 0.
            record.dictClId = localId(appEnv.settings().findKeyByValue(map, record.dictSrvId));
            return record;
        }

        decodeContext.wordKeys();
        // Unlike the other branches, key presence here is tested through ReflectionHelper.hasKey
        // with the decode context rather than set.has.
        if (ferent.equals("w")) {
            WordSyncRecord record = new WordSyncRecord(set, decodeContext);
            String name = null;
            if (ReflectionHelper.hasKey(decodeContext, set, "n")) {
                decodeContext.wordKeys();
                name = set.getString("n");
            }
            record.name = name;
            long dictionaryServerId = 0L;
            if (ReflectionHelper.hasKey(decodeContext, set, "di")) {
                decodeContext.wordKeys();
                dictionaryServerId = set.getLong("di");
            }
            record.dictSrvId = dictionaryServerId;
            String translation = null;
            if (ReflectionHelper.hasKey(decodeContext, set, "tl")) {
                decodeContext.wordKeys();
                translation = set.getString("tl");
            }
            record.translation = translation;
            String translationAlt = null;
            if (ReflectionHelper.hasKey(decodeContext, set, "tla")) {
                decodeContext.wordKeys();
                translationAlt = set.getString("tla");
            }
            record.translationLang = translationAlt;
            String tagKeys = null;
            if (ReflectionHelper.hasKey(decodeContext, set, "t")) {
                decodeContext.wordKeys();
                tagKeys = set.getString("t");
            }
            record.tagServer = tagKeys;
            // collapsed stays null when "c" is absent, while rate falls back to 0.
            Integer count = null;
            if (ReflectionHelper.hasKey(decodeContext, set, "c")) {
                decodeContext.wordKeys();
                count = set.getInt("c");
            }
            record.collapsed = count;
            int rate = 0;
            if (ReflectionHelper.hasKey(decodeContext, set, "r")) {
                decodeContext.wordKeys();
                rate = set.getInt("r");
            }
            record.rate = rate;
            String transcription = null;
            if (ReflectionHelper.hasKey(decodeContext, set, "tc")) {
                decodeContext.wordKeys();
                transcription = set.getString("tc");
            }
            record.translationCount = transcription;
            String example = null;
            if (ReflectionHelper.hasKey(decodeContext, set, "e")) {
                decodeContext.wordKeys();
                example = set.getString("e");
            }
            record.explanation = example;
            String exampleTranslation = null;
            if (ReflectionHelper.hasKey(decodeContext, set, "et")) {
                decodeContext.wordKeys();
                exampleTranslation = set.getString("et");
            }
            record.explanationType = exampleTranslation;
            String wordPackage = null;
            if (ReflectionHelper.hasKey(decodeContext, set, "wp")) {
                decodeContext.wordKeys();
                wordPackage = set.getString("wp");
            }
            record.wordProp = wordPackage;
            Long lastRateModified = null;
            if (ReflectionHelper.hasKey(decodeContext, set, "lrm")) {
                decodeContext.wordKeys();
                lastRateModified = set.getLong("lrm");
            }
            record.lastRateMod = lastRateModified;

            // The raw reverse lookup is cast to Long, so a non-Long key throws ClassCastException
            // as in localId.
            Long dictionaryId = (Long) appEnv.settings().findKeyByValue(map, record.dictSrvId);
            // An unknown dictionary server id becomes 0 here, as in the tag, exercise, change and
            // package records (localId).
            record.dictClId = dictionaryId != null ? dictionaryId.longValue() : 0L;
            // tagClient is rebuilt from scratch on each call, so nothing from an earlier parse
            // leaks into it.
            record.tagClient = null;
            String str1 = record.tagServer;
            String[] tagListBase64Splited;

            // A null or empty tagServer leaves the split array null, and tagClient then stays
            // null.
            if (str1 != null && str1.length() != 0) {
                // Splitting "#a#b" gives "", "a" and "b"; the empty first element is looked up
                // like any other key and is skipped when it maps to nothing.
                tagListBase64Splited = record.tagServer.split("#");
            } else {
                tagListBase64Splited = null;
            }

            // Without map1, tagClient stays null even when tagServer is present.
            if (tagListBase64Splited != null && map1 != null) {
                int len2 = tagListBase64Splited.length;
                for (int i = 0; i < len2; i++) {

                    String key = tagListBase64Splited[i];
                    // Each server tag key is looked up in map1 to find its local id as a string;
                    // null or blank results are skipped.
                    String str2 = (String) appEnv.settings().findKeyByValue(map1, key);

                    if (str2 != null) {
                        str2 = str2.trim();
                    }
                    if (str2 != null && str2.length() != 0) {
                        // A mapped value that is not a whole number makes Long.parseLong throw
                        // NumberFormatException, which leaves parseRecord.
                        long d = Long.parseLong(str2);

                        // Worked example: keys "a#b#a" with a mapping to "5" and b to "7" give
                        // "#5#", then "#5#7#", and the second "a" is skipped because "#5#" is
                        // already contained; the result starts and ends with "#".
                        if (record.tagClient != null && record.tagClient.length() > 0) {
                            if (!record.tagClient.contains("#" + d + "#")) {
                                record.tagClient = record.tagClient + d + "#";
                            }

                        } else {
                            record.tagClient = "#" + d + "#";
                        }

                    }
                }
            }
            return record;
        }

        decodeContext.wordRateKeys();
        // checked stays null without "c", rate defaults to 0 and lastRateMod to null; this record
        // gets no local id mapping here.
        if (ferent.equals("wR")) {
            RateSyncRecord record = new RateSyncRecord(set, decodeContext);
            decodeContext.wordRateKeys();
            Integer count = null;
            if (set.has("c")) {
                decodeContext.wordRateKeys();
                count = set.getInt("c");
            }
            record.checked = count;
            decodeContext.wordRateKeys();
            int rate = 0;
            if (set.has("r")) {
                decodeContext.wordRateKeys();
                rate = set.getInt("r");
            }
            record.rate = rate;
            decodeContext.wordRateKeys();
            Long lastRateModified = null;
            if (set.has("lrm")) {
                decodeContext.wordRateKeys();
                lastRateModified = set.getLong("lrm");
            }
            record.lastRateMod = lastRateModified;
            return record;
        }

        decodeContext.imageKeys();
        // The image record parses itself, with the dictionary map and the word map, so any id
        // mapping happens in its constructor.
        if (ferent.equals("im")) {
            return new ImageSyncRecord(set, map, map2, appEnv, decodeContext);
        }

        decodeContext.exerciseKeys();
        // Each numeric field defaults to 0 when absent, except pinned, which stays null.
        if (ferent.equals("ex")) {
            ExampleSyncRecord record = new ExampleSyncRecord(set, decodeContext);
            decodeContext.exerciseKeys();
            long dictionaryServerId = 0L;
            if (set.has("di")) {
                decodeContext.exerciseKeys();
                dictionaryServerId = set.getLong("di");
            }
            record.dictSrvId = dictionaryServerId;
            decodeContext.exerciseKeys();
            long wordServerId = 0L;
            if (set.has("wi")) {
                decodeContext.exerciseKeys();
                wordServerId = set.getLong("wi");
            }
            record.wordSrvId = wordServerId;
            decodeContext.exerciseKeys();
            int type = 0;
            if (set.has("ti")) {
                decodeContext.exerciseKeys();
                type = set.getInt("ti");
            }
            record.translateIdx = type;
            decodeContext.exerciseKeys();
            Integer progress = null;
            if (set.has("p")) {
                decodeContext.exerciseKeys();
                progress = set.getInt("p");
            }
            record.pinned = progress;
            decodeContext.exerciseKeys();
            long date = 0L;
            if (set.has("d")) {
                decodeContext.exerciseKeys();
                date = set.getLong("d");
            }
            record.dof = date;
            // The dictionary id goes through map and the word id through map2, the same split as
            // in the rate-change branch.
            record.dictClId = localId(appEnv.settings().findKeyByValue(map, record.dictSrvId));
            // Both ids are reverse lookups of server ids, and either one becomes 0 when the
            // server id is not in its map.
            record.wordClId = localId(appEnv.settings().findKeyByValue(map2, record.wordSrvId));
            return record;
        }

        decodeContext.wordRateChangeKeys();
        // Every numeric field here falls back to 0 when its key is absent, except addedWordFlag,
        // which stays null.
        if (ferent.equals("wrc")) {
            WordRecordSyncRecord record = new WordRecordSyncRecord(set, decodeContext);
            decodeContext.wordRateChangeKeys();
            long wordServerId = 0L;
            if (set.has("wi")) {
                decodeContext.wordRateChangeKeys();
                wordServerId = set.getLong("wi");
            }
            record.wordSrvId = wordServerId;
            decodeContext.wordRateChangeKeys();
            long date = 0L;
            if (set.has("d")) {
                decodeContext.wordRateChangeKeys();
                date = set.getLong("d");
            }
            record.dof = date;
            decodeContext.wordRateChangeKeys();
            int rateBefore = 0;
            if (set.has("rb")) {
                decodeContext.wordRateChangeKeys();
                rateBefore = set.getInt("rb");
            }
            record.rateBefore = rateBefore;
            decodeContext.wordRateChangeKeys();
            int rateAfter = 0;
            if (set.has("ra")) {
                decodeContext.wordRateChangeKeys();
                rateAfter = set.getInt("ra");
            }
            record.rateAfter = rateAfter;
            decodeContext.wordRateChangeKeys();
            Integer answerFlag = null;
            if (set.has("iaw")) {
                decodeContext.wordRateChangeKeys();
                answerFlag = set.getInt("iaw");
            }
            record.addedWordFlag = answerFlag;
            decodeContext.wordRateChangeKeys();
            long dictionaryServerId = 0L;
            if (set.has("di")) {
                decodeContext.wordRateChangeKeys();
                dictionaryServerId = set.getLong("di");
            }
            record.dictSrvId = dictionaryServerId;
            // An unknown word or dictionary server id gives 0 for its local id rather than failing
            // the parse.
            record.wordClId = localId(appEnv.settings().findKeyByValue(map2, record.wordSrvId));
            record.dictClId = localId(appEnv.settings().findKeyByValue(map, record.dictSrvId));
            return record;
        }

        decodeContext.wordPackageKeys();
        // title stays null without "t", the two levels default to 0, and only the dictionary id is
        // mapped to a local id.
        if (ferent.equals("wp")) {
            WordPackSyncRecord record = new WordPackSyncRecord(set, decodeContext);
            decodeContext.wordPackageKeys();
            String title = null;
            if (set.has("t")) {
                decodeContext.wordPackageKeys();
                title = set.getString("t");
            }
            record.title = title;
            decodeContext.wordPackageKeys();
            long dictionaryServerId = 0L;
            if (set.has("di")) {
                decodeContext.wordPackageKeys();
                dictionaryServerId = set.getLong("di");
            }
            record.dictSrvId = dictionaryServerId;
            decodeContext.wordPackageKeys();
            int downloaded = 0;
            if (set.has("dl")) {
                decodeContext.wordPackageKeys();
                downloaded = set.getInt("dl");
            }
            record.difficultyLevel = downloaded;
            decodeContext.wordPackageKeys();
            int position = 0;
            if (set.has("p")) {
                decodeContext.wordPackageKeys();
                position = set.getInt("p");
            }
            record.packageLevel = position;
            record.dictClId = localId(appEnv.settings().findKeyByValue(map, record.dictSrvId));
            return record;
        }

        // Reached only for a type code that matched no branch, after every decode-context holder
        // has been fetched once.
        set.toString();
        return null;
    }

    /**
     * The account found by startSync from the subscription id; its fields seed userId, syncTime,
     * serverTime and the two profile ids.
     */
    public UserProfile userAccount;

    /**
     * The account's srvId; it is compared with user_sid in every pending-row query and passed to
     * each task.
     */
    public long userId;
    /**
     * The account's localId, passed to every ListSyncTask alongside userId.
     */
    public long syncTime;
    /**
     * The account's lastModified, or null when that value is 0 or negative.
     */
    public Long serverTime;

    public Activity activity;
    public String googleId;
    public String facebookId;
    public DatabaseHelper database;
    /**
     * ActionClickListener2 in mode 3; run whenever a step cannot go on, such as when isOffline is
     * true or a batch repeats.
     */
    public ActionClickListener2 failureCallback;
    /**
     * ActionClickListener2 in mode 4, handed to every task started by this manager.
     */
    public ActionClickListener2 finishCallback;
    public AppComponent appEnv;
    public ServerSyncTask currentTask;

    /**
     * DispatchClickListener2 in mode 10, wrapping the caller's listener passed to startSync.
     */
    public DispatchClickListener2 resultListener;

    /**
     * Marker of the last batch sent; startSync resets it to null so the first batch of a run is
     * accepted.
     */
    public ActionMessage lastResult;

    /**
     * While true, startFullSync skips its 15-second check.
     */
    public boolean firstRun = true;

    /**
     * Each counter is a one-element array so ServerSyncTask can write progress into it and readers
     * see the same value through the alias fields.
     */
    public final int[] wordCounter = {0};
    public final int[] tagCounter = {0};
    public final int[] excerciseCounter = {0};
    public final int[] imageCounter = {0};
    public final int[] rateCounter = {0};
    public final int[] changeCounter = {0};
    public final int[] packageCounter = {0};
    public final int[] dictionaryCounter = {0};
    public final int[] imageCounter2 = {0};

    /**
     * Static, so one instance's run blocks every other instance; startSync sets it and
     * clearRunning resets it.
     */
    public static boolean running;
    /**
     * Static number of the step that last began: 0 start, 1 removed objects, 6 to 12 the upload
     * steps, 14 the full download.
     */
    public static int stage;

    // The progress counters of the full download under the names the start screen reads (the same
    // arrays as above, see startFullSync).
    public final int[] currentEntity = imageCounter2;
    /**
     * Field initializers run in declaration order and cannot refer forward to a field by simple
     * name, so these aliases must stay below the counters they share.
     */
    public final int[] loadedDictionaries = wordCounter;
    public final int[] loadedTags = tagCounter;
    public final int[] loadedWordStatistics = excerciseCounter;
    public final int[] loadedWords = imageCounter;
    public final int[] loadedImages = rateCounter;
    public final int[] loadedExerciseStatistics = changeCounter;
    public final int[] loadedWordProgress = packageCounter;
    public final int[] loadedWordSets = dictionaryCounter;

    /** Set by the account screen when it closes: the sync it started is no longer watched. */
    public boolean canceled;
    /** Read by the start screen's progress polling. */
    public boolean finished;

    /** Other name of isNewState, used by the upload steps' listeners. */
    public final boolean reportAction(ActionMessage message) {
        return isNewState(message);
    }

    /** The next page of exercises and rate changes (stage 12). */
    public final void continueSync() {
        syncExercisesAndChanges();
    }

    /** After the last upload step: the full download (stage 14). */
    public final void syncPendingChanges() {
        startFullSync();
    }

    /**
     * Resetting the flag lets the next startSync get past its "already running" check (return 4).
     */
    public static void clearRunning() {
        running = false;

        new Date().getTime();
    }

    /**
     * Set by the constructor: false for the no-argument one, true for the int one; when true,
     * startSync shows no toasts and no quota warning.
     */
    public final boolean silent;

    public SyncManager() {
        this.silent = false;
    }

    public SyncManager(int mode) {
        this.silent = true;
    }

    /**
     * Compares the first and second values of the new marker with the stored one, reading a null
     * value as 0; the first marker after a reset is always stored and accepted.
     */
    public final boolean isNewState(final ActionMessage activityActionMessage) {
        if (this.lastResult == null) {
            this.lastResult = activityActionMessage;

            return true;
        }

        final Long presentDict = (Long) activityActionMessage.first;
        final long presentDictCID = presentDict != null ? presentDict.longValue() : 0L;
        final Long s = (Long) this.lastResult.first;
        final long lastDictCID = (s != null) ? s.longValue() : 0L;
        final Long presentDetailCID = (Long) activityActionMessage.second;
        final long presentDetailId = (presentDetailCID != null) ? presentDetailCID.longValue() : 0L;
        final Long lastDictCIDGet = (Long) this.lastResult.second;
        final long lastDictCIDGet2 = (lastDictCIDGet != null) ? lastDictCIDGet.longValue() : 0L;


        // Worked example: stored (0, 42) and new (0, 42) return false and keep the stored marker,
        // so the caller stops through failureCallback; new (0, 43) is stored and returns true.
        if ((presentDictCID == lastDictCID) && (presentDetailId == lastDictCIDGet2)) {
            final ActionMessage last = this.lastResult;
            final Object c = last.first;
            final Object d = last.second;

            return false;
        }

        this.lastResult = activityActionMessage;
        return true;

    }

    /**
     * Starts the full download: check isOffline, apply the 15-second check, record the start time,
     * then launch ServerSyncTask with the shared counters and the step listener.
     */
    public final void startFullSync() {
        long time2 = 0L;
        Long zero = 0L;
        stage = 14;

        // When isOffline is true, failureCallback runs and no task is started.
        if (isOffline()) {
            this.failureCallback.onClick(null);
            return;
        }

        long time = StringUtils.currentTimeMillis();
        if (!firstRun) {

            database.settings();
            // Setting kind 22 holds the start time of the last full download in milliseconds; when
            // it is absent, time2 stays 0 and the check below passes.
            Setting setting1 = database.settings().getSettingByKind(22);
            if (setting1 != null) {
                time2 = setting1.valueLong;
            }
            new Date(time2).toString();
            // return if a server sync was already started less than 15 sec ago
            if (time - 15000L < time2) {

                clearRunning();
                return;
            }
        }

        database.settings();

        final DatabaseHelper serversideCacheHelper = database;
        Setting setting2 = new Setting();
        setting2.kind = 22;
        setting2.valueLong = time;
        // The new start time is stored before the task launches, so a second call within 15 s,
        // once firstRun is false, stops at the check above.
        serversideCacheHelper.settings().insertSetting(setting2);

        // endFlags and timeRange are shared by the step listener and the task; the one-element
        // array lets either side set the end flag.
        final boolean[] endFlags = {false};
        ActionMessage timeRange = new ActionMessage(13, zero, zero);
        MultiClickListener stepListener = new MultiClickListener(9, this, endFlags, timeRange);
        Activity activity = this.activity;
        UserProfile account = this.userAccount;
        String googleId = this.googleId;
        String facebookId = this.facebookId;
        AppComponent appEnv = this.appEnv;
        ActionClickListener2 dialogListener = this.finishCallback;
        DispatchClickListener2 networkListener = this.resultListener;
        ActionClickListener2 defaultListener = this.failureCallback;
        // The task receives this manager's callbacks and all nine counter arrays, into which it
        // writes its progress.
        ServerSyncTask serverSyncTask = new ServerSyncTask();
        serverSyncTask.activity = activity;
        serverSyncTask.account = account;
        serverSyncTask.completeListener = stepListener;
        serverSyncTask.defaultListener = defaultListener;
        serverSyncTask.listener4 = dialogListener;
        serverSyncTask.listener6 = networkListener;
        // The task gets its own DatabaseHelper built from the activity rather than this.database.
        serverSyncTask.dataStore = new DatabaseHelper(activity);
        serverSyncTask.session = appEnv;
        serverSyncTask.endFlags = endFlags;
        serverSyncTask.timeRange = timeRange;
        serverSyncTask.stepOut = imageCounter2;
        serverSyncTask.ctdcOut = wordCounter;
        serverSyncTask.cttgOut = tagCounter;
        serverSyncTask.cwrcOut = excerciseCounter;
        serverSyncTask.cwordOut = imageCounter;
        serverSyncTask.cimgOut = rateCounter;
        serverSyncTask.cexerOut = changeCounter;
        serverSyncTask.cwrtchOut = packageCounter;
        serverSyncTask.cwpckOut = dictionaryCounter;
        serverSyncTask.globalItemId = googleId;
        serverSyncTask.familyItemId = facebookId;
        // Kept so other code can reach the running download.
        this.currentTask = serverSyncTask;
        // THREAD_POOL_EXECUTOR lets the task run next to other AsyncTasks instead of waiting in
        // the default serial queue.
        serverSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Returns true when retryPending is set or no subscription exists; neither case checks the
     * network.
     */
    public final boolean isOffline() {
        boolean offline;
        if (!this.retryPending && AppConstants.hasSubscription()) {
            offline = false;
        } else {
            offline = true;
        }
        if (offline) {
            AppConstants.hasSubscription();
            AppConstants.getSubscriptionId();
        }
        return offline;
    }

    /**
     * retryPending makes isOffline true; inProgress blocks only syncExercises; none of the three
     * is set in this class.
     */
    public boolean retryPending;
    public boolean inProgress;
    public boolean pendingSync;

    /**
     * Stage 11: uploads one batch of new exercises; inProgress or isOffline being true leads
     * straight to failureCallback.
     */
    public final void syncExercises() {
        stage = 11;
        if (!this.inProgress && !isOffline()) {
            final ExerciseDao exerciseDao = database.exercises();
            final Long userId = this.userId;

            exerciseDao.beginAccess();
            ArrayList<WordEntry> unsentWords = null;
            try {
                // Only rows that count as new for this user are read, ordered by id and capped at
                // the DAO's batchSize.
                Cursor cursor0 = DatabaseHelper.db.query(
                        "Excersise"
                        , exerciseDao.columns
                        , exerciseDao.newItemsSelection(userId)
                        , null, null, null, "id", "" + exerciseDao.batchSize);

                unsentWords = ExerciseDao.readExerciseList(cursor0);
                if (cursor0 != null) {
                    cursor0.close();
                }
            } finally {
                // endAccess sits in finally so DAO access is released even when the query or the
                // list read throws.
                exerciseDao.endAccess();
            }

            if (unsentWords != null) {
                unsentWords.size();
            }

            // An empty batch calls the listener directly, so the chain moves on without a network
            // call.
            PagingClickListener cl = new PagingClickListener(this, unsentWords, 3);
            if (unsentWords == null || unsentWords.size() == 0) {
                cl.onClick(null);
            } else {

                // The marker is (0, first exercise id); the same first id twice in a row stops the
                // chain instead of sending the batch again.
                if (!this.isNewState(new ActionMessage(13, Long.valueOf(0L), Long.valueOf(((WordEntry) unsentWords.get(0)).id)))) {
                    this.failureCallback.onClick(null);
                    return;
                }

                (new ListSyncTask(this.activity, this.userId, this.syncTime, this.serverTime, this.googleId, this.facebookId, unsentWords, this.database, this.appEnv, cl, this.finishCallback, this.resultListener, this.failureCallback)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

            }
            return;
        }
        this.failureCallback.onClick(null);
    }

    /**
     * Stage 9: uploads one batch of new images, in the same pattern as syncExercises but without
     * the inProgress check.
     */
    public final void syncImages() {
        stage = 9;
        if (isOffline()) {
            this.failureCallback.onClick(null);
            return;
        }
        final ImageDao imageDao = database.images();
        final Long userId = this.userId;

        imageDao.beginAccess();
        ArrayList<WordData> unsentWords = null;
        try {
            Cursor cursor2 = DatabaseHelper.db.query(
                    "Image"
                    , imageDao.columns
                    , imageDao.newItemsSelection(userId)
                    , null, null, null, "id", "" + imageDao.batchSize);

            unsentWords = ImageDao.readImageList(cursor2);
            if (cursor2 != null) {
                cursor2.close();
            }
        } finally {
            imageDao.endAccess();
        }

        if (unsentWords != null) {
            unsentWords.size();
        }

        // Mode 2 of PagingClickListener marks this image step; it is called at once when the batch
        // is empty.
        final PagingClickListener cl = new PagingClickListener(this, unsentWords, 2);
        if (unsentWords != null && unsentWords.size() != 0) {
            if (!this.isNewState(new ActionMessage(13, Long.valueOf(0L), Long.valueOf(((WordData) unsentWords.get(0)).id)))) {
                this.failureCallback.onClick(null);
                return;
            }

            (new ListSyncTask(this.activity, this.userId, this.syncTime, this.serverTime, this.googleId, this.facebookId, unsentWords, this.database, this.appEnv, cl, this.finishCallback, this.resultListener, this.failureCallback)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            return;
        }
        cl.onClick(null);
    }

    /**
     * Stage 7: uploads one batch of new words, ordered by id and capped at batchSize.
     */
    public final void syncWords() {
        stage = 7;
        if (isOffline()) {
            this.failureCallback.onClick(null);
            return;
        }
        final WordDao wordDao = database.words();
        final Long userId = this.userId;

        wordDao.beginAccess();
        ArrayList<UserWord> unsentWords = null;
        try {
            Cursor cursor2 = DatabaseHelper.db.query(
                    "Word"
                    , wordDao.columns2
                    , wordDao.newItemsSelection(userId)
                    , null, null, null, "id", "" + wordDao.batchSize);

            unsentWords = WordDao.readWords(cursor2);
            if (cursor2 != null) {
                cursor2.close();
            }
        } finally {
            wordDao.endAccess();
        }

        if (unsentWords != null) {
            unsentWords.size();
        }

        // Mode 1 of PagingClickListener marks this new-word step.
        PagingClickListener cl = new PagingClickListener(this, unsentWords, 1);
        if (unsentWords != null && unsentWords.size() != 0) {

            if (!this.isNewState(new ActionMessage(13, Long.valueOf(0L), Long.valueOf(((UserWord) unsentWords.get(0)).id)))) {
                this.failureCallback.onClick(null);
                return;
            }

            (new ListSyncTask(this.activity, this.userId, this.syncTime, this.serverTime, this.googleId, this.facebookId, unsentWords, this.database, this.appEnv, cl, this.finishCallback, this.resultListener, this.failureCallback)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            return;
        }
        cl.onClick(null);
    }

    /**
     * Stage 6: uploads word rates changed since the time kept in setting 10, at most 2000 rows
     * ordered by srv_last_rate_modif.
     */
    public final void syncWordsByRate() {
        stage = 6;

        if (isOffline()) {
            this.failureCallback.onClick(null);
            return;
        }
        final DatabaseHelper helper = this.database;
        final Long userId = this.userId;
        helper.settings();
        // The same setting 10 feeds the rate count in startSync, so both read the same pending
        // rows.
        final long g = Train8Task.readSetting(10, userId, helper);
        final VoiceWordTable rateDao = this.database.wordRates();
        final Long userId2 = this.userId;
        final Long rateTime = g;
        rateDao.beginAccess();
        ArrayList<RateRecord> unsentWords = null;
        try {
            Cursor cursor = DatabaseHelper.db.query(
                    "Word"
                    , rateDao.columns
                    , rateDao.unsyncedSelection(userId2, rateTime)
                    , null, null, null, "srv_last_rate_modif"
                    , "2000");

            unsentWords = rateDao.readWordRates(cursor);
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            rateDao.endAccess();
        }

        if (unsentWords != null) {
            unsentWords.size();
        }

        // Rows are ordered by modification time, so the last row holds the latest time; rows with
        // updatedAt 100, 250 and 400 pass 400 to the listener, and an empty batch passes 0.
        final long lastRateModified = (unsentWords != null && unsentWords.size() > 0) ? ((RateRecord) unsentWords.get(unsentWords.size() - 1)).updatedAt.longValue() : 0L;
        final ListSizeClickListener cl = new ListSizeClickListener(this, lastRateModified, unsentWords);
        if (unsentWords != null && unsentWords.size() != 0) {

            // This marker carries the first row's timestamp in the first slot and 0 in the second,
            // unlike the id-based steps.
            if (!this.isNewState(new ActionMessage(13, ((RateRecord) unsentWords.get(0)).updatedAt, Long.valueOf(0L)))) {
                this.failureCallback.onClick(null);
                return;
            }

            (new ListSyncTask(this.activity, this.userId, this.syncTime, this.serverTime, this.googleId, this.facebookId, unsentWords, this.database, this.appEnv, cl, this.finishCallback, this.resultListener, this.failureCallback)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            return;
        }
        cl.onClick(null);
    }

    /**
     * Stage 12: sends changed exercises and word rate changes together in one ListSyncTask.
     */
    public final void syncExercisesAndChanges() {
        stage = 12;
        if (isOffline()) {
            this.failureCallback.onClick(null);
            return;
        }
        final ExerciseDao exerciseDao = database.exercises();
        final Long userId = this.userId;

        exerciseDao.beginAccess();
        ArrayList<WordEntry> unsentWords = null;
        try {
            Cursor cursor0 = DatabaseHelper.db.query(
                    "Excersise"
                    , exerciseDao.columns
                    , exerciseDao.changedItemsSelection(userId)
                    , null, null, null, "id", "" + exerciseDao.batchSize);

            unsentWords = ExerciseDao.readExerciseList(cursor0);
            if (cursor0 != null) {
                cursor0.close();
            }
        } finally {
            exerciseDao.endAccess();
        }

        if (unsentWords != null) {
            unsentWords.size();
        }

        final VoiceWordTable changeDao = database.wordRateChanges();
        final Long userId2 = this.userId;
        changeDao.beginAccess();
        ArrayList unsentWords2 = null;
        try {
            // Rate changes with change_by_time equal to 1 or with no positive dict_id are left
            // out, at most 300 rows per batch.
            String selection2 = changeDao.changedItemsSelection(userId2) + " AND ( change_by_time IS NULL OR change_by_time <> 1 ) AND dict_id > 0";
            Cursor cursor2 = DatabaseHelper.db.query(
                    "WordRateChange"
                    , changeDao.columns
                    , selection2
                    , null, null, null, "id", "300");

            unsentWords2 = VoiceWordTable.readRateChanges(cursor2);
            if (cursor2 != null) {
                cursor2.close();
            }
        } finally {
            changeDao.endAccess();
        }

        if (unsentWords2 != null) {
            unsentWords2.size();
        }

        // Exercises go first, so the marker uses an exercise id whenever any exist; for example,
        // exercises 5 and 6 plus three changes give a list of five whose marker id is 5.
        ArrayList list0 = new ArrayList<>();
        if (unsentWords != null) {
            list0.addAll(unsentWords);
        }
        if (unsentWords2 != null) {
            list0.addAll(unsentWords2);
        }

        list0.size();

        // The listener gets the two lists separately even though the task sends the merged one.
        DispatchClickListener2 cl = new DispatchClickListener2(9, this, unsentWords, unsentWords2);
        if (list0.size() == 0) {
            cl.onClick(null);
            return;
        }

        // Both row types are read as BaseEntity so their id serves as the marker.
        if (!this.isNewState(new ActionMessage(13, Long.valueOf(0L), Long.valueOf(((BaseEntity) list0.get(0)).id)))) {
            this.failureCallback.onClick(null);
            return;
        }

        (new ListSyncTask(this.activity, this.userId, this.syncTime, this.serverTime, list0, this.googleId, this.facebookId, this.database, this.appEnv, cl, this.finishCallback, this.resultListener, this.failureCallback)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Stage 10: uploads changed images, unless the image quota is reached.
     */
    public final void syncImagesIfNeeded() {
        stage = 10;
        if (isOffline()) {
            this.failureCallback.onClick(null);
            return;
        }
        final ImageDao imageDao = database.images();
        final Long userId = this.userId;

        imageDao.beginAccess();
        ArrayList<WordData> unsentWords = null;
        try {
            Cursor cursor2 = DatabaseHelper.db.query(
                    "Image"
                    , imageDao.columns
                    , imageDao.changedItemsSelection(userId)
                    , null, null, null, "id", "" + imageDao.batchSize);

            unsentWords = ImageDao.readImageList(cursor2);
            if (cursor2 != null) {
                cursor2.close();
            }
        } finally {
            imageDao.endAccess();
        }

        if (unsentWords != null) {
            unsentWords.size();
        }

        // When the quota is reached, nothing is uploaded and the listener is called at once,
        // holding the limit flag.
        boolean checkLimit = database.quota().checkLimit(this.appEnv);
        ToggleClickListener cl = new ToggleClickListener(2, this, unsentWords, checkLimit);


        if (!checkLimit && unsentWords != null && unsentWords.size() != 0) {

            if (!this.isNewState(new ActionMessage(13, Long.valueOf(0L), Long.valueOf(((WordData) unsentWords.get(0)).id)))) {
                this.failureCallback.onClick(null);
                return;
            }

            (new ListSyncTask(this.activity, this.userId, this.syncTime, this.serverTime, unsentWords, this.googleId, this.facebookId, this.database, this.appEnv, cl, this.finishCallback, this.resultListener, this.failureCallback)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            return;
        }
        cl.onClick(null);
    }

    /**
     * Stage 8: uploads one batch of changed words, in the same pattern as syncWords.
     */
    public final void syncWordsAgain() {
        stage = 8;
        if (isOffline()) {
            this.failureCallback.onClick(null);
            return;
        }
        final WordDao wordDao = database.words();
        final Long userId = this.userId;

        wordDao.beginAccess();
        ArrayList<UserWord> unsentWords = null;
        try {
            Cursor cursor2 = DatabaseHelper.db.query(
                    "Word"
                    , wordDao.columns2
                    , wordDao.changedItemsSelection(userId)
                    , null, null, null, "id", "" + wordDao.batchSize);

            unsentWords = WordDao.readWords(cursor2);
            if (cursor2 != null) {
                cursor2.close();
            }
        } finally {
            wordDao.endAccess();
        }

        if (unsentWords != null) {
            unsentWords.size();
        }

        // Mode 0 of PagingClickListener marks this changed-word step.
        PagingClickListener cl = new PagingClickListener(this, unsentWords, 0);
        if (unsentWords != null && unsentWords.size() != 0) {

            if (!this.isNewState(new ActionMessage(13, Long.valueOf(0L), Long.valueOf(((UserWord) unsentWords.get(0)).id)))) {
                this.failureCallback.onClick(null);
                return;
            }

            (new ListSyncTask(this.activity, this.userId, this.syncTime, this.serverTime, unsentWords, this.googleId, this.facebookId, this.database, this.appEnv, cl, this.finishCallback, this.resultListener, this.failureCallback)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            return;
        }
        cl.onClick(null);
    }

    /**
     * @param activity3
     *        activity is used to execute action on UI thread
     * @return
     *        1-facebook connection error
     *        2-google connection error
     *        4-already running
     *        5-removed objects are synchronized first
     *        6-full sync started
     *        7-no subscription or no user account
     */
    public final int startSync(final Activity activity3, final DatabaseHelper database2, final AppComponent appEnv2, final View.OnClickListener listener) {
        // Returns 7 before any state is touched, so running stays unset.
        if (!AppConstants.hasSubscription()) {
            return 7;
        }

        this.userAccount = database2.users().findUser(AppConstants.getSubscriptionId());
        if (this.userAccount == null) {
            return 7;
        }

        this.userId = this.userAccount.srvId;
        this.syncTime = this.userAccount.localId;
        // A lastModified of 0 or less leaves serverTime null.
        if (this.userAccount.lastModified <= 0) {
            this.serverTime = null;
        } else {
            this.serverTime = this.userAccount.lastModified;
        }

        this.facebookId = null;
        this.googleId = null;
        // The fb profile is checked first, so an account with both profiles gets only facebookId.
        if (this.userAccount.hasFbProfile()) {

            this.facebookId = this.userAccount.fbId;

            // With the fb profile and isActive set, the run ends with 1 before running is set,
            // with a toast unless silent.
            if (this.userAccount.isActive) {
                if (!this.silent) {
                    Toast.makeText(activity3, activity3.getResources().getString(R.string.error_connecting_to_facebook_short), Toast.LENGTH_SHORT).show();
                }
                return 1;
            }

        } else if (this.userAccount.hasGroupProfile()) {

            this.googleId = this.userAccount.groupId;

            // With the group profile and isVerified set, the run ends with 2, again before running
            // is set.
            if (this.userAccount.isVerified) {
                if (!this.silent) {
                    Toast.makeText(activity3, activity3.getResources().getString(R.string.error_connecting_to_google_short), Toast.LENGTH_SHORT).show();
                }

                return 2;
            }

        }


        // This check comes after the account checks, so returns 1, 2 and 7 never leave running
        // set.
        if (SyncManager.running) {
            return 4;
        }
        SyncManager.running = true;

        SyncManager.stage = 0;
        this.activity = activity3;
        this.database = database2;
        this.appEnv = appEnv2;

        new Date().getTime();

        this.failureCallback = new ActionClickListener2(this, 3);

        this.finishCallback = new ActionClickListener2(this, 4);

        this.resultListener = new DispatchClickListener2(10, this, appEnv2, listener);

        // Past the image quota, a warning may be shown; the sync still goes on.
        if (database2.quota().checkLimit(appEnv2)) {

            // The activity classes are compared by name, and both flags are false when there is no
            // activity.
            boolean isUserInfo = this.activity != null && AUserInfo.class.getName().equals(this.activity.getClass().getName());
            boolean isStart = this.activity != null && AStart.class.getName().equals(this.activity.getClass().getName());

            if (!this.silent) {
                this.appEnv.appSettings();
                Context context2 = this.activity;
                // The counter lives in shared preferences, so it carries over between runs and app
                // starts.
                int sail = context2.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SAIL", 0);

                int i2 = sail + 1;
                // sail counts the passes; the limit warning is shown on every sixth one
                if (sail > 4) {

                    SharedPreferences.Editor editor = context2.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                    editor.putInt("SAIL", 0);
                    editor.apply();

                    // The start screen gets a long toast; other screens get a snackbar or toast
                    // from the dialog helper, with DictionaryActionListener in mode 5 as its
                    // action.
                    if (isStart) {
                        Context context3 = this.activity;
                        Toast.makeText(context3, context3.getResources().getString(R.string.you_have_reached_the_limit_of_images_in_the_cloud_add_a_subscription_to_upload_more), Toast.LENGTH_LONG).show();
                    } else {

                        DialogHelper dialogs = this.appEnv.dialogs();
                        Activity activity2 = this.activity;
                        dialogs.showSnackbarOrToast(activity2, activity2.getResources().getString(R.string.you_have_reached_the_limit_of_images_in_the_cloud_add_a_subscription_to_upload_more), !isUserInfo, new DictionaryActionListener(this, 5));
                    }
                } else {
                    SharedPreferences.Editor editor = context2.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                    editor.putInt("SAIL", i2);
                    editor.apply();
                }
            }
        }


        // Cleared so the first batch of this run always passes isNewState.
        this.lastResult = null;

        final QuotaTable quotaTable = database2.quota();
        long serverId = this.userId;
        Long userSid = serverId;
        // counts of the records that still wait for synchronization, one per query
        int[] counts = null;
        // Accounts without a server id of at least 1 skip the count, leave counts null, and go
        // straight to the full download.
        if (serverId >= 1L) {
            quotaTable.beginAccess();
            try {
                String[] selections = new String[14];
                DatabaseHelper helper = (DatabaseHelper) quotaTable.helper;
                helper.settings();
                long rateTime = Train8Task.readSetting(10, userSid, helper);
                String[] aliases = {"R0", "R1", "R2", "R3", "R4", "R5", "R6", "R7", "R8", "R9", "R10",
                        "R11", "R12", "R13"};
                ((DatabaseHelper) quotaTable.helper).wordRates();
                // Each table pairs with the selection and alias of the same index; for example,
                // index 8 and 9 are the new and changed images.
                String[] tables = {"Word", "Word", "SynchObjectRemoved", "Dictionary", "Dictionary",
                        "Tags", "Tags", "Word", "Image", "Image", "Excersise", "Excersise",
                        "WordRateChange", "WordPackage"};
                selections[0] = ((DatabaseHelper) quotaTable.helper).words().newItemsSelection(userSid);
                selections[1] = ((DatabaseHelper) quotaTable.helper).words().changedItemsSelection(userSid);
                ((DatabaseHelper) quotaTable.helper).removedObjects();
                selections[2] = "user_sid = " + userSid;
                selections[3] = ((DatabaseHelper) quotaTable.helper).dictionaries().newItemsSelection(userSid);
                selections[4] = ((DatabaseHelper) quotaTable.helper).dictionaries().changedItemsSelection(userSid);
                selections[5] = ((DatabaseHelper) quotaTable.helper).tags().newItemsSelection(userSid);
                selections[6] = ((DatabaseHelper) quotaTable.helper).tags().changedItemsSelection(userSid);
                selections[7] = ((DatabaseHelper) quotaTable.helper).wordRates().unsyncedSelection(userSid, rateTime);
                selections[8] = ((DatabaseHelper) quotaTable.helper).images().newItemsSelection(userSid);
                selections[9] = ((DatabaseHelper) quotaTable.helper).images().changedItemsSelection(userSid);
                selections[10] = ((DatabaseHelper) quotaTable.helper).exercises().newItemsSelection(userSid);
                selections[11] = ((DatabaseHelper) quotaTable.helper).exercises().changedItemsSelection(userSid);
                selections[12] = ((DatabaseHelper) quotaTable.helper).wordRateChanges().changedItemsSelection(userSid)
                        + " AND ( change_by_time IS NULL OR change_by_time <> 1 ) AND dict_id > 0";
                selections[13] = ((DatabaseHelper) quotaTable.helper).wordPackages().changedItemsSelection(userSid);
                // Builds one statement returning one row: " SELECT  ( SELECT COUNT(*) FROM Word
                // WHERE ( … ) ) AS  R0 ,  ( SELECT COUNT(*) … ) AS  R1" and so on up to R13.
                StringBuilder builder = new StringBuilder();
                for (int index = 0; index < 14; index++) {
                    builder.append(builder.length() > 0 ? " , " : " SELECT ");
                    String table = tables[index];
                    String selection = selections[index];
                    builder.append(" ( SELECT COUNT(*) FROM ");
                    builder.append(table);
                    builder.append(" WHERE ( ");
                    builder.append(selection);
                    builder.append(" ) ) AS  ");
                    builder.append(aliases[index]);
                }
                // counts stays null when rawQuery returns no cursor, which also leads to the full
                // download.
                Cursor cursor = DatabaseHelper.db.rawQuery(builder.toString(), null);
                if (cursor != null) {
                    counts = new int[14];
                    cursor.moveToFirst();
                    for (int index = 0; index < 14; index++) {
                        // Each count is read by its alias, so the column order does not matter.
                        counts[index] = cursor.getInt(cursor.getColumnIndex(aliases[index]));
                    }
                    cursor.close();
                }
            } finally {
                quotaTable.endAccess();
            }
        }

        if (counts != null) {
            boolean checkLimit = quotaTable.checkLimit(appEnv2);

            // The first positive count ends the loop, and which index it is does not change what
            // runs next; counts 8 and 9 are skipped when the image quota is reached.
            for (int index = 0; index < counts.length; index++) {
                // Example: all counts are 0 except new images at 3 with the quota reached, so the
                // loop finishes and the full download starts (6); with the quota not reached, the
                // removed-object step runs (5).
                if (checkLimit && (index == 8 || index == 9) || counts[index] <= 0) {
                    continue;
                }

                SyncManager.stage = 1;

                if (this.isOffline()) {
                    this.failureCallback.onClick(null);
                } else {
                    final CacheTable cacheTable = this.database.removedObjects();
                    final Long userId = this.userId;
                    cacheTable.beginAccess();

                    List removeRecords = null;
                    try {
                        // Every removed-object row of this user is read, with no batch limit.
                        Cursor cursor = DatabaseHelper.db.query(
                                "SynchObjectRemoved"
                                , cacheTable.columns
                                , "user_sid = " + userId
                                , null, null, null, null);

                        if (cursor != null) {
                            removeRecords = CacheTable.readRemovedObjects(cursor);
                            cursor.close();
                        }
                    } finally {
                        cacheTable.endAccess();
                    }


                    // DictionaryActionListener in mode 0 goes on from this step; it is called
                    // directly when nothing was removed.
                    final DictionaryActionListener cl = new DictionaryActionListener(this, 0);
                    if (removeRecords != null && removeRecords.size() != 0) {

                        // Removed-object rows use recordId in the marker where the other steps use
                        // id.
                        if (!this.isNewState(new ActionMessage(13, Long.valueOf(0L), Long.valueOf(((UserTimeRecord) removeRecords.get(0)).recordId)))) {
                            this.failureCallback.onClick(null);
                        } else {
                            ServerSyncTask2 task2 = new ServerSyncTask2(0);
                            task2.onSuccessListener = this.activity;
                            task2.objectId = this.userId;
                            task2.userId = this.syncTime;
                            task2.extraValue = this.serverTime;
                            task2.secondaryToken = this.googleId;
                            task2.primaryToken = this.facebookId;
                            task2.payload = removeRecords;
                            task2.onRetryListener = cl;
                            task2.onFallbackListener = this.failureCallback;
                            task2.onErrorListener = this.finishCallback;
                            task2.repository = this.database;
                            task2.session = this.appEnv;
                            task2.onNoNetListener = this.resultListener;

                            task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                        }

                    } else {
                        cl.onClick(null);
                    }
                }

                // Returns 5 whether the upload started, was blocked by isOffline, or was stopped
                // by a repeated marker.
                return 5;
            }
        }

        // With nothing pending, the full download starts directly.
        startFullSync();
        return 6;

    }


}
