/*
 * Runs one deferred UI action on an untyped target, choosing the action by the integer id given at
 * construction. Each id expects its own target type, which it casts to or unwraps from a wrapper
 * task, so a target that does not match the id throws ClassCastException when run. The actions
 * cover the main, startup, training, word-edit and dialog screens. They restore scroll friction,
 * leave multi-select mode, show a training hint, run the startup sign-in flow, focus answer
 * fields, fade in flashcards and hide progress masks.
 */
package app.dispatch2

import dialog.ButtonHolder2
import app.auth.AuthManager
import app.auth.AuthConfig
import app.core.ProfileInstallerHelper
import app.listeners.ActionClickListener5
import app.listeners.AppConstants
import app.listeners.AppSettings
import app.listeners.BackKeyDismissListener
import app.listeners.DelayedTextTask
import app.listeners.DispatchClickListener2
import app.listeners.FlashcardView
import app.listeners.MainActionTask
import app.listeners.FallbackClickListener
import app.listeners.StartClickListener
import app.listeners.StartupTimerTask
import app.listeners.TrainItemSelectListener2
import app.listeners.UpdateTask
import app.listeners.WordMenuSelectListener
import app.hint.HintBuilder
import app.hinttarget.ViewTarget
import app.util3.TaggedWrapper
import app.widget.InterstitialManager
import com.torrefen.AMain
import com.torrefen.ANavigationDrawerFragment
import com.torrefen.ATrain4
import com.torrefen.ATrain8
import com.torrefen.AWordAdd
import com.torrefen.AWordEdit
import com.torrefen.AWordSelect
import com.torrefen.lite.R
import android.app.Dialog
import android.content.Context
import android.text.SpannableString
import android.view.View
import android.view.ViewConfiguration
import android.widget.GridView
import java.util.Objects

