/*
 * Several unrelated callback interfaces are implemented by one object that holds an integer tag
 * and a single untyped target, and each callback casts target to the type it needs. A handler
 * therefore only works for the callbacks that match the constructor it was built with: a
 * FirebaseAnalytics instance pairs with tag 3, an InstallReferrerClient with 14, a suspend block
 * with 28. The Int-only constructor builds its own target for tags 9 and 26. The companion helpers
 * post word notifications through a handler whose target is a NotificationManager. The session
 * methods drive a SessionTracker, where checkSession or updateSession decide whether startSession
 * runs.
 */
package app.wrapper

import analytics.OnEventListener
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.coordinatorlayout.widget.d_2 as CoordinatorLayout
import androidx.coordinatorlayout.widget.c_2
import app.cache.DatabaseHelper
import app.dispatch3.NotificationHelper
import app.importer2.BillingResult
import app.importer2.BillingStateListener
import app.listeners.AppConstants
import app.listeners.AppSettings
import app.model2.UserWord
import app.notify.NotifyTask
import app.progress.AppComponent
import app.sync2.MultiTypeDelegate
import app.widget.InterstitialManager
import billing.async.AsyncBillingClient
import billing.purchase.PurchaseRequest
import com.android.billingclient.api.ProxyBillingActivityV2
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.internal.ads.zzgoa
import com.google.android.gms.internal.measurement.g1
import com.google.android.gms.internal.measurement.j1_2
import com.google.android.gms.internal.measurement.w0_2
import com.google.android.gms.internal.play_billing.d0
import com.google.android.gms.internal.play_billing.q1_2
import com.google.android.material.floatingactionbutton.g_2 as ExtendedFloatingActionButton
import com.google.android.material.floatingtoolbar.FloatingToolbarLayout
import com.google.android.material.internal.e_2 as ScrimInsetsFrameLayout
import com.google.android.material.navigation.d_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.torrefen.AStart
import com.torrefen.lite.R
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import app.crashshield.CrashReporter
import fab.ButtonSize
import flow.CoroutineParams
import flow.CoroutineTarget
import flow.internal.SafeCollector
import font.TypefaceCallback
import graphics.Insets
import http.Route
import input.EditTextHelper
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.coroutineContext
import measurement.ConsentSettings
import measurement.ConsentState
import measurement.ErrorEventSink
import measurement.MeasurementService
import measurement.NetworkClient
import measurement.ReferrerListener
import measurement.ResponseCallback
import measurement.SessionTracker
import menu.MenuBuilder
import menu.MenuCallback
import notification.NotificationBuilder
import result.ResultCallback
import sdk.FacebookSdkSettings
import tasks.CanceledListener
import tasks.FailureListener
import tasks.SuccessListener
import text.TypefaceHolder
import view.InsetsListener
import view.WindowInsetsCompat

