/*
 * Routes several unrelated callback interfaces through one class, and the kind value picks the
 * behaviour on each call. Most of the logic is in onStateChanged. Kind 25 hands new instances of
 * kinds 3, 4 and 5 to the feature check, one for each flag. When one of those instances is
 * enabled, kind 3 installs a chained uncaught-exception handler and uploads stored shield reports.
 * Kind 4 uploads stored error reports, sorted and capped at 1000, and kind 5 starts a watchdog
 * task every 500 ms. Other kinds set settings flags, run the export task queue, return registrar
 * executors, validate parsed JSON values or forward transition events.
 */
package app.crashreport

import android.util.Log
import androidx.transition.Transition
import app.collections.ListHolder
import app.config.ConfigListener
import app.context.RequestContext
import app.customtabs.ActionTask
import app.customtabs.AppUtils
import app.customtabs.FeatureFlags
import app.customtabs.FeatureManager
import app.customtabs.Preconditions
import app.customtabs.TaskQueue
import app.errors.ErrorReport
import app.events.Event
import app.events.Sink
import app.exports.ExportViews
import app.exports.ProgressListener
import app.factories.Executable
import app.filters.PrefixFilter
import app.instruments.ReportCallback
import app.listeners.ListenerFactory
import app.monitor.SdkInstrumentation
import app.monitor.SdkInstrumentationTask
import app.reports.ConnectionUtil
import app.results.EmptyResult
import app.safety.CrashShieldHandler
import app.sdk.BatchTask
import app.sdk.FacebookSdkSettings
import app.sdk.Request
import app.sdk.RequestBatch
import app.sdk.SdkEnabledChecker
import app.shield.DebugFlags
import app.shield.FileReader
import app.listeners.SortComparator
import app.transitions.DefaultClickListener
import app.transitions.TransitionListener
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.yandex.div.core.DivViewConfig
import com.yandex.div.core.downloader.DivDownloader
import com.yandex.div.internal.AssertionErrorHandler
import com.yandex.div.internal.parser.JsonFieldParser
import com.yandex.div.internal.parser.JsonParsers
import com.yandex.div.internal.parser.JsonTopologicalSorting
import com.yandex.div.internal.parser.ListValidator
import com.yandex.div.internal.parser.ValueValidator
import crashhandler.CrashReportHandler
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// One instance serves several callback roles; kind selects the behaviour.
class CrashReporter(@JvmField val kind: Int) : DivViewConfig, AssertionErrorHandler, DivDownloader, ActionTask, Sink, Executable, ValueValidator<Any>, ListValidator<Any>, ConfigListener, DefaultClickListener {

    override fun invoke(event: Event) {
        when (kind) {
            6 -> return
            else -> {
                event.get()
                throw ClassCastException()
            }
        }
    }

    /**
     * Kinds 13 to 15 return an executor held by the registrar, and any kind without a case returns
     * the empty result instead of failing.
     */
    override fun invoke(call: RequestContext): Any = when (kind) {
        7 -> FirebaseInstallationsRegistrar.a(call)
        13 -> ExecutorsRegistrar.a.get()
        14 -> ExecutorsRegistrar.c.get()
        15 -> ExecutorsRegistrar.b.get()
        else -> EmptyResult.INSTANCE
    }

    /**
     * Kinds 8 and 10, and every kind without a case, cast the value to String first, so a
     * non-string value throws ClassCastException for them; only kind 9 passes the value through
     * unchanged.
     */
    override fun isValid(value: Any): Boolean = when (kind) {
        8 -> JsonFieldParser.a(value as String)
        9 -> JsonParsers.d(value)
        10 -> JsonParsers.a(value as String)
        else -> JsonTopologicalSorting.a(value as String)
    }

    private fun discard(ev: Event) {}

