/*
 * Wraps one target object and an integer code in a single Runnable, so one class can serve as the
 * posted or scheduled job for many unrelated callers. Each secondary constructor fixes the code
 * for its target: 19 for an UploadScheduler, 23 for an UploadController. run() switches on the
 * code, casts target to the class that branch expects, and either acts inline or calls a private
 * helper. A code paired with the wrong target fails at that cast with ClassCastException. Codes
 * without their own branch, including 11, fall to the else branch. Branches 7 and 15 can schedule
 * this same instance again, so one runner may execute more than once.
 */
package app.dispatch3

import android.content.ComponentName
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.drawerlayout.widget.DrawerLayout
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.appset.ErrorTaskHolder
import app.billing.BillingConnection
import app.billing.BillingResultCodes
import app.chart.AnimatedPoint
import app.collection.ObserverMapIterator
import app.constraints.ConstraintChecker
import app.progress.AppComponent
import app.events.EventBatch
import app.events.EventDispatcher
import app.listeners.AnimationListener
import app.listeners.AnimationManager
import app.logging.AdsLogger
import app.measurement.BackgroundEvent
import app.measurement.ClientTask
import app.measurement.ConnectionMonitor
import app.measurement.DualTargetRunnable
import app.measurement.EventProcessor
import app.measurement.MeasurementFlags
import app.measurement.MeasurementHost
import app.measurement.MeasurementStore
import app.measurement.ModeProcessor
import app.measurement.RegistrarTask
import app.measurement.ReportProcessor
import app.measurement.ServiceCallTask
import app.measurement.ServiceConnectionHolder
import app.measurement.SessionTracker
import app.measurement.UploadController
import app.measurement.UploadScheduler
import app.measurement.UploadState
import app.persistence.TableChangeTracker
import app.persistence.TableObserverEntry
import app.progress.ViewFadeListener
import app.reminder.ReminderPanel
import app.safety.CrashGuard
import app.scheduling.WorkScheduler
import app.tasklog.TaskLogs
import app.tasks.CallbackHolder
import app.tasks.TaskCallback
import app.util.ValueHolder
import app.widget.AnimationEndListener
import app.widget.WordRowView
import app.widget.WordRowView2
import app.work.FailureResult
import app.work.RetryResult
import app.work.WorkLogger
import app.workimpl.WorkRuntime
import com.google.android.gms.common.internal.x_2
import com.google.android.gms.internal.ads.zzazi
import com.google.android.gms.internal.ads.zzbdz
import com.google.android.gms.measurement.internal.zzw
import com.google.android.material.textfield.TextInputLayout
import com.torrefen.synch.AUserInfo
import com.torrefen.synch.AUserRetypePass
import im.dacer.androidcharts.LineView
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

/**
 * target is held as Any and is cast only inside run(), so construction accepts any object and
 * mismatches surface only when the runner executes.
 */