/** Runs one deferred action on [target]; [taskId] selects which one. */
class TaskRunnable(@JvmField val target: Any, @JvmField val taskId: Int) : Runnable {
    /**
     * The when has no else branch, so any id outside 9 to 23 makes run do nothing.
     */
    override fun run() {
        when (taskId) {
            // Resets the grid's fling friction to the platform default from ViewConfiguration.
            9 -> (target as GridView).setFriction(ViewConfiguration.getScrollFriction())
            10 -> {
                val aMain = (target as MainActionTask).activity
                val settingsDialogHolder = aMain.settingsHolder
                if (settingsDialogHolder != null) {
                    settingsDialogHolder.dismissDialog()
                }
                // The holder is cleared even when it was already null, so later code sees no open
                // settings dialog either way.
                aMain.settingsHolder = null
                // multiSelectMode lives on the AMain class rather than this instance, so clearing
                // it affects every AMain.
                AMain.multiSelectMode = false
                aMain.selectedIds = null
                val navigationDrawer = aMain.navigationDrawer
                if (navigationDrawer != null) {
                    navigationDrawer.updateMenuVisibility(false)
                }
                aMain.refreshUi()
                aMain.scheduleDelayedRefresh()
                // The drawer is read again after the refresh calls, so this step acts on whatever
                // drawer the activity holds at that point.
                val drawer = aMain.navigationDrawer
                if (drawer != null) {
                    drawer.applyLayoutDirection()
                }
            }
            11 -> {
                // The wrapper's inner target must be the AMain instance that will host the hint.
                val aMain2 = (target as TaggedWrapper).target as AMain
                val builder = HintBuilder(aMain2)
                val backPressListener = builder.target
                // The hint points at the training button of the action bar, when it is shown.
                val trainButton = aMain2.navigationDrawer?.trainMenuItem?.actionView
                if (trainButton != null) {
                    backPressListener.setTarget(ViewTarget(trainButton))
                }
                builder.setTextFromRes(R.string.start_training)
                builder.configureShowcase()
                // The body text starts on a new line below the title set from
                // R.string.start_training.
                val str = "\n" + aMain2.resources.getString(R.string.to_start_training_click_this_button)
                val textPainter = backPressListener.textHolder
                val spannableString = SpannableString(str)
                // The span runs from 0 to the full length, so the whole body uses the painter's
                // text style.
                spannableString.setSpan(textPainter.textSpan, 0, spannableString.length, 0)
                textPainter.text = spannableString
                // The changed flag is raised together with the new text, and invalidate then
                // redraws the view with it.
                textPainter.textChanged = true
                backPressListener.invalidate()
                aMain2.getApp().getSettings()
                builder.applyStyle(AppSettings.getDialogTheme())
                builder.initDecorView()
                backPressListener.dismissOnTouch = true
                backPressListener.blockTouches = true
                backPressListener.hideListener = ButtonHolder2(aMain2, 14)
                val fadeIn = builder.fadeIn()
                // The showcase is kept on the activity so later code can reach it; its button is
                // hidden because a touch already dismisses it.
                aMain2.trainShowcase = fadeIn
                fadeIn.button.visibility = View.GONE
            }
            12 -> {
                (target as ANavigationDrawerFragment).drawerToggle.syncState()
            }
            13 -> {
                val aStart = (target as StartupTimerTask).start
                // Both arrays are mutable holders passed to the installer and to
                // DispatchClickListener2, so values one side writes are visible to the other.
                val array = booleanArrayOf(false)
                val level = IntArray(2)
                ProfileInstallerHelper(24).installByState(aStart.getUiHelper(), aStart.getContainer(), level, array, DispatchClickListener2(0, aStart, array, level), StartClickListener(aStart, 2))
            }
            14 -> {
                val aStart2 = (target as StartupTimerTask).start
                // The app starts directly unless there is a subscription whose group exists in the
                // database.
                if (!AppConstants.hasSubscription()) {
                    aStart2.startApp()
                } else {
                    val group = aStart2.getUiHelper().getDb().findGroup(AppConstants.getSubscriptionId())
                    if (group == null) {
                        aStart2.startApp()
                    } else {
                        val listener3 = StartClickListener(aStart2, 5)
                        // A Facebook-style profile signs in through the auth manager, while a
                        // group profile checks the signed-in account, and any other group falls
                        // back to initAds.
                        if (group.hasFbProfile()) {
                            val loginErrorListener = FallbackClickListener(aStart2, group, listener3, 1)
                            val strArr = arrayOfNulls<String>(3)
                            // strArr has three slots shared by reference with the action listener,
                            // so results written during login reach it.
                            val actionListener = ActionClickListener5(0, aStart2, strArr, loginErrorListener, group, listener3)
                            // The manager is created only if none is stored, then stored back so
                            // later runs reuse the same instance.
                            var interstitial = aStart2.interstitial
                            if (interstitial == null) {
                                interstitial = AuthManager(aStart2)
                            }
                            aStart2.interstitial = interstitial
                            interstitial.logIn(AuthConfig.getPermissions(), strArr, actionListener, loginErrorListener)
                        } else if (group.hasGroupProfile()) {
                            val loginErrorListener2 = FallbackClickListener(aStart2, group, listener3, 0)
                            // Reuses the manager stored on the activity, or creates and stores
                            // one, the same way as the branch above.
                            var rewardedAd = aStart2.rewardedAd
                            if (rewardedAd == null) {
                                rewardedAd = AuthManager(aStart2 as Context)
                            }
                            aStart2.rewardedAd = rewardedAd
                            val account = rewardedAd.getSignedInAccount()
                            Objects.toString(account)
                            if (account != null) {
                                val url = account.g
                                val email = account.c
                                if (email != null) {
                                    group.groupId.equals(email, ignoreCase = true)
                                    // The account email must equal the group's id, ignoring case,
                                    // or the error listener runs and nothing is saved.
                                    if (!group.groupId.equals(email, ignoreCase = true)) {
                                        loginErrorListener2.onClick(null)
                                        return
                                    }
                                    Objects.toString(url)
                                    // endUpdate runs only if beginUpdate returned true, and the
                                    // finally block still runs it if updateGroup or onClick
                                    // throws.
                                    var inUpdate = false
                                    try {
                                        inUpdate = aStart2.getUiHelper().beginUpdate()
                                        group.accountType = 1
                                        // The account's fields replace the profile data in the
                                        // group row, while the group's own ids, name, email, new
                                        // accountType of 1, timestamp and sharing flag are written
                                        // back unchanged.
                                        aStart2.getUiHelper().getDb().updateGroup(group.srvId, group.localId, group.groupId, account.f, account.m, account.l, url?.toString(), account.e, group.name, group.email, group.accountType, group.lastModified, group.blockSharing)
                                        listener3.onClick(null)
                                    } finally {
                                        if (inUpdate) {
                                            aStart2.getUiHelper().endUpdate()
                                        }
                                    }
                                    // Returning here keeps a successful update from also reaching
                                    // the error listener below.
                                    return
                                }
                            }
                            // Reached when no account is signed in or the account has no email.
                            loginErrorListener2.onClick(null)
                        } else {
                            aStart2.initAds()
                        }
                    }
                }
            }
            15 -> {
                val train4Activity = (target as DelayedTextTask).target as ATrain4
                // The started check makes a task posted before the activity stopped do nothing.
                if (train4Activity.isStarted) {
                    train4Activity.focusAnswer()
                }
            }
            16 -> {
                val flashcardView = target as FlashcardView
                if (flashcardView.activity.isStarted) {
                    flashcardView.limitAllLines()
                    // Fades the content row to full opacity over 200 ms once its lines are
                    // limited.
                    flashcardView.contentRow.animate().alpha(1.0f).setDuration(200L).start()
                }
            }
            17 -> {
                val aTrain5_1 = (target as TrainItemSelectListener2).owner.activity
                if (aTrain5_1.isStarted) {
                    aTrain5_1.setupPager()
                }
            }
            18 -> {
                val aTrain8 = target as ATrain8
                if (aTrain8.started) {
                    // Each run on a started activity creates a new InterstitialManager and clears
                    // the end-of-session ad flag.
                    aTrain8.interstitialManager = InterstitialManager(aTrain8, aTrain8.appComponent())
                    aTrain8.adShownInEnd = false
                }
            }
            19 -> {
                // Unlike id 15, this focuses the answer without checking whether the activity is
                // started.
                val aTrain9 = (target as DelayedTextTask).target as ATrain8
                aTrain9.focusAnswer()
            }
            20 -> {
                val aWordAdd = ((target as UpdateTask).target as WordMenuSelectListener).activity as AWordAdd
                // The mask is hidden only once the counter drops to zero or below. For example,
                // with a count of 2 the first run leaves 1 and the mask stays, and the second
                // leaves 0 and hides it.
                aWordAdd.selectedItem--
                if (aWordAdd.selectedItem <= 0) {
                    val maskLayout = aWordAdd.maskLayout
                    if (maskLayout != null && maskLayout.getVisibility() == View.VISIBLE) {
                        aWordAdd.progressRotate.clearAnimation()
                        aWordAdd.maskLayout.setVisibility(View.GONE)
                    }
                }
            }
            21 -> {
                val aWordEdit = ((target as UpdateTask).target as WordMenuSelectListener).activity as AWordEdit
                // The counter is only decremented while the first visibility flag is set, so runs
                // made while it is false change nothing.
                if (aWordEdit.isVisible[0]) {
                    aWordEdit.stateFlag--
                    if (aWordEdit.stateFlag <= 0) {
                        val maskLayout = aWordEdit.maskLayout
                        if (maskLayout != null && maskLayout.getVisibility() == View.VISIBLE) {
                            aWordEdit.progressRotateImage.clearAnimation()
                            aWordEdit.maskLayout.setVisibility(View.GONE)
                        }
                    }
                }
            }
            22 -> {
                val aWordSelect = target as AWordSelect
                // The saved grid state is static and shared, and a null value means there is
                // nothing to restore.
                val gridState = AWordSelect.gridState
                if (gridState != null) {
                    aWordSelect.gridView.onRestoreInstanceState(gridState)
                }
            }
            // Each run installs a new BackKeyDismissListener, replacing any key listener the
            // dialog had.
            23 -> (target as Dialog).setOnKeyListener(BackKeyDismissListener())
        }
    }
}
