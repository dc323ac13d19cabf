/*
 * Bundles one deferred action into a Runnable whose fixed integer kind picks, in run(), which
 * branch executes, while the three untyped slots primary, secondary and tertiary hold that
 * branch's inputs. Each constructor decides which argument lands in which slot, so a branch's
 * casts only succeed when the task was built with the slot order that branch reads. Branches load
 * images or click a button, forward messages, chain work futures, send reports after a computed
 * delay, toggle receiver components, process analytics events, properties and queued uploads, look
 * up an app instance id, or start a view animation. Kinds with no case of their own fall through
 * to the view-animation default. The longer branches are moved into private helpers that run()
 * calls directly.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;

import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.google.android.gms.internal.ads.zzbmh;
import com.google.android.gms.internal.ads.zzcek;
import com.google.android.gms.internal.ads.zzdsr;
import com.google.android.gms.measurement.internal.zzaf;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzbe;
import com.google.android.gms.measurement.internal.zzbg;
import com.google.android.gms.measurement.internal.zzpl;
import com.google.android.gms.measurement.internal.zzr;
import com.torrefen.AWordPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable that performs one of several deferred tasks, selected by {@link #kind}.
 */
public final class TaskDispatcher implements Runnable {

    /**
     * Set once by a constructor and read only by run(). Kinds 7, 8, 10, 11, 21 and 27 have no case
     * of their own, so they run the default branch.
     */
    public final int kind;
    /**
     * The slots are public and mutable, and their meaning depends entirely on kind. run() casts
     * them without checking, so a slot of the wrong type surfaces as a ClassCastException only
     * when the task runs.
     */
    public Object    primary;
    public Object    secondary;
    public Object    tertiary;

    /**
     * Leaves all three slots null. Every branch in run() reads at least one slot, so the caller
     * must assign the slots it needs before the task is posted.
     */
    public TaskDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Mind the parameter order: the first object goes to tertiary, the second to primary and the
     * third to secondary.
     */
    public TaskDispatcher(int kind, Object third, Object first, Object second) {
        this.kind = kind;
        tertiary  = third;
        primary   = first;
        secondary = second;
    }

    /**
     * Fixes kind 1 and places the listener, message string and parameter map in the slots case 1
     * casts them from.
     */
    public TaskDispatcher(gmsg.GmsgDispatcher listener, String data, HashMap map) {
        kind      = 1;
        secondary = listener;
        tertiary  = data;
        primary   = map;
    }

    /**
     * The flag only distinguishes this argument order from the other four-object constructor.
     */
    public TaskDispatcher(Object first, Object second, Object third, int kind, boolean flag) {
        // Objects land in argument order. For example, new TaskDispatcher(report, completion,
        // queue, 5, false) yields primary=report, secondary=completion and tertiary=queue, which
        // is the layout case 5 reads.
        this.kind = kind;
        primary   = first;
        secondary = second;
        tertiary  = third;
    }

    public TaskDispatcher(analytics.ServiceConnector connector, AtomicReference result, zzr appInfo) {
        // Kind 18 routes to fetchAppInstanceId(), which fills the AtomicReference in primary and
        // notifies threads waiting on it.
        kind      = 18;
        primary   = result;
        secondary = appInfo;
        // Only the connector is null-checked, so a missing connector fails here at construction
        // instead of later inside the synchronized block.
        Objects.requireNonNull(connector);
        tertiary  = connector;
    }

    public TaskDispatcher(View view, viewanim.ViewUpdateSource source, coroutines.AnimationUpdate update, ValueAnimator animator) {
        // Kind 27 has no case in run() and so takes the default branch. Only view, update and
        // animator are kept in slots.
        kind      = 27;
        primary   = view;
        secondary = update;
        tertiary  = animator;
    }

