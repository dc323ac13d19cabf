package app.loginview

import app.listeners.SelectRunnable
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.Toast

import app.navigation.BackPressListener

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

import app.cache.DatabaseHelper
import app.auth.AuthManager
import app.dialog.DialogHelper
import app.importer.AccountClickListener
import app.importer.ChapterPanel
import app.importer.DelayedClickListener
import app.model2.UserWord
import app.progress.AppComponent
import app.progress.WordHelper
import app.core2.AppHelper
import accountui.RetypePassClickListener
import app.widget.TagChipView
import tag.TagCloudClick
import thumbnails.ThumbnailCard

import com.desmond.squarecamera.CameraActivity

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
     * Each branch casts target (and often its fields) to a fixed type, so a dispatcher built with
     * a mismatched action throws ClassCastException. Actions 1 to 28 have branches (not 16, 17,
     * 23, 24: Facebook/Material library cases, left out like 0); any other
     * value falls to the else branch.
     */
    override fun onClick(view: View?) {
        when (this.action) {
            1 -> {
                (this.target as BackPressListener).onBackPressed()
                return
            }
            2 -> {
                val listener = this.target as PainterClickListener
                val activity = listener.activity
                val cameraVideoIntent = Intent(activity, CameraActivity::class.java)
                cameraVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The result comes back to this activity's onActivityResult with request code
                // 2000.
                activity.startActivityForResult(cameraVideoIntent, 2000)
                return
            }
            3 -> {
                val aStatistics = this.target as AStatistics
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
                // Removes the tag from the selection and hides its chip before refresh, so the
                // refresh sees the removal.
                wordButtonAdder.trainSelect.selectedTags.remove(targetListener.payloadA as String)
                (targetListener.payloadB as TagChipView).setVisibility(View.GONE)
                (targetListener.target as WordButtonAdder).trainSelect.refresh()
                return
            }
            7 -> {
                val clickListener = this.target as WordButtonClickListener
                val translations = clickListener.add.translations
                // With a null list only the view is hidden.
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
                // Handler() binds to the current thread's Looper, so this must run on a Looper
                // thread such as the UI thread; DelayedTask with code 10 runs 250 ms later.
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
                val imageId = multiClickListener.payloadA as Long
                // The id is removed from all five collections so none keeps a stale entry.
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
                // A one-element array lets CountdownHandler read and change the saved rate.
                // Example: lastRate[0]=5 gives oldRate[0]=5, then lastRate[0]=0.
                val oldRate = IntArray(1)
                val listener3 = this.target as ResetClickListener
                val panel = listener3.owner
                val activity = listener3.context
                val word = listener3.item
                val locked = listener3.locked
                val settings = listener3.settings
                val helper = listener3.dialogs
                // The database, the panel and the word are all set to rate 0 before the timer
                // starts.
                settings.wordDao().updateRate(word, 0)
                val lastRate = panel.lastRate
                oldRate[0] = lastRate[0]
                lastRate[0] = 0
                word.rate = 0
                val timer = Timer()
                val countdown = CountdownHandler(panel, oldRate, activity, word, settings, helper, timer, locked)
                // First run at once, then every 5 ms on the Timer's own thread until cancelled.
                // The timer is handed to the countdown along with the task.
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
                val replaceWord = wordDao.replaceWord(word2, appComponent)
                val updatedWord = settings.wordDao().getWordById(replaceWord)
                // When the replaced word cannot be read back, nothing else runs.
                if (updatedWord != null) {
                    statsPanel.lastRate[0] = updatedWord.rate
                    appComponent.wordHelper()
                    val dictId = updatedWord.dictId
                    // Reuse a running transaction, otherwise open one for the reload
                    if (DatabaseHelper.isInTransaction()) {
                        WordHelper.loadVocabulary(settings, settings.dictionaryDao().getDictionary(dictId))
                    } else {
                        // endTransaction sits in finally, so a throw from loadVocabulary still
                        // closes the transaction.
                        try {
                            DatabaseHelper.beginTransaction()
                            WordHelper.loadVocabulary(settings, settings.dictionaryDao().getDictionary(dictId))
                        } finally {
                            DatabaseHelper.endTransaction()
                        }
                    }
                    // Called with a null view.
                    statsPanel.optionsState?.onClick(null)
                }
                return
            }
            14 -> {
                val wordPackage = (this.target as WordItemClickListener).owner.wordPackage
                // While the package is busy, the keyboard stays as it is.
                if (!wordPackage.isBusy) {
                    wordPackage.hideKeyboard()
                }
                return
            }
            15 -> {
                val tagClickListener = this.target as MultiClickListener
                val wordPackage = tagClickListener.target as AWordPackage
                if (!wordPackage.isBusy) {
                    (tagClickListener.payloadB as TagChipView).setVisibility(View.GONE)
                    wordPackage.hideKeyboard()
                }
                return
            }
            18 -> {
                val activity2 = this.target as ActionClickListener
                // Actions 18 and 19 run the same three steps; 19 reaches the activity through a
                // ClickDispatcher wrapping a ClickHandler.
                AUserChangePass.hideProgress(activity2.owner as AUserChangePass)
                Toast.makeText(activity2.owner as AUserChangePass, R.string.password_was_successfully_saved, Toast.LENGTH_LONG).show()
                (activity2.owner as AUserChangePass).finish()
                return
            }
            19 -> {
                val clickListener2 = this.target as ClickDispatcher
                AUserChangePass.hideProgress((clickListener2.target as ClickHandler).target as AUserChangePass)
                Toast.makeText((clickListener2.target as ClickHandler).target as AUserChangePass, R.string.password_was_successfully_saved, Toast.LENGTH_LONG).show()
                ((clickListener2.target as ClickHandler).target as AUserChangePass).finish()
                return
            }
            20 -> {
                val clicks = this.target as ClickHandler
                val userChangePass = clicks.target as AUserChangePass
                val securityAnswer = (clicks.arg2 as Array<String?>)[0]
                // A null answer only hides progress and starts no task.
                if (securityAnswer == null) {
                    AUserChangePass.hideProgress(userChangePass)
                } else {
                    // The new dispatcher's target is this one, whose target is the ClickHandler,
                    // which is the chain action 19 unwraps.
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
                // Two separate AuthManager instances are built on the same activity.
                AppHelper.attachStopCallback(activity3, activity3.getActivityHelper(), activity3.getDependencies(), AuthManager(activity3 as Context), AuthManager(activity3))
                activity3.finish()
                return
            }
            25 -> {
                val tagAdd = this.target as ATagAdd
                val shareButton = tagAdd.shareButton
                // shared is 1 only when the tag equals boxed 1. Example: tag null or 0 gives
                // shared 0 and toggled 1.
                val shared = if (shareButton != null && shareButton.getTag() != null && tagAdd.shareButton.getTag() == 1) 1 else 0
                val toggled = shared xor 1
                // Enabling sharing beyond three tags needs the limit lifted
                if (shared == 0 && AppConstants.hasSubscription()) {
                    // Without premium and with 3 or more tags already shared under this
                    // subscription, a dialog is shown and the toggle stays unchanged.
                    if (!AppSettings.isPremiumActive(tagAdd) && tagAdd.getTagStore().getDictionaryStore().countCytaDex(AppConstants.subscriptionId()) >= 3) {
                        val button = Button(tagAdd)
                        button.setOnClickListener(TagCloudClick(this, 0))
                        DialogHelper(tagAdd.getAppModule())
                            .showWithButtons(tagAdd, R.string.you_can_open_up_to_three_tags_for_sharing, null, button, null, R.string.ok, R.string.disable_limit)
                        return
                    }
                }
                // Without a subscription, sharing cannot be turned on; the dialog offers sign-in
                // only when signInAvailable.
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
                    // Reached when turning sharing off, or when turning it on is allowed; the tag
                    // and icon change together.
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
                chapterPanel.tags.remove(clickHandler.arg1 as String)
                (clickHandler.arg2 as TagChipView).setVisibility(View.GONE)
                ChapterPanel.postUpdate(chapterPanel, clickHandler.arg3 as DatabaseHelper, clickHandler.arg4 as AppComponent)
                return
            }
            else -> {
                // Covers every action not listed above, including negatives and values above 28.
                val all2 = this.target as AccountClickListener
                val property = all2.property
                AppHelper.attachStopCallback(property, all2.db, all2.dialogHelper, AuthManager(property as Context), AuthManager(property))
                all2.completion.onClick(null)
                return
            }
        }
    }
}

// ATrainSelect's own names for what case 6 reads: the chosen tags, and the screen's refresh
// (SelectRunnable's default branch re-runs the word count and redraws the tag chips).
private val com.torrefen.ATrainSelect.selectedTags: MutableList<Any?> get() = tags as MutableList<Any?>
private fun com.torrefen.ATrainSelect.refresh() { SelectRunnable(this, 3).run() }
