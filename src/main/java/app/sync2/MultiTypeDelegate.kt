/*
 * Implements many unrelated listener and helper interfaces in one class, where an integer kind and
 * an untyped delegate decide which behaviour an instance has. Each constructor fixes kind and
 * builds or stores the delegate, such as a consent map, a load-state flow, a dialog URI, a thread
 * pool or a stream reader. Each method then casts delegate to the type it expects, so calling a
 * method meant for another kind throws a ClassCastException. delegate is the one mutable field,
 * and setProductList replaces it after construction. Two private extension properties supply the
 * button's start and end padding to the FabSize methods.
 */
package app.sync2

import accessibility.ViewCommand
import adsconfig.AdsFlags
import adsinternal.AdsRuntime
import adslog.AdsLogger
import adsutil.AdsLogLevel
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.t_2
import androidx.profileinstaller.ProfileInstallReceiver
import app.customtabs.ServerConfig
import app.customtabs.UrlEncoder
import app.events.Callback
import app.widget.InterstitialManager
import billing.ProductSpec
import callbacks.HostCallback
import com.google.android.gms.internal.ads.zzbci
import com.google.android.gms.internal.ads.zzdeo
import com.google.android.gms.internal.ads.zzgoq
import com.google.android.gms.tasks.Task
import com.google.android.material.dockedtoolbar.DockedToolbarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.impl.ts2
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import common.CharsetHolder
import common.ReportUtil
import completion.CompletionListener
import config.DebugFlags
import encoding.JsonEncoderConfig
import encoding.JsonEncoderContext
import enums.EnumOrdinals
import fab.FabSize
import flows.DataSource
import flows.MutableState
import flows.StateFlows
import typefaces.FontApplier
import hosting.Host
import measurement.AnalyticsEventListener
import measurement.ConsentSource
import measurement.ConsentType
import measurement.LogForwarder
import measurement.MeasurementProxy
import measurement.MeasurementService
import padding.PaddingSnapshot
import profiles.InstallDiagnostics
import reading.StreamReader
import runnables.IndexedRunnable
import screens.ActivityProvider
import screens.ScreenAction
import screens.ScreenSession
import sdk.SdkSettings
import signals.InitResult
import signals.SignalCollector
import state.DoneState
import state.EmptyState
import state.IdleState
import state.LoadState
import state.ProgressState
import textview.TextViewHelper
import viewinsets.InsetsWrapper
import widgets.InsetsListener
import widgets.TitleTextHelper
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.util.EnumMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared implementation of several unrelated callbacks; [kind] selects which one an instance serves
 * and how [delegate] is interpreted.
 */