    /**
     * Runs while holding the monitor of the shared AtomicReference, so a thread waiting on that
     * object wakes only after the reference has been set or deliberately left alone. When
     * analytics storage consent is denied, it clears the cached and persisted id and publishes
     * null. Otherwise it asks the bound service for the id using the zzr in secondary, caches and
     * persists any non-null answer, and marks the connector active. With no bound service, only an
     * error is logged and the reference keeps its previous value.
     */
    private void fetchAppInstanceId() {
        AtomicReference atomicReference = (AtomicReference) primary;
        // notify() is only legal while this monitor is held, which is why every exit path below
        // notifies from inside the synchronized block.
        synchronized (atomicReference) {
            try {
                try {
                    analytics.ServiceConnector connector = (analytics.ServiceConnector) tertiary;
                    analytics.AnalyticsRuntime runtime   = (analytics.AnalyticsRuntime) connector.runtime;
                    analytics.PersistedConfig  config    = runtime.persistedConfig;
                    analytics.AnalyticsRuntime.checkInitialized(config);
                    if (!config.consent().isGranted(analytics.ConsentType.ANALYTICS_STORAGE)) {
                        analytics.Logger logger = runtime.logger;
                        analytics.AnalyticsRuntime.checkReady(logger);
                        logger.debug.log("Analytics storage consent denied; will not get app instance id");
                        analytics.EventManager eventManager = ((analytics.AnalyticsRuntime) connector.runtime).eventManager;
                        analytics.AnalyticsRuntime.checkActive(eventManager);
                        // Clears the in-memory id and its persisted copy before publishing null to
                        // the waiter.
                        eventManager.appInstanceId.set(null);
                        analytics.PersistedConfig config2 = runtime.persistedConfig;
                        analytics.AnalyticsRuntime.checkInitialized(config2);
                        config2.appInstanceId.store(null);
                        atomicReference.set(null);
                    } else {
                        analytics.MeasurementService service = connector.service;
                        if (service == null) {
                            analytics.Logger logger2 = runtime.logger;
                            analytics.AnalyticsRuntime.checkReady(logger2);
                            logger2.error.log("Failed to get app instance id");
                        } else {
                            // The service call may throw RemoteException. That case is handled
                            // below by logging and notifying, without changing the reference.
                            atomicReference.set(service.getAppInstanceId((zzr) secondary));
                            String str = (String) atomicReference.get();
                            // A null answer is still published to the waiter but is neither cached
                            // nor persisted, so any previously stored id stays in place.
                            if (str != null) {
                                analytics.EventManager eventManager2 = ((analytics.AnalyticsRuntime) connector.runtime).eventManager;
                                analytics.AnalyticsRuntime.checkActive(eventManager2);
                                eventManager2.appInstanceId.set(str);
                                analytics.PersistedConfig config3 = runtime.persistedConfig;
                                analytics.AnalyticsRuntime.checkInitialized(config3);
                                config3.appInstanceId.store(str);
                            }
                            // markActive follows every service call that returns, including one
                            // whose answer was null.
                            connector.markActive();
                        }
                    }
                } catch (RemoteException e) {
                    analytics.Logger logger3 = ((analytics.AnalyticsRuntime) ((analytics.ServiceConnector) tertiary).runtime).logger;
                    analytics.AnalyticsRuntime.checkReady(logger3);
                    logger3.error.logValue("Failed to get app instance id", e);
                    // Notifies here because the early return skips the notify that follows the
                    // inner try.
                    atomicReference.notify();
                    return;
                }
                // Normal exit for both the consent-denied and service branches, including the
                // unbound-service case that only logs.
                atomicReference.notify();
            } catch (Throwable th) {
                ((AtomicReference) primary).notify();
                // Any other throwable still wakes the waiter through this outer catch before it
                // propagates, so the waiter is not left blocked.
                throw th;
            }
        }
    }

    /**
     * Performs the same consent check and service lookup as fetchAppInstanceId, but reads the zzr
     * from primary and the receiver from secondary. The result goes to the receiver through
     * utils.sendString instead of an AtomicReference. Because the send sits in finally, the
     * receiver is called on every exit from the try. It gets null when consent is denied, when the
     * service is unbound or when RemoteException is caught, and the service's answer otherwise.
     */
    private void deliverAppInstanceId() {
        com.google.android.gms.internal.measurement.n0_2 receiver = (com.google.android.gms.internal.measurement.n0_2) secondary;
        analytics.ServiceConnector connector = (analytics.ServiceConnector) tertiary;
        // Starting at null means any exit before the service answers delivers null to the
        // receiver.
        String str = null;
        try {
            try {
                analytics.AnalyticsRuntime runtime = (analytics.AnalyticsRuntime) connector.runtime;
                analytics.PersistedConfig  config  = runtime.persistedConfig;
                analytics.Logger           logger  = runtime.logger;
                analytics.AnalyticsRuntime.checkInitialized(config);
                if (!config.consent().isGranted(analytics.ConsentType.ANALYTICS_STORAGE)) {
                    analytics.AnalyticsRuntime.checkReady(logger);
                    logger.debug.log("Analytics storage consent denied; will not get app instance id");
                    analytics.EventManager eventManager = runtime.eventManager;
                    analytics.AnalyticsRuntime.checkActive(eventManager);
                    eventManager.appInstanceId.set(null);
                    analytics.AnalyticsRuntime.checkInitialized(config);
                    config.appInstanceId.store(null);
                } else {
                    analytics.MeasurementService service = connector.service;
                    if (service == null) {
                        analytics.AnalyticsRuntime.checkReady(logger);
                        logger.error.log("Failed to get app instance id");
                    } else {
                        // Unlike fetchAppInstanceId, the zzr comes from primary here.
                        str = service.getAppInstanceId((zzr) primary);
                        if (str != null) {
                            analytics.EventManager eventManager2 = runtime.eventManager;
                            analytics.AnalyticsRuntime.checkActive(eventManager2);
                            eventManager2.appInstanceId.set(str);
                            analytics.AnalyticsRuntime.checkInitialized(config);
                            config.appInstanceId.store(str);
                        }
                        connector.markActive();
                    }
                }
            } catch (RemoteException e) {
                analytics.Logger logger2 = ((analytics.AnalyticsRuntime) connector.runtime).logger;
                analytics.AnalyticsRuntime.checkReady(logger2);
                logger2.error.logValue("Failed to get app instance id", e);
            }
        } finally {
            analytics.MeasurementUtils utils = ((analytics.AnalyticsRuntime) connector.runtime).utils;
            analytics.AnalyticsRuntime.checkInitialized(utils);
            utils.sendString(str, receiver);
        }
    }

