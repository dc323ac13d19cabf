package app.loginview

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.Toast

import app.navigation.BackPressListener

import app.listeners.AccountHolder
import app.listeners.ActionClickListener
import app.listeners.AppConstants
import app.listeners.AppSettings
import app.listeners.ClickHandler
import app.listeners.CountdownHandler
import app.listeners.DelayedActionTask
import app.listeners.DelayedTask
import app.listeners.MultiClickListener
import app.listeners.PainterClickListener
import app.listeners.ResetClickListener
import app.listeners.WordButtonAdder
import app.listeners.WordButtonClickListener
import app.listeners.WordItemClickListener
import app.listeners.WordStatsPanel
import app.listeners.WordSuggestClickListener

import app.alert.AlertParams
import app.analytics.EventDispatcher
import app.auth.AuthConfig
import app.cache.DatabaseHelper
import app.collections.EmptyCollection
import app.credentials.AuthManager
import app.crash.CrashReporter
import app.dialog.DialogHelper
import app.events.AppEventLogger
import app.fbres.FacebookStrings
import app.helper.ActivityHelper
import app.importer.AccountClickListener
import app.importer.ChapterPanel
import app.importer.DelayedClickListener
import app.importer2.ContextWrapper2
import app.loginconfig.LoginConfig
import app.material.MaterialStrings
import app.model2.UserWord
import app.progress.AppComponent
import app.progress.WordHelper
import app.result.ResultLauncher
import app.sdk.ProfileStore
import app.sdk.SdkEnabledChecker
import app.session.SessionHelper
import app.synch.RetypePassHolder
import app.widget.TagChipView
import tag.TagCloudClick
import thumbnails.ThumbnailCard

import com.desmond.squarecamera.CameraActivity
import com.facebook.Profile
import com.facebook.login.l_2
import com.facebook.login.m_2
import com.facebook.login.widget.LoginButton

import com.torrefen.AStatistics
import com.torrefen.ATrain3
import com.torrefen.ATrain4
import com.torrefen.AWordAdd
import com.torrefen.AWordEdit
import com.torrefen.AWordPackage
import com.torrefen.lite.R
import com.torrefen.synch.AUserChangePass
import com.torrefen.synch.AUserInfo
import com.torrefen.tag.ATagAdd

import java.util.Timer

/**
 * The Facebook LoginButton and Material date picker parts of app.loginview.ClickDispatcher
 * (actions 0, 16, 17, 23, 24 and the login members they use): library code of the merged
 * dispatcher that no app path reaches and that needs the SDKs' internals to compile. Kept here,
 * out of the build (see the README).
 */
class LoginButtonDispatch(val target: Any, val action: Int) : View.OnClickListener {
    /**
     * Yields null when CrashReporter flags this object, or when building the value throws; any
     * Throwable goes to CrashReporter.handleThrowable and is not rethrown.
     */
    val loginManager: m_2?
        get() {
            if (CrashReporter.isObjectCrashing(this)) {
                return null
            }
            return try {
                val companion = m_2.d.a()
                companion.a = 1
                // 1 xor flag: an unflagged object gives 1 and a flagged one gives 0. The check at
                // the top already returned for a flagged object, so this is 1 unless the flag
                // changes in between.
                val targetApp = 1 xor (if (CrashReporter.isObjectCrashing(this)) 1 else 0)
                companion.c = targetApp
                // The result is ignored; companion is returned either way.
                CrashReporter.isObjectCrashing(this)
                companion
            } catch (th: Throwable) {
                CrashReporter.handleThrowable(th, this)
                null
            }
        }

    /**
     * The cast runs before the crash check and outside any try, so a target that is not a
     * LoginButton throws ClassCastException to the caller.
     */
    fun startLogin() {
        val loginButton = this.target as LoginButton
        if (CrashReporter.isObjectCrashing(this)) {
            return
        }
        var loginManager: m_2? = null
        var callbackManager: ResultLauncher? = null
        // If either read fails, the failure is reported and no login starts.
        try {
            loginManager = this.loginManager
            callbackManager = loginButton.w
        } catch (th: Throwable) {
            CrashReporter.handleThrowable(th, this)
            return
        }
        val permissions = EmptyCollection.INSTANCE
        try {
            // A non-null callbackManager takes precedence: it gets a fresh EventDispatcher and
            // launches, and the loginManager path below is skipped.
            if (callbackManager != null) {
                (callbackManager.contract as l_2).a = EventDispatcher()
                callbackManager.launch(permissions)
                return
            }
            CrashReporter.isObjectCrashing(loginButton)
            CrashReporter.isObjectCrashing(loginButton)
            val activity = loginButton.c()
            val authType = loginButton.v
            // A null loginManager makes !! throw here, and the catch below reports it.
            val request = loginManager!!.a(LoginConfig(permissions))
            // A null authType leaves the request's f unchanged.
            if (authType != null) {
                request.f = authType
            }
            loginManager.h(ContextWrapper2(activity), request)
        } catch (th: Throwable) {
            CrashReporter.handleThrowable(th, this)
        }
    }