    // Starts the periodic main-thread check once; failures go to the crash shield.
    private fun startAnrWatchdog(enable: Boolean) {
        // A false flag means the feature is off, so nothing is started.
        if (!enable) return
        // Locking on the instrumentation class serialises concurrent enable calls with any other
        // code that locks the same class.
        synchronized(SdkInstrumentation::class.java) {
            if (CrashShieldHandler.isShielded(SdkInstrumentation::class.java)) {
                return
            }
            try {
                // getAndSet makes the start one-shot: the first caller flips the flag and goes on,
                // and every later caller returns here, even if scheduling then failed.
                if (SdkInstrumentation.started.getAndSet(true)) {
                    return
                }
                if (SdkEnabledChecker.isEnabled()) {
                    // Stored reports are sent before scheduling, and only while the SDK is
                    // enabled.
                    SdkInstrumentation.sendStoredReports()
                }
                if (CrashShieldHandler.isShielded(SdkInstrumentationTask::class.java)) {
                    return
                }
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, SdkInstrumentation::class.java)
                return
            }
            try {
                // The check runs at once, then again 500 ms after each run finishes, so a slow run
                // delays the next one instead of overlapping it.
                SdkInstrumentationTask.scheduler.scheduleWithFixedDelay(SdkInstrumentationTask.checkTask, 0L, 500L, TimeUnit.MILLISECONDS)
            } catch (e: Throwable) {
                // If reporting the failure against the task class throws as well, that second
                // error is reported against the instrumentation class.
                try {
                    CrashShieldHandler.handleThrowable(e, SdkInstrumentationTask::class.java)
                } catch (e2: Throwable) {
                    CrashShieldHandler.handleThrowable(e2, SdkInstrumentation::class.java)
                }
            }
        }
    }

    /**
     * Lists are validated the same way whatever the kind.
     */
    override fun isValid(list: List<Any>): Boolean = JsonParsers.c(list)

    override fun onStateChanged(listenerPanelClick: Boolean) {
        when (kind) {
            3 -> {
                if (listenerPanelClick) {
                    // Holding the guard makes checking and installing the handler atomic, so two
                    // concurrent enable calls cannot both wrap the default handler.
                    synchronized(CrashReportHandler.guard) {
                        if (SdkEnabledChecker.isEnabled()) {
                            ListenerFactory.flushReports()
                        }
                        if (CrashReportHandler.instance != null) {
                            Log.w("t4.a", "Already enabled!")
                        } else {
                            // The current default handler is handed to the new one so it can chain
                            // to it; a repeated enable only logs a warning and does not wrap the
                            // reporter's own handler.
                            val chain = Thread.getDefaultUncaughtExceptionHandler()
                            CrashReportHandler.instance = CrashReportHandler(chain)
                            Thread.setDefaultUncaughtExceptionHandler(CrashReportHandler.instance)
                        }
                    }
                    if (FeatureManager.isEnabled(FeatureFlags.CrashShield)) {
                        DebugFlags.enabled = true
                        if (SdkEnabledChecker.isEnabled() && !AppUtils.isDataRestricted()) {
                            val file = ConnectionUtil.getReportDir()
                            // A missing directory and a failed listing both become an empty array,
                            // so the loop then does nothing.
                            val files: Array<File> = if (file == null) {
                                arrayOf()
                            } else {
                                file.listFiles(PrefixFilter(7)) ?: arrayOf()
                            }
                            val list = ArrayList<Request>()
                            for (reportFile in files) {
                                val report = FileReader.readReport(reportFile)
                                if (report.isValid()) {
                                    val json = JSONObject()
                                    // A report whose JSON cannot be built is left out of the
                                    // batch.
                                    try {
                                        json.put("crash_shield", report.toString())
                                        list.add(
                                            ListenerFactory.createPostRequest(
                                                null,
                                                String.format("%s/instruments", FacebookSdkSettings.getAppId()),
                                                json,
                                                ReportCallback(report, 0)
                                            )
                                        )
                                    } catch (e: JSONException) {
                                    }
                                }
                            }
                            // An empty list sends no batch at all.
                            if (!list.isEmpty()) {
                                val batch = RequestBatch(list)
                                Preconditions.checkRequests(batch)
                                BatchTask(batch).executeOnExecutor(FacebookSdkSettings.getExecutor())
                            }
                        }
                        // The shield flag is set even when the SDK or data-restriction check
                        // skipped the upload.
                        CrashShieldHandler.enabled = true
                    }
                    FeatureManager.isEnabled(FeatureFlags.ThreadCheck)
                }
            }
            4 -> if (listenerPanelClick) {
                // Unlike kind 3, this path installs no handler and only uploads stored reports.
                if (SdkEnabledChecker.isEnabled() && !AppUtils.isDataRestricted()) {
                    val file = ConnectionUtil.getReportDir()
                    val files: Array<File> = if (file == null) {
                        arrayOf()
                    } else {
                        file.listFiles(PrefixFilter(8)) ?: arrayOf()
                    }
                    val list = ArrayList<ErrorReport>()
                    for (reportFile in files) {
                        val report = ErrorReport()
                        val name = reportFile.name
                        report.fileName = name
                        // The JSON is looked up by file name, and when none is found the report
                        // keeps its default fields.
                        val json = ConnectionUtil.readJson(name)
                        if (json != null) {
                            report.timestamp = json.optLong("timestamp", 0L)
                            report.errorMessage = json.optString("error_message", null)
                        }
                        // Only reports that have both a message and a timestamp are kept.
                        if (report.errorMessage != null && report.timestamp != null) {
                            list.add(report)
                        }
                    }
                    // Sorting happens before the cap, so the comparator decides which reports fall
                    // within the first 1000.
                    ListHolder.sortWith(list, SortComparator(14))
                    val array = JSONArray()
                    var i = 0
                    // With 1500 kept reports, only indices 0 to 999 go into the array.
                    while (i < list.size && i < 1000) {
                        array.put(list[i])
                        i++
                    }
                    // The callback is given the whole list, including any entries beyond the cap.
                    ConnectionUtil.sendReports("error_reports", array, ReportCallback(list, 3))
                }
            }
            5 -> startAnrWatchdog(listenerPanelClick)
            // Nothing is registered unless the flag is true and the SDK is enabled.
            25 -> if (listenerPanelClick && SdkEnabledChecker.isEnabled()) {
                FeatureManager.checkFeature(CrashReporter(3), FeatureFlags.CrashReport)
                FeatureManager.checkFeature(CrashReporter(4), FeatureFlags.ErrorReport)
                FeatureManager.checkFeature(CrashReporter(5), FeatureFlags.AnrReport)
            }
            26 -> if (listenerPanelClick && !CrashShieldHandler.isShielded(ExportViews::class.java)) {
                // Failures while adding the listener or processing the queue go to the shield for
                // the export class and do not propagate.
                try {
                    val listener = ProgressListener()
                    TaskQueue.callbacks.add(listener)
                    TaskQueue.process()
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, ExportViews::class.java)
                }
            }
            // Kinds 27, 28 and any kind without a case can only set their flag to true; a false
            // call leaves it unchanged.
            27 -> if (listenerPanelClick) {
                FacebookSdkSettings.primaryOptionEnabled = true
            }
            28 -> if (listenerPanelClick) {
                FacebookSdkSettings.secondaryOptionEnabled = true
            }
            else -> if (listenerPanelClick) {
                FacebookSdkSettings.defaultOptionEnabled = true
            }
        }
    }

    override fun onFailure(e: Exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
    }

    /**
     * Kinds 19 to 22 map to start, end, cancel and pause, every other kind resumes, and the
     * boolean is ignored.
     */
    override fun onTransitionEvent(listener: TransitionListener, transition: Transition, listenerPanelClick: Boolean) {
        when (kind) {
            19 -> listener.onTransitionStart(transition)
            20 -> listener.onTransitionEnd(transition)
            21 -> listener.onTransitionCancel(transition)
            22 -> listener.onTransitionPause(transition)
            else -> listener.onTransitionResume(transition)
        }
    }
}