    /**
     * Runs the callable on the current thread, then posts a kind-1 ResultDelivery to the Handler
     * in tertiary so the consumer receives the value on that handler's thread. Any Exception from
     * call() is swallowed and the consumer receives null, the same value a callable that returned
     * null would deliver.
     */
    private void callAndPost() {
        Object result = null;
        try {
            result = ((executor.ResultCallable) primary).call();
        } catch (Exception unused) {
        }
        executor.ResultConsumer consumer = (executor.ResultConsumer) secondary;
        ((Handler) tertiary).post(new executor.ResultDelivery(1, consumer, result));
    }

    /**
     * Replays callbacks on the object in primary according to the integer delegate.c of the object
     * in tertiary. Above 0 it calls onCreate; 2 or more adds onStart; 3 or more adds onResume; 4
     * or more adds onPostResume, always in that order. For example, c = 3 gives onCreate, onStart
     * and onResume, while c = 0 or a negative value calls nothing.
     */
    private void notifyLifecycle() {
        lifecycle.LifecycleCallbacks callback = (lifecycle.LifecycleCallbacks) primary;
        com.google.android.gms.internal.play_billing.f0_2 delegate = (com.google.android.gms.internal.play_billing.f0_2) tertiary;
        if (delegate.c > 0) {
            // onCreate gets the bundle stored under the key in secondary inside delegate.d, or
            // null when delegate.d is null.
            Bundle savedState = (Bundle) delegate.d;
            callback.onCreate(savedState != null ? savedState.getBundle((String) secondary) : null);
        }
        if (delegate.c >= 2) {
            callback.onStart();
        }
        if (delegate.c >= 3) {
            callback.onResume();
        }
        if (delegate.c >= 4) {
            callback.onPostResume();
        }
    }