    /**
     * When loginButton.i is set, d() runs only from the dialog's positive button; otherwise it
     * runs at once.
     */
    fun showLogoutDialog(context: Context) {
        val loginButton = this.target as LoginButton
        if (CrashReporter.isObjectCrashing(this)) {
            return
        }
        try {
            // Read once so the dialog's positive button uses the same instance. That lambda runs
            // after this method returns, so this catch does not cover it.
            val loginManager = this.loginManager
            if (loginButton.i) {
                val string = loginButton.getResources().getString(FacebookStrings.com_facebook_loginview_log_out_action)
                val string2 = loginButton.getResources().getString(FacebookStrings.com_facebook_loginview_cancel_action)
                val b = ProfileStore.provider.getInstance().currentProfile as Profile?
                val format = if (b?.f == null) loginButton.getResources().getString(FacebookStrings.com_facebook_loginview_logged_in_using_facebook) else String.format(loginButton.getResources().getString(FacebookStrings.com_facebook_loginview_logged_in_as), b.f)
                val create = AlertDialog.Builder(context)
                // The negative button and a back press (cancelable) both just dismiss, so d() is
                // not called.
                create.setMessage(format).setCancelable(true).setPositiveButton(string, DialogInterface.OnClickListener { _, _ -> loginManager!!.d() }).setNegativeButton(string2, null as DialogInterface.OnClickListener?)
                create.create().show()
                return
            }
            loginManager!!.d()
        } catch (th: Throwable) {
            CrashReporter.handleThrowable(th, this)
        }
    }

    override fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                val loginButton = this.target as LoginButton
                if (CrashReporter.isObjectCrashing(this)) {
                    return
                }
                try {
                    // Failures in the button's own d listener are reported against loginButton and
                    // do not stop the login or logout below.
                    if (!CrashReporter.isObjectCrashing(loginButton)) {
                        try {
                            loginButton.d?.onClick(view)
                        } catch (th: Throwable) {
                            CrashReporter.handleThrowable(th, loginButton)
                        }
                    }
                    val accessToken = AuthConfig.currentAccessToken()
                    val isLoggedIn = if (AuthConfig.isCurrentAccessTokenActive()) 1 else 0
                    if (isLoggedIn != 0) {
                        showLogoutDialog(loginButton.getContext())
                    } else {
                        startLogin()
                    }
                    val newLogger = AppEventLogger(loginButton.getContext(), null)
                    val parameters = Bundle()
                    // Example: no token gives logging_in=1, access_token_expired=0; an active
                    // token gives 0 and 1; an inactive token gives 0 and 0.
                    parameters.putInt("logging_in", if (accessToken == null) 1 else 0)
                    parameters.putInt("access_token_expired", isLoggedIn)
                    // The bundle is always built, but the event is sent only when the SDK is
                    // enabled.
                    if (SdkEnabledChecker.isEnabled()) {
                        newLogger.logEvent(parameters, "fb_login_view_usage")
                    }
                } catch (th: Throwable) {
                    CrashReporter.handleThrowable(th, this)
                }
            }
            16 -> {
                val picker = this.target as com.google.android.material.datepicker.k_2
                val mode = picker.d0
                // Only modes 2 and 1 switch; any other value does nothing.
                if (mode == 2) {
                    picker.V(1)
                    picker.g0.announceForAccessibility(picker.m(MaterialStrings.mtrl_picker_toggled_to_day_selection))
                } else if (mode == 1) {
                    picker.V(2)
                    picker.f0.announceForAccessibility(picker.m(MaterialStrings.mtrl_picker_toggled_to_year_selection))
                }
                return
            }
            17 -> {
                val activityHelper = this.target as ActivityHelper
                // state is set to 2 before finish().
                activityHelper.state = 2
                activityHelper.activity.finish()
                return
            }
            23 -> {
                (this.target as AccountHolder).update()
                return
            }
            24 -> {
                val alertParams = this.target as AlertParams
                // Sends what=1 with arg as obj; it is handled on the handler's own thread.
                alertParams.handler.obtainMessage(1, alertParams.arg).sendToTarget()
                return
            }
        }
    }
}
