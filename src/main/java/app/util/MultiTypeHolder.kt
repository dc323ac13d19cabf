package app.util

import android.app.ProgressDialog
import android.content.Context
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.facebook.login.widget.ProfilePictureView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torrefen.lite.R
import app.listeners.AppConstants as ScreenMetrics

/**
 * One holder whose meaning depends on type; each method casts payload to the kind it expects, so
 * calling a method meant for another type throws ClassCastException.
 */
class MultiTypeHolder {
    var payload: Any? = null
    @JvmField var flag: Boolean = false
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
     * Type is fixed to 1 here, with the Uri as payload.
     */
    constructor(uri: Uri, flag: Boolean, secondFlag: Boolean) {
        this.type = 1
        this.payload = uri
        this.flag = flag
    }

    /**
     * This form always starts with flag set to true.
     */
    constructor(payload: Any?, type: Int) {
        this.type = type
        this.payload = payload
        this.flag = true
    }

    fun isFlagSet(): Boolean {
        return flag
    }

    @Synchronized
    fun getMax(): Int {
        // Returns 0 when no dialog is held.
        return if (payload as ProgressDialog? == null) 0 else (payload as ProgressDialog).max
    }

    fun clearFlag() {
        flag = false
    }

    fun makeNonCancelable() {
        (payload as ProgressDialog?)?.setCancelable(false)
    }

    /**
     * Progress is reset to 0 before the new max is set. A null max throws only while a dialog is
     * held.
     */
    @Synchronized
    fun setMaxValue(max: Int?) {
        if (payload as ProgressDialog? != null) {
            setProgressValue(0)
            (payload as ProgressDialog).max = max!!
        }
    }

    fun setMessageText(s: String?) {
        (payload as ProgressDialog?)?.setMessage(s)
    }

    @Synchronized
    fun setProgressValue(progress: Int?) {
        (payload as ProgressDialog?)?.setProgress(progress!!)
    }

    fun onStart() {}

    /**
     * The parameter named height is the Context. Any earlier dialog is dismissed first, so only
     * one is held at a time.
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
            // Flag records compatScreen. True selects style 1, the horizontal bar, and false turns
            // indeterminate mode off.
            flag = compatScreen
            if (!compatScreen) {
                current.isIndeterminate = false
            }
            if (compatScreen) {
                progressDialog.setProgressStyle(1)
            }
        }
        progressDialog.show()
        // The width is narrowed only when the screen is wider than the requested width.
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
        // A transparent window background lets the decor view's drawable show through.
        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        progressDialog.window!!.decorView.setBackgroundResource(R.drawable.s_black)
        progressDialog.window!!.decorView.setPadding(ScreenMetrics.leftPadding, 0, ScreenMetrics.edgePadding, ScreenMetrics.edgePadding)
    }

    override fun toString(): String {
        return when (type) {
            else -> super.toString()
        }
    }

    /**
     * If dismiss throws, payload stays set, because the null assignment comes after it.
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

    // Other names the callers use.
    fun dismiss() = dismissDialog()

    fun setMessage(s: String?) = setMessageText(s)

    fun setup(width: Int, context: Context, compatScreen: Boolean) = showProgress(width, context, compatScreen)

    fun show() {
        (payload as ProgressDialog?)?.show()
    }

    fun setMax(max: Int?) = setMaxValue(max)

    fun setProgress(progress: Int?) = setProgressValue(progress)
}
