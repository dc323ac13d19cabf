/*
 * Holds a single payload whose kind is set by the constructor or by showProgress, together with a
 * shared flag and a type code, and each method casts that payload to the class it needs. Progress
 * methods create, size, update and dismiss a ProgressDialog payload, and write methods forward
 * widened numbers and text to an l_2 payload. Other entry points feed a StringBuilder, a sign-in
 * activity or a BottomSheetBehavior. The flag means something different for each payload. A holder
 * must therefore only be used through the methods that match how it was built, because a
 * mismatched cast throws ClassCastException.
 */
package app.util

import android.app.ProgressDialog
import android.content.Context
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.b0_2
import com.facebook.login.widget.ProfilePictureView
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.internal.measurement.m4_2
import com.google.android.gms.internal.play_billing.k5_2
import com.google.android.gms.internal.play_billing.q1_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torrefen.lite.R
import d6.k_2
import df.s40
import app.dispatch3.j0_2
import f0.c0_2
import gh.l_2
import app.customtabs.i0_2
import p8.a0_2
import p8.d0
import app.listeners.AppConstants as ScreenMetrics
import v3.r_2
import x0.a2_2
import x0.y1_2
import rollout.j

class MultiTypeHolder : b0_2<Any?>, d0, j {
    /**
     * Object the methods act on. Only showProgress and dismissDialog replace it after
     * construction, and the type-6 constructor keeps the callbacks rather than the loader.
     */
    var payload: Any? = null
    /**
     * Its meaning depends on the payload. In a() it marks that nothing has been appended yet, and
     * in logBillingEvent a true value suppresses logging. In isRtlText it is the answer for
     * undecided text, and in showProgress and h() it records or enables the extra style step.
     */
    @JvmField var flag: Boolean = false
    /**
     * Read only by toString, which delegates to the payload for type 6.
     */
    var type: Int

    constructor(type: Int) {
        this.type = type
    }

    constructor(type: Int, payload: Any?, flag: Boolean) {
        this.type = type
        this.payload = payload
        this.flag = flag
    }

    /**
     * Stores the Uri as a type-1 payload with the given flag.
     */
    constructor(uri: Uri, flag: Boolean, secondFlag: Boolean) {
        this.type = 1
        this.payload = uri
        this.flag = flag
    }

    /**
     * Sets flag to true, so the first a() call on a StringBuilder payload skips the separator.
     */
    constructor(payload: Any?, type: Int) {
        this.type = type
        this.payload = payload
        this.flag = true
    }

    /**
     * Type-7 holder: builds a j0_2 receiver around this holder and registers it, for the
     * current-profile-changed action, with the object returned by a2.c_2.a; flag is true
     * afterwards.
     */
    constructor(payload: ProfilePictureView) {
        this.type = 7
        this.payload = payload
        i0_2.l()
        val receiver = j0_2(this, 6)
        val broadcastManager = a2.c_2.a(r_2.a())
        // Register for profile changes only once
        if (!flag) {
            val filter = IntentFilter()
            filter.addAction("com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED")
            broadcastManager.b(receiver, filter)
            this.flag = true
        }
    }

    /**
     * Type-5 holder. isRtlText only null-checks the algorithm payload and falls back to flag.
     */
    constructor(algorithm: v0.g_2, flag: Boolean) {
        this.type = 5
        this.payload = algorithm
        this.flag = flag
    }

    /**
     * Type-6 holder. Only the callbacks are kept as payload, and b() and toString later cast them
     * back.
     */
    constructor(loader: s6.c_2, callbacks: j0.a_2) {
        this.type = 6
        this.flag = false
        this.payload = callbacks
    }

    /**
     * Appends value to the StringBuilder payload, with a separator before every element except the
     * first. For example, with flag true, the values 1, 2, 3 give "1, 2, 3". The flag is cleared
     * on the first call, so starting a new list needs flag set back to true.
     */
    override fun a(source: z9.i_2, value: Int) {
        val builder = payload as StringBuilder
        if (flag) {
            flag = false
        } else {
            builder.append(", ")
        }
        builder.append(value)
    }

    /**
     * Sets flag, then finishes the SignInHubActivity reached through the callbacks' c field,
     * passing its m and n as the result code and data.
     */
    override fun b(o: Any?) {
        flag = true
        val callbacks = payload as j0.a_2
        val activity = callbacks.c as SignInHubActivity
        activity.setResult(activity.m, activity.n)
        activity.finish()
    }

    fun isFlagSet(): Boolean {
        return flag
    }

    /**
     * Returns 0 when no dialog is held, so callers can read it before showProgress or after
     * dismissDialog.
     */
    @Synchronized
    fun getMax(): Int {
        return if (payload as ProgressDialog? == null) 0 else (payload as ProgressDialog).max
    }

