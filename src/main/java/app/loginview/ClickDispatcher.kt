/*
 * Runs one of many small click actions, chosen by the integer action fixed at construction, on a
 * target whose expected type depends on that action. For action 0 the target is a login button:
 * onClick checks the access token, calls showLogoutDialog or startLogin, which both take a
 * configured manager from loginManager, and then logs a usage event. The other actions edit lists
 * and hide the matching chip or row, open spinners, finish screens, toggle a share flag, reset a
 * word's rate or reload a vocabulary. Action 20 passes a new action-19 dispatcher wrapping itself
 * to the password task, and actions 9 and 11 post delayed tasks built from this dispatcher.
 */
package app.loginview

import app.listeners.SelectRunnable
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
import app.auth.AuthManager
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
import app.core2.AppHelper
import accountui.RetypePassClickListener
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
 * Click listener that runs the action selected by [action] on the object held in [target].
 */
class ClickDispatcher(@JvmField val target: Any, val action: Int) : View.OnClickListener {
    /**
     * Returns null at once when CrashReporter flags this dispatcher. Otherwise it takes the object
     * from m_2.d.a(), sets its a to 1, and sets its c to 1 xor the crash flag, so c is 1 unless
     * the flag was raised between the two checks. Any throwable is handed to CrashReporter and
     * yields null, so callers must cope with a null manager.
     */
    val loginManager: m_2?
        get() {
            if (CrashReporter.isObjectCrashing(this)) {
                return null
            }
            return try {
                val companion = m_2.d.a()
                companion.a = 1
                val targetApp = 1 xor (if (CrashReporter.isObjectCrashing(this)) 1 else 0)
                companion.c = targetApp
                CrashReporter.isObjectCrashing(this)
                companion
            } catch (th: Throwable) {
                CrashReporter.handleThrowable(th, this)
                null
            }
        }

    /**
     * Casts target before the crash check and outside any try block, so a target that is not a
     * LoginButton throws ClassCastException to the caller. The button's launcher w is preferred
     * when present, and the manager request is built only without it. Failures in either path are
     * reported to CrashReporter and swallowed.
     */
    fun startLogin() {
        val loginButton = this.target as LoginButton
        if (CrashReporter.isObjectCrashing(this)) {
            return
        }
        var loginManager: m_2? = null
        var callbackManager: ResultLauncher? = null
        try {
            loginManager = this.loginManager
            callbackManager = loginButton.w
        } catch (th: Throwable) {
            CrashReporter.handleThrowable(th, this)
            return
        }
        // The single EmptyCollection.INSTANCE value serves as the permissions on both the launcher
        // path and the LoginConfig path.
        val permissions = EmptyCollection.INSTANCE
        try {
            if (callbackManager != null) {
                (callbackManager.contract as l_2).a = EventDispatcher()
                callbackManager.launch(permissions)
                return
            }
            CrashReporter.isObjectCrashing(loginButton)
            CrashReporter.isObjectCrashing(loginButton)
            val activity = loginButton.c()
            val authType = loginButton.v
            // If loginManager came back null because of the crash flag or an error in the getter,
            // the !! throws here and the catch below reports it, so no request is sent.
            val request = loginManager!!.a(LoginConfig(permissions))
            // The button's v is copied into the request's f only when set, so a null keeps
            // whatever f the request was built with.
            if (authType != null) {
                request.f = authType
            }
            loginManager.h(ContextWrapper2(activity), request)
        } catch (th: Throwable) {
            CrashReporter.handleThrowable(th, this)
        }
    }

    /**
     * When the button's i flag is set, asks for confirmation in an AlertDialog and calls d() on
     * the manager only from the positive button; when the flag is clear, calls d() at once. The
     * manager is read before the dialog opens, and the button callback uses that captured value.
     */
    fun showLogoutDialog(context: Context) {
        val loginButton = this.target as LoginButton
        if (CrashReporter.isObjectCrashing(this)) {
            return
        }
        try {
            val loginManager = this.loginManager
            if (loginButton.i) {
                val string = loginButton.getResources().getString(FacebookStrings.com_facebook_loginview_log_out_action)
                val string2 = loginButton.getResources().getString(FacebookStrings.com_facebook_loginview_cancel_action)
                val b = ProfileStore.provider.getInstance().currentProfile as Profile?
                val format = if (b?.f == null) loginButton.getResources().getString(FacebookStrings.com_facebook_loginview_logged_in_using_facebook) else String.format(loginButton.getResources().getString(FacebookStrings.com_facebook_loginview_logged_in_as), b.f)
                val create = AlertDialog.Builder(context)
                // The negative button has no listener, so it only dismisses, and
                // setCancelable(true) lets the back key close the dialog without calling d().
                create.setMessage(format).setCancelable(true).setPositiveButton(string, DialogInterface.OnClickListener { _, _ -> loginManager!!.d() }).setNegativeButton(string2, null as DialogInterface.OnClickListener?)
                create.create().show()
                return
            }
            loginManager!!.d()
        } catch (th: Throwable) {
            CrashReporter.handleThrowable(th, this)
        }
    }