class MultiTypeDelegate : CompletionListener, InsetsListener, InstallDiagnostics, zzgoq<Any?>, InterstitialAdLoadListener, FontApplier, ViewCommand, AnalyticsEventListener, FabSize {
    /**
     * Fixed at construction. toString, zza and zzb branch on it, while the other methods ignore it
     * and rely on delegate's runtime type instead.
     */
    @JvmField
    val kind: Int
    /**
     * Its class depends on which constructor ran. If it stays null, any method that casts it to a
     * non-null type throws.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Ignores flag and leaves delegate null, so the caller must assign delegate before calling any
     * method that reads it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }
    /**
     * Stores the object as given; nothing checks that its type matches what kind's methods will
     * cast it to.
     */
    constructor(o: Any?, kind: Int) {
        this.kind = kind
        delegate = o
    }
    /**
     * Kind 27: keeps the data source and registers with the host a HostCallback built from this
     * instance and the code 1.
     */
    constructor(host: Host, dataSource: DataSource) {
        kind = 27
        delegate = dataSource
        host.addCallback(HostCallback(this, 1))
    }
    constructor(preferences: EnumMap<ConsentType, ConsentSource?>) {
        kind = 21
        // Copies preferences into a fresh map, so later changes through setSource or
        // setSourceFromCode leave the caller's map untouched.
        val map = EnumMap<ConsentType, ConsentSource?>(ConsentType::class.java)
        delegate = map
        map.putAll(preferences)
    }
    constructor(string: String?, bundle: Bundle?) {
        kind = 20
        // A null bundle is replaced by an empty Bundle, so buildUri always receives non-null
        // extras.
        val extras = if (bundle != null) bundle else Bundle()
        // Each ordinal is turned into a dialog name, and the resulting list decides which
        // authority the URI uses below.
        val ordinals = EnumOrdinals.ordinals(2)
        val dialogNames = ArrayList<String?>(ordinals.size)
        for (ordinal in ordinals) {
            val name = when (ordinal) {
                1 -> "context_choose"
                2 -> "join_tournament"
                else -> throw NullPointerException()
            }
            dialogNames.add(name)
        }
        // A listed name such as "join_tournament" gives the fb.gg authority with path
        // "/dialog/join_tournament". Any other name goes to ServerConfig.dialogAuthority() with
        // the API version prefixed to "/dialog/" plus the name, and a null name is written as
        // "null".
        val uri: Uri = if (dialogNames.contains(string)) {
            UrlEncoder.buildUri(String.format("%s", "fb.gg"), "/dialog/" + string, extras)
        } else {
            UrlEncoder.buildUri(ServerConfig.dialogAuthority(), SdkSettings.apiVersion() + "/dialog/" + string, extras)
        }
        delegate = uri
    }
    /**
     * Kind 3 gets a state flow that starts at EmptyState, and kind 21 gets an empty consent map.
     * Every other kind gets a counter starting at zero.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                delegate = StateFlows.create(EmptyState.INSTANCE)
            }
            21 -> {
                delegate = EnumMap<ConsentType, ConsentSource?>(ConsentType::class.java)
            }
            else -> {
                delegate = AtomicInteger(0)
            }
        }
    }
    /**
     * Kind 11: the flag is held in an AtomicBoolean so it can be read and changed from several
     * threads.
     */
    constructor(mIsPro: Boolean) {
        kind = 11
        delegate = AtomicBoolean(mIsPro)
    }
    constructor(gearView: TextView) {
        kind = 28
        delegate = TextViewHelper(gearView)
    }
    /**
     * Kind 1: wraps the stream in a reader using CharsetHolder.DEFAULT; the stream is not read
     * here.
     */
    constructor(stream: InputStream) {
        kind = 1
        delegate = StreamReader(stream, CharsetHolder.DEFAULT)
    }
    constructor(threadFactory: ts2) {
        kind = 13
        // Core size 0 with an unbounded maximum and a SynchronousQueue: each task goes to an idle
        // thread or starts a new one, and idle threads end after 60 seconds.
        delegate = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    }

