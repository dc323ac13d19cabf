package app.dispatch2

import app.actions.ButtonHolder2
import app.auth.AuthManager
import app.config.AuthConfig
import app.core.ProfileInstallerHelper
import app.core2.AppHelper
import app.io.FileLoader
import app.listeners.ActionClickListener5
import app.listeners.AppConstants
import app.listeners.AppSettings
import app.listeners.BackKeyDismissListener
import app.listeners.DelayedTextTask
import app.listeners.DialogListener
import app.listeners.DispatchClickListener2
import app.listeners.FlashcardView
import app.listeners.MainActionTask
import app.listeners.SocialLoginErrorListener
import app.listeners.StartClickListener
import app.listeners.StartupTimerTask
import app.listeners.TrainItemSelectListener2
import app.listeners.UpdateTask
import app.listeners.WordSaveTask
import app.menu.MenuPresenterContext
import app.metadata.ConfigLoader
import app.sheet.SideSheetCallback
import app.showcase.BackPressListener
import app.support.ShowcaseBuilder
import app.textfield.ClearableField
import app.textfield.PopupHolder
import app.typeface.TypefaceLoader
import app.util.SuccessCallback
import app.util3.TaggedWrapper
import app.widget.InterstitialManager
import androidx.activity.m_2
import androidx.activity.s_2
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.f0_2
import androidx.lifecycle.Lifecycle
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.torrefen.AMain
import com.torrefen.ANavigationDrawerFragment
import com.torrefen.ATrain4
import com.torrefen.ATrain8
import com.torrefen.AWordAdd
import com.torrefen.AWordEdit
import com.torrefen.AWordSelect
import com.torrefen.lite.R
import com.yandex.div.core.view2.Div2View
import com.yandex.div.core.view2.DivVisibilityActionTracker
import com.yandex.div.core.view2.animations.DivTransitionHandler
import android.app.Dialog
import android.content.Context
import android.os.Trace
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.widget.GridView
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