class TaskRunner(
    @JvmField val target: Any,
    @JvmField val type: Int
) : Runnable {

    /**
     * Pairs an UploadScheduler with code 19, whose branch asks the scheduler's controller to
     * recheck its schedule.
     */
    constructor(uploadScheduler: UploadScheduler, flag: Boolean) : this(uploadScheduler, 19)

    /**
     * Pairs an UploadController with code 23, the branch that builds and wires all of the
     * controller's upload components.
     */
    constructor(uploadController: UploadController, marker: androidx.emoji2.text.m_2) : this(uploadController, 23)

    /**
     * Starts a fetch only when three things hold: the controller is enabled, its content is not
     * both ready and fresh, and the value read through zzbdz.zzb is true. The fetcher is created
     * lazily while holding callback.lock, so concurrent runs reuse one instance instead of each
     * creating its own.
     */
    private fun fetchContent() {
        val callback = target as ContentFetchController
        if (!callback.isEnabled || (callback.isContentReady() && callback.isContentFresh()) || !(zzbdz.zzb.zze() as Boolean)) return
        synchronized(callback.lock) {
            // Without a main looper the lock is taken and released with no fetch started and
            // nothing logged.
            if (Looper.getMainLooper() != null) {
                if (callback.fetcher == null) {
                    callback.fetcher = zzazi()
                }
                callback.fetcher!!.zza()
                AdsLogger.debug("start fetching content...")
            }
        }
    }

    /**
     * Holds the close lock's read lock while reading the modification log, so the database cannot
     * be closed mid-query. It returns early in three cases: the tracker cannot initialize, no
     * refresh was pending, or a transaction is already open on the writable connection.
     */
    private fun runInvalidationTracker() {
        val invalidationTracker = target as TableChangeTracker
        val lock = invalidationTracker.database.closeLock.readLock()
        var invalidatedTablesIds: Set<Int>? = null
        try {
            lock.lock()
            if (!invalidationTracker.ensureInitialized()) return
            // compareAndSet clears the pending flag atomically, so of two concurrent runs only one
            // goes on to query the log.
            if (!invalidationTracker.pendingRefresh.compareAndSet(true, false)) return
            // The pending flag has already been cleared by the step above, so a refresh skipped
            // here because of an open transaction is not retried by this run.
            if ((invalidationTracker.database.openHelper.getWritableDatabase().sqliteDatabase as SQLiteDatabase).inTransaction()) return
            val db = invalidationTracker.database

            // With write-ahead logging, the log read and the cleanup statement in
            // collectInvalidatedIds share one transaction and commit together; otherwise both run
            // without an explicit transaction.
            if (db.writeAheadLoggingEnabled) {
                val database = db.openHelper.getWritableDatabase()
                database.beginTransaction()
                try {
                    invalidatedTablesIds = collectInvalidatedIds()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } else {
                invalidatedTablesIds = collectInvalidatedIds()
            }
        } catch (ex: IllegalStateException) {
            // Either exception leaves invalidatedTablesIds null, so after logging no observer work
            // follows.
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
        } catch (ex: SQLiteException) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
        } finally {
            // Unlocking in finally releases the read lock on every path, including the three early
            // returns inside try.
            lock.unlock()
        }
        // Observers are visited only when at least one table id was collected.
        if (invalidatedTablesIds != null && !invalidatedTablesIds.isEmpty()) {
            synchronized(invalidationTracker.observers) {
                val iterator = invalidationTracker.observers.iterator() as ObserverMapIterator
                if (iterator.hasNext()) {
                    (iterator.next() as Map.Entry<*, *>).value as TableObserverEntry
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * Fetches tasks one at a time, each fetch synchronized on the scheduler, and runs them until
     * nextTask returns null. If a task throws, this same runner is first submitted to the backend
     * executor so the remaining tasks keep draining on another thread. The error is then rethrown
     * out of the current thread.
     */
    private fun drainQueue() {
        while (true) {
            val dispatchQueue = target as WorkScheduler
            val activeTree = synchronized(dispatchQueue) {
                dispatchQueue.nextTask()
            } ?: return

            // Every task handed out must carry a queue; the non-null assertion throws before the
            // task runs otherwise.
            val listener = activeTree.queue!!

            // Trace each invocation.
            val logIt = WorkScheduler.logger.isLoggable(Level.FINE)
            val waitTime: Long

            if (logIt) {
                waitTime = System.nanoTime()
                TaskLogs.log(activeTree, listener, "starting")
            } else {
                // -1 marks that no start time was taken; waitTime is read only when logIt is true.
                waitTime = -1L
            }

            try {
                WorkScheduler.runTask(dispatchQueue, activeTree)
            } catch (e: Throwable) {
                // After a failure, keep draining on another thread before rethrowing.
                try {
                    (dispatchQueue.backend.executor as ThreadPoolExecutor).execute(this)
                    // Rethrowing inside try lets the finally block log the failed run before the
                    // exception leaves, by which point the resubmission has already happened.
                    throw e
                } finally {
                    if (logIt) {
                        TaskLogs.log(
                            activeTree, listener,
                            "failed a run in " + TaskLogs.formatDuration(System.nanoTime() - waitTime)
                        )
                    }
                }
            }

            // Durations are measured from waitTime, the nanoTime taken before the task ran. For
            // example, a start at 1,000,000 and an end at 3,500,000 passes 2,500,000 ns to
            // formatDuration.
            if (logIt) {
                val message = buildString {
                    append("finished run in ")
                    append(TaskLogs.formatDuration(System.nanoTime() - waitTime))
                }
                TaskLogs.log(activeTree, listener, message)
            }
        }
    }

    /**
     * Reads the delegate class name from input data, creates the delegate through the worker
     * factory, loads the stored work spec and checks its constraints. An outcome handed to
     * worker.j.i is a FailureResult, a RetryResult or, on success, left to the listener attached
     * to the delegate's future.
     */
    private fun delegateWork() {
        val worker = target as ConstraintTrackingWorker
        val className = worker.inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
        // TextUtils.isEmpty covers both null and empty names, and either one ends with a failure
        // before any worker is created.
        if (TextUtils.isEmpty(className)) {
            WorkLogger.get().error(
                ConstraintTrackingWorker.l,
                "No worker to delegate to."
            )
            worker.j.i(FailureResult())
            return
        }

        worker.k = worker.workerFactory.a(
            worker.applicationContext,
            className, worker.g
        )

        // A factory that returns null also ends in failure; this message is logged at debug level,
        // whereas the missing-name case logs at error level.
        if (worker.k == null) {
            WorkLogger.get().debug(
                ConstraintTrackingWorker.l,
                "No worker to delegate to."
            )
            worker.j.i(FailureResult())
            return
        }

        val workSpec =
            WorkRuntime.getInstance(
                worker.applicationContext
            )
                .workDatabase.workSpecDao().getWorkSpec(
                    worker.id.toString()
                )

        // Without a stored work spec there is nothing to check constraints against, so the work
        // fails.
        if (workSpec == null) {
            worker.j.i(FailureResult())
            return
        }

        val constraintTracker =
            ConstraintChecker(
                worker.applicationContext,
                worker.taskExecutor, worker
            )
        // The checker is given exactly this one spec, so areAllConstraintsMet below concerns only
        // this worker's id.
        constraintTracker.replace(listOf(workSpec))

        val areConstraintsMet =
            constraintTracker.areAllConstraintsMet(worker.id.toString())
        if (areConstraintsMet) {
            WorkLogger.get().debug(ConstraintTrackingWorker.l, "Constraints met for delegate $className")

            // All constraints are met, we can go ahead and delegate the startWork() call.
            try {
                // The listener runs on the background executor, and DualTargetRunnable with code
                // 11 receives both the worker and the delegate's future.
                val future = worker.k.startWork()
                future.addListener(
                    DualTargetRunnable(
                        11,
                        worker,
                        future
                    ),
                    worker.backgroundExecutor
                )
            } catch (exception: Throwable) {
                val logger = WorkLogger.get()
                val tag = ConstraintTrackingWorker.l
                logger.debug(
                    tag,
                    "Delegated worker $className threw exception in startWork.",
                    exception
                )

                // If the constraints were unmet, retry from the originating Worker.
                synchronized(worker.h) {
                    // worker.i is read while holding worker.h, so a value written under the same
                    // lock by another thread is visible here.
                    if (worker.i) {
                        WorkLogger.get().debug(
                            tag,
                            "Constraints were unmet, Retrying."
                        )
                        worker.j.i(RetryResult())
                    } else {
                        worker.j.i(FailureResult())
                    }
                }
            }
        } else {
            WorkLogger.get().debug(
                ConstraintTrackingWorker.l, "Constraints not met for delegate $className. " +
                        "Requesting retry."
            )
            // Unmet constraints request a retry rather than a failure, so the delegate is not
            // started on this run.
            worker.j.i(RetryResult())
        }
    }

    /**
     * Collects the first column of every log row flagged invalidated = 1, closing the cursor in
     * finally even if reading throws. The tracker's cleanup statement runs only when at least one
     * id was found, and duplicate ids collapse in the HashSet. For example, rows with ids 3, 3 and
     * 7 return {3, 7} and run cleanup once.
     */
    fun collectInvalidatedIds(): HashSet<Int> {
        val invalidatedTablesIds: HashSet<Int> = HashSet<Int>()
        val tracker = target as TableChangeTracker
        val cursor = tracker.database.query(
            androidx.emoji2.text.q_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 5)
        )
        try {
            while (cursor.moveToNext()) {
                invalidatedTablesIds.add(cursor.getInt(0))
            }
        } finally {
            cursor.close()
        }

        // An empty result skips the cleanup statement, so a run that finds nothing performs no
        // write.
        if (!invalidatedTablesIds.isEmpty()) {
            tracker.cleanupStatement.execute()
        }
        return invalidatedTablesIds
    }

    override fun run() {
        when (type) {
            0 -> {
                val listener = target as ListHolder
                listener.zzc(Thread.currentThread())
                listener.zza()
            }
            1 -> {
                fetchContent()
            }
            2 -> {
                val fragment = target as AUserInfo
                // Nothing happens unless the first entry of activeFlags is set and a user is
                // loaded. The two profile checks are independent, so both may run, and either may
                // hide synchInfoText.
                if (fragment.activeFlags[0]) {
                    if (fragment.currentUser != null) {
                        if (fragment.currentUser!!.hasFbProfile()) {
                            if (fragment.currentUser!!.isActive)
                                fragment.showFacebookError()
                            else {
                                fragment.synchInfoText.visibility = View.GONE
                            }
                        }
                        if (fragment.currentUser!!.hasGroupProfile()) {
                            if (fragment.currentUser!!.blockSharing)
                                fragment.showGoogleError()
                            else {
                                fragment.synchInfoText.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            3 -> {
                val itemText = target as AUserRetypePass
                // Focus and the soft keyboard are requested only while isStarted holds; if no
                // InputMethodManager is returned, the safe call skips the keyboard request.
                if (itemText.isStarted) {
                    val view = itemText.passEdit
                    view.requestFocus()
                    val imm = itemText.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                }
            }

            4 -> {
                (target as ValueHolder).setValue(0)
            }

            5 -> {
                val tiedView = (target as textinput.EndLayoutHolder).d

                val tied = tiedView.g
                tied.performClick()
                tied.jumpDrawablesToCurrentState()
            }

            6 -> {
                val holder = target as ErrorTaskHolder
                val context = holder.context as Context

                // 390 days in milliseconds: 390 × 24 × 60 × 60 × 1000 = 33,696,000,000.
                val appSetIdTimeToLiveMillis = 390L * 24L * 60L * 60L * 1000L
                val appSetIdLastUsedTime = ErrorTaskHolder.getAppSetPreferences(context).getLong(
                    "app_set_id_last_used_time", -1L)
                // -1 means no last-used time was stored, and it carries through so the expiry
                // check below is false. A last-used time of 1,000 ms gives an expiry of
                // 33,696,001,000.
                val appSetIdExpiryTime =
                    if (appSetIdLastUsedTime != -1L) appSetIdLastUsedTime + appSetIdTimeToLiveMillis else -1L

                val isTimeToLiveExpired = appSetIdExpiryTime != -1L && System.currentTimeMillis() > appSetIdExpiryTime

                // The two removals are attempted independently; a failed commit of the first is
                // logged and does not stop the second.
                if (isTimeToLiveExpired) {
                    // Clear the app set ID.
                    if (!ErrorTaskHolder.getAppSetPreferences(context).edit().remove("app_set_id").commit()) {
                        Log.e("AppSet", "Failed to clear app set ID generated for App " + context.packageName)
                    }

                    // Clear the app set ID last used time.
                    if (!context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit()
                            .remove("app_set_id_last_used_time")
                            .commit()
                    ) {
                        Log.e("AppSet", "Failed to clear app set ID last used time for App " + context.packageName)
                    }
                }
            }
            7 -> {
                // Each frame moves a point's secondary toward quinary and its tertiary toward
                // quaternary by septenary, and snaps a value to its goal once it is within one
                // step. Example: secondary 0, quinary 10 and septenary 4 go to 4 (6 left), then 8
                // (2 left, below 4), so the value snaps to 10.
                val view = target as LineView
                var isInvalidate = false
                for (lineList in view.i) {
                    for (point in lineList as ArrayList<*>) {
                        val values = point as AnimatedPoint
                        if (values.secondary < values.quinary)
                            values.secondary += values.septenary
                        else if (values.secondary > values.quinary)
                            values.secondary -= values.septenary
                        val secondaryRemain = Math.abs(values.quinary - values.secondary)
                        if (secondaryRemain < values.septenary)
                            values.secondary = values.quinary

                        if (values.tertiary < values.quaternary)
                            values.tertiary += values.septenary
                        else if (values.tertiary > values.quaternary)
                            values.tertiary -= values.septenary
                        val tertiaryRemain = Math.abs(values.quaternary - values.tertiary)
                        if (tertiaryRemain < values.septenary)
                            values.tertiary = values.quaternary

                        // A single point still short of either goal is enough to request another
                        // frame.
                        if (values.secondary != values.quinary || values.tertiary != values.quaternary)
                            isInvalidate = true
                    }
                }
                // The runner reposts itself every 25 ms until all points settle, while invalidate
                // runs on every frame, including the last, so the snapped positions are drawn.
                if (isInvalidate)
                    view.postDelayed(this, 25)
                view.invalidate()
            }
            8 -> {
                val view = target as drawable.RefreshableDrawable
                // The drawable is refreshed before invalidateSelf, so the redraw that follows
                // reflects the refreshed state.
                view.refresh(true)
                view.invalidateSelf()
            }
            9 -> {
                val fadeListener = target as ViewFadeListener
                // Alpha is restored to 1 before the optional callback runs; a null callback is
                // skipped.
                fadeListener.target.alpha = 1f
                fadeListener.callback?.onAnimationDone()
            }
            10 -> {
                val fadeListener = target as ViewFadeListener
                // The view is hidden first, then alpha and translationY return to 1 and 0, so a
                // later show starts from rest values.
                fadeListener.target.visibility = View.INVISIBLE

                fadeListener.target.alpha = 1f
                fadeListener.target.translationY = 0f
                fadeListener.callback?.onAnimationDone()
            }
            12 -> {
                val v = target as AnimationEndListener
                v.owner.setDeleteMode(v.flag, v.settings)
            }
            13 -> {
                val listener = target as AnimationListener
                listener.let {
                    val v = (listener.subject as WordRowView2).levelLayout
                    // levelLayout and checkboxContainer always get opposite alpha: visible true
                    // shows the checkboxes and hides the level layout, and false does the reverse.
                    if (listener.visible)
                        v.alpha = 0f
                    else
                        v.alpha = 1f
                    val w = (listener.subject as WordRowView2).checkboxContainer
                    if (listener.visible)
                        w.alpha = 1f
                    else
                        w.alpha = 0f
                    // Only the hidden case touches visibility; when visible is true,
                    // checkboxContainer keeps whatever visibility it already had.
                    if (!listener.visible)
                        w.visibility = View.INVISIBLE
                }
            }
            14 -> {
                runInvalidationTracker()
            }
            15 -> {
                drainQueue()
            }
            16 -> {
                val v = target as AnimationListener
                // Alpha and visibility are set together, so the group ends either fully shown and
                // VISIBLE or transparent and INVISIBLE.
                when (v.visible) {
                    true -> {
                        ((v.subject as AnimationManager).target as ViewGroup).let {
                            it.alpha = 1f
                            it.visibility = View.VISIBLE
                        }
                    }
                    else -> {
                        ((v.subject as AnimationManager).target as ViewGroup).let {
                            it.alpha = 0f
                            it.visibility = View.INVISIBLE
                        }
                    }
                }
            }
            17 -> {
                val subscription = target as androidx.drawerlayout.widget.b_2
                val drawerLayout = subscription.d
                val offset = subscription.b.o
                val openGravity = subscription.a
                val leftEdge = openGravity == Gravity.LEFT
                val offsetTarget: View?
                val offsetX: Int
                // On the left edge the target x is the drawer's negative width plus offset; for
                // width 300 and offset 20 it is -280, and with no drawer found it is just offset.
                // On the right edge it is the layout width minus offset.
                if (leftEdge) {
                    offsetTarget = drawerLayout.d(Gravity.LEFT)
                    offsetX = (if (offsetTarget != null) -offsetTarget.width else 0) + offset
                } else {
                    offsetTarget = drawerLayout.d(Gravity.RIGHT)
                    offsetX = drawerLayout.width - offset
                }
                if (offsetTarget != null) {
                    // The move happens only when the drawer's left lies below offsetX on the left
                    // edge, or above it on the right edge, and g reports STATE_IDLE for that
                    // drawer.
                    if ((leftEdge && offsetTarget.left < offsetX || !leftEdge && offsetTarget.left > offsetX)
                        && drawerLayout.g(offsetTarget) == DrawerLayout.STATE_IDLE
                    ) {
                        val lp = offsetTarget.layoutParams as DrawerLayout.LayoutParams
                        subscription.b.u(offsetTarget, offsetX, offsetTarget.top)
                        drawerLayout.setPeeking(lp)
                        drawerLayout.invalidate()

                        val otherDrawer =
                            drawerLayout.d(if (openGravity == Gravity.LEFT) Gravity.RIGHT else Gravity.LEFT)
                        if (otherDrawer != null)
                            drawerLayout.b(otherDrawer, true)

                        if (!drawerLayout.s) {
                            // Send a cancel event to every child once and remember that it was sent.
                            val now: Long = SystemClock.uptimeMillis()
                            val cancelEvent = MotionEvent.obtain(
                                now, now,
                                MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0
                            )
                            val childCount = drawerLayout.getChildCount()
                            for (i in 0 until childCount) {
                                drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent)
                            }
                            // All children receive the same event instance, which is recycled only
                            // after the loop.
                            cancelEvent.recycle()
                            drawerLayout.s = true
                        }
                    }
                }
            }
            18 -> {
                // The batch is dispatched only while CrashGuard does not report this runner as
                // crashing. Any throwable goes to CrashGuard together with this runner instead of
                // propagating out of run().
                if (!CrashGuard.isObjectCrashing(this)) {
                    try {
                        EventDispatcher.dispatch(target as EventBatch)
                    } catch (throwable: Throwable) {
                        CrashGuard.handleThrowable(throwable, this)
                    }
                }
            }
            19 -> {
                ((target as UploadScheduler).controller as UploadController).checkSchedule()
            }
            20 -> {
                // The ComponentName passed to the disconnect handler is built from the host's
                // context and the AppMeasurementService class name.
                val client = (target as ServiceConnectionHolder).client
                val context = (client.host as MeasurementHost).context
                client.handleServiceDisconnected(
                    ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService")
                )
            }
            21 -> {
                val client = ((target as DualTargetRunnable).first as ServiceConnectionHolder).client
                val worker = (client.host as MeasurementHost).worker
                MeasurementHost.checkReady(worker)
                // checkReady runs on the worker before ClientTask with code 0 is posted to it.
                worker.post(ClientTask(client, 0))
            }

            22 -> {
                // Handles the app moving to the background. It sets the background flag in prefs,
                // marks the tracker as in background, and records engagement and cancels its
                // pending task unless engagement is disabled. It may then send app metadata to the
                // service, and it schedules a batch upload when the sgtmBatchUpload flag is on.
                // Each check call precedes its component's first use.
                val event = target as BackgroundEvent
                val tracker = event.source.owner as SessionTracker
                tracker.checkOnWorkerThread()
                val host = tracker.host as MeasurementHost
                val log = host.log
                val context = host.context
                MeasurementHost.checkReady(log)
                log.infoLog.log("Application going to the background")
                val prefs = host.prefs
                MeasurementHost.checkCreated(prefs)
                prefs.backgroundFlag.set(true)
                tracker.checkOnWorkerThread()
                tracker.inBackground = true
                val config = host.config
                if (!config.isEngagementDisabled()) {
                    val eventTime = event.eventTime
                    val engagement = tracker.engagementTracker
                    engagement.recordEngagement(eventTime, false, false)
                    engagement.pendingTask.cancel()
                }
                val timestampMillis = event.timestampMillis
                MeasurementHost.checkReady(log)
                log.debugLog.logValue("Application backgrounded at: timestamp_millis", timestampMillis)
                val registrar = host.triggerRegistrar
                MeasurementHost.checkStarted(registrar)
                registrar.checkOnWorkerThread()
                val registrarHost = registrar.host as MeasurementHost
                registrar.checkInitialized()
                val client = registrarHost.serviceClient()
                client.checkOnWorkerThread()
                client.checkInitialized()
                // The labeled run block lets the version check skip only the app-info call, so
                // batch-upload scheduling below still runs.
                run sendAppInfo@{
                    if (client.hasServiceConnection()) {
                        val utils = (client.host as MeasurementHost).utils
                        MeasurementHost.checkCreated(utils)
                        // Older service versions skip the app info call.
                        if (utils.clientVersion() < 242600) return@sendAppInfo
                    }
                    val serviceClient = registrarHost.serviceClient()
                    serviceClient.checkOnWorkerThread()
                    serviceClient.checkInitialized()
                    val appMetadata = serviceClient.createAppMetadata(true)
                    serviceClient.runOnService(ServiceCallTask(serviceClient, appMetadata, 2))
                }

                if (config.isEnabled(null, MeasurementFlags.sgtmBatchUpload)) {
                    val utils = host.utils
                    MeasurementHost.checkCreated(utils)
                    val executeWaiting: Long
                    // Immediate upload uses a fixed 1000 ms latency; otherwise the delay is the
                    // per-package batchUploadDelay value.
                    if (utils.shouldUploadImmediately(context.packageName, config.settings)) {
                        executeWaiting = 1000L
                    } else {
                        executeWaiting = config.getLong(context.packageName, MeasurementFlags.batchUploadDelay)
                    }

                    MeasurementHost.checkReady(log)
                    log.verboseLog.logValue("[sgtm] Scheduling batch upload with minimum latency in millis", executeWaiting)
                    MeasurementHost.checkPresent(host.batchScheduler)

                    host.batchScheduler.schedule(executeWaiting)
                }
            }

            23 -> {
                // Builds the controller's components in a fixed order: connection monitor, store,
                // config source, upload state, event, mode and report processors, then the
                // scheduler. Each component is initialized before it is stored on the controller.
                // A mismatch between componentsInitialized and componentsExpected is logged as an
                // error, but initialized is still set to true.
                val controller = target as UploadController
                controller.worker().checkOnWorkerThread()
                controller.connectionMonitor = ConnectionMonitor(controller)
                val store = MeasurementStore(controller)
                store.initialize()
                controller.store = store
                val configSource = controller.configSource
                val config = controller.config()
                x_2.h(configSource)
                config.configSource = configSource
                val uploadState = UploadState(controller)
                uploadState.initialize()
                controller.uploadState = uploadState
                val eventProcessor = EventProcessor(controller)
                eventProcessor.initialize()
                controller.eventProcessor = eventProcessor
                val modeProcessor = ModeProcessor(controller, 1)
                modeProcessor.initialize()
                controller.modeProcessor = modeProcessor
                val reportProcessor = ReportProcessor(controller)
                reportProcessor.initialize()
                controller.reportProcessor = reportProcessor
                controller.uploadScheduler = UploadScheduler(controller)

                if (controller.componentsInitialized != controller.componentsExpected) {
                    controller.log().errorLog.logValues(
                        controller.componentsInitialized,
                        "Not all upload components initialized",
                        controller.componentsExpected
                    )
                }
                controller.initialized.set(true)
                controller.log().verboseLog.log("UploadController is now fully initialized")
                controller.worker().checkOnWorkerThread()

                // Once the controller is marked initialized, the store cleans up, and stale
                // trigger URIs are then removed when the store is ready.
                val cleanupStore = controller.store
                UploadController.requireInitialized(cleanupStore)
                cleanupStore.cleanUp()
                val triggerStore = controller.store
                UploadController.requireInitialized(triggerStore)
                triggerStore.checkOnWorkerThread()
                triggerStore.checkInitialized()
                if (triggerStore.isReady()) {
                    val maxAge = MeasurementFlags.triggerUriMaxAge
                    // A triggerUriMaxAge of 0 turns the deletion off.
                    if ((maxAge.get(null) as Long) != 0L) {
                        val db = triggerStore.getDatabase()
                        val storeHost = triggerStore.host as MeasurementHost
                        // Removes rows whose timestamp is further than the max age from now in
                        // either direction. With max age 1000 and now 5000, rows at 3900 and 6100
                        // differ by 1100 and go, while a row at 4500 stays.
                        val cnt = db.delete(
                            "trigger_uris",
                            "abs(timestamp_millis - ?) > cast(? as integer)",
                            arrayOf(System.currentTimeMillis().toString(), maxAge.get(null).toString())
                        )
                        if (cnt > 0) {
                            val log = storeHost.log
                            MeasurementHost.checkReady(log)
                            log.verboseLog.logValue("Deleted stale trigger uris. rowsDeleted", cnt)
                        }
                    }
                }

                // firstRunTime is set only while it is still 0, so an earlier stored first-run
                // time is kept.
                if (controller.uploadState.firstRunTime.get() == 0L) {
                    val firstRunTime = controller.uploadState.firstRunTime
                    firstRunTime.set(System.currentTimeMillis())
                }

                // checkSchedule runs last, after every component and cleanup step is in place.
                controller.checkSchedule()
            }

            24 -> {
                val appMeasurementDynamiteService = (target as zzw).a
                MeasurementHost.checkPresent(appMeasurementDynamiteService.batchScheduler)
                // The delay is read from defaultUploadDelay and checked as present before
                // scheduling.
                appMeasurementDynamiteService.batchScheduler.schedule(MeasurementFlags.defaultUploadDelay.get(null) as Long)
            }
            25 -> {
                val host = target as MeasurementHost
                val utils = host.utils
                val registrar = host.triggerRegistrar
                MeasurementHost.checkCreated(utils)
                utils.checkOnWorkerThread()
                // Only an eligibility value of exactly 1 registers. In that case any pending
                // request is cancelled, then a new thread runs RegistrarTask with code 3. Any
                // other value only logs a warning.
                if (utils.triggerEligibility() == 1L) {
                    MeasurementHost.checkStarted(registrar)
                    registrar.checkOnWorkerThread()
                    val pendingRequest = registrar.pendingRequest
                    if (pendingRequest != null) {
                        pendingRequest.cancel()
                    }
                    MeasurementHost.checkStarted(registrar)
                    Thread(RegistrarTask(registrar, 3)).start()
                } else {
                    val log = host.log
                    MeasurementHost.checkReady(log)
                    log.warningLog.log("registerTrigger called but app not eligible")
                }
            }
            26 -> {
                delegateWork()
            }
            27 -> {
                val remindPanel = target as ReminderPanel
                remindPanel.pendingUpdate = true
            }

            28 -> {
                val q = target as BillingConnection

                val p = q.client
                // The client state is set to 0 and the disconnected result is logged before
                // onSetupFinished receives that same result.
                p.setState(0)
                val card = BillingResultCodes.disconnected
                p.logEvent(24, 6, card)
                q.onSetupFinished(card)
            }
            else -> {
                // Any code without its own branch, including 11, lands here. The callback is read
                // and invoked while holding holder.lock, and a null callback is skipped.
                val holder = target as CallbackHolder
                synchronized(holder.lock) {
                    (holder.callback as CallbackHolder.Callback?)?.onComplete()
                }
            }
        }
    }

}
