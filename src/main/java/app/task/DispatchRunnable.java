/*
 * Runs one of many unrelated small jobs, chosen by the integer kind given at construction. The
 * jobs include vocabulary-trainer screen setup, ad-signal caching and click tagging, media
 * scanning, activity-recreation helpers, app set ID loading and the measurement start-up sequence.
 * Each instance carries two operands, first and second, and run() switches on kind and casts them
 * to the types that branch expects, either inline or through a private helper. The object holds no
 * other state, so each creator must pair a kind with operands of the matching types; a mismatch
 * shows up only when run() executes, as a ClassCastException. Kinds without a case of their own,
 * including the one fixed by the EventManager constructor, fall through to the default session-id
 * branch.
 */
package app.task;

import android.view.Gravity;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import adlayout.AdContainerLayout;

import adsconfig.AdsClient;
import adsconfig.FlagRegistry;

import adsignals.CacheRequest;
import adsignals.DiskCache;
import adsignals.PrefsStore;
import adsignals.SignalBundle;
import adsignals.SignalCollector;
import adsignals.TaggingInterface;

import adsinternal.AdsRuntime;
import adsinternal.VoiceCache;

import adslog.AdLog;

import adsutil.AdPreferences;
import app.dispatch3.LogTags;
import adsutil.TextUtil;

import adview.AdOverlay;

import appsetid.AppSetIdException;
import appsetid.BillingRequest;
import appsetid.ErrorTaskHolder;

import appsetinfo.AppSetIdInfo;

import com.google.android.gms.internal.ads.zzauv;
import com.google.android.gms.internal.ads.zzbbz;
import com.google.android.gms.internal.ads.zzbci;
import com.google.android.gms.internal.ads.zzbea;
import com.google.android.gms.internal.ads.zzbyq;
import com.google.android.gms.internal.ads.zzdnx;
import com.google.android.gms.internal.ads.zzdsm;
import com.google.android.gms.internal.ads.zzfdg;
import com.google.android.gms.internal.ads.zzgot;
import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.gms.internal.measurement.c0_2;
import com.google.android.gms.internal.measurement.g5_2;
import com.google.android.gms.internal.measurement.n0_2;
import com.google.android.gms.internal.measurement.s8_2;
import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.internal.measurement.z_2;
import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzoh;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.gms.measurement.internal.zzw;
import com.torrefen.ATrain5_1;
import com.torrefen.ATrainSelect;
import com.torrefen.AWordAdd;
import com.torrefen.AWordPackage;
import com.torrefen.lite.R;
import com.torrefen.synch.AUserEdit;
import com.torrefen.synch.AUserRecovery;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.FlashcardView;
import app.listeners.PageChangeListener;
import app.listeners.SelectRunnable;
import app.listeners.SelectionListener;
import app.listeners.TrainItemSelectedListener;
import app.listeners.TrainPagerAdapter;
import app.listeners.TrainSelectClickListener;
import app.listeners.TrainSelectClickListener2;
import app.listeners.TrainSelectItemListener;
import app.listeners.TrainingClickListener2;
import app.listeners.WordAddOrShareTask;

import app.cache.DatabaseHelper;
import app.cache.DictionaryDao;
import app.cache.TagDao;

import helpers.UiHelpers;

import instant.AppWrapper;
import instant.InstantCheck;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import logging.LogChannel;

import measurement.ActivityMonitor;
import measurement.AppIdResolver;
import measurement.AppIdentity;
import measurement.Consent;
import measurement.ConsentState;
import measurement.ConsentStatus;
import measurement.ConsentType;
import measurement.DelayedTask;
import measurement.DmaConsent;
import measurement.EventManager;
import measurement.EventStore;
import measurement.EventStoreHolder;
import measurement.Flags;
import measurement.JobScheduling;
import measurement.LocalStore;
import measurement.LongPref;
import measurement.ReferrerHelper;
import measurement.SampleRecord;
import measurement.Scion;
import measurement.ScionConfig;
import measurement.ScionHost;
import measurement.ScionLogger;
import measurement.ScionOptions;
import measurement.ScionPrefs;
import measurement.ScionTask;
import measurement.ScionUtils;
import measurement.ServiceClient;
import measurement.SessionTracker;
import measurement.TcfChangeListener;
import measurement.WorkerScheduler;

import media.MediaScanCompletion;

import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.Pack;
import app.model2.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import overlay.BackgroundTask;
import overlay.OverlayController;

import receivers.ReceiverApi26;
import receivers.ReceiverApi33;

import recreate.RecreationCallbacks;
import recreate.Recreator;

import registry.StateSource;

import savedstate.StateBinding;

import serial.TaskQueue;

import shared.ScanCompletedListener;
import shared.ScionComponent;

import showcase.BackPressListener;
import showcase.ShowcaseDrawer;
import showcase.TextDrawer;

import showcaseconfig.ShowcaseOptions;

import store.ReferrerRequest;
import store.StringPref;

import target.ShowcaseTarget;

import tasks.GoogleSignInTask;
import tasks.TaskCompletion;

import threads.ThreadChecks;

import uikit.IndexedRunnable;
import uikit.ShapeBounds;

import app.widget.SpinnerAdapter2;

import workldelay.DelayedScheduler;

import worklog.WorkLog;

import workspec.WorkItem;