class CompositeHandler: InsetsListener, zzgoa, InterstitialAdEventListener, BillingStateListener,
    TypefaceCallback, InstallReferrerStateListener, ResponseCallback, ErrorEventSink, ButtonSize,
    ResultCallback,
    SuccessListener, FailureListener,
    CanceledListener,
    CoroutineTarget, MenuCallback
{

    // Set once by a constructor. Only onApplyWindowInsets reads it: 0 picks the coordinator
    // layout, 10 the floating toolbar, and any other value the scrim layout.
    @JvmField
    val type: Int

    // Every callback casts this to the type it expects, so a mismatched target throws
    // ClassCastException at the call. The exception is logEvent, which catches it and prints it.
    @JvmField
    var target: Any?

    constructor(type: Int, extra: Any?, target: Any?) {
        this.type = type; this.target = target
    }

    constructor(target: Any?, type: Int) {
        this.type = type; this.target = target
    }

    // Tag 9 gets an empty insertion-ordered set that connected() removes routes from. Tag 26 gets
    // a latch with count 1, which the first of onSuccess, onFailure or onCanceled releases for any
    // waiting thread. Other tags start with a null target.
    constructor(type: Int) {
        this.type = type
        this.target = when (type) {
            9 -> LinkedHashSet<Any?>()
            26 -> CountDownLatch(1)
            else -> null
        }
    }

    // Each of these secondary constructors binds its argument as target under a fixed tag, such as
    // 3 for analytics, 22 for the EditText helper and 28 for a suspend block used by collect.
    constructor(context: Context) : this(FirebaseAnalytics.getInstance(context), 3)
    constructor(client: InstallReferrerClient, listener: ReferrerListener) : this(client, 14)
    constructor(text: EditText) : this(EditTextHelper(text), 22)
    constructor(block: suspend CoroutineParams.() -> Unit) : this(block, 28)
    constructor(holder: MultiTypeDelegate) : this(holder.delegate as d0, 23)

    companion object {
        @JvmStatic
        fun fromString(str: String?): CompositeHandler {
            // A null or empty string, or one longer than one character, yields UNINITIALIZED.
            // Otherwise the single character is mapped, so "G" goes through fromChar('G') while
            // "GG" becomes UNINITIALIZED.
            val s: ConsentState =
                if (TextUtils.isEmpty(str) || str!!.length > 1) {
                    ConsentState.UNINITIALIZED
            } else {
                ConsentSettings.fromChar(str[0])
            }
            return CompositeHandler(s, 15)
        }

        @JvmStatic
        fun showNotification(handler: CompositeHandler, mContext: Context?, t: UserWord?, mDB: DatabaseHelper, iProgress: AppComponent) {
            // Nothing is posted when the context, the target manager or the word is missing.
            val notificationManager = handler.target as NotificationManager?
            if (mContext == null || notificationManager == null || t == null) return
            // A name that trims to nothing also ends the call, because the title would be empty.
            var title = AppSettings.trimToNull(t.name) ?: return
            val subtitle = AppSettings.trimToNull(t.transcription)
            if (subtitle != null) {
                // With name "cat" and transcription "kæt" the result is "cat [kæt]".
                title += " [$subtitle]"
            }
            val body = AppSettings.trimToNull(t.translation)
            // The translation is formatted through joinWords with the alternate format before it
            // becomes the body text.
            val description = AppSettings.joinWords(body, null, AppConstants.altFormat, true)
            // The word id travels as the "id" extra so AStart receives which word was tapped.
            val intent = Intent(mContext, AStart::class.java)
            intent.putExtra("id", t.id)
            val builder = NotificationBuilder(mContext, null)
            builder.notification.tickerText = NotificationBuilder.limitLength(title)
            builder.notification.icon = AppSettings.getThemedDrawableId(R.drawable.icon_notification)
            builder.contentTitle = NotificationBuilder.limitLength(title)
            builder.contentText = NotificationBuilder.limitLength(description)
            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
            // there. FLAG_CANCEL_CURRENT drops any earlier intent for request code 0 so the newest
            // word id wins.
            builder.contentIntent = PendingIntent.getActivity(mContext, 0, intent,
                if (Build.VERSION.SDK_INT < 31) PendingIntent.FLAG_CANCEL_CURRENT else PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            builder.update()
            // Here -1 and 2 are the same values the channel variant passes as setDefaults(-1) and
            // PRIORITY_MAX.
            builder.notification.defaults = -1
            builder.notification.flags = builder.notification.flags or 1
            builder.priority = 2
            // Id 1 is used for every post, so each new word replaces the previous notification
            // instead of stacking.
            notificationManager.notify(1, builder.build())
            // The follow-up task is queued only when both the dictionary id and the id are at least 1.
            if (t.dictId >= 1L && t.id >= 1L) mDB.execute(NotifyTask(mContext, mDB, t, iProgress))
        }

        @JvmStatic
        fun showNotificationChannel(handler: CompositeHandler, aContext: Context?, t: UserWord?, mDB: DatabaseHelper, iProgress: AppComponent) {
            if (aContext == null || handler.target as NotificationManager? == null || t == null) return
            var title = AppSettings.trimToNull(t.name) ?: return
            val subtitle = AppSettings.trimToNull(t.transcription)
            if (subtitle != null) {
                title += " [$subtitle]"
            }
            val body = AppSettings.trimToNull(t.translation)
            val translation = AppSettings.joinWords(body, null, AppConstants.altFormat, true)
            val intent = Intent(aContext, AStart::class.java)
            intent.putExtra("id", t.id)

            // Builds the same title, body and intent as showNotification, but attaches a
            // dictionary channel for systems that require channels.
            val channel = NotificationHelper.createDictChannel(title)
            val builder = NotificationHelper.withDictChannel(Notification.Builder(aContext)).setTicker(title).setSmallIcon(AppSettings.getThemedDrawableId(R.drawable.icon_notification)).setContentTitle(title).setContentText(translation).setContentIntent(PendingIntent.getActivity(aContext, 0, intent, if (Build.VERSION.SDK_INT < 31) PendingIntent.FLAG_CANCEL_CURRENT else PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)).setAutoCancel(true).setDefaults(-1).setPriority(Notification.PRIORITY_MAX)
            val n = builder.build()
            val mNotificationManager = aContext.getSystemService("notification") as NotificationManager
            // The channel is registered before notify, because a notification posted to an unknown
            // channel is not shown. Registering an existing channel again is harmless.
            mNotificationManager.createNotificationChannel(channel)
            mNotificationManager.notify(1, n)
            // As in showNotification, the follow-up task is queued only for a word with a positive
            // dictionary id and id.
            if (t.dictId >= 1L && t.id >= 1L) {
                mDB.execute(NotifyTask(aContext, mDB, t, iProgress))
            }
        }
    }

    // Runs the stored suspend block with a SafeCollector that wraps the given collector and the
    // current coroutine context. The finally step releases the collector's intercepted
    // continuation even when the block throws or is cancelled.
    suspend fun collect(collector: CoroutineParams) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (target as suspend CoroutineParams.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    // Builds a "BANNER" request from the billing client's adContext with an empty extras Bundle
    // and every other option left null or 0, then returns the result of its zza().
    override fun zza() = (target as AsyncBillingClient).run {
        buildAdRequest(adContext, null, "BANNER",
            null,
            null,
            0,
            null, Bundle(), null)
            .zza()
    }

    // The value is stored under the same key as the event name. For example, logEvent("open",
    // "menu") logs event "open" with bundle {open=menu}. Failures are printed rather than thrown,
    // so analytics problems never reach the caller.
    fun logEvent(name: String, value: String) {
        try {
            val bundle = Bundle()
            bundle.putString(name, value)
            val analyticsClient = target as FirebaseAnalytics
            analyticsClient.logEvent(name, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The name ATrain1 uses for logEvent. */
    fun put(name: String, value: String) = logEvent(name, value)

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    // Only calls with an empty or null origin are accepted. The error bundle is logged as an
    // "_err" event from origin "auto", stamped with the current wall-clock time.
    override fun onError(origin: String?, name: String?, bundle: Bundle?) {
        val recorder = target as measurement.EventRecorder
        if (!TextUtils.isEmpty(origin)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        recorder.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    override fun onActivityResult(activityResult: Any?) {
        val proxyBillingActivityV2 = target as ProxyBillingActivityV2
        // The activity result code is b, and the billing response code is parsed from intent c.
        val resultCode = (activityResult as ActivityResult).b
        val billingResult = q1_2.d(activityResult.c, "ProxyBillingActivityV2")
        val responseCode = billingResult.a
        val resultReceiver = proxyBillingActivityV2.f
        // The waiting receiver, if any, gets the billing response code together with the intent
        // extras, so the caller sees the outcome even when the dialog failed.
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, activityResult.c?.extras)
        }
        // Only an outcome other than RESULT_OK (-1) with response 0 is logged. The proxy activity
        // is finished in every case.
        if (resultCode != -1 || responseCode != 0) {
            q1_2.g("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode $resultCode and billing's responseCode: $responseCode")
        }
        proxyBillingActivityV2.finish()
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (type) {
            0 -> {
                val impl = insets.impl
                val layout = target as CoordinatorLayout
                // Work is done only when the insets differ from the last ones stored in o, so
                // repeated dispatches of equal insets cost nothing.
                if (layout.o != insets) {
                    layout.o = insets
                    val hasTopInset = insets.topInset() > 0
                    layout.p = hasTopInset
                    // With no top inset and no background there is nothing to paint, so drawing is
                    // skipped.
                    layout.setWillNotDraw(!hasTopInset && layout.background == null)
                    if (!impl.isConsumed()) {
                        for (i in 0 until layout.childCount) {
                            val child = layout.getChildAt(i)
                            if (child.fitsSystemWindows && (child.layoutParams as c_2).a != null && impl.isConsumed()) {
                                break
                            }
                        }
                    }
                    layout.requestLayout()
                }
                return insets
            }
            10 -> {
                val toolbar = target as FloatingToolbarLayout
                // The insets are recorded only when at least one of the four flags is set, and
                // then a() applies them.
                if (toolbar.b || toolbar.d || toolbar.c || toolbar.e) {
                    // 143: mask of the inset types the toolbar keeps clear of
                    val systemInsets = insets.impl.getInsets(143)
                    toolbar.g = systemInsets.bottom
                    toolbar.h = systemInsets.top
                    toolbar.j = systemInsets.right
                    toolbar.i = systemInsets.left
                    toolbar.a()
                }
                return insets
            }
            else -> {
                val layout = target as ScrimInsetsFrameLayout
                // The rect is allocated lazily on the first dispatch and reused afterwards.
                if (layout.c == null) {
                    layout.c = Rect()
                }
                val rect = layout.c
                val impl = insets.impl
                rect.set(insets.leftInset(), insets.topInset(), insets.rightInset(), insets.bottomInset())
                layout.a(insets)
                // Drawing is skipped when there are no system window insets or b is null.
                layout.setWillNotDraw(impl.getSystemWindowInsets() == Insets.NONE || layout.b == null)
                layout.postInvalidateOnAnimation()
                // The system window insets are consumed here, so children do not apply the same
                // padding again.
                return impl.consumeSystemWindowInsets()
            }
        }
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val button = target as ExtendedFloatingActionButton
        // Width and height both come from q(), which keeps the button square.
        return ViewGroup.LayoutParams(button.q(), button.q())
    }

    override fun getHeight() = (target as ExtendedFloatingActionButton).q()
    override fun getWidth() = (target as ExtendedFloatingActionButton).q()
    override fun getPaddingEnd(): Int {
        val extendedFloatingActionButton = target as ExtendedFloatingActionButton
        // The padding is half the space left after l, which centers the content. For example, q()
        // = 56 and l = 24 give 16 on each side; getPaddingStart uses the same formula.
        return (extendedFloatingActionButton.q() - extendedFloatingActionButton.l) / 2
    }

    override fun getPaddingStart(): Int {
        val extendedFloatingActionButton = target as ExtendedFloatingActionButton
        return (extendedFloatingActionButton.q() - extendedFloatingActionButton.l) / 2
    }

    override fun onResponse(name: String?, status: Int, error: Throwable?, body: ByteArray?, headers: Map<String, List<String>>?) {
        val client = target as NetworkClient
        client.handleResponse(name, status, error, body, headers)
    }

    override fun applyTypeface(typeface: Typeface?) {
        val holder = this.target as TypefaceHolder
                // The layout is recalculated only when updateTypeface reports that the typeface
                // was taken.
                if (holder.updateTypeface(typeface)) {
                    holder.recalculate(false)
                }
    }

    override fun onMenuModeChange(menu: MenuBuilder) {

    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        target as d_2
        return false
    }

    override fun onInstallReferrerServiceDisconnected() {}

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val installReferrerClient = target as InstallReferrerClient
        // Returns at once when crash reporting has disabled this instance. Any later Throwable is
        // reported to the same reporter instead of propagating.
        if (CrashReporter.isDisabled(this)) return
        try {
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    val referrerDetails: ReferrerDetails = try {
                        installReferrerClient.installReferrer
                    } catch (e: RemoteException) {
                        return
                    }
                    val referrerUrl = referrerDetails.installReferrer
                    // A null referrer skips the store step but still marks the referrer as updated
                    // below.
                    if (referrerUrl != null) {
                        // The referrer string is stored only when it contains "fb" or
                        // "facebook".
                        if (referrerUrl.contains("fb") || referrerUrl.contains("facebook")) {
                            val sharedPreferences = FacebookSdkSettings.getContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                            sharedPreferences.edit().putString("install_referrer", referrerUrl).apply()
                        }
                    }
                    // The updated flag is written for OK and FEATURE_NOT_SUPPORTED responses. Any
                    // other response code leaves it as it was.
                    val sharedPreferences = FacebookSdkSettings.getContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                    sharedPreferences.edit().putBoolean("is_referrer_updated", true).apply()
                }
                InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                    val sharedPreferences = FacebookSdkSettings.getContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                    sharedPreferences.edit().putBoolean("is_referrer_updated", true).apply()
                }
            }
            // The connection is ended after handling, and any failure while ending it is ignored
            // so it cannot reach the outer handler.
            try {
                installReferrerClient.endConnection()
            } catch (e: Exception) {
                // Ignore
            }
        } catch (th: Throwable) {
            CrashReporter.report(th, this)
        }
    }

    override fun onAdShown() {

    }

    override fun onAdDismissed() {
        // The shown ad's listener is detached and its reference dropped, so a dismissed ad is
        // never shown again.
        val interstitialManager: InterstitialManager = this.target as InterstitialManager
        val interstitialAd: InterstitialAd? = interstitialManager.yandexInterstitial
        if (interstitialAd != null) {
            interstitialAd.setAdEventListener(null)
            interstitialManager.yandexInterstitial = null
        }
        // Without a loader nothing is preloaded. Otherwise the next interstitial starts loading
        // right after dismissal.
        if (interstitialManager.yandexLoader == null) return
        val adRequestConfiguration = AdRequestConfiguration
            .Builder("YOUR_AD_UNIT_ID").build()
        interstitialManager.yandexLoader?.loadAd(adRequestConfiguration)
    }

    override fun onAdClicked() {

    }

    override fun onAdFailedToShow(adError: AdError?) {

    }

    override fun onAdImpression(data: ImpressionData?) {

    }

    override fun onBillingSetupFinished(result: BillingResult) {
        // Response code 0 is billing OK. Any other setup result leaves the purchase request unrun.
        if (result.responseCode != 0) return
        (target as PurchaseRequest).run()
    }

    override fun onBillingServiceDisconnected() {
    }

    // Synchronized on this handler so concurrent removals from the non-thread-safe set do not
    // interleave.
    @Synchronized
    fun connected(route: Route) {
        (target as LinkedHashSet<Route>).remove(route)
    }

    fun registerEventListener(listener: OnEventListener) {
        val analyticsClient = target as j1_2
        val listeners = analyticsClient.c
        // The duplicate check and the add happen under the list's lock, so two threads cannot
        // register the same listener twice. A duplicate only logs a warning and returns.
        val wrapper = synchronized(listeners) {
            var i = 0
            while (i < listeners.size) {
                if (listener == (listeners.get(i) as Pair<*, *>).first) {
                    Log.w("FA", "OnEventListener already registered.")
                    return
                }
                i++
            }
            val created = g1(listener)
            listeners.add(Pair(listener, created))
            created
        }
        // Direct registration is tried first when f exists. A success returns right away.
        if (analyticsClient.f != null) {
            try {
                analyticsClient.f.registerOnMeasurementEventListener(wrapper)
                return
            } catch (e: Exception) {
                // The listed failures are logged, and then registration falls through to the
                // posted task below. Any other exception is rethrown.
                when (e) {
                    is RemoteException, is BadParcelableException, is IllegalArgumentException,
                    is IllegalStateException, is NetworkOnMainThreadException, is NullPointerException,
                    is SecurityException, is UnsupportedOperationException -> Log.w(
                        "FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                    )
                    else -> throw e
                }
            }
        }
        // Reached when f is null or direct registration failed. The wrapper is then handed to a()
        // inside a w0_2 task.
        analyticsClient.a(w0_2(analyticsClient, wrapper, 4))
    }

    fun checkSession() {
        val tracker: SessionTracker = this.target as SessionTracker
        tracker.checkOnWorkerThread()
        val service: MeasurementService = tracker.owner as MeasurementService
        val prefs = service.prefs
        MeasurementService.ensurePrefs(prefs)
        // A timed-out session only marks that a new session is due. It starts one at once only
        // when the process importance is 100, the foreground level.
        if (prefs.isSessionTimedOut(System.currentTimeMillis())) {
            val currentPrefs = service.prefs
            MeasurementService.ensurePrefs(currentPrefs)
            currentPrefs.newSession.set(true)
            val processInfo: ActivityManager.RunningAppProcessInfo =
                ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(processInfo)
            if (processInfo.importance == 100) {
                val logger = service.logger
                MeasurementService.ensureLogger(logger)
                logger.debug.log("Detected application was in foreground")
                this.startSession(System.currentTimeMillis())
            }
        }
    }

    fun updateSession(time: Long) {
        val tracker: SessionTracker = this.target as SessionTracker
        tracker.checkOnWorkerThread()
        tracker.checkInitialized()
        val service: MeasurementService = tracker.owner as MeasurementService
        val prefs = service.prefs
        MeasurementService.ensurePrefs(prefs)
        // A timeout marks a new session and clears the stored session data before the activity
        // time moves on.
        if (prefs.isSessionTimedOut(time)) {
            MeasurementService.ensurePrefs(prefs)
            prefs.newSession.set(true)
            service.getSessionData().clear()
        }
        MeasurementService.ensurePrefs(prefs)
        // The last-activity time is always advanced. A pending new session, whether flagged now or
        // earlier, is then started at the same time.
        prefs.lastActivity.set(time)
        if (prefs.newSession.get()) {
            this.startSession(time)
        }
    }

    fun startSession(time: Long) {
        val tracker: SessionTracker = this.target as SessionTracker
        tracker.checkOnWorkerThread()
        val service: MeasurementService = tracker.owner as MeasurementService
        // Nothing is recorded while the service is disabled, so the new-session flag stays set.
        if (!service.isEnabled()) return
        val prefs = service.prefs
        MeasurementService.ensurePrefs(prefs)
        prefs.lastActivity.set(time)
        val elapsedRealtime: Long = SystemClock.elapsedRealtime()
        val logger = service.logger
        MeasurementService.ensureLogger(logger)
        logger.debug.log("Session started, time", elapsedRealtime)
        // The session id is the start time in whole seconds, so a time of 1234567 ms gives id
        // 1234.
        val sessionId: Long = time / 1000L
        val recorder = service.eventRecorder
        MeasurementService.ensureComponent(recorder)
        recorder.setUserProperty(time, sessionId, "auto", "_sid")
        MeasurementService.ensurePrefs(prefs)
        prefs.sessionId.set(sessionId)
        // The flag is cleared only after the id is saved, so a failure before this point leaves a
        // new session still pending.
        prefs.newSession.set(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        MeasurementService.ensureComponent(recorder)
        recorder.logInternal(time, bundle, "auto", "_s")
        // A stored referrer is attached to the session through a separate "_ssr" event. An empty
        // or null referrer produces no such event.
        val referrer: String? = prefs.referrer.get()
        if (!TextUtils.isEmpty(referrer)) {
            val referrerBundle = Bundle()
            referrerBundle.putString("_ffr", referrer)
            MeasurementService.ensureComponent(recorder)
            recorder.logInternal(time, referrerBundle, "auto", "_ssr")
        }
    }
}