    /**
     * Throws IllegalArgumentException unless text is non-null and 0 <= length <= text.length; only
     * the first length characters are scanned.
     */
    fun isRtlText(text: CharSequence?, length: Int): Boolean {
        if (text == null || length < 0 || text.length - length < 0) {
            throw IllegalArgumentException()
        }
        // Without an algorithm payload no scan is made, and the flag is the answer.
        if (payload as v0.g_2? == null) {
            return isFlagSet()
        }
        // 0 = right-to-left, 1 = left-to-right, 2 = not decided yet; the first strong character decides
        var state = 2
        var index = 0
        while (index < length && state == 2) {
            // Java directionality values 0, 14 and 15 are the left-to-right classes, and 1, 2, 16
            // and 17 are the right-to-left ones. Anything else, such as digits or spaces, keeps
            // the scan going. Example: "12 abc" stays undecided until 'a', so it returns false.
            state = when (Character.getDirectionality(text[index]).toInt()) {
                0, 14, 15 -> 1
                1, 2, 16, 17 -> 0
                else -> 2
            }
            index++
        }
        // State 0 returns true and state 1 returns false. Text with no strong character within
        // length returns the flag.
        if (state != 0) {
            if (state != 1) {
                return isFlagSet()
            }
            return false
        }
        return true
    }

    fun clearFlag() {
        flag = false
    }

    /**
     * Byte, short and int values are widened and all reach writeLong as the same long value.
     */
    fun writeByteValue(value: Byte) {
        (payload as l_2).writeLong(value.toLong())
    }

    /**
     * Applies window insets to view. Left and right values of the mask-7 insets become margins or
     * added padding, and a2_.a() sets the bottom padding. When flag is set, the d of the mask-32
     * insets is copied into the behavior before Q() runs. The insets are returned unchanged.
     */
    override fun h(v: View, a2_: a2_2, k_: k_2): a2_2 {
        val view: View = v
        val impl: y1_2 = a2_.a
        val type = impl.f(7)
        val a0 = impl.f(32)
        val bottomSheetBehavior = payload as BottomSheetBehavior<*>
        val top = type.b
        val right = type.c
        val left = type.a
        // Stores the top inset on the behavior before any padding decision.
        bottomSheetBehavior.x = top
        val x = a0_2.j(view)
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        val paddingBottomInsets = bottomSheetBehavior.p
        if (paddingBottomInsets) {
            bottomSheetBehavior.w = a2_.a()
            paddingBottom = bottomSheetBehavior.w + k_.d
        }
        if (bottomSheetBehavior.q) {
            // When j(view) is true the k_ sides swap, so left padding comes from k_.c. Example:
            // with x false, k_.a 16 and a left inset of 24, the left padding is 40.
            paddingLeft = (if (x) k_.c else k_.a) + left
        }
        if (bottomSheetBehavior.r) {
            paddingRight = (if (x) k_.a else k_.c) + right
        }
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Layout params are reassigned only when a margin actually changed, which avoids a layout
        // request on every inset dispatch.
        var requestLayout = false
        if (bottomSheetBehavior.t && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left
            requestLayout = true
        }
        if (bottomSheetBehavior.u && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right
            requestLayout = true
        }
        if (bottomSheetBehavior.v && layoutParams.topMargin != type.b) {
            layoutParams.topMargin = type.b
            requestLayout = true
        }
        if (requestLayout) {
            view.layoutParams = layoutParams
        }
        // Top padding is kept as it is; only left, right and bottom may change.
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val btnContext = this.flag
        if (btnContext) {
            bottomSheetBehavior.n = a0.d
        }
        // Q() runs only when the bottom padding was recomputed or flag copied a new value.
        if (paddingBottomInsets || btnContext) {
            bottomSheetBehavior.Q()
        }
        return a2_
    }

    fun writeChar(value: Char) {
        (payload as l_2).a(value)
    }

    fun writeInt(value: Int) {
        (payload as l_2).writeLong(value.toLong())
    }

    fun writeLong2(value: Long) {
        (payload as l_2).writeLong(value)
    }

    fun writeString(value: String) {
        (payload as l_2).d(value)
    }

    fun writeShort(value: Short) {
        (payload as l_2).writeLong(value.toLong())
    }

    fun writeText(text: String) {
        (payload as l_2).b(text)
    }

    /**
     * Does nothing when no dialog is held.
     */
    fun makeNonCancelable() {
        (payload as ProgressDialog?)?.setCancelable(false)
    }

    @Synchronized
    fun setMaxValue(max: Int?) {
        // Progress is reset to 0 before the new max is set. While a dialog is held, max must be
        // non-null, or !! throws NullPointerException.
        if (payload as ProgressDialog? != null) {
            setProgressValue(0)
            (payload as ProgressDialog).max = max!!
        }
    }

    fun setMessageText(s: String?) {
        (payload as ProgressDialog?)?.setMessage(s)
    }

    /**
     * With no dialog, the safe call skips evaluating the argument, so a null progress only throws
     * while a dialog is held.
     */
    @Synchronized
    fun setProgressValue(progress: Int?) {
        (payload as ProgressDialog?)?.setProgress(progress!!)
    }

    fun onStart() {}