/** Runs one deferred action on [target]; [taskId] selects which one. */
class TaskRunnable(@JvmField val target: Any, @JvmField val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val materialButton = target as MaterialButton
                var inset = 0
                if (materialButton.x && materialButton.z) {
                    val shape = materialButton.e.a(false)
                    if (shape != null) {
                        // The inset is 11% of the corner size, truncated to an int: a 20px corner
                        // gives 2, and a 5px corner gives 0. Unless both x and z hold, the inset
                        // is reset to 0 rather than kept.
                        inset = (shape.getCornerSize() * 0.11f).toInt()
                    }
                }
                materialButton.y = inset
                materialButton.o()
                materialButton.invalidate()
            }
            1 -> {
                val reporter = target as m_2
                val runnable = reporter.c
                if (runnable != null) {
                    runnable.run()
                    reporter.c = null
                }
            }
            2 -> s_2.a(target as s_2)
            3 -> {
                val toolbar = target as Toolbar
                // First remove every item added on the previous pass, so re-running the providers
                // does not add duplicates.
                for (item in toolbar.I) {
                    toolbar.o().removeItem((item as MenuItem).itemId)
                }
                val menu = toolbar.o()
                val previousItems = toolbar.m()
                val menuHost = toolbar.H
                val menuPresenterContext = MenuPresenterContext(toolbar.context)
                for (provider in menuHost.menuProviders as CopyOnWriteArrayList<*>) {
                    (provider as f0_2).a.j(menu, menuPresenterContext)
                }
                val currentItems = toolbar.m()
                currentItems.removeAll(previousItems)
                toolbar.I = currentItems
            }
            4 -> {
                val loader = target as androidx.emoji2.text.s_2
                synchronized(loader.d) {
                    // Without a callback there is no one to report to. Note that this return
                    // leaves run() entirely.
                    if (loader.h == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.d()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.d) {
                        }
                    }
                    // Any nonzero result code becomes an exception, and the catch below routes it
                    // to onFailed.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // Each beginSection is paired with its own finally, so trace sections stay
                    // balanced even when opening the file or reading the config throws.
                    val metadataRepo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.a_5
                        val typeface = TypefaceLoader.impl.createTypeface(context, arrayOf(fontInfo), 0)
                        val buffer = FileLoader.mapFile(loader.a_5, fontInfo.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            AuthManager(typeface, ConfigLoader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(loader.d) {
                        // The callback is read again under the lock rather than reused from the
                        // first check, so the value current at delivery time is the one notified.
                        val callback = loader.h
                        if (callback != null) {
                            callback.onLoaded(metadataRepo)
                        }
                    }
                    loader.b()
                } catch (th: Throwable) {
                    synchronized(loader.d) {
                        val callback = loader.h
                        if (callback != null) {
                            callback.onFailed(th)
                        }
                    }
                    loader.b()
                }
            }
            5 -> {
                val processOwner = target as androidx.lifecycle.f0_2
                val registry = processOwner.g
                // ON_PAUSE is dispatched only when c is 0. ON_STOP additionally needs b to be 0
                // and d to be set, either here or on an earlier run.
                if (processOwner.c == 0) {
                    processOwner.d = true
                    registry.c(Lifecycle.Event.ON_PAUSE)
                }
                if (processOwner.b == 0 && processOwner.d) {
                    registry.c(Lifecycle.Event.ON_STOP)
                    processOwner.e = true
                }
            }
            6 -> (target as SuccessCallback).onSuccess(AppHelper(2))
            7 -> {
                val sideSheetCallback = target as SideSheetCallback
                // The posted flag is cleared first, so another settle step can be posted while
                // this one runs.
                sideSheetCallback.posted = false
                val sideSheetBehavior = sideSheetCallback.behavior as SideSheetBehavior<*>
                val dragHelper = sideSheetBehavior.j
                // While the drag helper still reports movement, settling continues toward
                // targetState. Otherwise the state is committed only when i is 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    sideSheetCallback.settleTo(sideSheetCallback.targetState)
                } else if (sideSheetBehavior.i == 2) {
                    sideSheetBehavior.x(sideSheetCallback.targetState)
                }
            }
            8 -> (target as CarouselLayoutManager).t()
            9 -> (target as GridView).setFriction(ViewConfiguration.getScrollFriction())
            10 -> {
                val aMain = (target as MainActionTask).main
                val settingsDialogHolder = aMain.settingsHolder
                if (settingsDialogHolder != null) {
                    settingsDialogHolder.dismissDialog()
                }
                // The holder is cleared whether or not a dialog was dismissed.
                aMain.settingsHolder = null
                AMain.multiSelectMode = false
                aMain.selectedTagIds = null
                val navigationDrawer = aMain.navigationDrawer
                if (navigationDrawer != null) {
                    navigationDrawer.updateMenuVisibility(false)
                }
                aMain.refreshUi()
                aMain.scheduleDelayedRefresh()
                // The drawer is read again after the refresh calls instead of reusing the earlier
                // value.
                val drawer = aMain.navigationDrawer
                if (drawer != null) {
                    drawer.applyLayoutDirection()
                }
            }
            11 -> {
                val aMain2 = (target as TaggedWrapper).target as AMain
                val listener = DialogListener(aMain2)
                val builder = ShowcaseBuilder(aMain2)
                val backPressListener = builder.target as BackPressListener
                backPressListener.setButtonClickListener(listener)
                builder.setTextFromRes(R.string.start_training)
                builder.applyDefaults()
                // The leading newline places the detail text on its own line below the title.
                val str = "\n" + aMain2.resources.getString(R.string.to_start_training_click_this_button)
                val textPainter = backPressListener.textPainter
                val spannableString = SpannableString(str)
                // The span covers the whole string, newline included.
                spannableString.setSpan(textPainter.detailSpan, 0, spannableString.length, 0)
                textPainter.detailText = spannableString
                // The changed flag is set before invalidate, so the redraw uses the new detail
                // text.
                textPainter.detailChanged = true
                backPressListener.invalidate()
                aMain2.getApp().getSettings()
                builder.applyStyle(AppSettings.getDialogTheme())
                builder.initDecorView()
                backPressListener.hideOnTouch = true
                backPressListener.blockTouches = true
                backPressListener.eventListener = ButtonHolder2(aMain2, 14)
                val fadeIn = builder.fadeIn()
                aMain2.trainShowcase = fadeIn
                fadeIn.button.visibility = View.GONE
            }
            12 -> {
                (target as ANavigationDrawerFragment).drawerToggle.syncState()
            }
            13 -> {
                val aStart = (target as StartupTimerTask).start
                // The flag array and level array are shared by the installer and the click
                // listener, so both observe the same mutable state.
                val array = booleanArrayOf(false)
                val level = IntArray(2)
                ProfileInstallerHelper(24).installByState(aStart.getUiHelper(), aStart.getContainer(), level, array, DispatchClickListener2(0, aStart, array, level), StartClickListener(aStart, 2))
            }
            14 -> {
                val aStart2 = (target as StartupTimerTask).start
                if (!AppConstants.hasSubscription()) {
                    aStart2.startApp()
                } else {
                    val group = aStart2.getUiHelper().getDb().findGroup(AppConstants.getSubscriptionId())
                    if (group == null) {
                        aStart2.startApp()
                    } else {
                        val listener3 = StartClickListener(aStart2, 5)
                        if (group.hasFbProfile()) {
                            val loginErrorListener = SocialLoginErrorListener(aStart2, group, listener3, 1)
                            // logIn and the click listener receive the same three-slot array, so
                            // values written by one are seen by the other.
                            val strArr = arrayOfNulls<String>(3)
                            val actionListener = ActionClickListener5(0, aStart2, strArr, loginErrorListener, group, listener3)
                            var interstitial = aStart2.interstitial
                            // An existing instance is reused; a new one is created only when none
                            // is stored, and it is then kept for the next run.
                            if (interstitial == null) {
                                interstitial = AuthManager(aStart2)
                            }
                            aStart2.interstitial = interstitial
                            interstitial.logIn(AuthConfig.getPermissions(), strArr, actionListener, loginErrorListener)
                        } else if (group.hasGroupProfile()) {
                            val loginErrorListener2 = SocialLoginErrorListener(aStart2, group, listener3, 0)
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
                                    // If the signed-in account's email differs from groupId
                                    // (ignoring case), the error listener handles it and nothing
                                    // is written.
                                    if (!group.groupId.equals(email, ignoreCase = true)) {
                                        loginErrorListener2.onClick(null)
                                        return
                                    }
                                    Objects.toString(url)
                                    var inUpdate = false
                                    // beginUpdate is called inside the try, so if it throws,
                                    // inUpdate stays false. endUpdate runs only when an update was
                                    // actually begun.
                                    try {
                                        inUpdate = aStart2.getUiHelper().beginUpdate()
                                        // The account type is set before updateGroup, because the
                                        // group's fields are passed into that call.
                                        group.accountType = 1
                                        aStart2.getUiHelper().getDb().updateGroup(group.srvId, group.localId, group.groupId, account.f, account.m, account.l, url?.toString(), account.e, group.name, group.email, group.accountType, group.lastModified, group.blockSharing)
                                        listener3.onClick(null)
                                    } finally {
                                        if (inUpdate) {
                                            aStart2.getUiHelper().endUpdate()
                                        }
                                    }
                                    return
                                }
                            }
                            // This is reached when there is no signed-in account or it has no
                            // email.
                            loginErrorListener2.onClick(null)
                        } else {
                            aStart2.initAds()
                        }
                    }
                }
            }
            15 -> {
                val train4Activity = (target as DelayedTextTask).target as ATrain4
                // The action is deferred, so it may run after the activity has stopped. It acts
                // only while isStarted is true.
                if (train4Activity.isStarted) {
                    train4Activity.focusAnswer()
                }
            }
            16 -> {
                val flashcardView = target as FlashcardView
                if (flashcardView.activity.isStarted) {
                    flashcardView.limitAllLines()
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
                // The ad manager is rebuilt and adLoaded reset only while the activity is started.
                if (aTrain8.isStarted) {
                    aTrain8.interstitialManager = InterstitialManager(aTrain8, aTrain8.getAdConfig())
                    aTrain8.adLoaded = false
                }
            }
            19 -> {
                val aTrain9 = (target as DelayedTextTask).target as ATrain8
                aTrain9.showLearningStatsIfEnabled()
            }
            20 -> {
                val aWordAdd = ((target as UpdateTask).target as WordSaveTask).activity as AWordAdd
                // Each finished save decrements the counter. The mask is hidden only once the
                // counter reaches zero, and it tolerates dropping below zero.
                aWordAdd.selectedItem--
                if (aWordAdd.selectedItem <= 0) {
                    val maskLayout = aWordAdd.maskLayout
                    if (maskLayout != null && maskLayout.getVisibility() == 0) {
                        aWordAdd.progressRotateImage.clearAnimation()
                        aWordAdd.maskLayout.setVisibility(View.GONE)
                    }
                }
            }
            21 -> {
                val aWordEdit = ((target as UpdateTask).target as WordSaveTask).activity as AWordEdit
                // The counter is decremented only while isVisible[0] is true, so completions
                // arriving while hidden are not counted.
                if (aWordEdit.isVisible[0]) {
                    aWordEdit.stateFlag--
                    if (aWordEdit.stateFlag <= 0) {
                        val maskLayout = aWordEdit.maskLayout
                        if (maskLayout != null && maskLayout.getVisibility() == 0) {
                            aWordEdit.progressRotateImage.clearAnimation()
                            aWordEdit.maskLayout.setVisibility(View.GONE)
                        }
                    }
                }
            }
            22 -> {
                val aWordSelect = target as AWordSelect
                val gridState = AWordSelect.gridState
                // The saved grid state is static and restored only when present.
                if (gridState != null) {
                    aWordSelect.gridView.onRestoreInstanceState(gridState)
                }
            }
            23 -> (target as Dialog).setOnKeyListener(BackKeyDismissListener())
            24 -> Div2View.a(target as Div2View)
            25 -> DivVisibilityActionTracker.a(target as DivVisibilityActionTracker)
            26 -> com.monetization.ads.mediation.banner.e_2.b(target as com.monetization.ads.mediation.banner.d_2)
            27 -> DivTransitionHandler.a(target as DivTransitionHandler)
            28 -> (target as ClearableField).animateIcon(true)
            else -> {
                val popupHolder = target as PopupHolder
                val popupShowing = popupHolder.autoComplete.isPopupShowing()
                popupHolder.setIconChecked(popupShowing)
                popupHolder.wasPopupShowing = popupShowing
            }
        }
    }
}