    /**
     * The action picks both the branch and the type that target is cast to, so a mismatched pair
     * throws ClassCastException at the cast. Only action 0 routes its errors to CrashReporter;
     * exceptions in the other branches reach the caller.
     */
    override fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                val loginButton = this.target as LoginButton
                if (CrashReporter.isObjectCrashing(this)) {
                    return
                }
                try {
                    // The button's extra listener d runs first, if set. Its errors are reported
                    // against the button rather than this dispatcher, so a failure there does not
                    // stop the login flow below.
                    if (!CrashReporter.isObjectCrashing(loginButton)) {
                        try {
                            loginButton.d?.onClick(view)
                        } catch (th: Throwable) {
                            CrashReporter.handleThrowable(th, loginButton)
                        }
                    }
                    val accessToken = AuthConfig.currentAccessToken()
                    // The active flag picks the branch. An active token opens the confirmation
                    // dialog, and a missing or inactive token starts a login.
                    val isLoggedIn = if (AuthConfig.isCurrentAccessTokenActive()) 1 else 0
                    if (isLoggedIn != 0) {
                        showLogoutDialog(loginButton.getContext())
                    } else {
                        startLogin()
                    }
                    val newLogger = AppEventLogger(loginButton.getContext(), null)
                    val parameters = Bundle()
                    // Worked values: with no token, logging_in is 1 and access_token_expired is 0.
                    // An active token gives 0 and 1. A token that is present but inactive gives 0
                    // and 0. The event is sent only when SdkEnabledChecker reports enabled, but
                    // the branch above has already run either way.
                    parameters.putInt("logging_in", if (accessToken == null) 1 else 0)
                    parameters.putInt("access_token_expired", isLoggedIn)
                    if (SdkEnabledChecker.isEnabled()) {
                        newLogger.logEvent(parameters, "fb_login_view_usage")
                    }
                } catch (th: Throwable) {
                    CrashReporter.handleThrowable(th, this)
                }
            }
            1 -> {
                (this.target as BackPressListener).onBackPressed()
                return
            }
            2 -> {
                val listener = this.target as PainterClickListener
                val activity = listener.activity
                val cameraVideoIntent = Intent(activity, CameraActivity::class.java)
                // Starts the camera screen for a result with request code 2000, so its result
                // returns to this activity's onActivityResult under that code.
                cameraVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivityForResult(cameraVideoIntent, 2000)
                return
            }
            3 -> {
                val aStatistics = this.target as AStatistics
                // performClick on the dictionary spinner behaves like a user tap on it. Actions 4
                // and 5 do the same for the sound spinners of ATrain3 and ATrain4.
                aStatistics.dictionarySpinner.performClick()
                return
            }
            4 -> {
                val aTrain3 = this.target as ATrain3
                aTrain3.soundSpinner.performClick()
                return
            }
            5 -> {
                val train4 = this.target as ATrain4
                train4.soundSpinner.performClick()
                return
            }
            6 -> {
                val targetListener = this.target as MultiClickListener
                val wordButtonAdder = targetListener.target as WordButtonAdder
                // payloadA must be the tag String and payloadB its chip. The tag is removed before
                // refresh runs, so the refresh sees the shortened list.
                wordButtonAdder.trainSelect.selectedTags.remove(targetListener.payloadA as String)
                (targetListener.payloadB as TagChipView).setVisibility(View.GONE)
                (targetListener.target as WordButtonAdder).trainSelect.refresh()
                return
            }
            7 -> {
                val clickListener = this.target as WordButtonClickListener
                val translations = clickListener.add.translations
                // When translations is null, nothing is removed, but the word's container is still
                // hidden. Action 8 follows the same pattern for the additional translations.
                translations?.remove(clickListener.word)
                clickListener.container.setVisibility(View.GONE)
                return
            }
            8 -> {
                val listener2 = this.target as WordButtonClickListener
                val additionalTranslations = listener2.add.additionalTranslations
                additionalTranslations?.remove(listener2.word)
                listener2.container.setVisibility(View.GONE)
                return
            }
            9 -> {
                val listener4 = this.target as WordSuggestClickListener
                listener4.word.setVisibility(View.GONE)
                listener4.add.refreshWords()
                // Handler() with no arguments binds to the calling thread's looper. The
                // DelayedTask built from this dispatcher and code 10 therefore runs on the click's
                // thread 250 ms later, after the hide and refreshWords have finished.
                Handler().postDelayed(DelayedTask(this, 10), 250L)
                return
            }
            10 -> {
                (this.target as AWordAdd).refreshLayout()
                return
            }
            11 -> {
                val multiClickListener = this.target as MultiClickListener
                val edit = multiClickListener.target as AWordEdit
                // payloadA must be a Long. The same id is removed from all five per-image
                // collections of the edit screen, so no entry for that image remains in the id
                // list, the two byte stores, or the changed and deleted collections.
                val imageId = multiClickListener.payloadA as Long
                edit.imageIds.remove(imageId)
                edit.firstImageBytes.remove(imageId)
                edit.secondImageBytes.remove(imageId)
                edit.changedImageIds.remove(imageId)
                edit.deletedImageIds.remove(imageId)
                (multiClickListener.payloadB as Array<ThumbnailCard>)[0].setVisibility(View.GONE)
                Handler().postDelayed(DelayedTask(this, 14), 250L)
                return
            }
            12 -> {
                // oldRate is a one-element array, so CountdownHandler receives the saved rate as a
                // shared slot rather than as a plain Int copy.
                val oldRate = IntArray(1)
                val listener3 = this.target as ResetClickListener
                val panel = listener3.owner
                val activity = listener3.context
                val word = listener3.item
                val locked = listener3.locked
                val settings = listener3.settings
                val helper = listener3.dialogs
                // The reset is written to the database first and then mirrored into the panel's
                // lastRate and the word object. Example: lastRate[0] = 4 before the click gives
                // oldRate[0] = 4, lastRate[0] = 0 and word.rate = 0.
                settings.wordDao().updateRate(word, 0)
                val lastRate = panel.lastRate
                oldRate[0] = lastRate[0]
                lastRate[0] = 0
                word.rate = 0
                val timer = Timer()
                val countdown = CountdownHandler(panel, oldRate, activity, word, settings, helper, timer, locked)
                // java.util.Timer runs DelayedActionTask on its own background thread, starting
                // immediately and repeating every 5 ms. The timer object is passed to
                // CountdownHandler, and nothing in this branch cancels it.
                timer.schedule(DelayedActionTask(14, panel, countdown), 0L, 5L)
                return
            }
            13 -> {
                val all = this.target as ActionClickListener
                val statsPanel = all.owner as WordStatsPanel
                val settings = all.extra as DatabaseHelper
                val wordDao = settings.wordDao()
                val word2 = all.item as UserWord
                val appComponent = all.flags as AppComponent
                // replaceWord returns an id that is read back with getWordById. A null result
                // skips the rate copy, the reload and the options callback.
                val replaceWord = wordDao.replaceWord(word2, appComponent)
                val updatedWord = settings.wordDao().getWordById(replaceWord)
                if (updatedWord != null) {
                    // The panel's lastRate takes the rate of the stored word, so after the
                    // replacement it matches the database rather than the old in-memory word.
                    statsPanel.lastRate[0] = updatedWord.rate
                    // The value returned by wordHelper() is not used.
                    appComponent.wordHelper()
                    val dictId = updatedWord.dictId
                    // Reuse a running transaction, otherwise open one for the reload
                    if (DatabaseHelper.isInTransaction()) {
                        WordHelper.loadVocabulary(settings, settings.dictionaryDao().getDictionary(dictId))
                    } else {
                        try {
                            // beginTransaction sits inside the try, so endTransaction in finally
                            // runs even if beginTransaction or the load throws. The exception
                            // still propagates after that.
                            DatabaseHelper.beginTransaction()
                            WordHelper.loadVocabulary(settings, settings.dictionaryDao().getDictionary(dictId))
                        } finally {
                            DatabaseHelper.endTransaction()
                        }
                    }
                    // The options callback runs only after the reload, receives a null view, and
                    // is skipped when optionsState is null.
                    statsPanel.optionsState?.onClick(null)
                }
                return
            }
            14 -> {
                val wordPackage = (this.target as WordItemClickListener).owner.wordPackage
                // While the package screen is busy, this click does nothing.
                if (!wordPackage.isBusy) {
                    wordPackage.hideKeyboard()
                }
                return
            }
            15 -> {
                val tagClickListener = this.target as MultiClickListener
                val wordPackage = tagClickListener.target as AWordPackage
                // The chip in payloadB is hidden only when the screen is not busy, and this branch
                // changes no tag list.
                if (!wordPackage.isBusy) {
                    (tagClickListener.payloadB as TagChipView).setVisibility(View.GONE)
                    wordPackage.hideKeyboard()
                }
                return
            }
            16 -> {
                val picker = this.target as com.google.android.material.datepicker.k_2
                // d0 drives the toggle. A value of 2 calls V(1) and announces the day-selection
                // string on g0. A value of 1 calls V(2) and announces the year-selection string on
                // f0. Any other value leaves the picker unchanged.
                val mode = picker.d0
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
                activityHelper.state = 2
                activityHelper.activity.finish()
                return
            }
            18 -> {
                val activity2 = this.target as ActionClickListener
                // Actions 18 and 19 run the same three steps on the password screen: hide the
                // progress, show the saved toast, finish. Here the screen is the owner of an
                // ActionClickListener.
                AUserChangePass.hideProgress(activity2.owner as AUserChangePass)
                Toast.makeText(activity2.owner as AUserChangePass, R.string.password_was_successfully_saved, Toast.LENGTH_LONG).show()
                (activity2.owner as AUserChangePass).finish()
                return
            }
            19 -> {
                // This target is itself a dispatcher, the action-20 one created below. The screen
                // is reached two levels down, through that dispatcher's ClickHandler target and
                // then that handler's target.
                val clickListener2 = this.target as ClickDispatcher
                AUserChangePass.hideProgress((clickListener2.target as ClickHandler).target as AUserChangePass)
                Toast.makeText((clickListener2.target as ClickHandler).target as AUserChangePass, R.string.password_was_successfully_saved, Toast.LENGTH_LONG).show()
                ((clickListener2.target as ClickHandler).target as AUserChangePass).finish()
                return
            }
            20 -> {
                val clicks = this.target as ClickHandler
                val userChangePass = clicks.target as AUserChangePass
                // arg2 and arg5 are arrays read at slot 0. A null securityAnswer only hides the
                // progress. Otherwise the task receives arg3 and arg4 as nullable Longs, a null,
                // arg5[0], the answer and an action-19 dispatcher wrapping this one.
                val securityAnswer = (clicks.arg2 as Array<String?>)[0]
                if (securityAnswer == null) {
                    AUserChangePass.hideProgress(userChangePass)
                } else {
                    AUserChangePass.startChangePassTask(userChangePass, clicks.arg3 as Long?, clicks.arg4 as Long?, null, (clicks.arg5 as Array<String?>)[0], securityAnswer, ClickDispatcher(this, 19))
                }
                return
            }
            21 -> {
                (this.target as AUserInfo).finish()
                return
            }
            22 -> {
                val activity3 = (this.target as RetypePassClickListener).activity
                // Two separate AuthManager objects are built from the same activity, one through
                // the Context cast and one directly. The activity finishes right after
                // attachStopCallback returns.
                AppHelper.attachStopCallback(activity3, activity3.getActivityHelper(), activity3.getDependencies(), AuthManager(activity3 as Context), AuthManager(activity3))
                activity3.finish()
                return
            }
            23 -> {
                (this.target as AccountHolder).update()
                return
            }
            24 -> {
                val alertParams = this.target as AlertParams
                // obtainMessage(1, arg) builds a message with what 1 and obj arg, and sendToTarget
                // queues it. The handler processes it later on its own looper, not inside this
                // click.
                alertParams.handler.obtainMessage(1, alertParams.arg).sendToTarget()
                return
            }
            25 -> {
                val tagAdd = this.target as ATagAdd
                val shareButton = tagAdd.shareButton
                // shared is 1 only when the button exists, has a tag and that tag equals 1, and
                // toggled is the opposite. Example: a button with no tag yet gives shared 0 and
                // toggled 1.
                val shared = if (shareButton != null && shareButton.getTag() != null && tagAdd.shareButton.getTag() == 1) 1 else 0
                val toggled = shared xor 1
                // Enabling sharing beyond three tags needs the limit lifted
                if (shared == 0 && AppConstants.hasSubscription()) {
                    // The limit applies only to non-premium users whose count for the subscription
                    // id is 3 or more, and it returns without touching the button. Example: a
                    // count of 2 falls through to the toggle, while 3 stops here.
                    if (!AppSettings.isPremiumActive(tagAdd) && tagAdd.getTagStore().getDictionaryStore().countCytaDex(AppConstants.subscriptionId()) >= 3) {
                        val button = Button(tagAdd)
                        // The dialog's extra button gets a TagCloudClick built from this
                        // dispatcher, with code 0 for the limit dialog and code 1 for the cloud
                        // dialog below.
                        button.setOnClickListener(TagCloudClick(this, 0))
                        DialogHelper(tagAdd.getAppModule())
                            .showWithButtons(tagAdd, R.string.you_can_open_up_to_three_tags_for_sharing, null, button, null, R.string.ok, R.string.disable_limit)
                        return
                    }
                }
                // Turning sharing on without a subscription never toggles the button. The user
                // sees a dialog with a sign-in button, or a plain message when showConnectToCloud
                // is false.
                if (shared == 0 && !AppConstants.hasSubscription()) {
                    val button = Button(tagAdd)
                    button.setOnClickListener(TagCloudClick(this, 1))
                    if (tagAdd.showConnectToCloud) {
                        DialogHelper(tagAdd.getAppModule())
                            .showWithButtons(tagAdd, R.string.you_can_share_the_tag_only_when_connected_to_the_cloud, null, button, null, R.string.ok, R.string.sign_in2)
                    } else {
                        DialogHelper(tagAdd.getAppModule())
                            .showMessage(tagAdd, R.string.you_can_share_the_tag_only_when_connected_to_the_cloud, null)
                    }
                } else {
                    // Reached when turning sharing off, or when turning it on with a subscription
                    // while premium or under the limit. The icon follows the old state: turning on
                    // shows ic_menu_checkbox_1 and turning off shows ic_menu_checkbox, both
                    // through the themed lookup.
                    tagAdd.shareButton.setTag(Integer.valueOf(toggled))
                    val drawableId = if (shared == 0) R.drawable.ic_menu_checkbox_1 else R.drawable.ic_menu_checkbox
                    tagAdd.shareButton.setBackgroundResource(AppSettings.getThemedDrawableId(drawableId))
                }
                return
            }
            26 -> {
                (this.target as DelayedClickListener).onClick(null)
                return
            }
            27 -> {
                val chapterPanel = this.target as ChapterPanel
                chapterPanel.thirdSpinner.performClick()
                return
            }
            28 -> {
                val clickHandler = this.target as ClickHandler
                val chapterPanel = clickHandler.target as ChapterPanel
                // arg1 must be the tag String and arg2 its chip. The tag leaves the panel's list
                // before postUpdate runs, and postUpdate takes the helper from arg3 and the
                // component from arg4.
                chapterPanel.tags.remove(clickHandler.arg1 as String)
                (clickHandler.arg2 as TagChipView).setVisibility(View.GONE)
                ChapterPanel.postUpdate(chapterPanel, clickHandler.arg3 as DatabaseHelper, clickHandler.arg4 as AppComponent)
                return
            }
            else -> {
                // Every action not matched above, including negative values and anything past 28,
                // lands here, so the target must then be an AccountClickListener.
                val all2 = this.target as AccountClickListener
                val property = all2.property
                AppHelper.attachStopCallback(property, all2.db, all2.dialogHelper, AuthManager(property as Context), AuthManager(property))
                // The completion listener runs with a null view, and only after the stop callback
                // is attached.
                all2.completion.onClick(null)
                return
            }
        }
    }
}

// ATrainSelect's own names for what case 6 reads: the chosen tags, and the screen's refresh
// (SelectRunnable's default branch re-runs the word count and redraws the tag chips).
private val com.torrefen.ATrainSelect.selectedTags: MutableList<Any?> get() = tags as MutableList<Any?>
/**
 * run() is called directly rather than posted, so the refresh finishes on the click's thread
 * before the caller continues.
 */
private fun com.torrefen.ATrainSelect.refresh() { SelectRunnable(this, 3).run() }