    /**
     * Replaces any held dialog with a new non-cancelable one showing the loading text; the height
     * argument is the Context used to build it.
     */
    fun showProgress(width: Int, height: Context, compatScreen: Boolean) {
        dismissDialog()
        val context = height
        val progressDialog = ProgressDialog(context, R.style.MyTheme)
        this.payload = progressDialog
        progressDialog.setMessage(context.getString(R.string.loading))
        progressDialog.setCancelable(false)
        val current = payload as ProgressDialog?
        if (current != null) {
            // compatScreen true selects style 1, the horizontal bar. False turns indeterminate
            // mode off and keeps the default style.
            flag = compatScreen
            if (!compatScreen) {
                current.isIndeterminate = false
            }
            if (compatScreen) {
                progressDialog.setProgressStyle(1)
            }
        }
        progressDialog.show()
        // Narrows the window to width only when the screen is wider, copying the current
        // attributes first so that only the width changes. For example, screen 1080 and width 800
        // give an 800-wide dialog, while width 1200 keeps the default size.
        if (ScreenMetrics.screenWidth > width) {
            val layoutParams = WindowManager.LayoutParams()
            if (progressDialog.window != null) {
                layoutParams.copyFrom(progressDialog.window!!.attributes)
            }
            layoutParams.width = width
            if (progressDialog.window != null) {
                progressDialog.window!!.attributes = layoutParams
            }
        }
        // A transparent window drawable, a decor background and the ScreenMetrics padding finish
        // the dialog frame.
        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        progressDialog.window!!.decorView.setBackgroundResource(R.drawable.s_black)
        progressDialog.window!!.decorView.setPadding(ScreenMetrics.leftPadding, 0, ScreenMetrics.edgePadding, ScreenMetrics.edgePadding)
    }

    override fun toString(): String {
        return when (type) {
            6 -> (payload as j0.a_2).toString()
            else -> super.toString()
        }
    }

    /**
     * Exceptions from dismiss are printed and swallowed. payload is cleared only when dismiss
     * returns normally, so a failed dismiss leaves the old dialog held.
     */
    fun dismissDialog() {
        try {
            (payload as ProgressDialog?)?.dismiss()
            this.payload = null
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun onStop() {}

    /**
     * A true flag skips logging and writes a log line instead. Otherwise the event is wrapped in
     * e5.a_2 with DEFAULT and passed to the c0_2 payload; any Throwable is logged and swallowed.
     */
    fun logBillingEvent(event: k5_2) {
        if (this.flag) {
            q1_2.g("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        try {
            (payload as c0_2).l(e5.a_2(event, e5.c_2.DEFAULT), s40(29))
        } catch (e: Throwable) {
            q1_2.g("BillingLogger", "logging failed.")
        }
    }

    /**
     * The three factories differ only in the value and the trailing code passed to m4_2: 0 for a
     * long, 1 for a boolean and 3 for a string. Each passes this holder as the first argument.
     */
    fun createLongEvent(mode: Long, type: String): m4_2 {
        return m4_2(this, type, mode, 0)
    }

    fun createBooleanEvent(type: String, mode: Boolean): m4_2 {
        return m4_2(this, type, mode, 1)
    }

    fun createStringEvent(type: String, mode: String): m4_2 {
        return m4_2(this, type, mode, 3)
    }

    // Other names the callers use.
    fun dismiss() = dismissDialog()

    fun setMessage(s: String?) = setMessageText(s)

    fun setup(width: Int, context: Context, compatScreen: Boolean) = showProgress(width, context, compatScreen)

    /**
     * Shows the held dialog again if there is one; otherwise it does nothing.
     */
    fun show() {
        (payload as ProgressDialog?)?.show()
    }

    fun setMax(max: Int?) = setMaxValue(max)

    fun setProgress(progress: Int?) = setProgressValue(progress)
}

// Stand-ins for the obfuscated fields and method of the library's BottomSheetBehavior that only the
// library inset callback h() uses (no app path reaches it); the real class has no such members.
private val bottomSheetStandIns = java.util.WeakHashMap<BottomSheetBehavior<*>, IntArray>()
/**
 * Per-behavior values live in a WeakHashMap, so an entry is dropped once its BottomSheetBehavior
 * is collected. Slots 0, 1 and 2 back n, w and x.
 */
private fun BottomSheetBehavior<*>.standIn(): IntArray = bottomSheetStandIns.getOrPut(this) { IntArray(3) }
private var BottomSheetBehavior<*>.n: Int
    get() = standIn()[0]
    set(value) { standIn()[0] = value }
private var BottomSheetBehavior<*>.w: Int
    get() = standIn()[1]
    set(value) { standIn()[1] = value }
private var BottomSheetBehavior<*>.x: Int
    get() = standIn()[2]
    set(value) { standIn()[2] = value }
private val BottomSheetBehavior<*>.p: Boolean get() = false
private val BottomSheetBehavior<*>.q: Boolean get() = false
private val BottomSheetBehavior<*>.r: Boolean get() = false
private val BottomSheetBehavior<*>.t: Boolean get() = false
private val BottomSheetBehavior<*>.u: Boolean get() = false
private val BottomSheetBehavior<*>.v: Boolean get() = false
private fun BottomSheetBehavior<*>.Q() {}