import wrapper.ObjectWrapper;
import wrapper.WrappedObject;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch taken by run() and toString(); values 0 to 8 and 10 to 28 have their own
     * cases, and any other value reaches the default branch.
     */
    public final int kind;
    /**
     * Operand whose type depends on kind, for example the WorkItem for kind 14 or the TaskQueue
     * for kind 24; it is final, so a runnable cannot be retargeted after construction.
     */
    public final Object first;
    /**
     * Second operand, again typed by kind, for example the DelayedScheduler for kind 14 or the
     * Runnable to execute for kind 24.
     */
    public final Object second;

    /**
     * Stores the operands in the order given; the four-argument overload below stores them
     * swapped, so callers must pick the overload that matches the field each branch reads.
     */
    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Fills the name and email fields of the AUserEdit screen held in second from the UserProfile
     * held in first; it must run on the UI thread because it calls setText on views.
     */
    private final void setUserEditTexts() {
        AUserEdit aUserEdit = (AUserEdit) this.second;
        UserProfile profile = (UserProfile) this.first;
        String name = profile.name;
        int mode = AUserEdit.defaultFlag;
        aUserEdit.getClass();
        aUserEdit.nameEdit.setText(profile.name);
        aUserEdit.emailEdit.setText(profile.email);
    }

    /**
     * Logs the work item's id under the scheduler's tag and then hands the item to the scheduler's
     * runner, so the log line always precedes the scheduling attempt.
     */
    private final void scheduleWork() {
        WorkLog workLog = WorkLog.get();
        String str = DelayedScheduler.TAG;
        WorkItem workItem = (WorkItem) this.first;
        workLog.debug(str, com.google.android.gms.ads.identifier.a_2.n("Scheduling work ", workItem.id));
        ((DelayedScheduler) this.second).runner.schedule(workItem);
    }

    /**
     * Reuses the stored app set ID while its last-use time is inside the expiry window, otherwise
     * creates a random UUID and persists it. Either path ends by completing the TaskCompletion
     * with an AppSetIdInfo, or by setting an AppSetIdException on its task and returning without a
     * result, so the caller sees exactly one outcome.
     */
    private final void loadAppSetId() {
        ErrorTaskHolder client = (ErrorTaskHolder) this.first;
        TaskCompletion completion = (TaskCompletion) this.second;
        GoogleSignInTask googleSignInTask = completion.task;
        Context context = (Context) client.context;
        // A missing ID reads as null, which forces the regeneration branch even when a last-use
        // time is stored.
        String string = ErrorTaskHolder.getPrefs(context).getString("app_set_id", null);
        // A never-written last-use time reads as -1, which the next line keeps as -1 so the
        // freshness check below fails.
        long j = ErrorTaskHolder.getPrefs(context).getLong("app_set_id_last_used_time", -1L);
        // The stored ID expires 390 days after its last use.
        long j2 = j != -1L ? 33696000000L + j : -1L;
        // Both conditions are needed: a stored ID without a recent use, or a recent use without an
        // ID, leads to a new ID.
        if (string != null && System.currentTimeMillis() <= j2) {
            try {
                // Refreshing the last-use time slides the expiry forward on every reuse; if that
                // write fails, the task fails and the existing ID is not returned.
                ErrorTaskHolder.touchLastUsed(context);
            } catch (AppSetIdException e) {
                googleSignInTask.setException(e);
                return;
            }
        } else {
            // A fresh random UUID string replaces any stale or missing ID.
            string = UUID.randomUUID().toString();
            try {
                // commit() writes synchronously and reports failure as false, unlike apply(); a
                // false result becomes an AppSetIdException that the catch below routes to
                // setException.
                if (!context.getSharedPreferences("app_set_id_storage", 0).edit().putString("app_set_id", string).commit()) {
                    String valueOf = String.valueOf(context.getPackageName());
                    Log.e("AppSet", valueOf.length() != 0 ? "Failed to store app set ID generated for App ".concat(valueOf) : new String("Failed to store app set ID generated for App "));
                    throw new AppSetIdException("Failed to store the app set ID.");
                }
                // The ID and its last-use time are persisted before the creation time, so if only
                // the creation-time write fails, the task fails but the next call finds a fresh ID
                // and reuses it.
                ErrorTaskHolder.touchLastUsed(context);
                SharedPreferences sharedPreferences = context.getSharedPreferences("app_set_id_storage", 0);
                long currentTimeMillis = System.currentTimeMillis();
                if (!sharedPreferences.edit().putLong("app_set_id_creation_time", currentTimeMillis).commit()) {
                    String valueOf2 = String.valueOf(context.getPackageName());
                    Log.e("AppSet", valueOf2.length() != 0 ? "Failed to store app set ID creation time for App ".concat(valueOf2) : new String("Failed to store app set ID creation time for App "));
                    throw new AppSetIdException("Failed to store the app set ID creation time.");
                }
            } catch (AppSetIdException e) {
                googleSignInTask.setException(e);
                return;
            }
        }
        // Reached only when no step above returned early; the result pairs the ID with the
        // constant 1.
        completion.setResult(new AppSetIdInfo(string, 1));
    }

    /**
     * Pushes the current state of the StateSource in second into every StateBinding in the list
     * held in first. Each binding receives the same state object, stored in its value field and
     * then passed to apply together with the binding's own key. The size is read once before the
     * loop, and an empty list does nothing.
     */
    private final void addListItems() {
        ArrayList arrayList = (ArrayList) this.first;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            StateBinding binding = (StateBinding) obj;
            // The chained assignment caches the state on the binding and passes the same object to
            // apply, so value and the applied argument never differ.
            Object value = binding.value = ((StateSource) this.second).state;
            binding.apply(binding.key, value);
        }
    }

    /**
     * Forwards a signal from the array in second to the collector's sink; only element 0 is read,
     * a null element sends nothing, and an empty array throws ArrayIndexOutOfBoundsException.
     */
    private final void deliverSignals() {
        SignalCollector collector = (SignalCollector) this.first;
        zzdnx[] signals = (zzdnx[]) this.second;
        collector.getClass();
        zzdnx signal = signals[0];
        if (signal != null) {
            // The signal is wrapped by zzgot.zza before it reaches the sink, so the sink never
            // sees the raw element.
            collector.signalSink.zzc(zzgot.zza(signal));
        }
    }

    /**
     * Writes a JSON snapshot of the signal bundle to the disk cache under the request's cache key.
     * Nothing happens when the key is empty or the cache already reports a valid entry, and a
     * bundle without a token produces no write at all.
     */
    private final void cacheSignals() {
        CacheRequest request = (CacheRequest) this.first;
        SignalBundle signalBundle = (SignalBundle) this.second;
        DiskCache cache = request.cache;
        String str = request.cacheKey;
        cache.getClass();
        // The isCacheValid() test keeps an existing valid entry from being overwritten by a newer
        // bundle.
        if (!TextUtils.isEmpty(str) && !cache.isCacheValid()) {
            JSONObject jSONObject = new JSONObject();
            String str2;
            // The labeled block lets an empty token jump past the serialization: str2 stays empty
            // and the emptiness check further down skips the write.
            toWrite: {
                try {
                    JSONObject jSONObject2 = new JSONObject();
                    // The bundle's params and its signals, converted to JSON by the shared helper,
                    // are nested in an inner object that is placed in the outer one.
                    jSONObject2.put("params", signalBundle.params);
                    jSONObject2.put("signal_dictionary", AdsClient.instance.jsonHelper.toJson(signalBundle.signals));
                    jSONObject.put("", jSONObject2);
                    String str4 = signalBundle.token;
                    if (TextUtils.isEmpty(str4)) {
                        str2 = "";
                        break toWrite;
                    }
                    // A null token is mapped to an empty string before normalization so getBytes
                    // never sees null; the bytes are UTF-8 so the encoding is the same on every
                    // device.
                    byte[] bytes = (str4 == null ? "" : TextUtil.normalize(str4, "")).getBytes(StandardCharsets.UTF_8);
                    // Flags 10 combine Base64.URL_SAFE (8) and Base64.NO_WRAP (2), so the encoded
                    // token contains no line breaks and uses - and _ instead of + and /.
                    jSONObject.put("", Base64.encodeToString(bytes, 10));
                    // The runtime clock is only null-checked here; the stored timestamp itself
                    // comes from System.currentTimeMillis().
                    AdsRuntime.instance.clock.getClass();
                    jSONObject.put("", System.currentTimeMillis());
                } catch (JSONException e) {
                    AdsRuntime.instance.errorReporter.zzg(e, "DiskCachingManager.createStringToWrite");
                }
                str2 = jSONObject.toString();
            }
            // Only a non-empty serialized string is persisted, which covers the token-less case
            // that broke out of the block.
            if (!TextUtils.isEmpty(str2)) {
                PrefsStore prefsStore = cache.store;
                // The store is loaded before taking its lock, and the write uses commit() inside
                // the lock so the entry is on disk before another writer can use the editor.
                prefsStore.ensureLoaded();
                synchronized (prefsStore.lock) {
                    prefsStore.editor.putString(str, str2).commit();
                }
            }
        }
    }

    /**
     * Records a click on the URL passed in second after asking a signal appender to add click
     * signals to it. When the flag read below is on and a click-signal object exists, that object
     * is used; otherwise the default signal appender is. The URL, modified or not, is always
     * passed to the click handler.
     */
    private final void appendClickSignal() {
        TaggingInterface taggingInterface = (TaggingInterface) this.first;
        String str = (String) this.second;
        WebView webView = taggingInterface.webView;
        Context context = taggingInterface.context;
        Uri parse = Uri.parse(str);
        try {
            zzbbz zzbbzVar = zzbci.zzmN;
            // The flag value is unboxed directly from the registry, so it must be registered with
            // a Boolean default.
            if ((Boolean) FlagRegistry.instance.flags.zzd(zzbbzVar)) {
                zzfdg clickSignals = taggingInterface.clickSignals;
                if (clickSignals != null) {
                    parse = clickSignals.zza(parse, context, webView, null);
                } else {
                    parse = taggingInterface.signalAppender.zzd(parse, context, webView, null);
                }
            } else {
                parse = taggingInterface.signalAppender.zzd(parse, context, webView, null);
            }
        } catch (zzauv e) {
            int level = LogTags.level;
            AdLog.error("Failed to append the click signal to URL: ", e);
            AdsRuntime.instance.errorReporter.zzg(e, "TaggingLibraryJsInterface.recordClick");
        }
        // Only the URL string is passed; the three remaining arguments are always null on this
        // path.
        taggingInterface.clickHandler.zzb(parse.toString(), null, null, null);
    }

    /**
     * Asks the system to index a file in the media store in three independent ways: a
     * MediaScannerConnection driven by a completion object, the MEDIA_SCANNER_SCAN_FILE broadcast,
     * and the static scanFile call. Each attempt has its own try block, so a failure in one still
     * lets the others run, and the same file may be scanned more than once.
     */
    private final void scanMediaFile() {
        File file = (File) this.second;
        Context context = (Activity) this.first;
        try {
            MediaScanCompletion completion = new MediaScanCompletion();
            completion.file = file;
            // The completion object is created first because the connection needs it as its
            // client; it then receives the connection so its callback can act on that connection
            // once connected.
            MediaScannerConnection connection = new MediaScannerConnection(context, completion);
            completion.connection = connection;
            connection.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The static call needs no connection management; it takes the absolute path and a
            // separate listener object for its completion callback.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new ScanCompletedListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the RecreationCallbacks in second from the Application in first, so they stop
     * receiving activity lifecycle events.
     */
    private final void unregisterCallbacks() {
        ((Application) this.first).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.second);
    }

    /**
     * Stops an activity through reflection: the Method objects come from Recreator, first is the
     * object they are invoked on and second is passed as their first argument. The three-argument
     * variant with a reason string is preferred when it was resolved, and the two-argument variant
     * is the fallback. In both calls the Boolean argument is false.
     */
    private final void stopActivityCompat() {
        try {
            Method method = Recreator.performStopWithReason;
            Object obj = this.second;
            Object obj2 = this.first;
            // A null performStopWithReason means only the older signature is available, so control
            // continues to performStop below.
            if (method != null) {
                method.invoke(obj2, obj, Boolean.FALSE, "AppCompat recreation");
                return;
            }
            Recreator.performStop.invoke(obj2, obj, Boolean.FALSE);
        } catch (RuntimeException e) {
            // Only the framework's own failure to stop the activity is propagated.
            if (e.getClass() == RuntimeException.class && e.getMessage() != null
                    && e.getMessage().startsWith("Unable to stop")) {
                throw e;
            }
        } catch (Throwable th) {
            // Any other throwable, including reflection failures and RuntimeExceptions that miss
            // the check above, is logged and swallowed, so a failed stop never crashes the caller.
            Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
        }
    }

    /**
     * Runs the task held in second and then always lets the TaskQueue move on; an exception from
     * the task still propagates to the caller after the queue has been advanced.
     */
    private final void runAndRelease() {
        TaskQueue taskQueue = (TaskQueue) this.first;
        try {
            ((Runnable) this.second).run();
        } finally {
            // Placing scheduleNext in finally keeps a throwing task from stalling every task
            // queued behind it.
            taskQueue.scheduleNext();
        }
    }

    /**
     * Runs a DelayedTask on the measurement worker thread, at most once per scheduling. When
     * called on the main thread it re-posts this same runnable to the worker, so the second pass
     * takes the worker branch below.
     */
    private final void runDeferredInit() {
        ScionHost host = (ScionHost) this.first;
        // Readiness is checked before the thread test, so the check runs on both the main-thread
        // pass and the worker pass.
        host.verifyReady();
        if (ThreadChecks.isMainThread()) {
            host.scheduler().runOnWorker(this);
            return;
        }
        DelayedTask delayedTask = (DelayedTask) this.second;
        // Reading and then zeroing the scheduled time acts as a one-shot claim: with scheduledTime
        // 5000, z is true, the field becomes 0 and the task runs; a second dispatch then sees 0
        // and does nothing.
        boolean z = delayedTask.scheduledTime != 0L;
        delayedTask.scheduledTime = 0L;
        if (z) {
            delayedTask.execute();
        }
    }

    /**
     * Queries a binder in first for install-referrer data on behalf of the ReferrerRequest in
     * second, and must run on the measurement worker thread. The request sends a Bundle holding
     * the package name and reads a Bundle back. A null reply and any exception during the call are
     * logged as errors and not rethrown.
     */
    private final void fetchInstallReferrer() {
        ReferrerRequest request = (ReferrerRequest) this.second;
        Scion scion = ((ReferrerHelper) request.service).scion;
        WorkerScheduler scheduler = scion.scheduler;
        // The scheduler is checked for readiness before checkOnWorker, so the thread assertion
        // never runs against an unstarted scheduler.
        Scion.ensureReady(scheduler);
        scheduler.checkOnWorker();
        Bundle bundle = new Bundle();
        bundle.putString("package_name", (String) request.packageName);
        c0_2 c0_2Var = (c0_2) this.first;
        try {
            x_2 binder = (a0_2) c0_2Var;
            Parcel data = binder.a0();
            z_2.b(data, bundle);
            // Transaction code 1 is sent with the prepared parcel; the reply is recycled right
            // after the Bundle is read from it.
            Parcel reply = binder.Z(1, data);
            Bundle response = (Bundle) z_2.a(reply, Bundle.CREATOR);
            reply.recycle();
            // A null reply is only logged; no result is delivered to the request on this path.
            if (response == null) {
                ScionLogger logger = scion.logger;
                Scion.ensureReady(logger);
                logger.error.log("Install Referrer Service returned a null response");
            }
        } catch (Exception e) {
            ScionLogger logger = scion.logger;
            Scion.ensureReady(logger);
            logger.error.log("Exception occurred while retrieving the Install Referrer", e.getMessage());
        }
        WorkerScheduler scheduler2 = scion.scheduler;
        Scion.ensureReady(scheduler2);
        scheduler2.checkOnWorker();
        throw new IllegalStateException("Unexpected call on client side");
    }

    /**
     * Runs the whole measurement start-up on the worker thread. It creates and registers the
     * components, initializes utils, prefs, app identity and job scheduling once each (each guard
     * throws "Can't initialize twice"), and logs start-up details. It then registers the trigger
     * receiver, resolves storage and DMA consent, sets up the TCF listener and persists the
     * first-open time. When measurement is enabled it also reconciles the stored app id and app
     * instance id, and it finally schedules the trigger-URI fetch. Every successful component init
     * increments initializedCount, which is compared with componentCount afterwards.
     */
    private final void initMeasurement() {
        Scion scion = (Scion) this.second;
        ScionOptions options = (ScionOptions) this.first;
        WorkerScheduler scheduler = scion.scheduler;
        ScionLogger logger = scion.logger;
        ScionPrefs prefs = scion.prefs;
        ScionUtils utils = scion.utils;
        Scion.ensureReady(scheduler);
        scheduler.checkOnWorker();
        ScionConfig config = scion.config;
        ((Scion) config.scion).getClass();
        ActivityMonitor activityMonitor = new ActivityMonitor(scion);
        activityMonitor.registerSimple();
        scion.activityMonitor = activityMonitor;
        zzdd initParams = options.initParams;
        // Without init params the dynamite version is 0.
        long dynamiteVersion = initParams == null ? 0L : initParams.b;
        AppIdentity identity = new AppIdentity(scion, options.appId, dynamiteVersion);
        identity.register();
        scion.appIdentity = identity;
        LocalStore localStore = new LocalStore(scion);
        localStore.register();
        scion.store = localStore;
        ServiceClient serviceClient = new ServiceClient(scion);
        serviceClient.register();
        scion.service = serviceClient;

        // Utils may be initialized only once; a second call throws before any state changes.
        boolean utilsInitialized = utils.initialized;
        Scion utilsScion = (Scion) utils.scion;
        if (utilsInitialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.checkOnWorker();
        // The seed comes from SecureRandom, and zero counts as unusable: a zero draw is retried
        // once, and if the retry is also zero only a warning is logged and the value is stored as
        // drawn.
        Random random = new SecureRandom();
        long nextLong = random.nextLong();
        if (nextLong == 0L) {
            nextLong = random.nextLong();
            if (nextLong == 0L) {
                ScionLogger utilsLogger = ((Scion) utils.scion).logger;
                Scion.ensureReady(utilsLogger);
                utilsLogger.warn.log("Utils falling back to Random for random id");
            }
        }
        // The seed is published only after the retry logic has run.
        utils.randomSeed.set(nextLong);
        utilsScion.initializedCount.incrementAndGet();
        utils.initialized = true;

        if (prefs.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // has_been_opened is read before it is written, so hasBeenOpened is false only on the
        // first start with empty preferences; that start then stores true with apply().
        prefs.preferences = ((Scion) prefs.scion).context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
        prefs.hasBeenOpened = prefs.preferences.getBoolean("has_been_opened", false);
        if (!prefs.hasBeenOpened) {
            SharedPreferences.Editor editor = prefs.preferences.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // Math.max clamps the sample period so that a negative flag value, for example -5, becomes
        // 0.
        prefs.monitoringSample = new SampleRecord(prefs, Math.max(0L, ((Long) Flags.MONITORING_SAMPLE_PERIOD.get(null)).longValue()));
        ((Scion) prefs.scion).initializedCount.incrementAndGet();
        prefs.initialized = true;

        AppIdentity appIdentity = scion.appIdentity;
        if (appIdentity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        Scion identityScion = (Scion) appIdentity.scion;
        ScionLogger identityLogger = identityScion.logger;
        Scion.ensureReady(identityLogger);
        identityLogger.verbose.log(appIdentity.sdkVersion, "sdkVersion bundled with app, dynamiteVersion", appIdentity.dynamiteVersion);
        Context context = identityScion.context;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String versionName = "Unknown";
        String installer = "unknown";
        int versionCode;
        String appName;
        // Without a PackageManager, every identity field gets a placeholder: the names become
        // "Unknown" and versionCode becomes Integer.MIN_VALUE.
        if (packageManager == null) {
            Scion.ensureReady(identityLogger);
            identityLogger.error.log("PackageManager is null, app identity information might be inaccurate. appId", ScionLogger.safeAppId(packageName));
            versionCode = Integer.MIN_VALUE;
            appName = "Unknown";
            versionName = "Unknown";
        } else {
            // An IllegalArgumentException from the installer lookup is logged and leaves the
            // installer as "unknown".
            try {
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                Scion.ensureReady(identityLogger);
                identityLogger.error.log("Error retrieving app installer package name. appId", ScionLogger.safeAppId(packageName));
            }
            // Installer mapping: null becomes "manual_install", the one installer package named in
            // the comparison becomes an empty string, and any other value is kept.
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            appName = "Unknown";
            try {
                // A missing label falls back to "Unknown", and a null PackageInfo uses the same
                // placeholders as a missing PackageManager.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        appName = applicationLabel.toString();
                    } else {
                        appName = "Unknown";
                    }
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } else {
                    versionCode = Integer.MIN_VALUE;
                    appName = "Unknown";
                    versionName = "Unknown";
                }
            } catch (PackageManager.NameNotFoundException e) {
                Scion.ensureReady(identityLogger);
                identityLogger.error.log(ScionLogger.safeAppId(packageName), "Error retrieving package info. appId, appName", appName);
                versionCode = Integer.MIN_VALUE;
            }
        }
        // The gathered values are stored in one place after all branches, so every path leaves the
        // identity fully populated.
        appIdentity.appPackageName = packageName;
        appIdentity.installerPackage = installer;
        appIdentity.versionName = versionName;
        appIdentity.versionCode = versionCode;
        appIdentity.appName = appName;
        appIdentity.appSignature = 0L;
        // The disabled state only chooses a log message here: 0 means collection enabled, codes 1,
        // 3, 4, 6, 7 and 8 name a specific reason, and any other value logs both a generic message
        // and a fault.
        int state = identityScion.getDisabledState();
        switch (state) {
            case 0:
                Scion.ensureReady(identityLogger);
                identityLogger.verbose.log("App measurement collection enabled");
                break;
            case 1:
                Scion.ensureReady(identityLogger);
                identityLogger.info.log("App measurement deactivated via the manifest");
                break;
            case 3:
                Scion.ensureReady(identityLogger);
                identityLogger.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                break;
            case 4:
                Scion.ensureReady(identityLogger);
                identityLogger.info.log("App measurement disabled via the manifest");
                break;
            case 6:
                Scion.ensureReady(identityLogger);
                identityLogger.notice.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                break;
            case 7:
                Scion.ensureReady(identityLogger);
                identityLogger.info.log("App measurement disabled via the global data collection setting");
                break;
            case 8:
                Scion.ensureReady(identityLogger);
                identityLogger.info.log("App measurement disabled due to denied storage consent");
                break;
            default:
                Scion.ensureReady(identityLogger);
                identityLogger.info.log("App measurement disabled");
                Scion.ensureReady(identityLogger);
                identityLogger.fault.log("Invalid scion state in identity");
                break;
        }
        // The app id is cleared before resolving, so if resolution throws IllegalStateException
        // the field ends up empty rather than holding an earlier value.
        appIdentity.googleAppId = "";
        try {
            String resolvedAppId = AppIdResolver.resolve(context, identityScion.customAppId);
            appIdentity.googleAppId = !TextUtils.isEmpty(resolvedAppId) ? resolvedAppId : "";
            // The verbose line naming the package and app id is written only when the state is 0.
            if (state == 0) {
                Scion.ensureReady(identityLogger);
                identityLogger.verbose.log(appIdentity.appPackageName, "App measurement enabled for app package, google app id", appIdentity.googleAppId);
            }
        } catch (IllegalStateException e) {
            Scion.ensureReady(identityLogger);
            identityLogger.error.log(ScionLogger.safeAppId(packageName), "Fetching Google App Id failed with exception. appId", e);
        }
        List safelisted = null;
        appIdentity.safelistedEvents = null;
        ScionConfig identityConfig = identityScion.config;
        Scion configScion = (Scion) identityConfig.scion;
        com.google.android.gms.common.internal.x_2.e("analytics.safelisted_events");
        BaseBundle metadata = identityConfig.getMetadata();
        Integer resourceId;
        // The safelisted-events resource id comes from manifest metadata; a null metadata bundle
        // is logged as an error and treated like an absent key.
        if (metadata == null) {
            ScionLogger configLogger = configScion.logger;
            Scion.ensureReady(configLogger);
            configLogger.error.log("Failed to load metadata: Metadata bundle is null");
            resourceId = null;
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            resourceId = metadata.getInt("analytics.safelisted_events");
        } else {
            resourceId = null;
        }
        // A missing string-array resource is logged and leaves the list null.
        if (resourceId != null) {
            try {
                String[] stringArray = configScion.context.getResources().getStringArray(resourceId);
                if (stringArray != null) {
                    safelisted = Arrays.asList(stringArray);
                }
            } catch (Resources.NotFoundException e) {
                ScionLogger configLogger = configScion.logger;
                Scion.ensureReady(configLogger);
                configLogger.error.log("Failed to load string array from metadata: resource not found", e);
            }
        }
        // Outcomes: a null list stores null, an empty list is ignored with a notice (the field
        // stays null), and a non-empty list is stored only if every entry passes isValidEventName;
        // for example, if the second of two entries is rejected, the loop stops and the field
        // stays null.
        if (safelisted == null) {
            appIdentity.safelistedEvents = safelisted;
        } else if (safelisted.isEmpty()) {
            Scion.ensureReady(identityLogger);
            identityLogger.notice.log("Safelisted event list is empty. Ignoring");
        } else {
            // The list is used only when every entry is a valid event name.
            boolean allValid = true;
            Iterator iterator = safelisted.iterator();
            while (iterator.hasNext()) {
                String eventName = (String) iterator.next();
                ScionUtils eventUtils = identityScion.utils;
                Scion.ensureNotNull(eventUtils);
                if (!eventUtils.isValidEventName("safelisted event", eventName)) {
                    allValid = false;
                    break;
                }
            }
            if (allValid) {
                appIdentity.safelistedEvents = safelisted;
            }
        }
        // The instant-app flag is 1 or 0 and is forced to 0 when there is no PackageManager.
        if (packageManager != null) {
            appIdentity.instantApp = InstantCheck.isInstantApp(context) ? 1 : 0;
        } else {
            appIdentity.instantApp = 0;
        }
        ((Scion) appIdentity.scion).initializedCount.incrementAndGet();
        appIdentity.initialized = true;

        // Job scheduling follows the same register-then-initialize pattern, with its own guard
        // against a second initialization.
        JobScheduling jobScheduling = new JobScheduling(scion);
        jobScheduling.register();
        scion.jobScheduling = jobScheduling;
        if (jobScheduling.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The JobScheduler is looked up by its service name on the component's context.
        jobScheduling.jobScheduler = (JobScheduler) ((Scion) jobScheduling.scion).context.getSystemService("jobscheduler");
        ((Scion) jobScheduling.scion).initializedCount.incrementAndGet();
        jobScheduling.initialized = true;

        Scion.ensureReady(logger);
        LogChannel debugLog = logger.debug;
        LogChannel infoLog = logger.info;
        LogChannel verboseLog = logger.verbose;
        LogChannel errorLog = logger.error;
        // The config is refreshed before the start-up log lines and the checks that read it below.
        config.refresh();
        infoLog.log("App measurement initialized, version", 133005L);
        Scion.ensureReady(logger);
        infoLog.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String appPackage = identity.getAppPackage();
        if (utils.isDebugApp(appPackage, config.debugApp)) {
            Scion.ensureReady(logger);
            infoLog.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
        } else {
            Scion.ensureReady(logger);
            infoLog.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                    .concat(String.valueOf(appPackage)));
        }
        Scion.ensureReady(logger);
        debugLog.log("Debug-level message logging enabled");
        int componentCount = scion.componentCount;
        AtomicInteger initializedCount = scion.initializedCount;
        // A mismatch between the expected and initialized component counts is only logged;
        // start-up continues and still marks the Scion as initialized.
        if (componentCount != initializedCount.get()) {
            Scion.ensureReady(logger);
            errorLog.log(scion.componentCount, "Not all components initialized", initializedCount.get());
        }
        scion.initialized = true;

        long creationTimestamp = scion.creationTimestamp;
        EventManager events = scion.events;
        WorkerScheduler workerScheduler = scion.scheduler;
        Scion.ensureReady(workerScheduler);
        workerScheduler.checkOnWorker();
        Scion.ensureComponent(scion.jobScheduling);
        int jobState = scion.jobScheduling.getJobState();
        s8_2.a();
        // Trigger support counts only when the flag is on and utils reports support value 1;
        // otherwise it stays false without asking utils.
        boolean triggersEnabled = config.isEnabled(null, Flags.TRIGGER_URIS);
        boolean scheduleJob = jobState == 2;
        boolean triggersSupported = false;
        if (triggersEnabled) {
            utils.checkOnWorker();
            triggersSupported = utils.getTriggerSupport() == 1L;
        }
        // The receiver for the two measurement actions is registered when triggers are supported
        // or the job state is 2. API 33 and later and API 26 and later use the helper classes;
        // older versions use the plain four-argument registerReceiver.
        if (triggersSupported || scheduleJob) {
            utils.checkOnWorker();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
            zzw receiver = new zzw(utilsScion);
            Context receiverContext = utilsScion.context;
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 33) {
                ReceiverApi33.register(receiverContext, receiver, filter, null, null, 2);
            } else if (sdkInt >= 26) {
                ReceiverApi26.register(receiverContext, receiver, filter, null, null, 2);
            } else {
                receiverContext.registerReceiver(receiver, filter, null, null);
            }
            ScionLogger receiverLogger = utilsScion.logger;
            Scion.ensureReady(receiverLogger);
            receiverLogger.debug.log("Registered app receiver");
            // The delayed job is scheduled only for job state 2, even when the receiver was
            // registered because of trigger support.
            if (scheduleJob) {
                Scion.ensureComponent(scion.jobScheduling);
                scion.jobScheduling.scheduleDelayed((Long) Flags.JOB_DELAY.get(null));
            }
        }

        StringPref appInstanceIdPref = prefs.appInstanceId;
        Consent storedConsent = prefs.getConsent();
        int storedSource = storedConsent.source;
        // Storage defaults are read from manifest settings, with false as the fallback passed to
        // getConsentDefault; an unset value comes back as UNINITIALIZED.
        ConsentStatus adStorage = config.getConsentDefault("google_analytics_default_allow_ad_storage", false);
        ConsentStatus analyticsStorage = config.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
        ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
        ConsentType analyticsType = ConsentType.ANALYTICS_STORAGE;
        Consent manifestConsent;
        // Manifest consent (source -10) is built only when at least one storage default is set and
        // canOverride allows source -10 to replace the stored consent source, which reads as 100
        // when nothing is stored.
        if ((adStorage != uninitialized || analyticsStorage != uninitialized) && Consent.canOverride(-10, prefs.prefs().getInt("consent_source", 100))) {
            EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
            map.put(ConsentType.AD_STORAGE, adStorage);
            map.put(analyticsType, analyticsStorage);
            manifestConsent = new Consent(map, -10);
        } else {
            // Without manifest defaults, a stored consent from source 0, 10, 30 or 40 is replaced
            // by a Consent with source -10, but only when an app id is present.
            if (!TextUtils.isEmpty(scion.identity().getGoogleAppId())
                    && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 40)) {
                Scion.ensureStarted(events);
                events.setConsent(new Consent(-10), false);
            }
            manifestConsent = null;
        }
        // The manifest consent is applied with the second argument true; when there is none, the
        // stored consent is used for the applyConsent call below.
        if (manifestConsent != null) {
            Scion.ensureStarted(events);
            events.setConsent(manifestConsent, true);
        } else {
            manifestConsent = storedConsent;
        }
        Scion.ensureStarted(events);
        Scion eventsScion = (Scion) events.scion;
        // applyConsent receives whichever consent was chosen above, manifest or stored.
        events.applyConsent(manifestConsent);
        prefs.checkOnWorker();
        // The DMA consent source is parsed from the stored settings string before any of the three
        // branches below is chosen.
        int dmaSource = DmaConsent.parse(prefs.prefs().getString("dma_consent_settings", null)).source;
        ConsentStatus adPersonalization = config.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
        if (adPersonalization != uninitialized) {
            Scion.ensureReady(logger);
            verboseLog.log("Default ad personalization consent from Manifest", adPersonalization);
        }
        ConsentStatus adUserData = config.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
        // DMA priority: a manifest ad-user-data default wins if source -10 may override the stored
        // source. Otherwise, with an app id present, a stored source of 0 or 30 is reset to source
        // -10. Otherwise, without an app id, the init-params bundle is used at source 30.
        if (adUserData != uninitialized && Consent.canOverride(-10, dmaSource)) {
            Scion.ensureStarted(events);
            EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
            map.put(ConsentType.AD_USER_DATA, adUserData);
            events.setDmaConsent(new DmaConsent(map, -10, null, null), true);
        } else if (!TextUtils.isEmpty(scion.identity().getGoogleAppId()) && (dmaSource == 0 || dmaSource == 30)) {
            Scion.ensureStarted(events);
            events.setDmaConsent(new DmaConsent(-10, null, null, null), true);
        } else if (TextUtils.isEmpty(scion.identity().getGoogleAppId()) && initParams != null) {
            Bundle consentBundle = initParams.e;
            if (consentBundle != null && Consent.canOverride(30, dmaSource)) {
                DmaConsent bundleConsent = DmaConsent.fromBundle(30, consentBundle);
                boolean hasValue = false;
                Iterator iterator = bundleConsent.statuses.values().iterator();
                while (iterator.hasNext()) {
                    if ((ConsentStatus) iterator.next() != uninitialized) {
                        hasValue = true;
                        break;
                    }
                }
                if (hasValue) {
                    Scion.ensureStarted(events);
                    events.setDmaConsent(bundleConsent, true);
                }
            }
        }
        // TCF handling is on unless the setting is explicitly false; an absent setting (null)
        // counts as enabled.
        Boolean tcfEnabled = config.getBoolean("google_analytics_tcf_data_enabled");
        if (tcfEnabled == null || tcfEnabled) {
            Scion.ensureReady(logger);
            debugLog.log("TCF client enabled.");
            Scion.ensureStarted(events);
            events.checkOnWorker();
            ScionLogger eventsLogger = eventsScion.logger;
            Scion.ensureReady(eventsLogger);
            eventsLogger.debug.log("Register tcfPrefChangeListener.");
            // The listener and its task are created only once and then reused, so repeated
            // start-ups do not build new listener objects.
            if (events.tcfListener == null) {
                events.tcfTask = new ScionTask(events, eventsScion, 2);
                events.tcfListener = new TcfChangeListener(events);
            }
            ScionPrefs eventsPrefs = eventsScion.prefs;
            Scion.ensureNotNull(eventsPrefs);
            // The listener is registered on the TCF preferences, and updateTcf then applies their
            // current values immediately.
            eventsPrefs.tcfPrefs().registerOnSharedPreferenceChangeListener(events.tcfListener);
            Scion.ensureStarted(events);
            events.updateTcf();
        }
        LongPref firstOpenTime = prefs.firstOpenTime;
        // A first-open time of 0 means none is stored, and only then is the Scion's creation time
        // written, so later start-ups keep the original value.
        if (firstOpenTime.get() == 0L) {
            Scion.ensureReady(logger);
            verboseLog.log("Persisting first open", creationTimestamp);
            firstOpenTime.set(creationTimestamp);
        }
        Scion.ensureStarted(events);
        ConsentState consentState = events.consentState;
        // Stored TCF data is cleared only when the consent state is both pending and stale.
        if (consentState.isPending() && consentState.isStale()) {
            ScionPrefs statePrefs = consentState.scion.prefs;
            Scion.ensureNotNull(statePrefs);
            statePrefs.tcfData.set(null);
        }
        // When measurement is not enabled but collection is, the missing INTERNET and
        // ACCESS_NETWORK_STATE permissions and a disabled receiver or service are logged, followed
        // by the message that uploading is not possible. When collection is also disabled, nothing
        // is logged.
        if (!scion.isEnabled()) {
            if (scion.isCollectionEnabled()) {
                if (!utils.hasPermission("android.permission.INTERNET")) {
                    Scion.ensureReady(logger);
                    errorLog.log("App is missing INTERNET permission");
                }
                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    Scion.ensureReady(logger);
                    errorLog.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context scionContext = scion.context;
                // The receiver and service checks are skipped for instant apps and when the config
                // asks to skip them.
                if (!AppWrapper.of(scionContext).isInstantApp() && !config.skipServiceCheck()) {
                    if (!ScionUtils.isReceiverEnabled(scionContext)) {
                        Scion.ensureReady(logger);
                        errorLog.log("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!ScionUtils.isServiceEnabled(scionContext)) {
                        Scion.ensureReady(logger);
                        errorLog.log("AppMeasurementService not registered/enabled");
                    }
                }
                Scion.ensureReady(logger);
                errorLog.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            // The stored app id is compared with the current one only when both are non-empty; on
            // a change, the persisted measurement state is reset before the current id is stored.
            if (!TextUtils.isEmpty(scion.identity().getGoogleAppId())) {
                String googleAppId = scion.identity().getGoogleAppId();
                prefs.checkOnWorker();
                String storedAppId = prefs.prefs().getString("", null);
                boolean empty = TextUtils.isEmpty(googleAppId);
                boolean emptyStored = TextUtils.isEmpty(storedAppId);
                if (!empty && !emptyStored) {
                    com.google.android.gms.common.internal.x_2.h(googleAppId);
                    if (!googleAppId.equals(storedAppId)) {
                        Scion.ensureReady(logger);
                        infoLog.log("Rechecking which service to use due to a GMP App Id change");
                        prefs.checkOnWorker();
                        prefs.checkOnWorker();
                        Boolean measurementEnabled;
                        if (prefs.prefs().contains("measurement_enabled")) {
                            measurementEnabled = prefs.prefs().getBoolean("measurement_enabled", true);
                        } else {
                            measurementEnabled = null;
                        }
                        // clear() wipes every stored preference, so measurement_enabled is read
                        // beforehand and written back afterwards, and only when it was present.
                        SharedPreferences.Editor editor = prefs.prefs().edit();
                        editor.clear();
                        editor.apply();
                        if (measurementEnabled != null) {
                            prefs.checkOnWorker();
                            SharedPreferences.Editor editor2 = prefs.prefs().edit();
                            editor2.putBoolean("measurement_enabled", measurementEnabled);
                            editor2.apply();
                        }
                        // A changed app id also empties the local store, resets the service
                        // connection, restarts first-open time from the creation time and drops
                        // the app instance id.
                        scion.localStore().clear();
                        scion.service.disconnect();
                        scion.service.resetConnection();
                        firstOpenTime.set(creationTimestamp);
                        appInstanceIdPref.set(null);
                    }
                }
                String currentAppId = scion.identity().getGoogleAppId();
                prefs.checkOnWorker();
                SharedPreferences.Editor editor = prefs.prefs().edit();
                editor.putString("", currentAppId);
                editor.apply();
            }
            // Without analytics-storage consent the stored app instance id is dropped, so the
            // event manager receives null below.
            if (!prefs.getConsent().isGranted(analyticsType)) {
                appInstanceIdPref.set(null);
            }
            Scion.ensureStarted(events);
            String appInstanceId = appInstanceIdPref.get();
            events.appInstanceId.set(appInstanceId);
            // If the remote-config class cannot be loaded, any stored feature rollouts are cleared
            // and a warning is logged.
            try {
                utilsScion.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException e) {
                StringPref featureRollouts = prefs.featureRollouts;
                if (!TextUtils.isEmpty(featureRollouts.get())) {
                    Scion.ensureReady(logger);
                    logger.warn.log("Remote config removed with active feature rollouts");
                    featureRollouts.set(null);
                }
            }
            if (!TextUtils.isEmpty(scion.identity().getGoogleAppId())) {
                boolean collectionEnabled = scion.isCollectionEnabled();
                SharedPreferences preferences = prefs.preferences;
                // Deferred collection is written as the opposite of collection-enabled only when
                // neither the preferences nor the config already define it.
                if ((preferences == null || !preferences.contains("deferred_analytics_collection")) && !config.isDeferredSet()) {
                    prefs.setDeferredCollection(!collectionEnabled);
                }
                // With an app id present, collection is enabled when allowed, the session timer
                // starts, and the service client is asked for the app instance id and sent the
                // consent diagnostics.
                if (collectionEnabled) {
                    Scion.ensureStarted(events);
                    events.enableCollection();
                }
                SessionTracker sessionTracker = scion.sessionTracker;
                Scion.ensureStarted(sessionTracker);
                sessionTracker.timer.start();
                scion.serviceClient().fetchAppInstanceId(new AtomicReference<>());
                scion.serviceClient().sendConsent(prefs.consentDiagnostics.snapshot());
            }
        }
        s8_2.a();
        if (config.isEnabled(null, Flags.TRIGGER_URIS)) {
            utils.checkOnWorker();
            if (utils.getTriggerSupport() == 1L) {
                // The trigger fetch waits until some time after boot: delay is the boot delay in
                // milliseconds plus up to 4,999 ms of jitter, minus the elapsed time since boot,
                // and never less than 500 ms.
                long bootDelaySeconds = ((Integer) Flags.BOOT_DELAY_SECONDS.get(null)).intValue();
                int jitter = new Random().nextInt(5000);
                scion.clock.getClass();
                // Example: with a 60-second boot delay, jitter 1,234 and 30,000 ms since boot, the
                // delay is 31,234 ms; at 120,000 ms since boot the sum is negative and clamps to
                // 500.
                long delay = Math.max(500L, bootDelaySeconds * 1000L + jitter - SystemClock.elapsedRealtime());
                if (delay > 500L) {
                    Scion.ensureReady(logger);
                    verboseLog.log("Waiting to fetch trigger URIs until some time after boot. Delay in millis", delay);
                }
                Scion.ensureStarted(events);
                events.checkOnWorker();
                // The trigger task is created once and reused; each start-up only reschedules it.
                if (events.triggerTask == null) {
                    events.triggerTask = new ScionTask(events, eventsScion, 0);
                }
                events.triggerTask.schedule(delay);
            }
        }
        // The deferred-update flag is set only after every start-up step above has finished.
        prefs.deferredUpdate.set(true);
    }

    /**
     * Updates a conditional record in the event store for the package named by zzahVar.b. It
     * deletes the record when zzahVar.d.d() returns null and saves it otherwise. In both cases
     * nothing happens when the store has no app info for that package.
     */
    private final void updateEventRecord() {
        EventStore eventStore = ((EventStoreHolder) this.second).store;
        eventStore.ensureInit();
        zzah zzahVar = (zzah) this.first;
        // Both branches look up the app info the same way; only the store operation differs.
        if (zzahVar.d.d() == null) {
            eventStore.getClass();
            String str = zzahVar.b;
            com.google.android.gms.common.internal.x_2.h(str);
            zzr appInfo = eventStore.getAppInfo(str);
            if (appInfo != null) {
                eventStore.deleteConditional(zzahVar, appInfo);
                return;
            }
        } else {
            eventStore.getClass();
            String str2 = zzahVar.b;
            com.google.android.gms.common.internal.x_2.h(str2);
            zzr appInfo2 = eventStore.getAppInfo(str2);
            if (appInfo2 != null) {
                eventStore.saveConditional(zzahVar, appInfo2);
            }
        }
    }

    /**
     * Dispatches on kind; short jobs run inline and longer ones delegate to the private helpers
     * above. Every case returns immediately, so no branch falls through into the next.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BillingRequest request = (BillingRequest) this.second;
                DispatchFuture future = (DispatchFuture) this.first;
                // Failures end the request: an ExecutionException reports its cause, and a
                // RuntimeException or Error is reported as-is, each through onFailure.
                try {
                    g5_2.l(future);
                } catch (ExecutionException e) {
                    request.onFailure(e.getCause());
                    return;
                } catch (RuntimeException | Error e) {
                    request.onFailure(e);
                    return;
                }
                // On success the request is finished, the registering flag is cleared and
                // retryCount resets to 1 before the next trigger URI is registered, so
                // registrations run one after another.
                EventManager events = (EventManager) request.next;
                events.checkOnWorker();
                request.finish();
                events.registering = false;
                events.retryCount = 1;
                ScionLogger logger = ((Scion) events.scion).logger;
                Scion.ensureReady(logger);
                logger.debug.log("Successfully registered trigger URI", ((zzoh) request.value).b);
                events.registerNextTrigger();
                return;
            }
            case 1: {
                zzdsm zzdsmVar = (zzdsm) this.first;
                Long l = (Long) this.second;
                AdsRuntime.instance.clock.getClass();
                // The elapsed time is the current SystemClock.elapsedRealtime() minus the Long in
                // second, so that start value must come from the same clock; for example, a start
                // of 10,000 read at 10,250 records 250 ms.
                VoiceCache.recordTiming(zzdsmVar, "", SystemClock.elapsedRealtime() - l);
                return;
            }
            case 2: {
                ArrayList pending = (ArrayList) this.first;
                androidx.fragment.app.x0_2 operation = (androidx.fragment.app.x0_2) this.second;
                // Removing the operation before applying it means a second dispatch for the same
                // operation finds it gone and does nothing.
                if (pending.contains(operation)) {
                    pending.remove(operation);
                    UiHelpers.applyState(operation.c.I, operation.a);
                }
                return;
            }
            case 3: {
                androidx.recyclerview.widget.f_2 f_2Var = (androidx.recyclerview.widget.f_2) this.second;
                androidx.recyclerview.widget.i_2 i_2Var = f_2Var.f;
                // The new list is published only when i_2Var.g still equals f_2Var.d; otherwise
                // the result is dropped. The previous list is kept so the final call receives both
                // it and the completion runnable.
                if (i_2Var.g == f_2Var.d) {
                    List listA = f_2Var.c;
                    androidx.recyclerview.widget.v_2 v_2Var = (androidx.recyclerview.widget.v_2) this.first;
                    Runnable runnable = f_2Var.e;
                    List list2 = i_2Var.f;
                    i_2Var.e = listA;
                    i_2Var.f = Collections.unmodifiableList(listA);
                    v_2Var.a(i_2Var.a);
                    i_2Var.a(list2, runnable);
                }
                return;
            }
            case 4: {
                BackPressListener backPressListener = (BackPressListener) this.second;
                ShowcaseOptions showcaseOptions = backPressListener.options;
                showcaseOptions.getClass();
                // The background is refreshed only once the view has been measured, since a zero
                // width or height leaves nothing to draw on.
                if (backPressListener.getMeasuredHeight() > 0 && backPressListener.getMeasuredWidth() > 0) {
                    backPressListener.refreshBackground();
                }
                // The target's window coordinates are turned into view-local ones by subtracting
                // the view's position in the window; for example, a target at (500, 800) in a view
                // at (0, 100) gives (500, 700).
                Point pointB = ((ShowcaseTarget) this.first).getPoint();
                backPressListener.targetHidden = false;
                int x = pointB.x;
                int y = pointB.y;
                showcaseOptions.getClass();
                int[] location = backPressListener.locationBuffer;
                backPressListener.getLocationInWindow(location);
                int showcaseX = backPressListener.showcaseX = x - location[0];
                int showcaseY = backPressListener.showcaseY = y - location[1];
                ShapeBounds shapeBounds = backPressListener.shapeBounds;
                ShowcaseDrawer drawer = backPressListener.drawer;
                shapeBounds.getClass();
                int centerX = (int) (float) showcaseX;
                int centerY = (int) (float) showcaseY;
                int width = drawer.getShowcaseWidth();
                int height = drawer.getShowcaseHeight();
                Rect rect = (Rect) shapeBounds.bounds;
                int left = rect.left;
                int halfWidth = width / 2;
                int newLeft = centerX - halfWidth;
                // The showcase rectangle is centered on the target using half its width and
                // height; for example, center (400, 500) with a 200×100 shape gives left 300, top
                // 450, right 500, bottom 550. An unchanged rectangle returns early with just a
                // redraw unless needsUpdate asks for the text to be placed again.
                if (left == newLeft && rect.top == centerY - height / 2) {
                    if (!backPressListener.needsUpdate) {
                        backPressListener.needsUpdate = false;
                        backPressListener.invalidate();
                        return;
                    }
                } else {
                    Log.d("ShowcaseView", "Recalculated");
                    rect.left = newLeft;
                    int halfHeight = height / 2;
                    rect.top = centerY - halfHeight;
                    rect.right = centerX + halfWidth;
                    rect.bottom = centerY + halfHeight;
                }
                // When either coordinate equals 1000000 or the target is hidden, an empty Rect is
                // used, so text placement ignores the showcase shape.
                if (backPressListener.showcaseX == 1000000 || backPressListener.showcaseY == 1000000 || backPressListener.targetHidden) {
                    rect = new Rect();
                }
                TextDrawer textDrawer = backPressListener.textDrawer;
                int[] areas = new int[4];
                int measuredWidth = backPressListener.getMeasuredWidth();
                int measuredHeight = backPressListener.getMeasuredHeight();
                float titleOffset = textDrawer.titleOffset;
                float padding = textDrawer.padding;
                float[] textPosition = textDrawer.textPosition;
                // Each side's free space is scored as its depth times the view's other dimension.
                // Example for a 1000×2000 view with the shape at left 100, top 300, right 300,
                // bottom 500: left 200,000, top 300,000, right 1,400,000, bottom 1,500,000, so
                // index 3 (below) wins.
                areas[0] = rect.left * measuredHeight;
                areas[1] = rect.top * measuredWidth;
                areas[2] = (measuredWidth - rect.right) * measuredHeight;
                areas[3] = (measuredHeight - rect.bottom) * measuredWidth;
                // Place the text in the largest free area around the showcase unless a position is forced.
                int largest = 0;
                for (int i = 1; i < 4; i++) {
                    if (areas[i] > areas[largest]) {
                        largest = i;
                    }
                }
                // A forced position other than -1 overrides the computed choice; indices are 0
                // left, 1 above, 2 right and 3 below.
                int forcedPosition = textDrawer.forcedPosition;
                if (forcedPosition != -1) {
                    largest = forcedPosition;
                }
                if (largest != 0) {
                    if (largest != 1) {
                        if (largest != 2) {
                            if (largest == 3) {
                                textPosition[0] = padding;
                                textPosition[1] = rect.bottom + padding;
                                textPosition[2] = measuredWidth - padding * 2.0F;
                            }
                        } else {
                            int right = rect.right;
                            textPosition[0] = right + padding;
                            textPosition[1] = padding;
                            textPosition[2] = measuredWidth - right - padding * 2.0F;
                        }
                    } else {
                        textPosition[0] = padding;
                        textPosition[1] = padding + titleOffset;
                        textPosition[2] = measuredWidth - padding * 2.0F;
                    }
                } else {
                    textPosition[0] = padding;
                    textPosition[1] = padding;
                    textPosition[2] = rect.left - padding * 2.0F;
                }
                // The left and right placements start at the top padding, so the title offset is
                // added here; the placement above already includes it.
                if (largest == 0 || largest == 2) {
                    textPosition[1] += titleOffset;
                }
                // Marking the position as changed and clearing needsUpdate before invalidate makes
                // the next draw use the new text layout.
                textDrawer.positionChanged = true;
                backPressListener.needsUpdate = false;
                backPressListener.invalidate();
                return;
            }
            case 5: {
                AdOverlay adOverlay = (AdOverlay) this.first;
                // The wrapped object is unwrapped to a View and added to the overlay's container.
                View view = (View) ObjectWrapper.unwrap((WrappedObject) this.second);
                ((AdContainerLayout) adOverlay.container).addView(view);
                return;
            }
            case 6: {
                FlashcardView flashcardView = ((TrainingClickListener2) this.second).owner;
                ATrain5_1 aTrain5_1 = flashcardView.activity;
                // Only a started training is interrupted: auto-slide stops and, after 1000 ms, an
                // IndexedRunnable with mode 2 runs for the index stored in the one-element array
                // in first.
                if (aTrain5_1.isStarted) {
                    aTrain5_1.stopAutoSlide();
                    ATrain5_1 activity = flashcardView.activity;
                    int index = ((int[]) this.first)[0];
                    // A new Handler is created here, so this branch must run on a thread with a
                    // Looper.
                    new Handler().postDelayed(new IndexedRunnable(activity, index, 2), 1000L);
                }
                return;
            }
            case 7: {
                ATrainSelect aTrainSelect = (ATrainSelect) this.second;
                // Builds the training-selection screen only while the activity is still active,
                // and finishes the activity when the dictionary from the intent is not found.
                // Spinner positions and tags come from the saved Bundle in first when present,
                // otherwise from per-dictionary settings. The branch also wires every listener,
                // shows the stored learned-percentage range and max-word count, and may show a
                // hint.
                if (aTrainSelect.isActive) {
                    BaseBundle baseBundle = (Bundle) this.first;
                    aTrainSelect.setFinishOnTouchOutside(true);
                    int wordsSelectedPos;
                    int restored;
                    int sortingPos;
                    // A saved Bundle marks the state as restored, even if it lacks some keys; each
                    // missing position then defaults to 0, and restored tags are appended to any
                    // existing list.
                    if (baseBundle != null) {
                        if (baseBundle.containsKey("sp_words_selected_pos")) {
                            wordsSelectedPos = baseBundle.getInt("sp_words_selected_pos");
                        } else {
                            wordsSelectedPos = 0;
                        }
                        if (baseBundle.containsKey("sp_sorting_pos")) {
                            sortingPos = baseBundle.getInt("sp_sorting_pos");
                        } else {
                            sortingPos = 0;
                        }
                        if (baseBundle.containsKey("L_TAG")) {
                            String[] stringArray = baseBundle.getStringArray("L_TAG");
                            if (stringArray != null) {
                                List list = aTrainSelect.tags;
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                aTrainSelect.tags = list;
                                Collections.addAll(list, stringArray);
                            }
                        }
                        restored = 1;
                    } else {
                        wordsSelectedPos = 0;
                        restored = 0;
                        sortingPos = 0;
                    }
                    // The dictionary id comes from the intent extras; a failed read is printed and
                    // leaves the current dictionaryId unchanged.
                    BaseBundle extras = aTrainSelect.getIntent().getExtras();
                    if (extras != null) {
                        try {
                            aTrainSelect.dictionaryId = extras.getLong("dictionary_id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    DictionaryDao dictionaryDao = aTrainSelect.getDb().getDictionaryDao();
                    Long selectedDictionaryId = aTrainSelect.dictionaryId;
                    DictionaryEntry dictionary = dictionaryDao.findById(selectedDictionaryId);
                    // A missing dictionary finishes the activity before any view is configured.
                    if (dictionary == null) {
                        aTrainSelect.finish();
                    } else {
                        AppSettings languageSettings = aTrainSelect.getApp().getSettings();
                        int languageId = dictionary.langId;
                        languageSettings.getClass();
                        // The dictionary's language is applied before labels are read, so later
                        // resource strings use that language.
                        AppSettings.applyLanguage(aTrainSelect, languageId);
                        aTrainSelect.audioManager = (AudioManager) aTrainSelect.getSystemService("audio");
                        aTrainSelect.headTextView.setOnClickListener(new TrainSelectClickListener2(aTrainSelect, 1));
                        aTrainSelect.viewPager.removeAllViews();
                        aTrainSelect.viewPager.setAdapter(new TrainPagerAdapter(aTrainSelect));
                        aTrainSelect.viewPager.setCurrentItem(android.R.attr.mode);
                        aTrainSelect.viewPager.setOnPageChangeListener(new PageChangeListener(aTrainSelect, 1));
                        TagDao tagDao = aTrainSelect.getDb().getTagDao();
                        long dictionaryIdValue = aTrainSelect.dictionaryId;
                        Long userId = AppConstants.currentUserId();
                        tagDao.open();
                        boolean noTags;
                        try {
                            // Tags are counted for this dictionary and the current user; a null
                            // cursor counts as having tags, so the tag views stay visible. The DAO
                            // is closed in finally even if the query throws.
                            Cursor cursor = DatabaseHelper.db.rawQuery("SELECT count(*) FROM Tags WHERE dictionary_id="
                                    + dictionaryIdValue + " AND " + tagDao.userFilter(null, userId), null);
                            if (cursor == null) {
                                noTags = false;
                            } else {
                                cursor.moveToFirst();
                                int count = cursor.getInt(0);
                                cursor.close();
                                noTags = count < 1;
                            }
                        } finally {
                            tagDao.close();
                        }
                        if (noTags) {
                            aTrainSelect.tagsContainer.setVisibility(View.GONE);
                            aTrainSelect.tagsLayout.setVisibility(View.GONE);
                        }
                        aTrainSelect.wordsHead.setText(aTrainSelect.getResources().getText(R.string.words) + ":");
                        aTrainSelect.sortingHead.setText(aTrainSelect.getResources().getText(R.string.show) + ":");
                        aTrainSelect.tagsHead.setText(aTrainSelect.getResources().getText(R.string.tags) + ":");
                        aTrainSelect.closeButton.setOnClickListener(new TrainSelectClickListener2(aTrainSelect, 2));
                        aTrainSelect.filterButton.setOnClickListener(new TrainSelectClickListener(aTrainSelect, 0));
                        // Array entries are filled from the end, giving the final order: 0 not
                        // learned, 1 learned, 2 all words.
                        String[] strArr = new String[3];
                        strArr[2] = aTrainSelect.getString(R.string.all_words);
                        strArr[1] = aTrainSelect.getString(R.string.learned_words);
                        strArr[0] = aTrainSelect.getString(R.string.not_learned_words);
                        SpinnerAdapter2 spinnerAdapter2 = new SpinnerAdapter2(aTrainSelect, strArr, aTrainSelect.getApp());
                        spinnerAdapter2.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        spinnerAdapter2.textSize = 16;
                        int i7 = AppConstants.spinnerPadding;
                        spinnerAdapter2.setItemPadding(i7, 0, i7, 0);
                        aTrainSelect.wordsSelectedSpinner.setAdapter(spinnerAdapter2);
                        aTrainSelect.wordsSelectedSpinner.setOnItemSelectedListener(new TrainSelectItemListener(aTrainSelect, strArr, 0));
                        aTrainSelect.sortingContainer.setOnClickListener(new TrainSelectClickListener(aTrainSelect, 1));
                        String[] strArr2 = {aTrainSelect.getResources().getString(R.string.recent_words),
                                aTrainSelect.getResources().getString(R.string.long_gone_words),
                                aTrainSelect.getResources().getString(R.string.recently_added_words),
                                aTrainSelect.getResources().getString(R.string.long_added_words),
                                aTrainSelect.getResources().getString(R.string.with_the_least_percentage_of_learning),
                                aTrainSelect.getResources().getString(R.string.with_the_highest_percentage_of_learning),
                                aTrainSelect.getResources().getString(R.string.without_selection)};
                        SpinnerAdapter2 spinnerAdapter22 = new SpinnerAdapter2(aTrainSelect, strArr2, aTrainSelect.getApp());
                        spinnerAdapter22.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        spinnerAdapter22.textSize = 16;
                        spinnerAdapter22.maxLines = 2;
                        int i8 = AppConstants.spinnerPadding;
                        spinnerAdapter22.setItemPadding(i8, 0, i8, 0);
                        aTrainSelect.sortingSpinner.setAdapter(spinnerAdapter22);
                        aTrainSelect.sortingSpinner.setOnItemSelectedListener(new TrainSelectItemListener(aTrainSelect, strArr2, 1));
                        aTrainSelect.sortingLayout.setOnClickListener(new TrainSelectClickListener2(aTrainSelect, 3));
                        String[] strArr3 = new String[14];
                        String allText = aTrainSelect.getResources().getString(R.string.all);
                        strArr3[0] = UiHelpers.formatCount(5, aTrainSelect.getLocalizedContext());
                        strArr3[1] = UiHelpers.formatCount(10, aTrainSelect.getLocalizedContext());
                        strArr3[2] = UiHelpers.formatCount(15, aTrainSelect.getLocalizedContext());
                        strArr3[3] = UiHelpers.formatCount(20, aTrainSelect.getLocalizedContext());
                        strArr3[4] = UiHelpers.formatCount(25, aTrainSelect.getLocalizedContext());
                        strArr3[5] = UiHelpers.formatCount(30, aTrainSelect.getLocalizedContext());
                        strArr3[6] = UiHelpers.formatCount(50, aTrainSelect.getLocalizedContext());
                        strArr3[7] = UiHelpers.formatCount(100, aTrainSelect.getLocalizedContext());
                        strArr3[8] = UiHelpers.formatCount(150, aTrainSelect.getLocalizedContext());
                        strArr3[9] = UiHelpers.formatCount(200, aTrainSelect.getLocalizedContext());
                        strArr3[10] = UiHelpers.formatCount(500, aTrainSelect.getLocalizedContext());
                        strArr3[11] = UiHelpers.formatCount(1000, aTrainSelect.getLocalizedContext());
                        strArr3[12] = UiHelpers.formatCount(2000, aTrainSelect.getLocalizedContext());
                        strArr3[13] = allText;
                        // The counts match the labels in strArr3 index by index, and 9999 pairs
                        // with the "all" label at index 13.
                        int[] iArr = {5, 10, 15, 20, 25, 30, 50, 100, 150, 200, 500, 1000, 2000, 9999};
                        SpinnerAdapter2 spinnerAdapter23 = new SpinnerAdapter2(aTrainSelect, strArr3, aTrainSelect.getApp());
                        spinnerAdapter23.setItemPadding(AppConstants.paddingLarge + AppConstants.paddingSmall, AppConstants.paddingVertical,
                                AppConstants.paddingLarge + AppConstants.paddingSmall, AppConstants.paddingVertical);
                        spinnerAdapter23.minWidth = AppConstants.itemWidth + AppConstants.itemWidthExtra;
                        spinnerAdapter23.textSize = 16;
                        aTrainSelect.maxWordsCountSpinner.setAdapter(spinnerAdapter23);
                        aTrainSelect.maxWordsCountSpinner.setOnItemSelectedListener(new SelectionListener(aTrainSelect, iArr, strArr3));
                        aTrainSelect.maxWordsCountContainer.setOnClickListener(new TrainSelectClickListener2(aTrainSelect, 4));
                        aTrainSelect.tagsContainer.setOnClickListener(new TrainSelectClickListener2(aTrainSelect, 0));
                        aTrainSelect.learnedHead.setText(aTrainSelect.getResources().getString(R.string.learned2) + " (%):");
                        aTrainSelect.learnedFromHead.setText(aTrainSelect.getResources().getString(R.string.from));
                        aTrainSelect.learnedToText.setText(aTrainSelect.getResources().getString(R.string.to));
                        aTrainSelect.learnedFromSpinner.setBackgroundResource(0);
                        aTrainSelect.learnedFromSpinner.setFocusable(false);
                        aTrainSelect.learnedFromSpinner.setFocusableInTouchMode(false);
                        aTrainSelect.learnedFromSpinner.setOnItemSelectedListener(new TrainItemSelectedListener(aTrainSelect, 0));
                        aTrainSelect.learnedToSpinner.setBackgroundResource(0);
                        aTrainSelect.learnedToSpinner.setFocusable(false);
                        aTrainSelect.learnedToSpinner.setFocusableInTouchMode(false);
                        aTrainSelect.learnedToSpinner.setOnItemSelectedListener(new TrainItemSelectedListener(aTrainSelect, 1));
                        // Without restored state, tags and both spinner positions come from
                        // settings keyed by dictionary id; sorting defaults to 6, the last of the
                        // seven entries ("without selection").
                        if (restored == 0) {
                            aTrainSelect.tags = aTrainSelect.getApp().getSettings().loadTags(aTrainSelect, aTrainSelect.getDb(), aTrainSelect.dictionaryId);
                            AppSettings learnedSettings = aTrainSelect.getApp().getSettings();
                            long j = aTrainSelect.dictionaryId;
                            learnedSettings.getClass();
                            wordsSelectedPos = aTrainSelect.getSharedPreferences("SWOOTWORDS_SETTINGS", 0)
                                    .getInt("SETT_LEARNED_MODE_LAST_SELECTED_IN_TRAIN_" + j, 0);
                            AppSettings sortingSettings = aTrainSelect.getApp().getSettings();
                            long j2 = aTrainSelect.dictionaryId;
                            sortingSettings.getClass();
                            sortingPos = aTrainSelect.getSharedPreferences("SWOOTWORDS_SETTINGS", 0)
                                    .getInt("SETT_TRAINING_SORTING_" + j2, 6);
                        }
                        // Negative stored positions are clamped to 0 before they index the label
                        // arrays.
                        if (wordsSelectedPos < 0) {
                            wordsSelectedPos = 0;
                        }
                        if (sortingPos < 0) {
                            sortingPos = 0;
                        }
                        aTrainSelect.wordsSelectedSpinner.setSelection(wordsSelectedPos);
                        aTrainSelect.wordsSelected.setText(strArr[wordsSelectedPos]);
                        aTrainSelect.sortingSpinner.setSelection(sortingPos);
                        aTrainSelect.sortingValue.setText(strArr2[sortingPos]);
                        aTrainSelect.getApp().getSettings().getClass();
                        int[] percentRange = new int[2];
                        SharedPreferences sharedPreferences = aTrainSelect.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
                        percentRange[0] = sharedPreferences.getInt("SETT_TRAINING_FILTER_PERCENT_FROM", 0);
                        percentRange[1] = sharedPreferences.getInt("SETT_TRAINING_FILTER_PERCENT_TO", 100);
                        aTrainSelect.setLearnedRange(percentRange[0], percentRange[1]);
                        aTrainSelect.getApp().getSettings().getClass();
                        // binarySearch gives the exact index for a stored count in the table, and
                        // a negative value for any other count, which becomes 0. For example, 100
                        // gives index 7, while 75 returns -8 and falls back to the 5-word entry.
                        int iBinarySearch = Arrays.binarySearch(iArr, AppSettings.getMaxWordsInTraining(aTrainSelect));
                        if (iBinarySearch >= 14) {
                            iBinarySearch = 13;
                        } else if (iBinarySearch < 0) {
                            iBinarySearch = 0;
                        }
                        aTrainSelect.maxWordsCountSpinner.setSelection(iBinarySearch);
                        aTrainSelect.maxWordsCountValue.setText(strArr3[iBinarySearch]);
                        aTrainSelect.wordsCountHead.setText(aTrainSelect.getResources().getText(R.string.number_of_words_found) + ":");
                        aTrainSelect.wordsCountWithExampleHead.setText(aTrainSelect.getResources().getText(R.string.number_of_words_with_examples) + ":");
                        aTrainSelect.maxWordsCountHead.setText(aTrainSelect.getResources().getText(R.string.maximum_number_of_words_in_the_training) + ":");
                        if (!AppConstants.examplesEnabled) {
                            aTrainSelect.wordsCountWithExampleContainer.setVisibility(View.GONE);
                        }
                        aTrainSelect.viewPager.setCurrentItem(0);
                        aTrainSelect.viewPager.post(new SelectRunnable(aTrainSelect, 0));
                        AppSettings hintSettings = aTrainSelect.getApp().getSettings();
                        String strConcat = "hint_".concat(aTrainSelect.getClass().getSimpleName());
                        hintSettings.getClass();
                        // The hint runs after 200 ms only if its per-activity flag, keyed by the
                        // class's simple name, is not yet set and the language id is not 41.
                        if (!aTrainSelect.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getBoolean(strConcat, false)) {
                            Language languageEnum = aTrainSelect.getApp().getSettings().getLanguageEnum(aTrainSelect);
                            // A null language enum does not block the hint.
                            if (languageEnum == null || languageEnum.id != 41) {
                                new Handler().postDelayed(new SelectRunnable(aTrainSelect, 1), 200L);
                            }
                        }
                    }
                }
                return;
            }
            case 8: {
                WordAddOrShareTask wordAddOrShareTask = (WordAddOrShareTask) this.second;
                AWordAdd aWordAdd = (AWordAdd) wordAddOrShareTask.target;
                // Acts only while the word-add screen is resumed, and marks it initialized first.
                // Outside the process-text flow, a hint not yet shown is posted after 200 ms when
                // the language id is not 41 and the name field is empty, and the branch then
                // returns without focusing.
                if (aWordAdd.resumed) {
                    aWordAdd.isInitialized = true;
                    // The process-text flow skips the hint check and goes straight to the focus
                    // decision.
                    if (!aWordAdd.fromProcessText) {
                        AppSettings settings = aWordAdd.getApp().getSettings();
                        String strConcat = "hint_".concat(aWordAdd.getClass().getSimpleName());
                        settings.getClass();
                        if (!aWordAdd.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getBoolean(strConcat, false)) {
                            Language languageEnum2 = aWordAdd.getApp().getSettings().getLanguageEnum(aWordAdd);
                            if ((languageEnum2 == null || languageEnum2.id != 41)
                                    && (aWordAdd.nameEdit.getText() == null || aWordAdd.nameEdit.getText().length() <= 0)) {
                                new Handler().postDelayed(new androidx.lifecycle.x_2(this, 14), 200L);
                                return;
                            }
                        }
                    }
                    // The keyboard is shown on the name field only when no text arrived in first
                    // and the first entry of the word list is null.
                    if ((String) this.first == null && ((String[]) wordAddOrShareTask.wordList)[0] == null) {
                        aWordAdd.focusAndShowKeyboard(aWordAdd.nameEdit);
                    }
                }
                return;
            }
            // Sets the bitmap in second as the window background of the overlay controller's host.
            case 10:
                ((OverlayController) ((BackgroundTask) this.first).controller).host.getWindow().setBackgroundDrawable((BitmapDrawable) this.second);
                return;
            case 11: {
                AdPreferences adPreferences = (AdPreferences) this.first;
                Context context = (Context) this.second;
                adPreferences.getClass();
                // Loads the ad preferences from the named SharedPreferences file into the
                // AdPreferences object under its lock. Each field uses its current in-memory value
                // as the default, so keys not yet written keep what the object already held.
                SharedPreferences sharedPreferences2 = context.getSharedPreferences("admob", 0);
                SharedPreferences.Editor editorEdit = sharedPreferences2.edit();
                try {
                    Object lock = adPreferences.lock;
                    // Holding the lock during the whole load keeps readers from seeing a mix of
                    // old and new fields.
                    synchronized (lock) {
                        adPreferences.prefs = sharedPreferences2;
                        adPreferences.editor = editorEdit;
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                        adPreferences.useHttps = adPreferences.prefs.getBoolean("use_https", adPreferences.useHttps);
                        adPreferences.contentUrlOptedOut = adPreferences.prefs.getBoolean("content_url_opted_out", adPreferences.contentUrlOptedOut);
                        adPreferences.contentUrlHashes = adPreferences.prefs.getString("content_url_hashes", adPreferences.contentUrlHashes);
                        adPreferences.gadIdless = adPreferences.prefs.getBoolean("gad_idless", adPreferences.gadIdless);
                        adPreferences.contentVerticalOptedOut = adPreferences.prefs.getBoolean("content_vertical_opted_out", adPreferences.contentVerticalOptedOut);
                        adPreferences.contentVerticalHashes = adPreferences.prefs.getString("content_vertical_hashes", adPreferences.contentVerticalHashes);
                        adPreferences.versionCode = adPreferences.prefs.getInt("version_code", adPreferences.versionCode);
                        // When both flags hold, the app settings are replaced by an empty zzbyq
                        // with time 0 instead of being read from storage.
                        if ((Boolean) zzbea.zzg.zze() && FlagRegistry.instance.flags.zzc()) {
                            adPreferences.appSettings = new zzbyq("", 0L);
                        } else {
                            String string2 = adPreferences.prefs.getString("app_settings_json", adPreferences.appSettings.zzd());
                            long j3 = adPreferences.prefs.getLong("app_settings_last_update_ms", adPreferences.appSettings.zzb());
                            adPreferences.appSettings = new zzbyq(string2, j3);
                        }
                        adPreferences.appLastBackgroundTimeMs = adPreferences.prefs.getLong("app_last_background_time_ms", adPreferences.appLastBackgroundTimeMs);
                        adPreferences.requestInSessionCount = adPreferences.prefs.getInt("request_in_session_count", adPreferences.requestInSessionCount);
                        adPreferences.firstAdReqTimeMs = adPreferences.prefs.getLong("first_ad_req_time_ms", adPreferences.firstAdReqTimeMs);
                        adPreferences.neverPoolSlots = adPreferences.prefs.getStringSet("never_pool_slots", adPreferences.neverPoolSlots);
                        adPreferences.displayCutout = adPreferences.prefs.getString("display_cutout", adPreferences.displayCutout);
                        adPreferences.appMeasurementNpa = adPreferences.prefs.getInt("app_measurement_npa", adPreferences.appMeasurementNpa);
                        adPreferences.sdAppMeasureNpa = adPreferences.prefs.getInt("sd_app_measure_npa", adPreferences.sdAppMeasureNpa);
                        adPreferences.storedTimestamp = adPreferences.prefs.getLong("", adPreferences.storedTimestamp);
                        adPreferences.inspectorInfo = adPreferences.prefs.getString("inspector_info", adPreferences.inspectorInfo);
                        adPreferences.linkedDevice = adPreferences.prefs.getBoolean("linked_device", adPreferences.linkedDevice);
                        adPreferences.linkedAdUnit = adPreferences.prefs.getString("linked_ad_unit", adPreferences.linkedAdUnit);
                        adPreferences.inspectorUiStorage = adPreferences.prefs.getString("inspector_ui_storage", adPreferences.inspectorUiStorage);
                        adPreferences.storedString = adPreferences.prefs.getString("", adPreferences.storedString);
                        adPreferences.hasConsentForCookies = adPreferences.prefs.getInt("gad_has_consent_for_cookies", adPreferences.hasConsentForCookies);
                        // Invalid JSON in native_advanced_settings is logged as a warning and
                        // leaves the previous object in place; the preferences stored there
                        // default to an empty object.
                        try {
                            adPreferences.nativeAdvancedSettings = new JSONObject(adPreferences.prefs.getString("native_advanced_settings", "{}"));
                        } catch (JSONException e2) {
                            int level = LogTags.level;
                            AdLog.warn("Could not convert native advanced settings to json object", e2);
                        }
                        // Listeners are notified while the lock is still held, after every field
                        // has been loaded.
                        adPreferences.notifyListeners();
                    }
                } catch (Throwable th) {
                    // Any throwable from the load is reported and logged but not rethrown, so a
                    // failed load leaves the prior values and does not crash the thread.
                    AdsRuntime.instance.errorReporter.zzg(th, "AdSharedPreferenceManagerImpl.initializeOnBackgroundThread");
                    LogTags.logThrowable("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", th);
                }
                return;
            }
            case 12:
                setUserEditTexts();
                return;
            // Puts the String from first into the email field of the recovery screen in second;
            // this must run on the UI thread.
            case 13:
                ((AUserRecovery) this.second).emailEdit.setText((String) this.first);
                return;
            case 14:
                scheduleWork();
                return;
            case 15:
                loadAppSetId();
                return;
            case 16:
                addListItems();
                return;
            case 17:
                deliverSignals();
                return;
            case 18:
                cacheSignals();
                return;
            case 19:
                appendClickSignal();
                return;
            case 20:
                scanMediaFile();
                return;
            // Stores the object from second as the recreating token on the callbacks in first.
            case 21:
                ((RecreationCallbacks) this.first).recreatingToken = this.second;
                return;
            case 22:
                unregisterCallbacks();
                return;
            case 23:
                stopActivityCompat();
                return;
            case 24:
                runAndRelease();
                return;
            case 25:
                runDeferredInit();
                return;
            case 26:
                fetchInstallReferrer();
                return;
            case 27:
                initMeasurement();
                return;
            case 28:
                updateEventRecord();
                return;
            // Reads the current session id and sends it back through the callback object in first.
            // The id is null when analytics-storage consent is missing, when the stored session
            // has expired, or when the stored id is 0. A non-null id is sent through
            // utils.sendLong; otherwise zzb(null) is called, and a RemoteException from that call
            // is logged.
            default: {
                n0_2 n0_2Var = (n0_2) this.first;
                ScionComponent component = (EventManager) this.second;
                Scion scion = (Scion) component.scion;
                Scion resultScion = (Scion) component.scion;
                SessionTracker sessionTracker = scion.sessionTracker;
                Scion.ensureStarted(sessionTracker);
                Scion trackerScion = (Scion) sessionTracker.scion;
                ScionPrefs prefs = trackerScion.prefs;
                Scion.ensureNotNull(prefs);
                Long sessionId;
                // Missing consent logs a notice and never reads the stored id.
                if (!prefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    ScionLogger logger = trackerScion.logger;
                    Scion.ensureReady(logger);
                    logger.notice.log("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    Scion.ensureNotNull(prefs);
                    LongPref storedSessionId = prefs.sessionId;
                    trackerScion.clock.getClass();
                    // Expiry is checked against the current wall-clock time; a stored 0 counts as
                    // having no session.
                    if (!prefs.isSessionExpired(System.currentTimeMillis()) && storedSessionId.get() != 0L) {
                        sessionId = storedSessionId.get();
                    } else {
                        sessionId = null;
                    }
                }
                if (sessionId != null) {
                    ScionUtils utils = resultScion.utils;
                    Scion.ensureNotNull(utils);
                    utils.sendLong(n0_2Var, sessionId);
                } else {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        // A null is passed here so the callback still receives an answer when
                        // there is no session id.
                        n0_2Var.zzb(null);
                    } catch (RemoteException e3) {
                        ScionLogger logger = resultScion.logger;
                        Scion.ensureReady(logger);
                        logger.error.log("getSessionId failed with exception", e3);
                    }
                }
                return;
            }
        }
    }

    /**
     * Only kind 0 has a custom description, built by linking a new BillingRequest whose value is
     * the request from second onto the helper's chain; every other kind uses Object's default.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                ErrorTaskHolder helper = new ErrorTaskHolder(DispatchRunnable.class.getSimpleName(), 22);
                BillingRequest request = (BillingRequest) this.second;
                BillingRequest holder = new BillingRequest(17, false);
                ((BillingRequest) helper.tail).next = holder;
                helper.tail = holder;
                holder.value = request;
                return helper.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Stores the operands in the opposite order from the three-argument constructor: obj goes to
     * second and obj2 to first. The extra boolean selects this overload.
     */
    public DispatchRunnable(int i, Object obj, Object obj2, boolean swapped) {
        this.kind = i;
        this.second = obj;
        this.first = obj2;
    }

    /**
     * Fixes kind 26: the binder becomes first and the request second, matching what
     * fetchInstallReferrer casts them to.
     */
    public DispatchRunnable(ReferrerRequest request, c0_2 c0_2Var, ReferrerRequest other) {
        this.kind = 26;
        this.first = c0_2Var;
        this.second = request;
    }

    /**
     * Fixes kind 29, which reaches the default session-id branch of run().
     */
    public DispatchRunnable(EventManager eventManager, n0_2 n0_2Var) {
        this.kind = 29;
        this.first = n0_2Var;
        // A null EventManager fails here at construction instead of later inside run().
        Objects.requireNonNull(eventManager);
        this.second = eventManager;
    }

    /**
     * Fixes kind 20 for scanMediaFile, with the activity as first and the file as second.
     */
    public DispatchRunnable(Activity activity, File file, boolean b2) {
        this.kind = 20;
        this.first = activity;
        this.second = file;
    }

    /**
     * Fixes kind 2: the pending-operations list becomes first and the operation second, matching
     * the casts in run().
     */
    public DispatchRunnable(androidx.fragment.app.i_2 i_2Var, ArrayList arrayList, androidx.fragment.app.x0_2 x0_2Var) {
        this.kind = 2;
        this.first = arrayList;
        this.second = x0_2Var;
    }
}