    /**
     * Selects the branch by kind and casts the slots to that branch's types. Some branches end
     * with break and others with return; both behave the same here because nothing follows the
     * switch.
     */
    @Override
    public final void run() {
        switch (kind) {
            // Does nothing once the helper's destroyed flag is set. A non-empty map starts loading
            // from index 0 after ensureLoader(), and an empty map clicks the Button in secondary
            // instead.
            case 0: {
                HashMap hashMap = (HashMap) primary;
                AWordPackage helper = (AWordPackage) tertiary;
                if ( ! helper.destroyed) {
                    if (hashMap.size() > 0) {
                        helper.ensureLoader();
                        helper.loadImagesFrom(0, hashMap);
                    } else {
                        ((Button) secondary).performClick();
                    }
                }
                break;
            }
            // Forwards the message string and parameter map to the dispatcher's gmsgHandler. When
            // that handler is null, the message is dropped without any log.
            case 1: {
                gmsg.GmsgDispatcher dispatcher = (gmsg.GmsgDispatcher) secondary;
                String str = (String) tertiary;
                HashMap params = (HashMap) primary;
                zzbmh handler = ((zzcek) dispatcher.gmsgHandler);
                if (handler != null) {
                    handler.zze(str, params);
                }
                return;
            }
            case 2: {
                // Defaults to true, so an interrupted or failed wait reports success to
                // onExecuted. Only a completed future holding false reports failure.
                boolean succeeded = true;
                try {
                    succeeded = (Boolean) ((futures.SettableResult) tertiary).get();
                } catch (InterruptedException | ExecutionException unused) {
                }
                ((work.WorkProcessor) primary).onExecuted((String) secondary, succeeded);
                break;
            }
            // Blocks on the future in primary first, so work starts only after that future
            // completes without throwing. That failure, or any failure while starting work, goes
            // to the settable future in secondary instead of propagating out of run().
            case 3: {
                futures.SettableResult future = (futures.SettableResult) secondary;
                work.WorkRunner runner = (work.WorkRunner) tertiary;
                try {
                    ((task.ResultFuture) primary).get();
                    worklog.WorkLogger.get().debug(work.WorkRunner.TAG, "Starting work for " + runner.spec.workerClassName);
                    // The started future is stored on the runner and also chained into the
                    // settable future, so both refer to the same running work.
                    runner.innerFuture = runner.worker.startWork();
                    future.setFuture(runner.innerFuture);
                    break;
                } catch (Throwable th) {
                    future.setException(th);
                    break;
                }
            }
            // Reads the worker's outcome from the settable future and stores it on the runner only
            // when it is non-null. A null outcome, a cancellation or a failure is logged, and
            // runner.result keeps its previous value.
            case 4: {
                futures.SettableResult future = (futures.SettableResult) primary;
                String workDescription = (String) secondary;
                work.WorkRunner runner = (work.WorkRunner) tertiary;
                try {
                    try {
                        worklog.WorkResult result = (worklog.WorkResult) future.get();
                        if (result == null) {
                            worklog.WorkLogger.get().error(work.WorkRunner.TAG, runner.spec.workerClassName + " returned a null result. Treating it as a failure.");
                        } else {
                            worklog.WorkLogger.get().debug(work.WorkRunner.TAG, String.format("%s returned a %s result.", runner.spec.workerClassName, result));
                            runner.result = result;
                        }
                    } catch (CancellationException e2) {
                        worklog.WorkLogger.get().info(work.WorkRunner.TAG, workDescription + " was cancelled", e2);
                    } catch (InterruptedException | ExecutionException e3) {
                        worklog.WorkLogger.get().error(work.WorkRunner.TAG, workDescription + " failed because it threw an exception/error", e3);
                    }
                    return;
                } finally {
                    // finishWork runs on every outcome, including the return inside the try and
                    // any unchecked exception.
                    runner.finishWork();
                }
            }
            // Sends the report and resets the dropped counter to 0, then sleeps on this thread for
            // a delay computed from the queue's rate and backoff. The task is not finished until
            // that delay ends.
            case 5: {
                reports.ReportQueue queue = (reports.ReportQueue) tertiary;
                crash.CrashReport report = (crash.CrashReport) primary;
                queue.send(report, (tasks.TaskCompletion) secondary);
                ((AtomicInteger) queue.counters.droppedCount).set(0);
                // Milliseconds between sends at ratePerMinute; for example, 60000 / 30 gives 2000
                // ms.
                double recursionOutOfLimit = 60000.0 / queue.ratePerMinute;
                // Scales the interval by base raised to exponent() and caps the result at
                // 3,600,000 ms, one hour. With base 1.5, exponent 2 and a 2000 ms interval, 1.5^2
                // × 2000 = 4500 ms, logged as 4.50 s.
                final double delay = Math.min(3.6E06, Math.pow(queue.base, queue.exponent()) * recursionOutOfLimit);
                String string = "Delay for: " + String.format(Locale.US, "%.2f", Double.valueOf(delay / 1000.0)) + " s for report: " + report.reportId;
                // Level 3 is Log.DEBUG, so the message string is always built but written only
                // when debug logging is enabled for that tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", string, null);
                }
                try {
                    // The cast drops fractional milliseconds, for example 4500.7 becomes 4500. An
                    // interrupt ends the wait early and the branch returns.
                    Thread.sleep((long) delay);
                    return;
                } catch (InterruptedException unused) {
                    return;
                }
            }
            // Reads four boolean extras, each defaulting to false when absent, and enables or
            // disables the matching constraint proxy receiver, in the order they are logged.
            case 6: {
                BroadcastReceiver.PendingResult pendingResult = ((BroadcastReceiver.PendingResult) tertiary);
                Context     context = (Context) secondary;
                Intent      intent  = (Intent) primary;
                try {
                    boolean batteryNotLow   = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLow   = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkState    = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    worklog.WorkLogger.get().debug(ConstraintProxyUpdateReceiver.a, "Updating proxies: BatteryNotLowProxy enabled (" + batteryNotLow + "), BatteryChargingProxy enabled (" + batteryCharging + "), StorageNotLowProxy (" + storageNotLow + "), NetworkStateProxy enabled (" + networkState + ")");
                    components.ComponentToggler.setEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, batteryNotLow);
                    components.ComponentToggler.setEnabled(context, ConstraintProxy$BatteryChargingProxy.class, batteryCharging);
                    components.ComponentToggler.setEnabled(context, ConstraintProxy$StorageNotLowProxy.class, storageNotLow);
                    components.ComponentToggler.setEnabled(context, ConstraintProxy$NetworkStateProxy.class, networkState);
                    return;
                } finally {
                    // finish() sits in finally so the broadcast's pending result is released even
                    // when a toggle throws; an unreleased pending result keeps the broadcast open.
                    pendingResult.finish();
                }
            }
            // Starts from the map returned by zzd(), adds the action when it is non-empty, then
            // copies each pair whose key and value are both non-empty, and passes the map to zzb.
            case 9: {
                zzdsr collector = (zzdsr) primary;
                Pair[] extras = (Pair[]) tertiary;
                String action = (String) secondary;
                Map<String, String> params = collector.zzd();
                if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(action)) {
                    params.put("action", action);
                }
                for (Pair extra : extras) {
                    String first = (String) extra.first;
                    String  second = (String) extra.second;
                    if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                        // put overwrites, so a later pair replaces an earlier pair with the same
                        // key, or the action if its key is "action".
                        params.put(first, second);
                    }
                }
                collector.zzb(params);
                return;
            }
            // Hands the string in secondary and the holder in tertiary to the processor of the
            // launcher in primary.
            case 12: {
                ((work.WorkLauncher) primary).processor.startWork((String) secondary, (holders.ErrorTaskHolder) tertiary);
                return;
            }
            // Branches on whether property.d.d() is null: null goes to removeConditionalProperty
            // and anything else to addConditionalProperty, both with the same appInfo.
            case 13: {
                zzr appInfo = (zzr) secondary;
                analytics.MeasurementEngine engine = ((analytics.MeasurementServiceImpl) tertiary).engine;
                // ensureReady precedes the engine call here, as it does before each engine
                // handling call in the analytics branches below.
                engine.ensureReady();
                zzah property = (zzah) primary;
                if (property.d.d() == null) {
                    engine.removeConditionalProperty(property, appInfo);
                    return;
                } else {
                    engine.addConditionalProperty(property, appInfo);
                    return;
                }
            }
            // A _cmp event with non-empty parameters whose _cis is either referrer source is
            // renamed to _cmpx. The event then runs through the EES object cached for appInfo.b,
            // if there is one. With no cached entry, or when applying throws r0_2 or returns
            // false, the original event is handled unchanged. When applied, the event in
            // result.second replaces the original only if it differs from result.first, and each
            // entry of result.third is converted and handled afterwards.
            case 14: {
                zzbg event = (zzbg) primary;
                zzr  appInfo = (zzr) secondary;
                analytics.MeasurementServiceImpl serviceImpl = (analytics.MeasurementServiceImpl) tertiary;
                // getClass() throws NullPointerException when tertiary is null, before the engine
                // field is read.
                serviceImpl.getClass();
                analytics.MeasurementEngine engine = serviceImpl.engine;
                if ("_cmp".equals(event.b)) {
                    zzbe params = event.c;
                    if (params != null) {
                        BaseBundle bundle2 = params.b;
                        if (bundle2.size() != 0) {
                            String source = bundle2.getString("_cis");
                            if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                                engine.logger().info.logValue("Event has been filtered ", event.toString());
                                // The renamed event keeps the same parameter object and the
                                // event.d and event.e values; only its name changes.
                                event = new zzbg("_cmpx", params, event.d, event.e);
                            }
                        }
                    }
                }

                String  name = event.b;
                analytics.ConfigStore configStore = engine.configStore;
                analytics.EventConverter converter = engine.converter;
                analytics.MeasurementEngine.checkInitialized(configStore);
                // A null or empty appInfo.b skips the cache lookup and takes the same path as an
                // app with nothing loaded.
                com.google.android.gms.internal.measurement.e0_2 ees = TextUtils.isEmpty(appInfo.b) ? null : (com.google.android.gms.internal.measurement.e0_2) configStore.eesCache.get(appInfo.b);
                if (ees == null) {
                    engine.logger().verbose.logValue("EES not loaded for", appInfo.b);
                    engine.ensureReady();
                    engine.handleEvent(event, appInfo);
                    return;
                }
                holders.ErrorTaskHolder result = null;
                // applied stays false when r0_2 is thrown, so result is only dereferenced after a
                // successful apply.
                boolean applied = false;
                try {
                    result = ees.c;
                    analytics.MeasurementEngine.checkInitialized(converter);
                    HashMap eventParams = analytics.EventConverter.bundleToMap(event.c.f(), true);
                    // Translates the name through the two name tables, and passes the original
                    // name when the lookup returns null.
                    String mappedName = analytics.EventNames.map(name, analytics.EventNames.SOURCE_NAMES, analytics.EventNames.TARGET_NAMES);
                    applied = ees.a(
                        new com.google.android.gms.internal.measurement.b_2(
                            mappedName == null ? name : mappedName, event.e, eventParams)
                    );
                } catch (com.google.android.gms.internal.measurement.r0_2 unused) {
                    engine.logger().error.logPair(appInfo.c, "EES error. appId, eventName", name);
                }
                if (!applied) {
                    engine.logger().verbose.logValue("EES was not applied to event", name);
                    engine.ensureReady();
                    engine.handleEvent(event, appInfo);
                    return;
                }
                // Equal second and first entries mean the apply produced no edit, so the original
                // zzbg is handled.
                if (!((com.google.android.gms.internal.measurement.b_2) result.second).equals(
                    (com.google.android.gms.internal.measurement.b_2) result.first)) {
                    engine.logger().verbose.logValue("EES edited event", name);
                    analytics.MeasurementEngine.checkInitialized(converter);
                    zzbg edited = analytics.EventConverter.toEvent((com.google.android.gms.internal.measurement.b_2) result.second);
                    engine.ensureReady();
                    engine.handleEvent(edited, appInfo);
                } else {
                    engine.ensureReady();
                    engine.handleEvent(event, appInfo);
                }
                // Created events are handled after the original or edited event, in list order,
                // each with the same appInfo.
                if (!((ArrayList) result.third).isEmpty()) {
                    for (Object item : (ArrayList) result.third) {
                        com.google.android.gms.internal.measurement.b_2 createdEvent = (com.google.android.gms.internal.measurement.b_2) item;
                        engine.logger().verbose.logValue("EES logging created event", createdEvent.a);
                        analytics.MeasurementEngine.checkInitialized(converter);
                        zzbg created = analytics.EventConverter.toEvent(createdEvent);
                        engine.ensureReady();
                        engine.handleEvent(created, appInfo);
                    }
                }
                return;
            }
            // Handles the event with the string in secondary instead of a zzr.
            case 15: {
                analytics.MeasurementServiceImpl serviceImpl = (analytics.MeasurementServiceImpl) tertiary;
                serviceImpl.engine.ensureReady();
                serviceImpl.engine.handleEventForApp((zzbg) primary, (String) secondary);
                return;
            }
            // A null property.d() calls removeUserProperty with property.c; otherwise the whole
            // property is passed to setUserProperty.
            case 16: {
                zzr appInfo = (zzr) secondary;
                analytics.MeasurementEngine engine = ((analytics.MeasurementServiceImpl) tertiary).engine;
                engine.ensureReady();
                zzpl property = (zzpl) primary;
                if (property.d() == null) {
                    engine.removeUserProperty(property.c, appInfo);
                    return;
                } else {
                    engine.setUserProperty(property, appInfo);
                    return;
                }
            }
            // Loads the queued batch whose rowId is uploadStatus.b, then acts on uploadStatus.c. A
            // value of 1 clears the destination's backoff and deletes the batch; when
            // uploadStatus.d is positive, it also moves that row from upload_type 4 to 1 and
            // triggers an upload. A value of 3 creates or advances backoff for the destination and
            // then raises the retry count. Any other value only raises the retry count. A missing
            // row or a query error is logged and returns without touching backoff or retries.
            case 17: {
                analytics.MeasurementServiceImpl serviceImpl = (analytics.MeasurementServiceImpl) primary;
                zzr  appInfo      = (zzr) secondary;
                zzaf uploadStatus = (zzaf) tertiary;
                analytics.MeasurementEngine engine = serviceImpl.engine;
                engine.ensureReady();
                String  appId     = appInfo.b;
                com.google.android.gms.common.internal.x_2.h(appId);
                HashMap backoffStates = engine.backoffStates;

                engine.worker().checkOnThread();
                engine.checkDatabase();
                analytics.MeasurementDatabase database = engine.database;
                analytics.MeasurementEngine.checkInitialized(database);
                long           rowId       = uploadStatus.b;
                long           signalRowId = uploadStatus.d;
                database.checkOnThread();
                database.checkOpen();

                Cursor cursor = null;
                analytics.QueuedBatch batch;
                try {
                    // Limit "1" returns at most one row, and the column order here defines indices
                    // 1 to 9 read below.
                    cursor = database.getDatabase().query("upload_queue", new String[] {
                        "rowId",
                        "app_id",
                        "measurement_batch",
                        "upload_uri",
                        "upload_headers",
                        "upload_type",
                        "retry_count",
                        "creation_timestamp",
                        "associated_row_id",
                        "last_upload_timestamp"
                    }, "rowId=?", new String[] { String.valueOf(rowId) }, null, null, null, "1");
                    // An empty result leaves batch null, which is then handled like a query error.
                    if (cursor.moveToFirst()) {
                        String batchAppId = cursor.getString(1);
                        com.google.android.gms.common.internal.x_2.h(batchAppId);
                        byte[] blob          = cursor.getBlob(2);
                        String uploadUri     = cursor.getString(3);
                        String uploadHeaders = cursor.getString(4);
                        int    uploadType    = cursor.getInt(5);
                        int    retryCount    = cursor.getInt(6);
                        long   createdAt     = cursor.getLong(7);
                        long   associatedRow = cursor.getLong(8);
                        long   lastUploadAt  = cursor.getLong(9);
                        // Passes the requested rowId instead of reading column 0, since the query
                        // matched on it.
                        batch = database.toQueuedBatch(batchAppId, rowId, blob, uploadUri, uploadHeaders, uploadType, retryCount, createdAt, associatedRow, lastUploadAt);
                    } else {
                        batch = null;
                    }
                } catch (SQLiteException e) {
                    analytics.Logger logger = ((analytics.AnalyticsRuntime) database.runtime).logger;
                    analytics.AnalyticsRuntime.checkReady(logger);
                    logger.error.logPair(rowId, "Error to querying MeasurementBatch from upload_queue. rowId", e);
                    batch = null;
                } finally {
                    // The cursor is closed on a hit, on an empty result and after SQLiteException.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (batch == null) {
                    engine.logger().warn.logPair(appId, "[sgtm] Queued batch doesn't exist. appId, rowId", rowId);
                    return;
                }
                String destination = batch.destination;
                int status = uploadStatus.c;
                if (status == 1) {
                    // Removing the entry means the next status 3 for this destination creates a
                    // fresh BackoffState instead of advancing the old one.
                    if (backoffStates.containsKey(destination)) {
                        backoffStates.remove(destination);
                    }
                    analytics.MeasurementDatabase database2 = engine.database;
                    analytics.MeasurementEngine.checkInitialized(database2);
                    Long deletedRowId = rowId;
                    database2.deleteQueuedBatch(deletedRowId);
                    engine.logger().verbose.logPair(appId, "[sgtm] queued batch deleted after successful client upload. appId, rowId", deletedRowId);
                    // Only a positive id triggers the follow-up update; zero or a negative value
                    // skips both the update and triggerUpload.
                    if (signalRowId > 0L) {
                        analytics.MeasurementDatabase signalDatabase = engine.database;
                        analytics.MeasurementEngine.checkInitialized(signalDatabase);
                        analytics.AnalyticsRuntime runtime = (analytics.AnalyticsRuntime) signalDatabase.runtime;
                        signalDatabase.checkOnThread();
                        signalDatabase.checkOpen();
                        Long boxedSignalRowId = signalRowId;
                        ContentValues values = new ContentValues();
                        values.put("upload_type", Integer.valueOf(1));
                        timing.DefaultClock clock = runtime.clock;
                        analytics.Logger logger = runtime.logger;
                        clock.getClass();
                        values.put("creation_timestamp", Long.valueOf(System.currentTimeMillis()));
                        try {
                            // Matches only when rowid, app_id and upload_type 4 all agree, and
                            // resets creation_timestamp to now. Any update count other than 1 is
                            // logged as a warning, but the flow still reaches triggerUpload.
                            if (signalDatabase.getDatabase().update("upload_queue", values,
                                    "rowid=? AND app_id=? AND upload_type=?",
                                    new String[] { String.valueOf(signalRowId), appId, String.valueOf(4) }) != 1L) {
                                analytics.AnalyticsRuntime.checkReady(logger);
                                logger.warn.logPair(appId, "Google Signal pending batch not updated. appId, rowId", boxedSignalRowId);
                            }
                        } catch (SQLiteException e2) {
                            analytics.AnalyticsRuntime.checkReady(logger);
                            logger.error.logTriple("Failed to update google Signal pending batch. appid, rowId", appId, signalRowId, e2);
                            // Rethrowing skips triggerUpload and leaves the exception to the
                            // caller of run(), after the batch has already been deleted.
                            throw e2;
                        }
                        engine.logger().verbose.logPair(appId, "[sgtm] queued Google Signal batch updated. appId, signalRowId", signalRowId);
                        engine.triggerUpload(appId);
                    }
                } else {
                    // Status 3 is the only non-success value that touches backoff. The first
                    // failure for a destination only creates the state; a second one raises
                    // attempts by one and recomputes nextRetryTime.
                    if (status == 3) {
                        analytics.BackoffState backoff = (analytics.BackoffState) backoffStates.get(destination);
                        if (backoff == null) {
                            backoff = new analytics.BackoffState(engine);
                            backoffStates.put(destination, backoff);
                        } else {
                            backoff.attempts++;
                            backoff.nextRetryTime = backoff.computeNextRetryTime();
                        }
                        ((timing.DefaultClock) engine.clock()).getClass();
                        long currentTimeMillis = System.currentTimeMillis();
                        // Logged in whole seconds; integer division truncates, so 1999 ms shows as
                        // 1.
                        long retryIn = backoff.nextRetryTime - currentTimeMillis;
                        engine.logger().verbose.logTriple("[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds", appId, destination, retryIn / 1000L);
                    }
                    analytics.MeasurementDatabase database3 = engine.database;
                    analytics.MeasurementEngine.checkInitialized(database3);
                    // Every status other than 1 reaches this increment, including 3 after its
                    // backoff update.
                    Long failedRowId = uploadStatus.b;
                    database3.incrementRetryCount(failedRowId);
                    engine.logger().verbose.logPair(appId, "[sgtm] increased batch retry count after failed client upload. appId, rowId", failedRowId);
                }
                return;
            }
            case 18: {
                fetchAppInstanceId();
                return;
            }
            case 19: {
                deliverAppInstanceId();
                return;
            }
            // Forwards the upload status to the bound service and marks the connector active once
            // that call returns. With no bound service, the status is dropped with an error log; a
            // RemoteException is logged together with uploadStatus.b.
            case 20: {
                analytics.ServiceConnector connector = (analytics.ServiceConnector) primary;
                zzr  appInfo      = (zzr) secondary;
                zzaf uploadStatus = (zzaf) tertiary;
                analytics.AnalyticsRuntime runtime = (analytics.AnalyticsRuntime) connector.runtime;
                analytics.MeasurementService service = connector.service;
                if (service == null) {
                    analytics.Logger logger = runtime.logger;
                    analytics.AnalyticsRuntime.checkReady(logger);
                    logger.error.log("[sgtm] Discarding data. Failed to update batch upload status.");
                } else {
                    try {
                        service.updateUploadStatus(appInfo, uploadStatus);
                        connector.markActive();
                    } catch (RemoteException e4) {
                        analytics.Logger logger2 = runtime.logger;
                        analytics.AnalyticsRuntime.checkReady(logger2);
                        logger2.error.logPair(uploadStatus.b, "[sgtm] Failed to update batch upload status, rowId, exception", e4);
                    }
                }
                break;
            }
            // Cases 22 to 24 each pass the secondary and tertiary objects to a different dispatch
            // method on the ImportRunner in primary.
            case 22: {
                importer.ImportRunner runner = (importer.ImportRunner) primary;
                app.wrapper.CompositeHandler handler = (app.wrapper.CompositeHandler) secondary;
                importer.DetailsListener callback = (importer.DetailsListener) tertiary;
                runner.dispatchComposite(handler, callback);
                return;
            }
            case 23: {
                importer.ImportRunner runner = (importer.ImportRunner) primary;
                products.ProductInfo product = (products.ProductInfo) secondary;
                billing.store.StoreCallback callback = (billing.store.StoreCallback) tertiary;
                runner.dispatchProduct(product, callback);
                return;
            }
            case 24: {
                importer.ImportRunner runner = (importer.ImportRunner) primary;
                androidx.emoji2.text.q_2 emoji = (androidx.emoji2.text.q_2) secondary;
                app.dispatch2.ButtonHandler handler = (app.dispatch2.ButtonHandler) tertiary;
                runner.dispatchEmoji(emoji, handler);
                return;
            }
            case 25: {
                callAndPost();
                return;
            }
            case 26: {
                notifyLifecycle();
                return;
            }
            // Reached by kind 27 from the view constructor and by every kind without its own case.
            // The update is applied to the view first, and the animator starts only afterwards.
            default: {
                View view = (View) primary;
                coroutines.AnimationUpdate update = (coroutines.AnimationUpdate) secondary;
                ValueAnimator valueAnimator = (ValueAnimator) tertiary;
                viewanim.ViewUpdates.applyUpdate(view, update);
                valueAnimator.start();
                return;
            }
        }
    }

}