    /**
     * If the app id s is null or empty, logs an error naming s1 when a service exists and drops
     * the event. Otherwise it posts a task built from this instance and the three arguments to the
     * proxy's scheduler, so the event is handled later rather than during this call.
     */
    override fun onEvent(s: String?, s1: String?, bundle: Bundle?) {
        val appMeasurementSdk = (delegate as MeasurementProxy)
        if (TextUtils.isEmpty(s)) {
            val service = appMeasurementSdk.service
            if (service != null) {
                val log = service.log
                // ensureReady is called before each use of the service log, both here and in every
                // branch of logMessage.
                MeasurementService.ensureReady(log)
                log.error.logWithArg("AppId not known when logging event", s1)
            }
            return
        }
        appMeasurementSdk.scheduler().post(androidx.media.j(this, s, s1, bundle))
    }
    override fun onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }
    /**
     * Reads the T extension, which returns the button's paddingEnd.
     */
    override fun endPadding(): Int {
        return (delegate as ExtendedFloatingActionButton).T
    }
    /**
     * Maps the install result code to its name; code 9 and unknown codes give an empty string.
     * Codes 6 to 8 are logged as errors with extra as the cause, so extra must then be a Throwable
     * or null. All other codes are logged at debug level, and then the code is stored on the
     * receiver.
     */
    override fun onResult(result: Int, extra: Any?) {
        val resultString: String = when (result) {
            1 -> ("RESULT_INSTALL_SUCCESS")
            2 -> ("RESULT_ALREADY_INSTALLED")
            3 -> ("RESULT_UNSUPPORTED_ART_VERSION")
            4 -> ("RESULT_NOT_WRITABLE")
            5 -> ("RESULT_DESIRED_FORMAT_UNSUPPORTED")
            6 -> ("RESULT_BASELINE_PROFILE_NOT_FOUND")
            7 -> ("RESULT_IO_EXCEPTION")
            8 -> ("RESULT_PARSE_EXCEPTION")
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ("")
        }
        when (result) {
            6 -> {
                Log.e("ProfileInstaller", resultString, extra as Throwable?)
            }
            7 -> {
                Log.e("ProfileInstaller", resultString, extra as Throwable?)
            }
            8 -> {
                Log.e("ProfileInstaller", resultString, extra as Throwable?)
            }
            else -> {
                Log.d("ProfileInstaller", resultString)
            }
        }
        val receiver = (delegate as ProfileInstallReceiver)
        receiver.setResultCode(result)
    }
    /**
     * Builds an encoder context over a StringWriter from the config's encoders, value encoders,
     * fallback and null-handling setting. The value is added, then the context is closed and the
     * writer flushed before the text is read.
     */
    fun toJson(o: Any?): String {
        val stringWriter = StringWriter()
        try {
            val config = (delegate as JsonEncoderConfig)
            val context = JsonEncoderContext(stringWriter, config.encoders, config.valueEncoders, config.fallback, config.ignoreNulls)
            context.add(o)
            context.close()
            context.writer.flush()
        } catch (e: IOException) {
            // Whatever was written before the failure is returned.
        }
        return stringWriter.toString()
    }
    /**
     * Returns the current value of the flow created for kind 3, or null if the flow holds null.
     */
    fun currentState(): LoadState? {
        return (delegate as MutableState).value as LoadState?
    }
    /**
     * Runs the pending purchase request on the activity's UI thread only when both the request and
     * the manager's activity are present; otherwise it does nothing.
     */
    fun runPendingAction() {
        val holder = (delegate as billing.purchase.SubscriptionQueryListener).request
        if ((holder.request as billing.purchase.PurchaseRequest?) != null && (holder.manager as billing.purchase.BillingManager).getActivity() != null) {
            val activity = (holder.manager as billing.purchase.BillingManager).getActivity()
            val action = holder.request as billing.purchase.PurchaseRequest
            activity!!.runOnUiThread { action.run() }
        }
    }
    /** Kind 12 (billing): runs the purchase flow's follow-up task on the UI thread. */
    fun dispatchToUiThread() = runPendingAction()
    override fun getHeight(): Int {
        return (delegate as ExtendedFloatingActionButton).measuredHeight
    }
    /**
     * Returns a new wrap_content by wrap_content object on each call.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    override fun getWidth(): Int {
        // Takes the measured width, subtracts the current start and end padding, then adds S and
        // T. Because S and T return those same paddings, the result equals measuredWidth; for
        // example, 200 - 16 - 16 + 16 + 16 = 200.
        return (delegate as ExtendedFloatingActionButton).let { it.measuredWidth - it.paddingStart - it.paddingEnd + it.S + it.T }
    }
    /**
     * When toolbar.b and toolbar.c are both false, the insets pass through and padding is left
     * unchanged.
     */
    override fun onApplyInsets(view: View, insets: InsetsWrapper, initialPadding: PaddingSnapshot): InsetsWrapper {
        val toolbar = (delegate as DockedToolbarLayout)
        val bottomInsetsFlag = toolbar.c
        val topInsetsFlag = toolbar.b
        if (topInsetsFlag != null && bottomInsetsFlag != null && !topInsetsFlag && !bottomInsetsFlag) {
            return insets
        }
        // 143: system bars, IME and display cutout
        val systemInsets = insets.impl.insetsOf(143)
        val insetBottom = systemInsets.bottom
        val insetTop = systemInsets.top
        val layoutParams = view.layoutParams
        // With the flag null, the inset is added only when DockedToolbarLayout.a matches the
        // view's layout params to that edge and the toolbar fits system windows.
        val topAddition = if (DockedToolbarLayout.a(toolbar, layoutParams, Gravity.TOP) &&
                topInsetsFlag == null && toolbar.fitsSystemWindows) insetTop else 0
        val bottomAddition = if (DockedToolbarLayout.a(toolbar, layoutParams, Gravity.BOTTOM) &&
                bottomInsetsFlag == null && toolbar.fitsSystemWindows) insetBottom else 0
        // true always adds the inset, false adds nothing, and null uses the gravity-based value.
        // For example, with c null, a bottom-attached view, fitsSystemWindows set and a bottom
        // inset of 48, the bottom padding grows by 48.
        val finalBottomAddition = when (bottomInsetsFlag) {
            true -> insetBottom
            false -> 0
            null -> bottomAddition
        }
        val finalTopAddition = when (topInsetsFlag) {
            true -> insetTop
            false -> 0
            null -> topAddition
        }
        // The snapshot passed in is changed in place as well as being applied to the view.
        initialPadding.top = (initialPadding.top + finalTopAddition)
        initialPadding.bottom = (initialPadding.bottom + finalBottomAddition)
        view.setPaddingRelative(
                initialPadding.start,
                initialPadding.top,
                initialPadding.end,
                initialPadding.bottom
        )
        // The same insets object is returned in every case.
        return insets
    }
    override fun perform(child: View): Boolean {
        val drawer = (delegate as DrawerLayout)
        // Closes the drawer holding child with animation and reports true only when that drawer is
        // open and its lock mode is not 2; otherwise it reports false.
        return if (drawer.isDrawerOpen(child) && drawer.getDrawerLockMode(child) != 2) {
            drawer.closeDrawer(child, true)
            true
        } else {
            false
        }
    }
    override fun applyFont(typeface: Typeface) {
        val helper = (delegate as TitleTextHelper)
        // refresh runs only when updateTypeface reports a change, so applying an unchanged
        // typeface causes no refresh.
        if (helper.updateTypeface(typeface)) {
            helper.refresh(false)
        }
    }
    /**
     * Forwards the query code to the Callback's onError. The !! makes a null delegate throw
     * NullPointerException.
     */
    fun dispatch(query: Int) {
        (delegate!! as Callback).onError(query)
    }
    override fun startPadding(): Int {
        return (delegate as ExtendedFloatingActionButton).S
    }
    /**
     * Rejects an empty list and any list that mixes product types, then replaces delegate with
     * d0.l(list). Items of type "play_pass_subs" are left out of the check, so [subs,
     * play_pass_subs] passes while [subs, inapp] throws. Every item must be a ProductSpec, or the
     * cast throws.
     */
    fun setProductList(list: ArrayList<*>) {
        if (list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = HashSet<Any?>()
        for (item in list) {
            val product = item as ProductSpec
            if ("play_pass_subs" != product.productType) {
                productTypes.add(product.productType)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        delegate = com.google.android.gms.internal.play_billing.d0.l(list)
    }
    /**
     * Updates the state without locks: it reads the current state, picks the next one and retries
     * on contention. Idle or empty states take newState. A ProgressState is replaced only by a
     * higher level, so level 2 followed by level 1 keeps 2. A DoneState never changes, and any
     * other state throws t_2.
     */
    fun updateState(newState: LoadState) {
        val value = (delegate as MutableState)

        while (true) {
            val currentState = value.value as LoadState?
            val state = if (currentState is IdleState || currentState == EmptyState.INSTANCE) {
                newState
            } else if (currentState is ProgressState) {
                if (newState.level > currentState.level) newState else currentState
            } else {
                if (currentState !is DoneState) {
                    throw t_2()
                }
                currentState
            }
            // compareAndSet fails if another thread changed the value after the read, and the loop
            // then recomputes from the fresh value.
            if (value.compareAndSet(currentState, state)) {
                return
            }
        }
    }
    /**
     * Picks a log channel by type: 1 is verbose, 2 is errors, 4 is debug, 5 is warnings and
     * anything else is info. For 2 and 5, identifier selects the service variant. Otherwise a
     * false autoAlertCreator selects the internal variant and a true one selects the plain
     * variant.
     */
    fun logMessage(type: Int, format: String?, params: List<*>, identifier: Boolean, autoAlertCreator: Boolean) {
        val logger = (delegate as LogForwarder)

        val alerter = when (type) {
            1 -> (logger.owner as MeasurementService).log.also { MeasurementService.ensureReady(it) }.verbose
            2 -> if (identifier) (logger.owner as MeasurementService).log.also { MeasurementService.ensureReady(it) }.serviceError
                else if (!autoAlertCreator) (logger.owner as MeasurementService).log.also { MeasurementService.ensureReady(it) }.internalError
                else (logger.owner as MeasurementService).log.also { MeasurementService.ensureReady(it) }.error
            4 -> (logger.owner as MeasurementService).log.also { MeasurementService.ensureReady(it) }.debug
            5 -> if (identifier) (logger.owner as MeasurementService).log.also { MeasurementService.ensureReady(it) }.serviceWarning
                else if (!autoAlertCreator) (logger.owner as MeasurementService).log.also { MeasurementService.ensureReady(it) }.internalWarning
                else (logger.owner as MeasurementService).log.also { MeasurementService.ensureReady(it) }.warning
            else -> (logger.owner as MeasurementService).log.also { MeasurementService.ensureReady(it) }.info
        }
        // Formats with up to three params. An empty list or one with more than three logs only
        // format and drops the params. The two-argument call takes the first param before format.
        when (params.size) {
            1 -> alerter.logWithArg(format, params[0])
            2 -> alerter.logWithTwoArgs(params[0], format, params[1])
            3 -> alerter.logWithThreeArgs(format, params[0], params[1], params[2])
            else -> alerter.log(format)
        }
    }
    override fun onAdFailedToLoad(adRequestError: AdRequestError) {

    }
    /**
     * Stores the loaded ad on the manager, replacing any ad held before.
     */
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        (delegate as InterstitialManager).yandexInterstitial = interstitialAd
    }
    /**
     * Clears the target's application context and app id once the task completes; the task's
     * outcome is not inspected.
     */
    override fun onComplete(task: Task<*>) {
        (delegate as SdkSetupHolder.Target).run {
            val verbose = DebugFlags.enabled
            this.applicationContext = null
            this.appId = null
        }
    }
    /**
     * For example, 30 maps to INITIALIZATION and -30 to TCF. Both 0 and -20 map to API, and any
     * unlisted code maps to UNSET, which is still stored for the type.
     */
    fun setSourceFromCode(type: ConsentType, code: Int) {
        val valueCustom = when (code) {
            0 -> (ConsentSource.API)
            30 -> (ConsentSource.INITIALIZATION)
            -10 -> (ConsentSource.MANIFEST)
            -20 -> (ConsentSource.API)
            -30 -> (ConsentSource.TCF)
            else -> (ConsentSource.UNSET)
        }

        (delegate as EnumMap<ConsentType, ConsentSource?>).put(type, valueCustom)
    }
    /**
     * Stores source as given, including null; toString reads a null entry as UNSET.
     */
    fun setSource(type: ConsentType, source: ConsentSource?) {
        source.let {
            (delegate as EnumMap<ConsentType, ConsentSource?>).put(type, it)
        }
    }
    override fun toString(): String {
        // For kind 21, writes "1" followed by one code per ConsentType in declaration order, with
        // UNSET for missing or null entries. For three types with the middle one missing, the
        // result is "1", then the first code, UNSET's code and the third code. Other kinds use the
        // default Object string.
        val result: String = when (kind) {
            21 -> {
                val joiner = StringBuilder("1")
                ConsentType.values().forEach { enumValue ->
                    val value = (delegate as EnumMap<ConsentType, ConsentSource?>).get(enumValue) ?: ConsentSource.UNSET
                    joiner.append(value.code)
                }
                joiner.toString()
            }
            else -> {
                super.toString()
            }
        }
        return result
    }
    /**
     * For kind 8, reports the error and sends an "sgf" event carrying the failure message and the
     * current retry count. It then retries initialisation while zzky is on, initialisation has not
     * succeeded and the count read before incrementing is below zzkz; with a limit of 3, retries
     * happen at counts 0, 1 and 2. Other kinds pass the message to the zzdeo delegate.
     */
    override fun zza(e: Throwable) {
        when (kind) {
            8 -> {
                AdsRuntime.instance.errorReporter.zzg(e, "SignalGeneratorImpl.initializeWebViewForSignalCollection")
                val collector = (delegate as SignalCollector)
                val pairs = arrayOf(
                        Pair("sgf_reason", e.message),
                        Pair("se", "query_g"),
                        Pair("ad_format", "BANNER"),
                        Pair("rtype", 6.toString()),
                        Pair("scar", "true"),
                        Pair("sgi_rn", collector.retryCount.get().toString())
                )
                ReportUtil.report(collector.eventSink, "sgf", pairs)
                val logLevel = AdsLogLevel.current
                AdsLogger.error("Failed to initialize webview for loading SDKCore. ", e)
                val flags = AdsFlags.instance
                if ((flags.store.zzd(zzbci.zzky) as Boolean) && !collector.initialized.get()) {
                    val andIncrement = collector.retryCount.getAndIncrement()
                    if (andIncrement < (flags.store.zzd(zzbci.zzkz) as Int)) {
                        collector.retryInit()
                    }
                }
            }
            else -> {
                (delegate as zzdeo).zzb(e.message)
            }
        }
    }
    /**
     * For kind 8, logs success. Only while zzky is on, it also sends an "sgs" event and marks the
     * collector initialised, which stops further retries in zza. Other kinds hand o, cast to
     * InitResult, to the zzdeo delegate.
     */
    override fun zzb(o: Any?) {
        when (kind) {
            8 -> {
                val logLevel = AdsLogLevel.current
                AdsLogger.info("Initialized webview successfully for SDKCore.")
                if (AdsFlags.instance.store.zzd(zzbci.zzky) as Boolean) {
                    val collector = (delegate as SignalCollector)
                    val pairs = arrayOf(
                            Pair("se", "query_g"),
                            Pair("ad_format", "BANNER"),
                            Pair("rtype", 6.toString()),
                            Pair("scar", "true"),
                            Pair("sgi_rn", collector.retryCount.get().toString())
                    )
                    ReportUtil.report(collector.eventSink, "sgs", pairs)
                    collector.initialized.set(true)
                }
            }
            else -> {
                (delegate as zzdeo).zza(o as InitResult)
            }
        }
    }
}

// ExtendedFloatingActionButton's start and end padding (library-only FabSize case; the Material
// version in the build keeps them private, so the view's own padding stands in).
private val ExtendedFloatingActionButton.S: Int
    get() = paddingStart
private val ExtendedFloatingActionButton.T: Int
    get() = paddingEnd
