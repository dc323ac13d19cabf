/*
 * Runs one of many unrelated jobs, chosen by the integer b, with c and d as that job's two
 * arguments. Each case casts c and d to the types it needs, so a wrong pair for a case fails with
 * ClassCastException. Six cases set up a screen after creation. The training screens restore their
 * position and flags from the saved Bundle, then read the dictionary, word ids and test id from
 * the intent extras, and most of them finish at once when no words remain; after that they bind
 * theme, click listeners and ads and post a follow-up task. The other cases finish a batch word
 * save, forward a call to a callback or library, run a task and then notify its owner in a finally
 * block, or rebuild refreshed access tokens. The private extensions at the end map the names these
 * cases use onto the screens' own members, and sometimes two names share one field.
 */
package androidx.activity

import android.app.Dialog
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Pair
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView


import app.cache.TrainingItem
import app.clicklistener.ClickDispatcher
import app.util3.TaggedWrapper
import app.dialogs.BaseDialog
import listeners.ClickListener as ATrainTask
import app.listeners.ActivityInsetsListener
import app.listeners.AppConstants as AppFlags
import app.listeners.AppSettings
import app.listeners.ClearButtonWatcher
import app.listeners.DelayedActionTask
import app.listeners.EditTagsTask
import app.listeners.DelayedActivityTask
import app.listeners.DelayedTextTask
import app.listeners.DialogKeyListener
import app.listeners.WordEditClickListener3 as EditActionListener
import app.listeners.EditClickListener
import app.listeners.EditPagerAdapter
import app.listeners.FocusTextChangeListener
import app.listeners.ImageIntentTask
import app.listeners.LongPressListener
import app.listeners.MainActionTask
import app.listeners.PageChangeListener
import app.listeners.AutoSaveTask as TextTask
import app.listeners.DelayedActionTask as TimerActionTask
import app.listeners.TrainStepTask2 as Train1Callback
import app.listeners.TrainClickListener2 as Train8ClickListener
import app.listeners.TrainClickListener3
import app.listeners.TrainClickListener4
import app.listeners.TrainingClickListener
import app.listeners.DeferredTaskRunner as VoiceLoadCallback
import app.listeners.WordEditHandler
import app.listeners.WordEditRefreshTask
import app.listeners.WordEditTask
import app.listeners.TrainClickListener4 as WordEditTask2
import app.listeners.TrainDialogClickListener
import app.listeners.WordEditHandler as WordEditTick
import app.listeners.WordTask
import app.model2.DictionaryEntry
import app.model2.IdValue
import app.model2.Language
import app.model2.NumberedRecord
import app.model2.UserWord
import app.model2.WordData
import app.core.ProfileInstallerHelper as TranslationParser
import app.sort.SortComparator
import app.dispatch2.TaskRunnable as MainRefreshTask
import androidcompat.StringUtils
import app.widget.InterstitialManager
import app.widget.PageRange
import app.widget.TrainingFeedbackView as WordCell
import app.progress.WordHelper as DictionaryUpdater
import dialog.FullscreenDialog
import app.progress.ProgressTracker
import app.cache.DatabaseHelper
import app.progress.AppComponent
import app.progress.LocaleManager
import com.facebook.AccessToken
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.torrefen.AMain
import com.torrefen.ATrain1
import com.torrefen.ATrain3
import com.torrefen.ATrain4
import com.torrefen.ATrain5_1
import com.torrefen.ATrain8
import com.torrefen.AWordEdit
import com.torrefen.lite.R
import com.torrefen.property.voice.APropertyVoiceLoad
import com.torrefen.tag.ATags
import io.appmetrica.analytics.impl.Dg
import io.appmetrica.analytics.impl.Eg
import io.appmetrica.analytics.impl.I0
import io.appmetrica.analytics.impl.Og
import io.appmetrica.analytics.impl.U
import io.appmetrica.analytics.impl.dc
import io.appmetrica.analytics.plugins.PluginErrorDetails
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * Each instance carries one case number in b and two untyped arguments in c and d. run() only
 * switches on b, so the caller must pair the number with arguments of exactly the types that case
 * casts to. Any number not listed below falls through to the access-token branch at the end.
 */
class q_2(val b: Int, val c: Any?, val d: Any?) : Runnable {
    override fun run() {
        when (b) {
            0 -> {
                // The activity registers the dispatcher with its back-invocation handling. Neither
                // cast is checked, so both arguments must be these two types.
                val activity = c as ComponentActivity
                val dispatcher = d as OnBackPressedDispatcher
                activity.addObserverForBackInvoker(dispatcher)
            }
            // Hands d to c's onSuccess and does nothing else.
            1 -> {
                (c as b3.f_2).onSuccess(d as b3.i_2)
            }
            2 -> {
                // Batch save for MainActionTask. Every word in d is stored one by one while the
                // progress dialog, if shown, counts up. Then the dictionary is updated and the
                // main grid is refreshed after a delay.
                val task = c as MainActionTask
                val words = d as ArrayList<*>
                // counter starts at 1 and is shown before the word is saved, so the dialog reads
                // the position of the word in progress. With three words it shows 1, 2 and 3
                // against a maximum of 3.
                var counter = 1
                val activity = task.activity
                words.forEach { v ->
                    val size1 = words.size
                    // The dialog may be absent. The helper calls below force it non-null with !!,
                    // so this null check must stay in front of them.
                    if (activity.progressDialog != null) {
                        // The maximum is written only when it differs from the list size. In
                        // practice it is set on the first word and left alone after that.
                        if (activity.progressDialog.d() != size1) {
                            activity.progressDialog.p(size1)
                        }
                        activity.progressDialog.r(counter)
                    }
                    ++counter
                    // Each element must be a UserWord. saveWord deletes its exercises and then
                    // updates it, on the thread that runs this case.
                    activity.getDatabase().getWordDao().saveWord(v as UserWord, activity.getManager())
                }

                // Runs once after the whole batch, so the dictionary is updated from the final
                // state rather than once per word.
                DictionaryUpdater.update(activity.getDatabase(), activity.getDictionary())
                // Keeps the grid's scroll state in the static gridState, where the refresh can
                // find it.
                AMain.gridState = activity.listView.onSaveInstanceState()
                // Handler() with no looper binds to the calling thread's Looper, so this case must
                // run on a thread that has one. MainRefreshTask with code 10 runs one second later
                // on that same thread.
                Handler().postDelayed(MainRefreshTask(task, 10), 1000)
            }
            3 -> {
                // Creation of the first training screen. The order matters: saved state first,
                // then intent extras, then an early finish when no words are selected, and only
                // after that theme, settings, listeners and ads.
                val activity = c as ATrain1
                val state = d as Bundle?
                val bolShowDialog: Boolean

                // initActivity maps to isLandscapeLayout(true) in the extensions below.
                activity.initActivity(true)

                activity.audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                activity.setFinishOnTouchOutside(false)
                // Two answer flags, both cleared at the start of every creation.
                activity.answerFlags = booleanArrayOf(false, false)


                // Becomes true whenever a saved Bundle exists. Later it stops the intent's "id"
                // array from replacing the ids restored here.
                var bolSaveBundle = false

                if (state != null) {
                    bolSaveBundle = true
                    // getLongArray yields null when the key is absent, and the empty check below
                    // turns that null into finish().
                    activity.selectedIds = state.getLongArray("id")

                    if (state.containsKey("position")) {
                        activity.position = state.getInt("position")
                    }
                    if (state.containsKey("showAnswer")) {
                        activity.showAnswer = state.getBoolean("showAnswer")
                    }
                    if (state.containsKey("A_WORDS_VALUES_ID")) {
                        activity.wordValueIds = state.getLongArray("A_WORDS_VALUES_ID")
                    }
                    if (state.containsKey("MAX_VALUE_COUNT_ID")) {
                        activity.maxValueCount = state.getInt("MAX_VALUE_COUNT_ID")
                    }


                    // Both ad flags default to false, so a Bundle written without them counts as a
                    // session where no ad was shown.
                    activity.adShowed = state.getBoolean("AD_SHOWED", false)
                    activity.adShowedInTheEnd = state.getBoolean("AD_SHOWED_IN_THE_END", false)

                    // The finish-dialog flag is only read here and handed to the task posted at
                    // the end of setup.
                    bolShowDialog = state.getBoolean("SHOW_FINISH_DIALOG", false)
                } else {
                    bolShowDialog = false
                }


                val extras: Bundle? = activity.intent.extras
                if (extras != null) {
                    try {
                        // getLong returns 0 when the key is missing, so an absent or non-positive
                        // id leaves the dictionary unset.
                        val intDictionaryId = extras.getLong("dictionary_id")
                        if (intDictionaryId > 0) {
                            val dictionaryDao = activity.getDatabase().getDictionaryDao()
                            activity.getManager()
                            activity.dictionary = dictionaryDao.findById(intDictionaryId)
                        }
                        // Saved ids win over the launch ids, so recreating the screen keeps the
                        // word set it had.
                        if (!bolSaveBundle) {
                            if (extras.containsKey("id")) {
                                activity.selectedIds = extras.getLongArray("id")
                            }
                        }
                        if (extras.containsKey("test_id")) {
                            activity.testId = extras.getInt("test_id", 0)
                        }
                    } catch (e: Exception) {
                        // Any failure while reading the extras is printed and ignored. Setup
                        // carries on with whatever was assigned before the failure.
                        e.printStackTrace()
                    }
                }
                // Without selected words there is nothing to train. The screen finishes and this
                // case returns before any view is touched.
                if (activity.selectedIds == null || activity.selectedIds.isEmpty()) {
                    activity.finish()
                    return
                }

                // The dictionary binder is used only when a dictionary was found in the extras.
                if (activity.dictionary != null) {
                    activity.getDictionaryBinder().bind(activity)
                }

                // applyTheme gets the dictionary's langId, or 0 when no dictionary was found. The
                // theme extension below also returns 0 for null.
                AppSettings.applyTheme(activity, if (activity.dictionary != null) activity.dictionary.theme else 0)

                activity.getManager().getSettings()
                // The fourth argument is true only for test id 1 here; for testSwitch it is true
                // only for test id 0. testSetting takes no such argument.
                activity.testOption = AppSettings.getTestOption(activity, activity.getDictionaryId(), activity.testId, activity.testId == 1)
                activity.getManager().getSettings()
                activity.testSwitch = AppSettings.getTestSwitch(activity, activity.getDictionaryId(), activity.testId, activity.testId == 0)
                activity.getManager().getSettings()
                activity.testSetting = AppSettings.getTestSetting(activity, activity.getDictionaryId(), activity.testId)



                // TrainingClickListener takes the activity and an action code. This control gets
                // code 14, and the controls below get codes 0 to 7.
                activity.topButton.setOnClickListener(TrainingClickListener(activity, 14))

                // Each label is wrapped in a SpannableString with an UnderlineSpan over its full
                // length, so it reads as a link. The same steps repeat for every label.
                run { //возможность просмотра примеров
                    var textSpan: Spannable
                    textSpan = SpannableString(activity.resources.getText(R.string.show_examples))
                    textSpan.setSpan(UnderlineSpan(), 0, textSpan.length, 0)
                    activity.showExamplesText.text = textSpan
                    activity.showExamplesText.setOnClickListener(TrainingClickListener(activity, 0))

                    textSpan = SpannableString(activity.resources.getText(R.string.show_translation_of_examples))
                    textSpan.setSpan(UnderlineSpan(), 0, textSpan.length, 0)
                    activity.showExampleTranslationText.text = textSpan
                    activity.showExampleTranslationText.setOnClickListener(TrainingClickListener(activity, 1))

                    textSpan = SpannableString(activity.resources.getText(R.string.hide_examples))
                    textSpan.setSpan(UnderlineSpan(), 0, textSpan.length, 0)
                    activity.hideExamplesText.text = textSpan
                    activity.hideExamplesText.setOnClickListener(TrainingClickListener(activity, 2))

                    textSpan = SpannableString(activity.resources.getText(R.string.show_pronunciation_examples))
                    textSpan.setSpan(UnderlineSpan(), 0, textSpan.length, 0)
                    activity.pronunciationText.text = textSpan



                    // Only the pronunciation text is styled. The click listener goes on the
                    // surrounding layout, not on the text itself.
                    activity.pronunciationButton.setOnClickListener(TrainingClickListener(activity, 3))



                    textSpan = SpannableString(activity.resources.getText(R.string.the_meaning_of_the_word_1))
                    textSpan.setSpan(UnderlineSpan(), 0, textSpan.length, 0)
                    activity.meaningOneText.text = textSpan
                    activity.meaningOneText.setOnClickListener(TrainingClickListener(activity, 4))


                    textSpan = SpannableString(activity.resources.getText(R.string.the_meaning_of_the_word_2))
                    textSpan.setSpan(UnderlineSpan(), 0, textSpan.length, 0)
                    activity.meaningTwoText.text = textSpan
                    activity.meaningTwoText.setOnClickListener(TrainingClickListener(activity, 5))
                }
                activity.actionButton.setOnClickListener(TrainingClickListener(activity, 6))



                // A restored maxValueCount of 4 or more is kept as it is. Only a smaller value,
                // such as a fresh default, triggers a new measurement.
                if (activity.maxValueCount < 4) {
                    activity.maxValueCount = 4

                    // Screen metrics are refreshed first because the count below reads
                    // screenHeight, headerHeight and adHeight from AppFlags.
                    AppSettings.updateScreenMetrics(activity)
                    // number of cells that fit into half of the free screen height
                    var intCountValue = ((((AppFlags.screenHeight - AppFlags.headerHeight) - if (activity.adsEnabled) AppFlags.adHeight else 0) * 0.5).toInt())
                    // Worked example: height 1920, header 200 and ad 100 give (1920 - 200 - 100) *
                    // 0.5 = 810. With rowHeight 90 that is 9 cells, clamped to the range 4..10, so
                    // 9. A value of zero or less keeps the 4 set above.
                    if (intCountValue > 0) {
                        intCountValue /= WordCell.rowHeight
                        activity.maxValueCount = Math.min(Math.max(intCountValue, 4), 10)
                    }
                }



                // Tints the progress bar with color_7. SRC_IN keeps the drawable's shape and
                // replaces its colour.
                activity.progressBar.progressDrawable.setColorFilter(activity.resources.getColor(R.color.color_7), PorterDuff.Mode.SRC_IN)



                // updateView maps to applyTheme(). The bottom button's listener (code 7) is set
                // only after this call.
                activity.updateView()
                activity.bottomButton.setOnClickListener(TrainingClickListener(activity, 7))



                activity.adSettingsHolder.getAdSettings()
                // An ad-free user gets no interstitial manager and no ad tracker, so those fields
                // keep their earlier values.
                val adFree = AppSettings.isAdFree(activity)
                activity.adsEnabled = !adFree
                if (!adFree) {
                    activity.interstitialManager = InterstitialManager(activity, activity.getManager())
                    // Resets the end-of-session ad flag, even when the Bundle restored it as true.
                    activity.adShowedInTheEnd = false
                    activity.progressTracker = ProgressTracker(activity, activity.rootView, activity.adContainer, ActivityInsetsListener(activity, 0), activity.getManager())
                }

                // post queues the task on the UI thread's message queue, so it runs after this
                // setup returns. It receives the restored finish-dialog flag and the number 0;
                // cases 5 and 7 pass 1 and 2.
                activity.rootView.post(DelayedActivityTask(activity, bolShowDialog, 0))
            }
            4 -> {
                val callback = c as Train1Callback
                val cell = d as WordCell

                // The cell is refreshed only while the screen's started flag is set, so a callback
                // that arrives after the screen stopped changes nothing.
                if (callback.activity.isRunning) {
                    cell.refresh(callback.activity.getManager())
                }
            }
            5 -> {
                // Creation of the third training screen. It follows the same order as case 3:
                // saved state, intent extras, early finish, then settings and views.
                val activity = c as ATrain3
                val state = d as Bundle?
                val bolShowDialog: Boolean

                // Holds the larger screen side in pixels. Example: an 800 by 480 screen gives 800,
                // and with rowHeight 200 that is below 1000, so a portrait_only build locks to
                // portrait.
                val deviceRatio = Math.max(AppFlags.screenHeight, AppFlags.screenWidth)
                if (deviceRatio < AppFlags.rowHeight * 5 && activity.resources.getBoolean(R.bool.portrait_only)) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    activity.resources.getBoolean(R.bool.is_landscape)
                }

                activity.setFinishOnTouchOutside(false)


                // Set when restoring. It keeps the intent's "id" array from replacing the restored
                // word ids.
                var bolSaveBundle = false
                if (state != null) {
                    bolSaveBundle = true
                    activity.wordIds = state.getLongArray("id")
                    // The two word-id arrays, the selected ids and both selected word ids are
                    // optional. Each keeps its current value when its key is missing.
                    if (state.containsKey("a_words_1")) {
                        activity.firstWordIds = state.getLongArray("a_words_1")
                    }
                    if (state.containsKey("a_words_2")) {
                        activity.secondWordIds = state.getLongArray("a_words_2")
                    }

                    if (state.containsKey("l_word_id_selected")) {
                        activity.selectedWordIds = state.getLongArray("l_word_id_selected")
                    }
                    if (state.containsKey("w_1_selected")) {
                        activity.firstSelected = state.getLong("w_1_selected")
                    }
                    if (state.containsKey("w_2_selected")) {
                        activity.secondSelected = state.getLong("w_2_selected")
                    }

                    // The part sizes and the current part index are restored only when present.
                    if (state.containsKey("aPartSize")) {
                        activity.partSizes = state.getIntArray("aPartSize")
                    }
                    if (state.containsKey("sett_part")) {
                        activity.part = state.getInt("sett_part")
                    }

                    bolShowDialog = state.getBoolean("SHOW_FINISH_DIALOG", false)
                } else {
                    bolShowDialog = false
                }


                val extras: Bundle? = activity.intent.extras
                if (extras != null) {
                    try {
                        val intDictionaryId = extras.getLong("dictionary_id")
                        if (intDictionaryId > 0) {
                            val dictionaryDao = activity.getDatabase().getDictionaryDao()
                            activity.getManager()
                            activity.dictionary = dictionaryDao.findById(intDictionaryId)
                        }
                        if (!bolSaveBundle && extras.containsKey("id")) {
                            activity.wordIds = extras.getLongArray("id")
                        }
                        if (extras.containsKey("test_id")) {
                            activity.testId = extras.getInt("test_id", 0)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // As in case 3, no word ids means the screen finishes before any view is set up.
                if (activity.wordIds == null || activity.wordIds.isEmpty()) {
                    activity.finish()
                    return
                }

                AppSettings.applyTheme(activity, if (activity.dictionary != null) activity.dictionary.theme else 0)


                activity.audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager


                // testSwitch is true only when the stored setting is on and
                // AppFlags.primaryFeatureEnabled is set. The fourth argument is false here for
                // every test id.
                activity.testSwitch = AppSettings.getTestSwitch(activity, activity.getDictionaryId(), activity.testId, false) && AppFlags.primaryFeatureEnabled

                // The manager is attached before any listener is set. ATrainTask code 2 handles
                // the sound button and code 3 the next button.
                activity.getManager().attach(activity)
                activity.soundButton.setOnClickListener(ATrainTask(activity, 2))

                activity.getManager().getSettings()
                activity.testToggle = AppSettings.getTestToggle(activity, activity.getDictionaryId(), activity.testId, true)

                activity.updateView()
                activity.nextButton.setOnClickListener(ATrainTask(activity, 3))



                activity.progressBar.progressDrawable.setColorFilter(activity.resources.getColor(R.color.color_7), PorterDuff.Mode.SRC_IN)


                activity.adSettingsHolder.getAdSettings()
                activity.adsEnabled = !AppSettings.isAdFree(activity)

                if (activity.adsEnabled) {
                    // Unlike cases 3 and 6, no interstitial manager is created here, and the ad
                    // tracker gets null where those cases pass an insets listener.
                    activity.adController = ProgressTracker(activity, activity.rootView, activity.adContainer, null, activity.getManager())
                }

// post runnable on the UI thread
                activity.rootView.post(DelayedActivityTask(activity, bolShowDialog, 1))
            }
            6 -> {
                // Creation of the fourth training screen. It also restores a dictionary name,
                // which is passed to the posted text task.
                val activity = c as ATrain4
                val state = d as Bundle?
                val bolShowDialog: Boolean

                activity.initActivity(true)
                activity.setFinishOnTouchOutside(false)
                activity.getManager().getSettings()
                // trainMode comes from loadTrainMode, while testId is read from the extras below.
                // For ATrain4 both names reach the same trainMode field, so a test_id in the
                // extras replaces the loaded value.
                activity.trainMode = AppSettings.loadTrainMode(activity)
                activity.answerFlags = booleanArrayOf(false, false)


                var stringDictionaryName: String? = null
                var bolSaveBundle = false
                if (state != null) {
                    if (state.containsKey("position")) {
                        activity.position = state.getInt("position")
                    }

                    bolShowDialog = state.getBoolean("SHOW_FINISH_DIALOG", false)
                    activity.wordIds = state.getLongArray("id")


                    activity.adShowed = state.getBoolean("AD_SHOWED", false)
                    activity.adShowedInTheEnd = state.getBoolean("AD_SHOWED_IN_THE_END", false)
                    // Only read from a saved Bundle. On a fresh start it stays null.
                    stringDictionaryName = state.getString("ED_NAME", null)
                    bolSaveBundle = true
                } else {
                    bolShowDialog = false
                }


                val extras: Bundle? = activity.intent.extras

                if (extras != null) {
                    try {
                        val intDictionaryId = extras.getLong("dictionary_id")
                        if (intDictionaryId > 0) {
                            val dictionaryDao = activity.getDatabase().getDictionaryDao()
                            activity.getManager()
                            activity.dictionary = dictionaryDao.findById(intDictionaryId)
                        }
                        if (!bolSaveBundle) {
                            if (extras.containsKey("id")) {
                                activity.wordIds = extras.getLongArray("id")
                            }
                        }
                        if (extras.containsKey("test_id")) {
                            activity.testId = extras.getInt("test_id", 0)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // No word ids means the screen finishes and nothing below runs.
                if (activity.wordIds == null || activity.wordIds.isEmpty()) {
                    activity.finish()
                    return
                }

                if (activity.dictionary != null) {
                    activity.getDictionaryBinder().bind(activity)
                }

                AppSettings.applyTheme(activity, if (activity.dictionary != null) activity.dictionary.theme else 0)


                // WordEditTask2 takes the activity and an action code. Codes 1 to 11 and 16 are
                // spread over the controls below.
                activity.topButton.setOnClickListener(WordEditTask2(activity, 16))

                activity.getManager().getSettings()
                activity.testOption = AppSettings.getTestOption(activity, activity.getDictionaryId(), activity.testId, activity.testId == 3)
                activity.getManager().getSettings()
                // The fourth argument is true only when the primary feature is on and the test id
                // is 6. For testOption above it is true only for test id 3.
                activity.testSwitch = AppSettings.getTestSwitch(activity, activity.getDictionaryId(), activity.testId, AppFlags.primaryFeatureEnabled && activity.testId == 6)
                activity.getManager().getSettings()
                activity.testSetting = AppSettings.getTestSetting(activity, activity.getDictionaryId(), activity.testId)

                activity.getManager().getVoiceSettings()
                val ttsSetting = AppSettings.getTtsSetting(activity)
                // The voice button is shown only when the TTS setting is a non-empty string; null
                // and "" both hide it.
                val bolTTSPopup = ttsSetting != null && ttsSetting.length > 0

                activity.voiceButton.visibility = if (bolTTSPopup) View.VISIBLE else View.GONE

                activity.firstButton.setOnClickListener(WordEditTask2(activity, 4))

                activity.secondButton.setOnClickListener(WordEditTask2(activity, 5))

                activity.thirdButton.setOnClickListener(WordEditTask2(activity, 6))

                activity.speakButton.setOnClickListener(WordEditTask2(activity, 7))

                // A long press on the speak button goes to LongPressListener with code 1, a short
                // press to code 7.
                activity.speakButton.setOnLongClickListener(LongPressListener(activity, 1))

                activity.controlButton.setOnClickListener(WordEditTask2(activity, 9))


                // bindPlayerControls receives the control button, voice button and control panel,
                // plus new listeners for codes 8 and 10. It runs after the control button already
                // got code 9.
                activity.getManager().getControls().bindPlayerControls(activity, activity.rootView, activity.controlButton, activity.voiceButton, activity.controlPanel, WordEditTask2(activity, 8), WordEditTask2(activity, 10))


                run { //возможность просмотра примеров
                    var textSpan: Spannable
                    textSpan = SpannableString(activity.resources.getText(R.string.show_examples))
                    textSpan.setSpan(UnderlineSpan(), 0, textSpan.length, 0)
                    activity.showExamplesText.text = textSpan
                    // The examples text starts with tag 0, and the status view below starts with
                    // tag 1.
                    activity.showExamplesText.tag = 0
                    activity.showExamplesText.setOnClickListener(WordEditTask2(activity, 11))


                    textSpan = SpannableString(activity.resources.getText(R.string.show_pronunciation_examples))
                    textSpan.setSpan(UnderlineSpan(), 0, textSpan.length, 0)
                    activity.pronunciationText.text = textSpan
                    activity.pronunciationButton.setOnClickListener(WordEditTask2(activity, 1))


                    textSpan = SpannableString(activity.resources.getText(R.string.the_meaning_of_the_word_1))
                    textSpan.setSpan(UnderlineSpan(), 0, textSpan.length, 0)
                    activity.meaningOneText.text = textSpan
                    activity.meaningOneText.setOnClickListener(WordEditTask2(activity, 2))


                    textSpan = SpannableString(activity.resources.getText(R.string.the_meaning_of_the_word_2))
                    textSpan.setSpan(UnderlineSpan(), 0, textSpan.length, 0)
                    activity.meaningTwoText.text = textSpan
                    activity.meaningTwoText.setOnClickListener(WordEditTask2(activity, 3))
                }

                activity.progressBar.progressDrawable.setColorFilter(activity.resources.getColor(R.color.color_7), PorterDuff.Mode.SRC_IN)



                activity.updateView()

                // The tag is set after updateView and before the ad settings are read.
                activity.statusView.tag = 1
                activity.adSettingsHolder.getAdSettings()


                if (!AppSettings.isAdFree(activity)) {
                    activity.interstitialManager = InterstitialManager(activity, activity.getManager())
                    activity.adShowedInTheEnd = false
                    // The ad tracker's view argument is null here, while cases 3 and 7 pass the
                    // root view.
                    activity.adManager = ProgressTracker(activity, null, activity.adContainer, ActivityInsetsListener(activity, 1), activity.getManager())
                }

// post runnable on the UI thread
                activity.rootView.post(DelayedTextTask(activity, stringDictionaryName, bolShowDialog, 0))
            }
            7 -> {
                // Creation of the timed training screen. Unlike the other training cases it has no
                // early finish for an empty word list, and it rebuilds its page ranges from the
                // training cache instead of the Bundle.
                val activity = c as ATrain5_1
                val state = d as Bundle?
                val bolShowDialog: Boolean



                activity.setFinishOnTouchOutside(false)


                activity.getManager().getSettings()
                // For ATrain5_1, trainMode and testId both reach testMode, so a test_id read from
                // the extras later overwrites the mode loaded here.
                activity.trainMode = AppSettings.loadTrainMode(activity)
                activity.answerFlags = booleanArrayOf(false, false)

                // Starts empty on every creation. Only the saved-state branch below fills it.
                activity.pageRanges = ArrayList()


                activity.initActivity(true)


                var timerPlayPause = 0
                var bolSaveBundle = false

                if (state != null) {

                    // With saved state, the study ids come from loadSelectedIds rather than from
                    // the Bundle.
                    activity.studyIds = activity.loadStudyIds()

                    if (state.containsKey("position")) {
                        activity.position = state.getInt("position")
                    }
                    if (state.containsKey("TIMER_NUM")) {
                        activity.timerNum = state.getInt("TIMER_NUM")
                    }
                    // The play/pause tag defaults to 0. A saved 1 makes setup call
                    // onPlayPause(null) once the button's listener is in place.
                    timerPlayPause = if (state.containsKey("BTN_PLAY_PAUSE_TAG")) state.getInt("BTN_PLAY_PAUSE_TAG") else 0


                    bolShowDialog = state.getBoolean("SHOW_FINISH_DIALOG", false)


                    val trainingCache = activity.getDatabase().getTrainingCache()
                    activity.getDatabase().getTrainingCache()
                    // Cache groups 1, 2 and 3 are read here: the items and the two value lists
                    // that are paired with them by date below.
                    val arrTrainingItem = trainingCache.loadItems(1)
                    val trainingCacheFrom = activity.getDatabase().getTrainingCache()
                    activity.getDatabase().getTrainingCache()
                    val arrTrainingItemFrom = trainingCacheFrom.loadItems(2)
                    val trainingCacheTo = activity.getDatabase().getTrainingCache()
                    activity.getDatabase().getTrainingCache()
                    val arrTrainingItemTo = trainingCacheTo.loadItems(3)

                    // Pairing needs a non-empty item list and both value lists. If any is missing
                    // no ranges are restored, but the caches are still cleared below.
                    if (arrTrainingItem != null && arrTrainingItem.size > 0 && arrTrainingItemFrom != null && arrTrainingItemTo != null) {
                        // All three lists are sorted with the same comparator. The walk below only
                        // pairs correctly when that order is by ascending date.
                        Collections.sort(arrTrainingItem, SortComparator(8))
                        activity.getDatabase().getTrainingCache()
                        Collections.sort(arrTrainingItemFrom, SortComparator(8))
                        activity.getDatabase().getTrainingCache()
                        Collections.sort(arrTrainingItemTo, SortComparator(8))

                        // pair each item with the "from" and "to" items of the same date
                        var intFrom = 0
                        var intTo = 0
                        // Each item moves at most one cursor one step. Example: items dated 5 and
                        // 7 with from [5, 7] and to [5, 7] give two ranges. With from [3, 5], item
                        // 5 only moves the from cursor past 3 and item 7 moves it past 5, so no
                        // range is made.
                        for (o in arrTrainingItem) {
                            val trainingItem = o as TrainingItem?

                            if (trainingItem != null) {
                                val date = trainingItem.date

                                // Once either cursor runs past its list, the remaining items are
                                // skipped. Items with a null date are skipped too.
                                if (date != null && intFrom < arrTrainingItemFrom.size && intTo < arrTrainingItemTo.size) {
                                    val from = arrTrainingItemFrom[intFrom] as TrainingItem
                                    val to = arrTrainingItemTo[intTo] as TrainingItem

                                    if (from.date == null || from.date!! < date) {
                                        intFrom++
                                    } else if (to.date == null || to.date!! < date) {
                                        intTo++
                                    } else if (from.date!! > date || to.date!! > date) {
                                    } else {

                                        // Both dates equal the item's date, so both cursors
                                        // advance together. A range is added only when both values
                                        // are non-null, but the cursors advance either way.
                                        val itemFrom = arrTrainingItemFrom[intFrom++] as TrainingItem?
                                        val itemTo = arrTrainingItemTo[intTo++] as TrainingItem?
                                        val valueFrom = itemFrom?.value
                                        val valueTo = itemTo?.value
                                        if (valueFrom != null && valueTo != null) {
                                            // The range takes the date as a Long and the two
                                            // values as Ints.
                                            activity.pageRanges.add(PageRange(date.toLong(), valueFrom.toInt(), valueTo.toInt()))
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The three groups are cleared right after reading, so the cached rows feed
                    // only this one restore.
                    val clearCache1 = activity.getDatabase().getTrainingCache()
                    activity.getDatabase().getTrainingCache()
                    clearCache1.clearItems(1)
                    val clearCache2 = activity.getDatabase().getTrainingCache()
                    activity.getDatabase().getTrainingCache()
                    clearCache2.clearItems(2)
                    val clearCache3 = activity.getDatabase().getTrainingCache()
                    activity.getDatabase().getTrainingCache()
                    clearCache3.clearItems(3)
                    bolSaveBundle = true
                } else {
                    bolShowDialog = false
                }

                val extras: Bundle? = activity.intent.extras

                if (extras != null) {
                    try {
                        val intDictionaryId = extras.getLong("dictionary_id")
                        if (intDictionaryId > 0) {
                            val dictionaryDao = activity.getDatabase().getDictionaryDao()
                            activity.getManager()
                            activity.dictionary = dictionaryDao.findById(intDictionaryId)
                        }

                        // Without saved state, the study ids are loaded here, inside the extras
                        // block. If the intent has no extras on a fresh start, this load never
                        // runs.
                        if (!bolSaveBundle) {
                            activity.studyIds = activity.loadStudyIds()
                        }

                        if (extras.containsKey("test_id")) {
                            activity.testId = extras.getInt("test_id", 0)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


                AppSettings.applyTheme(activity, if (activity.dictionary != null) activity.dictionary.theme else 0)

                activity.getManager().getSettings()
                // Seconds to the next step come from the "SWOOTWORDS_SETTINGS" preferences, under
                // a key ending in the test id. For test id 4 the key ends in "NEXT4".
                val secondsToNext = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", 0)
                    .getInt("SETT_TRAINING_6_COUNT_SEC_TO_NEXT" + activity.testId, -1)
                // A missing key yields -1. Any negative value is treated the same and gives 7,
                // while 0 and positive values are kept.
                activity.secondsToNext = if (secondsToNext < 0) 7 else secondsToNext

                activity.testOption = AppSettings.getTestOption(activity, activity.getDictionaryId(), activity.testId, true)
                activity.getManager().getSettings()
                activity.testSwitch = AppSettings.getTestSwitch(activity, activity.getDictionaryId(), activity.testId, activity.testId == 4)

                activity.getManager().getSettings()
                activity.testSetting = AppSettings.getTestSetting(activity, activity.getDictionaryId(), activity.testId)




                // Keeps the display awake while the root view is shown.
                activity.rootView.keepScreenOn = true

                if (activity.dictionary != null) {
                    activity.getDictionaryBinder().bind(activity)
                }

                // The listener is set first. A restored play state then calls onPlayPause with a
                // null view, so that method must accept null.
                activity.playPauseButton.setOnClickListener { activity.onPlayPause(it) }
                activity.closeButton.setOnClickListener(TrainDialogClickListener(activity, 3))
                if (timerPlayPause == 1) {
                    activity.onPlayPause(null)
                }

                activity.adSettingsHolder.getAdSettings()
                val adFree = AppSettings.isAdFree(activity)
                activity.adsEnabled = !adFree
                if (!adFree) {
                    activity.interstitialManager = InterstitialManager(activity, activity.getManager())

                    // The ad tracker here uses the t5_ad layout found by id, not an adContainer
                    // member.
                    val layout = activity.findViewById<LinearLayout>(R.id.t5_ad)
                    activity.mediaHelper = ProgressTracker(activity, activity.rootView, layout, ActivityInsetsListener(activity, 2), activity.getManager())
                }


                // Posts the same task type as case 3, with 2 as its number.
                activity.rootView.post(DelayedActivityTask(activity, bolShowDialog, 2))

            }
            8 -> {
                // Creation of the eighth training screen. It restores the shown position, the
                // translation flag and a text name, which is passed to the posted text task.
                val activity = c as ATrain8
                val state = d as Bundle?
                val bolShowDialog: Boolean
                val tempStringName: String?


                activity.initActivity(true)



                activity.setFinishOnTouchOutside(false)


                activity.getManager().getSettings()
                // For ATrain8, trainMode and testId both reach trainType, so a test_id from the
                // extras replaces the mode loaded here.
                activity.trainMode = AppSettings.loadTrainMode(activity)


                // Cleared first. The value from getTestToggle is assigned after the theme and the
                // other settings are read.
                activity.testToggle = false

                var bolSaveBundle = false
                if (state != null) {

                    if (state.containsKey("position")) {
                        activity.position = state.getInt("position")
                    }
                    if (state.containsKey("positionShowed")) {
                        activity.positionShowed = state.getInt("positionShowed")
                    }


                    bolShowDialog = state.getBoolean("SHOW_FINISH_DIALOG", false)
                    activity.selectedIds = state.getLongArray("id")
                    // TEXT_NAME is read only from saved state, so a fresh start passes null to the
                    // text task.
                    tempStringName = state.getString("TEXT_NAME", null)
                    activity.showTranslation = state.getBoolean("SHOW_TRANSLATION", false)
                    activity.adShowed = state.getBoolean("AD_SHOWED", false)
                    activity.adShowedInTheEnd = state.getBoolean("AD_SHOWED_IN_THE_END", false)
                    bolSaveBundle = true
                } else {
                    bolShowDialog = false
                    tempStringName = null
                }

                val extras: Bundle? = activity.intent.extras

                if (extras != null) {
                    try {
                        val intDictionaryId = extras.getLong("dictionary_id")
                        if (intDictionaryId > 0) {
                            val dictionaryDao = activity.getDatabase().getDictionaryDao()
                            activity.getManager()
                            activity.dictionary = dictionaryDao.findById(intDictionaryId)
                        }

                        if (!bolSaveBundle && extras.containsKey("id")) {
                            activity.selectedIds = extras.getLongArray("id")
                        }

                        if (extras.containsKey("test_id")) {
                            activity.testId = extras.getInt("test_id", 0)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // No selected ids means the screen finishes before the theme or any view is set.
                if (activity.selectedIds == null || activity.selectedIds.isEmpty()) {
                    activity.finish()
                    return
                }


                AppSettings.applyTheme(activity, if (activity.dictionary != null) activity.dictionary.theme else 0)

                activity.getManager().getSettings()
                // The fourth argument is false here for every test id.
                activity.testOption = AppSettings.getTestOption(activity, activity.getDictionaryId(), activity.testId, false)
                activity.getManager().getSettings()
                activity.testSetting = AppSettings.getTestSetting(activity, activity.getDictionaryId(), activity.testId)

                activity.audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager


                val ttsSetting = AppSettings.getTtsSetting(activity)
                // Same rule as case 6: a null or empty TTS setting hides the voice button.
                activity.voiceButton.visibility = if (ttsSetting != null && ttsSetting.length > 0) View.VISIBLE else View.GONE

                activity.firstButton.setOnClickListener(Train8ClickListener(activity, 7))


                activity.secondButton.setOnClickListener(Train8ClickListener(activity, 8))


                activity.speakButton.setOnClickListener(Train8ClickListener(activity, 9))


                activity.speakButton.setOnLongClickListener(LongPressListener(activity, 2))


                run {
                    // The listener with code 10 is built before the control button's own code 1
                    // listener. It is only handed to bindPlayerControls, together with code 2.
                    val temp = Train8ClickListener(activity, 10)
                    activity.controlButton.setOnClickListener(Train8ClickListener(activity, 1))
                    activity.getManager().getControls().bindPlayerControls(activity, activity.rootView, activity.controlButton, activity.voiceButton, activity.controlPanel, temp, Train8ClickListener(activity, 2))
                }



                activity.progressBar.progressDrawable.setColorFilter(activity.resources.getColor(R.color.color_7), PorterDuff.Mode.SRC_IN)

                activity.getManager().getSettings()
                activity.testToggle = AppSettings.getTestToggle(activity, activity.getDictionaryId(), activity.testId, true)


                activity.updateView()
                var textSpan: Spannable

                textSpan = SpannableString(activity.resources.getText(R.string.show_translation_of_examples))
                textSpan.setSpan(UnderlineSpan(), 0, textSpan.length, 0)
                activity.exampleTranslationText.text = textSpan
                activity.exampleTranslationText.setOnClickListener(TrainClickListener3(activity, 1))

                // The example-translation link starts hidden, and setTranslationVisible(false)
                // hides the translations view as well.
                activity.exampleTranslationText.visibility = View.GONE


                activity.setTranslationVisible(false)


                textSpan = SpannableString(activity.resources.getText(R.string.show_translation))
                textSpan.setSpan(UnderlineSpan(), 0, textSpan.length, 0)
                activity.showTranslationText.text = textSpan
                activity.showTranslationText.setOnClickListener(Train8ClickListener(activity, 3))

                activity.statusView.tag = 1
                activity.interstitialManager = InterstitialManager(activity, activity.getManager())
                activity.adShowedInTheEnd = false
                activity.progressHelper = ProgressTracker(activity, null, activity.adContainer, ActivityInsetsListener(activity, 3), activity.getManager())


// post runnable on the UI thread
                activity.rootView.post(DelayedTextTask(activity, tempStringName, bolShowDialog, 2))
            }
            9 -> {
                // Creation of the word editor. It restores text typed before a rotation, loads the
                // word and its dictionary, rebuilds translations, tags and image data, and binds
                // every field, link and button. When the word or its dictionary is missing, the
                // screen finishes.
                val activity = c as AWordEdit
                val state = d as Bundle?

                if (activity.isAlive[0]) {
                    // Nothing in this case runs while isAlive[0] is false. These five locals are
                    // the activity's own collections, so adding to or clearing them changes the
                    // activity's state directly.
                    val listID = activity.markedImageIds
                    val helpTextArray = activity.progressHolder
                    val listWordExamplesAll = activity.thumbnailData
                    val listWordTranscriptionAll = activity.imageData
                    val listWordTransp = activity.selectedImageIds

                    var temps: Array<String>?


                    activity.setFinishOnTouchOutside(false)


                    // imageIds is replaced by a new list on every creation, then filled from the
                    // rotation rows or from the word's images.
                    activity.imageIds = ArrayList()


                    // These hold text saved before a rotation. The transcription and example
                    // strings are used only when isRotate is true, and the name only when it is
                    // true.
                    var stringRotateName: String? = null
                    var stringRotateTranscription: String? = null
                    var stringRotateExample: String? = null
                    var stringRotateExampleTranslation: String? = null
                    // Stays null unless the Bundle has IS_LEARNED. Null means the learned flag
                    // comes from the word itself further down.
                    var bolWordLearnedTemp: Boolean? = null

                    if (state != null) {
                        // A missing start time gives 0, which is replaced with the current time
                        // below.
                        activity.editStartTime = state.getLong("ROTATE_TIME_START_EDIT", 0)
                        stringRotateName = state.getString("ROTATE_WORD_NAME")
                        stringRotateTranscription = state.getString("ROTATE_WORD_TRANSCRIPTION")
                        stringRotateExample = state.getString("ROTATE_WORD_EXAMPLE")
                        stringRotateExampleTranslation = state.getString("ROTATE_WORD_EXAMPLE_TRANSLATION")

                        // The server example lists are rebuilt only when the Bundle has them and
                        // the array is non-null.
                        if (state.containsKey("ROTATE_L_EXAMPLE_SRV")) {
                            temps = state.getStringArray("ROTATE_L_EXAMPLE_SRV")
                            if (temps != null) {
                                activity.serverExamples = ArrayList()
                                Collections.addAll(activity.serverExamples, *temps)
                            }
                        }

                        if (state.containsKey("ROTATE_L_EXAMPLE_TRANSLATIONS_SRV")) {
                            temps = state.getStringArray("ROTATE_L_EXAMPLE_TRANSLATIONS_SRV")
                            if (temps != null) {
                                activity.serverExampleTranslations = ArrayList()
                                Collections.addAll(activity.serverExampleTranslations, *temps)
                            }
                        }
                        // Translations are saved as two parallel arrays, field ids and values,
                        // which zipToPairs joins. A null result becomes an empty list, so later
                        // code can add to it.
                        if (state.containsKey("L_TRANSLATION_VALUE") && state.containsKey("L_TRANSLATION_TYPE")) {
                            temps = state.getStringArray("L_TRANSLATION_VALUE")
                            val array_fieldId_ints = state.getIntArray("L_TRANSLATION_TYPE")
                            activity.getTranslationParser()
                            activity.translations = TranslationParser.zipToPairs(array_fieldId_ints, temps)

                            if (activity.translations == null) {
                                activity.translations = ArrayList()
                            }
                        }
                        if (state.containsKey("L_TRANSLATION_ADDITION_VALUE") && state.containsKey("L_TRANSLATION_ADDITION_TYPE")) {
                            temps = state.getStringArray("L_TRANSLATION_ADDITION_VALUE")
                            val array_fieldId_ints = state.getIntArray("L_TRANSLATION_ADDITION_TYPE")
                            activity.getTranslationParser()
                            activity.additionalTranslations = TranslationParser.zipToPairs(array_fieldId_ints, temps)

                            if (activity.additionalTranslations == null) {
                                activity.additionalTranslations = ArrayList()
                            }
                        }


                        if (state.containsKey("L_TAG")) {
                            temps = state.getStringArray("L_TAG")
                            if (temps != null) {
                                activity.tags = ArrayList()
                                Collections.addAll(activity.tags, *temps)
                            }
                        }

                        if (state.containsKey("IS_ROTATE")) {
                            activity.isRotate = state.getBoolean("IS_ROTATE", false)
                        }


                        if (state.containsKey("IS_LEARNED")) {

                            bolWordLearnedTemp = state.getBoolean("IS_LEARNED", false)
                        }


                        if (state.containsKey("WORD_PROGRESS")) {
                            // Index 0 of the progress holder gets the saved word progress. On a
                            // fresh start it is set from the word's rate further down.
                            helpTextArray[0] = state.getInt("WORD_PROGRESS")
                        }

                        // getInt returns 0 when the key is missing, and the rotation check below
                        // treats 0 as "no rows to load".
                        activity.rotateActId = state.getInt("ROTATE_ACT_ID")


                        // The saved marked image ids are appended to the existing list rather than
                        // replacing it.
                        if (state.containsKey("RISCUI")) {
                            val temp = state.getLongArray("RISCUI")
                            if (temp != null && temp.size > 0) {
                                for (value in temp) {
                                    listID.add(value)
                                }
                            }
                        }
                    }

                    // Example: a start time of 0 becomes StringUtils.now(), while a restored
                    // positive time is kept, so a rotation does not restart the edit time.
                    activity.editStartTime = if (activity.editStartTime > 0) activity.editStartTime else StringUtils.now()


                    var imageFileUri: Uri? = null


                    val extras: Bundle? = activity.intent.extras


                    // The read-URI grant flag is added before the intent's image extra is read
                    // below.
                    activity.intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)



                    if (extras != null) {
                        // The extras key "10" holds a boolean, which is false when missing.
                        activity.extraOption = extras.getBoolean("10", false)
                        try {
                            // An id of -1 or 0 loads no word, which makes the screen finish
                            // further down.
                            val tempID = extras.getLong("id", -1)

                            if (tempID > 0) {
                                activity.word = activity.getDatabase().getWordDao().getWord(tempID)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }


                    val intent = activity.intent
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    // During a rotation the intent's image is not taken again, so the posted image
                    // task gets null.
                    if (!activity.isRotate) {
                        imageFileUri = intent.getParcelableExtra("Image")
                    }


                    // A positive rotateActId loads the rows stored under that id. The
                    // transcription, example and image lists are cleared and rebuilt from them.
                    if (activity.rotateActId > 0) {
                        val arrWordData = activity.getDatabase().getRotateDao().loadByActId(activity.rotateActId)
                        if (arrWordData != null) {
                            listWordTranscriptionAll.clear()
                            listWordExamplesAll.clear()
                            activity.imageIds.clear()
                            for (obj in arrWordData) {

                                // Each row must be a NumberedRecord. second gives the image key,
                                // with null becoming 0, and first equal to 1 also puts the key
                                // into the selected list.
                                val wordData = obj as NumberedRecord


                                val WORD_ID: Long = wordData.second ?: 0L
                                val bolWord = wordData.first == 1

                                val wordTranscription = wordData.firstBytes
                                val wordExample = wordData.secondBytes


                                // A row with neither transcription nor example bytes is skipped,
                                // so its key is neither added as an image nor selected.
                                if (wordTranscription != null || wordExample != null) {


                                    if (wordTranscription != null) {
                                        listWordTranscriptionAll[WORD_ID] = wordTranscription
                                    }


                                    if (wordExample != null) {
                                        listWordExamplesAll[WORD_ID] = wordExample

                                    }

                                    activity.addImage(WORD_ID)

                                    if (bolWord) {
                                        listWordTransp.add(WORD_ID)
                                    }
                                }


                            }
                        }
                    } else {
                        // A new screen gets a random id from 1 to 1000000. nextInt(1000000) gives
                        // 0..999999, and the +1 keeps the id positive, as the check above
                        // requires.
                        activity.rotateActId = Random().nextInt(1000000) + 1
                    }


                    // Without a word or its dictionary the screen finishes. The pager fade-in and
                    // the pending result at the end of this case still run.
                    if (activity.word == null) {
                        activity.finish()
                    } else {
                        val dictionaryDao = activity.getDatabase().getDictionaryDao()
                        val dictionaryId = activity.word.dictId
                        activity.dictionary = dictionaryDao.findById(dictionaryId)

                        if (activity.dictionary == null) {
                            activity.finish()
                        } else {


                            activity.audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager


                            // MULTIPLY tints the loading spinner's drawable with color_7.
                            activity.loadingBar.indeterminateDrawable.setColorFilter(activity.resources.getColor(R.color.color_7), PorterDuff.Mode.MULTIPLY)


                            activity.getManager().getVoiceSettings()
                            val ttsSetting = AppSettings.getTtsSetting(activity)
                            // Every voice button below is shown only for a non-empty TTS setting.
                            val bolTTSPopup = ttsSetting != null && ttsSetting.length > 0

                            activity.translationVoiceButton.visibility = if (bolTTSPopup) View.VISIBLE else View.GONE
                            activity.transcriptionVoiceButton.visibility = if (bolTTSPopup) View.VISIBLE else View.GONE

                            activity.additionalTranslationVoiceButton.visibility = if (bolTTSPopup) View.VISIBLE else View.GONE
                            activity.tagsVoiceButton.visibility = if (bolTTSPopup) View.VISIBLE else View.GONE

                            activity.exampleVoiceButton.visibility = if (bolTTSPopup) View.VISIBLE else View.GONE
                            activity.exampleTranslationVoiceButton.visibility = if (bolTTSPopup) View.VISIBLE else View.GONE

                            activity.nameVoiceButton.visibility = if (bolTTSPopup) View.VISIBLE else View.GONE



                            run {
                                val nameEdit = activity.nameEdit
                                val nameLayout = activity.nameLayout
                                // The name field's watcher gets a WordEditTask with code 1 and a
                                // TaggedWrapper with code 15. The later field watchers get null in
                                // those places, plus a Button created in code.
                                val text_tag = WordEditTask(activity, 1)
                                val wrapper = TaggedWrapper(activity, 15)
                                val nameVoiceButton = activity.nameVoiceButton
                                val nameFrame = activity.nameFrame

                                if (nameEdit != null) {
                                    if (nameVoiceButton != null) {
                                        // ClickDispatcher with code 10 binds each voice button to
                                        // its own edit field. A null button or field skips the
                                        // binding.
                                        nameVoiceButton.setOnClickListener(ClickDispatcher(10, activity, nameEdit))
                                    }

                                    nameEdit.addTextChangedListener(
                                        ClearButtonWatcher(
                                            activity,
                                            text_tag,
                                            nameEdit,
                                            nameLayout,
                                            nameVoiceButton,
                                            nameFrame,
                                            wrapper,
                                            null
                                        )
                                    )
                                }
                            }

                            // On a fresh start the editor is filled from the stored word. After a
                            // rotation only the saved name is set here, and the other texts are
                            // put back further down.
                            if (!activity.isRotate) {


                                helpTextArray[0] = activity.word.rate

                                val translations = activity.translations
                                // The word's stored translations are used only when the Bundle
                                // restored neither list; a restored list is kept even when empty.
                                // Example: "cat#kitten" split on "#" gives two entries, each with
                                // id 0.
                                if (translations == null && activity.additionalTranslations == null) {
                                    val translation = activity.word.translation
                                    if (translation != null) {
                                        // translations is null on this path, so this always makes
                                        // a new list.
                                        activity.translations = translations ?: ArrayList()

                                        activity.getManager().getTextSettings()

                                        val arrTemp = AppSettings.split(translation, "#")
                                        if (arrTemp != null) {
                                            for (a in arrTemp) {
                                                activity.translations.add(IdValue(0, a as String))
                                            }
                                        }
                                    }


                                    val additionalTranslation = activity.word.translationAddition
                                    if (additionalTranslation != null) {
                                        if (activity.additionalTranslations == null) {
                                            activity.additionalTranslations = ArrayList()
                                        }


                                        val arrTemp = AppSettings.split(additionalTranslation, "#")
                                        if (arrTemp != null) {
                                            for (a in arrTemp) {
                                                activity.additionalTranslations.add(IdValue(0, a as String))
                                            }
                                        }
                                    }

                                    // The tags list starts empty, and EditTagsTask with code 9
                                    // runs through the database's execute with the word's tags.
                                    val wordTags = activity.word.getTags()
                                    if (wordTags != null && wordTags.isNotEmpty()) {
                                        activity.tags = ArrayList()

                                        activity.getDatabase().execute(EditTagsTask(9, activity, wordTags))
                                    }


                                    val arrImages = activity.getDatabase().getImageDao().loadByWordId(activity.word.id)


                                    // All image-related lists are cleared before the word's images
                                    // are added, so nothing restored earlier on this path stays.
                                    listWordTranscriptionAll.clear()
                                    listWordExamplesAll.clear()
                                    listID.clear()
                                    activity.imageIds.clear()
                                    listWordTransp.clear()
                                    if (arrImages != null && arrImages.size > 0) {

                                        var index = 0
                                        for (o in arrImages) {
                                            val tempWord = o as WordData?
                                            if (tempWord != null && !tempWord.isEmpty()) {
                                                // Keys are the current time plus a running index, so
                                                // images read in the same instant still get distinct
                                                // keys. With now() at 1000 and three images the keys
                                                // are 1000, 1001 and 1002; empty entries use up no
                                                // index.
                                                val IMAGE = StringUtils.now() + index
                                                ++index

                                                val result_trnscription = tempWord.getData(activity.getManager())
                                                val example_strings = tempWord.getBackgroundData(activity.getManager())


                                                activity.imageIds.add(IMAGE)
                                                if (result_trnscription != null) {
                                                    listWordTranscriptionAll[IMAGE] = result_trnscription
                                                }


                                                if (example_strings != null) {
                                                    listWordExamplesAll[IMAGE] = example_strings

                                                }

                                                // Marked images also go into the marked list, under
                                                // the same key.
                                                if (tempWord.isMarked()) {
                                                    listID.add(IMAGE)
                                                }
                                            }
                                        }
                                    }


                                    // The note and the alias are passed as the two examples, with
                                    // false as the second argument.
                                    activity.setExamples(arrayOf(activity.word.note, activity.word.alias), false)
                                }

                                activity.setWordName(activity.word.name)
                            } else {
                                activity.setWordName(stringRotateName)
                            }

                            // Each list that neither the Bundle nor the word filled becomes empty,
                            // so later code can add to it without a null check.
                            if (activity.translations == null) {
                                activity.translations = ArrayList()
                            }

                            if (activity.additionalTranslations == null) {
                                activity.additionalTranslations = ArrayList()
                            }

                            if (activity.tags == null) {
                                activity.tags = ArrayList()
                            }

                            if (activity.serverExamples == null) {
                                activity.serverExamples = ArrayList()
                            }

                            if (activity.serverExampleTranslations == null) {
                                activity.serverExampleTranslations = ArrayList()
                            }


                            // The pager shows two views, the image view and the statistics view,
                            // through EditPagerAdapter.
                            activity.pagerViews = arrayOf<View>(activity.imageView, activity.statisticsView)

                            activity.pager.removeAllViews()

                            activity.pager.adapter = EditPagerAdapter(activity)


                            activity.pager.currentItem = android.R.attr.mode

                            activity.pager.setOnPageChangeListener(PageChangeListener(activity, 2))

                            activity.titleText.text = activity.resources.getString(R.string.statistics)


                            activity.statisticsButton.setOnClickListener(EditActionListener(activity, 0))

                            // A learned flag from the Bundle wins; otherwise the word's closed
                            // flag decides. The tag holds 1 for learned and 0 for not learned.
                            val temp: Int
                            if (bolWordLearnedTemp == null) {
                                temp = if (activity.word.closed) 1 else 0
                            } else {
                                temp = if (bolWordLearnedTemp) 1 else 0
                            }

                            activity.learnedCheck.tag = temp


                            activity.learnedIcon.setBackgroundResource(AppSettings.themedDrawable(if (activity.isLearned()) R.drawable.ic_menu_checkbox_1 else R.drawable.ic_menu_checkbox))


                            activity.learnedCheck.setOnClickListener(EditClickListener(activity, 6))


                            var wordEditSpan: Spannable


                            wordEditSpan = SpannableString(activity.resources.getText(R.string.learned))
                            wordEditSpan.setSpan(UnderlineSpan(), 0, wordEditSpan.length, 0)
                            activity.learnedText.text = wordEditSpan


                            activity.learnedText.setOnClickListener(EditClickListener(activity, 18))


                            run {
                                // A Button created in code, with listener code 20, is handed to
                                // the translation field's ClearButtonWatcher. The additional
                                // translation, tags and transcription fields repeat this with
                                // codes 22, 25 and 3.
                                val textViewActionClear = Button(activity)
                                textViewActionClear.setOnClickListener(EditClickListener(activity, 20))
                                val primaryText = activity.translationEdit
                                val tilPrimary = activity.translationLayout
                                val ivClearPrimary = activity.translationVoiceButton
                                val textViewActionErrorMsg = activity.translationFrame

                                if (primaryText != null) {
                                    if (ivClearPrimary != null) {
                                        ivClearPrimary.setOnClickListener(ClickDispatcher(10, activity, primaryText))
                                    }

                                    primaryText.addTextChangedListener(
                                        ClearButtonWatcher(
                                            activity, null, primaryText, tilPrimary, ivClearPrimary,
                                            textViewActionErrorMsg, null, textViewActionClear
                                        )
                                    )
                                }
                            }

                            // Links to optional sections start with "+ " and are underlined like
                            // the other links.
                            wordEditSpan =
                                SpannableString("+ " + activity.resources.getText(R.string.additional_translation))
                            wordEditSpan.setSpan(UnderlineSpan(), 0, wordEditSpan.length, 0)
                            activity.additionalTranslationLink.text = wordEditSpan


                            activity.additionalTranslationLink.setOnClickListener(EditClickListener(activity, 21))


                            run {
                                val textViewActionClear = Button(activity)
                                textViewActionClear.setOnClickListener(EditClickListener(activity, 22))
                                val primaryText = activity.additionalTranslationEdit
                                val tilPrimary = activity.additionalTranslationLayout
                                val ivClearPrimary = activity.additionalTranslationVoiceButton
                                val textViewActionErrorMsg = activity.additionalTranslationFrame

                                if (primaryText != null) {
                                    if (ivClearPrimary != null) {
                                        ivClearPrimary.setOnClickListener(ClickDispatcher(10, activity, primaryText))
                                    }

                                    primaryText.addTextChangedListener(
                                        ClearButtonWatcher(
                                            activity, null, primaryText, tilPrimary, ivClearPrimary,
                                            textViewActionErrorMsg, null, textViewActionClear
                                        )
                                    )
                                }
                            }


                            activity.additionalTranslationLayout.setOnClickListener(EditClickListener(activity, 23))

                            wordEditSpan = SpannableString("+ " + activity.resources.getText(R.string.tags))
                            wordEditSpan.setSpan(UnderlineSpan(), 0, wordEditSpan.length, 0)
                            activity.tagsLink.text = wordEditSpan
                            activity.tagsLink.setOnClickListener(EditClickListener(activity, 24))

                            run {
                                val textViewActionClear = Button(activity)
                                textViewActionClear.setOnClickListener(EditClickListener(activity, 25))
                                val primaryText = activity.tagsEdit
                                val tilPrimary = activity.tagsLayout
                                val ivClearPrimary = activity.tagsVoiceButton
                                val textViewActionErrorMsg = activity.tagsFrame

                                if (primaryText != null) {
                                    if (ivClearPrimary != null) {
                                        ivClearPrimary.setOnClickListener(ClickDispatcher(10, activity, primaryText))
                                    }

                                    primaryText.addTextChangedListener(
                                        ClearButtonWatcher(
                                            activity, null, primaryText, tilPrimary, ivClearPrimary,
                                            textViewActionErrorMsg, null, textViewActionClear
                                        )
                                    )
                                }
                            }

                            activity.tagsLayout.setOnClickListener(EditClickListener(activity, 26))


                            activity.examplesButton.setOnClickListener(EditActionListener(activity, 1))


                            wordEditSpan = SpannableString("+ " + activity.resources.getText(R.string.examples))
                            wordEditSpan.setSpan(UnderlineSpan(), 0, wordEditSpan.length, 0)
                            activity.examplesLink.text = wordEditSpan


                            activity.examplesLink.setOnClickListener(EditActionListener(activity, 2))


                            // FocusTextChangeListener with codes 0 and 1 watches focus on the
                            // example field and on its translation.
                            activity.exampleEdit.onFocusChangeListener = FocusTextChangeListener(activity, 0)
                            activity.exampleTranslationEdit.onFocusChangeListener = FocusTextChangeListener(activity, 1)


                            activity.exampleVoiceButton.setOnClickListener(EditClickListener(activity, 0))

                            activity.exampleTranslationVoiceButton.setOnClickListener(EditClickListener(activity, 1))

                            wordEditSpan =
                                SpannableString("+ " + activity.resources.getText(R.string.transcription))
                            wordEditSpan.setSpan(UnderlineSpan(), 0, wordEditSpan.length, 0)
                            activity.transcriptionLink.text = wordEditSpan
                            activity.transcriptionLink.setOnClickListener(EditClickListener(activity, 2))

                            run {
                                val textViewActionClear = Button(activity)
                                textViewActionClear.setOnClickListener(EditClickListener(activity, 3))
                                val primaryText = activity.transcriptionEdit
                                val tilPrimary = activity.transcriptionCleanLayout
                                val ivClearPrimary = activity.transcriptionVoiceButton
                                val textViewActionErrorMsg = activity.transcriptionFrame

                                if (primaryText != null) {
                                    if (ivClearPrimary != null) {
                                        ivClearPrimary.setOnClickListener(ClickDispatcher(10, activity, primaryText))
                                    }

                                    primaryText.addTextChangedListener(
                                        ClearButtonWatcher(
                                            activity, null, primaryText, tilPrimary, ivClearPrimary,
                                            textViewActionErrorMsg, null, textViewActionClear
                                        )
                                    )
                                }
                            }

                            activity.transcriptionCleanLayout.setOnClickListener(EditClickListener(activity, 4))


                            wordEditSpan = SpannableString("+ " + activity.resources.getText(R.string.images))
                            wordEditSpan.setSpan(UnderlineSpan(), 0, wordEditSpan.length, 0)
                            activity.imagesLink.text = wordEditSpan
                            activity.imagesLink.setOnClickListener(EditClickListener(activity, 5))



                            wordEditSpan = SpannableString(
                                activity.resources.getText(R.string.statistics_of_the_word_study)
                            )
                            wordEditSpan.setSpan(UnderlineSpan(), 0, wordEditSpan.length, 0)
                            activity.statisticsLink.text = wordEditSpan
                            activity.statisticsLink.setOnClickListener(EditClickListener(activity, 7))


                            // The meaning settings are read only when the dictionary has a
                            // language. Otherwise both meaning links are hidden by the checks
                            // below.
                            val language = activity.dictionary.getLanguage(activity.getManager())
                            val arrTranslation = if (language != null) {
                                val meaningDao = activity.getDatabase().getMeaningDao()
                                activity.getDatabase().getMeaningDao()
                                activity.getDatabase().getMeaningDao()
                                // The query passes ids 3 and 4 and the language key lowercased
                                // with the device's default locale.
                                meaningDao.getSettings(intArrayOf(3, 4), language.langKey.lowercase(Locale.getDefault()))
                            } else {
                                null
                            }



                            wordEditSpan = SpannableString(
                                activity.resources.getText(R.string.the_meaning_of_the_word_1)
                            )
                            wordEditSpan.setSpan(UnderlineSpan(), 0, wordEditSpan.length, 0)
                            activity.meaningOneLink.text = wordEditSpan
                            activity.meaningOneLink.setOnClickListener(EditClickListener(activity, 8))

                            activity.meaningOneView.tag = 1


                            val firstMeaning = if (arrTranslation != null && arrTranslation.size > 0) arrTranslation[0] else null
                            // This reads as (setting present and its value not 1) or language not
                            // English. Example: an English dictionary with no settings keeps the
                            // link visible with tag 1, while any other language hides it with tag
                            // 0.
                            if (firstMeaning != null && firstMeaning.value != 1 || language !== Language.ENGLISH) {
                                activity.meaningOneView.tag = 0
                                activity.meaningOneView.visibility = View.GONE
                            }

                            wordEditSpan = SpannableString(
                                activity.resources.getText(R.string.the_meaning_of_the_word_2)
                            )
                            wordEditSpan.setSpan(UnderlineSpan(), 0, wordEditSpan.length, 0)
                            activity.meaningTwoLink.text = wordEditSpan
                            activity.meaningTwoLink.setOnClickListener(EditClickListener(activity, 9))

                            activity.meaningTwoView.tag = 1


                            val secondMeaning = if (arrTranslation != null && arrTranslation.size > 1) arrTranslation[1] else null
                            // The second meaning follows the same rule, and also sets alpha to 0
                            // when hidden.
                            if (secondMeaning != null && secondMeaning.value != 1 || language !== Language.ENGLISH) {
                                activity.meaningTwoView.tag = 0
                                activity.meaningTwoView.visibility = View.GONE
                                activity.meaningTwoView.alpha = 0f
                            }




                            wordEditSpan = SpannableString(
                                activity.resources.getText(R.string.show_pronunciation_examples)
                            )
                            wordEditSpan.setSpan(UnderlineSpan(), 0, wordEditSpan.length, 0)
                            activity.pronunciationText.text = wordEditSpan
                            activity.pronunciationButton.setOnClickListener(EditClickListener(activity, 11))

                            if (!activity.pronunciationHelper.isSupported(activity.dictionary)) {
                                activity.pronunciationButton.visibility = View.GONE
                            }



                            activity.getManager().attach(activity)



                            activity.toolbarButton.setOnClickListener(EditClickListener(activity, 12))


                            activity.nameLayout.setOnClickListener(EditClickListener(activity, 13))



                            activity.translationLayout.setOnClickListener(EditClickListener(activity, 14))



                            activity.pictureButton.setOnClickListener(EditClickListener(activity, 15))



                            activity.backButton.setOnClickListener(EditClickListener(activity, 16))


                            activity.galleryButton.setOnClickListener(EditClickListener(activity, 17))

                            // The virtual keyboard button is shown only when the language from the
                            // settings is in AWordEdit.CYRILLIC_LANGUAGES.
                            val l = activity.getManager().getSettings().getLanguage(activity)


                            if (!AWordEdit.CYRILLIC_LANGUAGES.contains(l)) {
                                activity.virtualKeyboardButton.visibility = View.GONE
                            } else {
                                activity.virtualKeyboardButton.setOnClickListener(EditClickListener(activity, 19))
                            }
                            activity.wordTitle.setText(R.string.english_transcription)

                            val wordName = activity.word.name
                            // The word's name becomes the title, or an empty string when it has
                            // none.
                            activity.wordTitle.setText(if (wordName != null) wordName else "")




                            // Each TextTask (codes 1 to 4) is posted to its own field, so they all
                            // run after this setup returns.
                            activity.additionalTranslationEdit.post(TextTask(activity, 1))


                            activity.tagsEdit.post(TextTask(activity, 2))


                            activity.exampleEdit.post(TextTask(activity, 3))


                            activity.transcriptionEdit.post(TextTask(activity, 4))

                            // Image previews are shown only when the lists above produced at least
                            // one image key.
                            if (activity.imageIds.size > 0) {

                                activity.showImages(false, activity.imagesLink, null)
                            }

                            // After a rotation the saved transcription and example texts are put
                            // back. Otherwise the word's transcription is shown with spaces and
                            // control characters trimmed from both ends.
                            if (activity.isRotate) {
                                activity.transcriptionEdit.setText(stringRotateTranscription)

                                activity.exampleEdit.setText(stringRotateExample)

                                activity.exampleTranslationEdit.setText(stringRotateExampleTranslation)
                            } else {
                                activity.transcriptionEdit.setText(R.string.english_grammar)
                                val transcription = activity.word.transcription
                                activity.transcriptionEdit.setText(if (transcription != null) transcription.trim { it <= ' ' } else "")

                            }





                            activity.saveButton.text = activity.resources.getString(R.string.save)


                            activity.getManager().getSettings()
                            // The theme here takes the dictionary's langId directly, since the
                            // dictionary is non-null on this path.
                            AppSettings.applyTheme(activity, activity.dictionary.langId)


                            // With the primary feature off, the header is hidden and the button
                            // container's top margin becomes AppFlags.topMargin; its other margins
                            // are kept.
                            if (!AppFlags.primaryFeatureEnabled) {
                                activity.headerView.visibility = View.GONE

                                val lparamsContainerButtons = activity.buttonsContainer.layoutParams as LinearLayout.LayoutParams

                                AppSettings.setMargins(
                                    lparamsContainerButtons,
                                    lparamsContainerButtons.leftMargin,
                                    AppFlags.topMargin,
                                    lparamsContainerButtons.rightMargin,
                                    lparamsContainerButtons.bottomMargin
                                )

                            }

                            if (!AppFlags.secondaryFeatureEnabled) {
                                activity.secondaryView.visibility = View.GONE

                                activity.secondaryDivider.visibility = View.GONE
                            }

                            if (!AppFlags.thirdFeatureEnabled) {
                                activity.thirdView.visibility = View.GONE
                            }
                            if (!AppFlags.fourthFeatureEnabled) {
                                activity.fourthView.visibility = View.GONE
                            }
                            // The image task runs 10 ms later, with the URI from the intent or
                            // with null after a rotation.
                            activity.imageView.postDelayed(ImageIntentTask(activity, imageFileUri, 1), 10)

                            activity.pager.currentItem = 0


                            activity.pager.post(WordEditRefreshTask(activity, 0))


                            // At most one Timer per activity. TimerActionTask with code 11 runs at
                            // once and then every 250 ms on the Timer's own background thread, not
                            // on the UI thread.
                            if (activity.timer == null) {
                                val dt = WordEditTick(activity, 2)

                                activity.timer = Timer()
                                activity.timer.schedule(TimerActionTask(11, activity, dt), 0, 250)

                            }

                            activity.nameEdit.requestFocus()
                        }
                    }
                    // Runs for every alive activity, even one that finished above, and fades the
                    // pager in over 150 ms.
                    activity.pager.animate().alpha(1f).setDuration(150).start()

                    // A pending result is applied last, after all fields are set up.
                    if (activity.getPendingResult() != null) {
                        activity.applyPendingResult(activity.getPendingResult())
                    }
                }
            }
            10 -> {
                val dialog = c as Dialog
                val listener = d as View.OnClickListener

                // Installs a DialogKeyListener that wraps the given click listener with mode 0.
                // Case 14 does the same for a button with mode 1.
                dialog.setOnKeyListener(DialogKeyListener(listener, 0))
            }
            11 -> {
                val sender = c as ea.c_2
                // A thread waiting on this latch resumes only when countDown below runs.
                val latch = d as CountDownLatch
                try {
                    val transportHolder = sender.h
                    val priority = e5.c_2.HIGHEST
                    val transport = (transportHolder.c as h5.j).b(priority)
                    h5.t_2.a().d.l(transport, 1)
                } catch (e: Exception) {
                    // a failed send is ignored, the latch is released anyway
                }
                latch.countDown()
            }
            12 -> {
                val tagHolder = c as f0.b0_2
                val views = d as Array<View>
                // A key of -1 is skipped. When p is set, every view gets the current
                // System.nanoTime() as the tag under p; when q is set, the tag under q is cleared
                // to null.
                if (tagHolder.p != -1) {
                    views.forEach {
                        it.setTag(tagHolder.p, System.nanoTime())
                    }
                }
                if (tagHolder.q != -1) {
                    views.forEach {
                        it.setTag(tagHolder.q, null)
                    }
                }
            }
            13 -> {
                val executor = c as i.k_2
                val task = d as Runnable

                // The executor's a() sits in finally, so it runs even when the task throws. The
                // exception still propagates afterwards.
                try {
                    task.run()
                } finally {
                    executor.a()
                }
            }
            14 -> {
                val dialog = c as BaseDialog
                val button = d as Button

                dialog.setOnKeyListener(DialogKeyListener(button, 1))
            }
            15 -> {
                val activity = c as ATags
                val v3 = d as List<*>?
                if (!activity.isStarted[0]) {
                    return
                }


                // A fresh empty map goes to WordTask code 7 along with the list. A null list
                // schedules nothing.
                val tempTagsArray = HashMap<String, ArrayList<Long>>()

                if (v3 != null) {
                    activity.getDbManager().execute(
                        WordTask(
                            7,
                            activity,
                            v3,
                            tempTagsArray
                        )
                    )

                }
            }
            16 -> {
                // Cases 16 to 19 only forward their two arguments to a static call in the
                // analytics library.
                Dg.a(c as Eg, d as Og)
            }
            17 -> {
                Eg.b(c as Og, d as Throwable)
            }
            18 -> {
                I0.a(c as I0, d as PluginErrorDetails)
            }
            19 -> {
                dc.a(c as dc, d as U)
            }
            20 -> {
                val eventName = c as String
                val buttonText = d as String
                // The event name and button text are passed with an empty float array as the third
                // argument.
                m4.a_2.j(eventName, buttonText, FloatArray(0))
            }
            21 -> {
                val service = c as JobInfoSchedulerService
                val params = d as JobParameters
                // Passing false for wantsReschedule tells JobScheduler the job is done and should
                // not be retried.
                service.jobFinished(params, false)
            }
            22 -> {
                val callback = c as o0.a_2
                val typeface = d as Typeface

                callback.j(typeface)
            }
            23 -> {
                val node = c as FullscreenDialog
                val queue = d as p4.d1_2
                // The node's task runs first. queue.a(node) sits in finally, so it is called even
                // when the task throws.
                try {
                    (node.task as Runnable).run()
                } finally {
                    queue.a(node)
                }
            }
            24 -> {
                val provider = c as r9.p_2
                val newProvider = d as qa.b_2

                // Unless b still holds the static d of r9.p_2, this throws IllegalStateException
                // with the message shown.
                if (provider.b !== r9.p_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }

                // Under the provider's lock, a is taken and cleared and b is set to the new
                // provider. The old a is called with the new provider only after the lock is
                // released, so that call never runs while the monitor is held.
                val handler: qa.a_2 = synchronized(provider) {
                    val current = provider.a
                    provider.a = null
                    provider.b = newProvider
                    current
                }

                handler.c(newProvider)
            }

            25 -> {
                val lazySet = c as r9.o_2
                val provider = d as qa.b_2
                // Under lazySet's lock: while b is null, the provider itself is queued in a. Once
                // b exists, provider.get() is called and its result is added to b.
                synchronized(lazySet) {
                    if (lazySet.b == null) {
                        lazySet.a.add(provider)
                    } else {
                        lazySet.b.add(provider.get())
                    }
                }
            }

            26 -> {
                val factory = c as s9.a_2
                val runnable = d as Runnable

                // setThreadPriority and setThreadPolicy both apply to the thread running this
                // case, and both are set before runnable starts.
                android.os.Process.setThreadPriority(factory.c)

                val policy = factory.d
                // A null policy leaves the thread's StrictMode policy unchanged.
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }

                runnable.run()
            }

            27 -> {
                val callable = c as Callable<*>
                val future: y.g_2 = (d as r3.c0_2).b as s9.h_2
                try {
                    // The callable's result goes to future.j, and any Exception thrown by call()
                    // goes to future.k instead. Errors that are not Exceptions propagate.
                    future.j(callable.call())
                } catch (e: Exception) {
                    future.k(e)
                }
            }

            28 -> {
                val callback = c as VoiceLoadCallback
                val voices = d as ArrayList<*>
                val activity = callback.target as APropertyVoiceLoad
                // Finishes the screen only while activeFlag[0] is set; otherwise it returns.
                if (!activity.activeFlag[0]) {
                    return
                }
                // The count is passed twice, so progress shows as full: with 12 voices it reads 12
                // of 12. Then the result is set to success and the screen finishes.
                activity.updateProgress(voices.size, voices.size)
                activity.setResultSuccess(true)
                activity.finish()
            }
            else -> {
                // Any case number not listed above comes here. First, each pair in c has its
                // second element passed to its first element's a. Then each refresh request in d.e
                // rebuilds the current access token.
                val pairs = c as ArrayList<*>
                val requests = d as v3.y_2

                for (o in pairs) {
                    val pair = o as Pair<*, *>
                    val first = pair.first as v3.u_2
                    val second = pair.second
                    first.a(second as v3.z_2)
                }

                for (o in requests.e) {
                    val refresh = o as v3.b_2
                    val result = refresh.a
                    val accessToken = refresh.b
                    val permissionsLoaded = refresh.c
                    val permissions = refresh.d
                    val declinedPermissions = refresh.e
                    val expiredPermissions = refresh.f
                    val refreshInProgress = refresh.g.d
                    val newTokenString = result.c as String?
                    val expiresAt = result.a
                    val dataAccessExpiration = result.d as Long?
                    val graphDomain = result.e as String?

                    try {
                        val tokenManager = v3.d_2.f
                        if (tokenManager.l().c != null) {
                            val currentToken = tokenManager.l().c
                            // The token is updated only when the manager's current token has the
                            // same j as the token being refreshed, compared with ===.
                            if ((currentToken?.j) === accessToken.j) {
                                // Nothing is applied when permissions were not loaded, no new
                                // token string came back and expiresAt is 0. continue still runs
                                // the finally below.
                                if (!permissionsLoaded.get() && newTokenString == null && expiresAt == 0) {
                                    continue
                                }

                                var expires: Date = accessToken.b
                                // A non-zero a is an absolute time in seconds and becomes
                                // milliseconds. Otherwise a non-zero b counts seconds from now, so
                                // 3600 gives one hour after the current time. When both are 0 the
                                // expiry keeps its starting value.
                                if (result.a != 0) {
                                    expires = Date(result.a * 1000L)
                                } else if (result.b != 0) {
                                    val time = Date().time
                                    expires = Date(result.b * 1000L + time)
                                }

                                // The new AccessToken keeps the old token string unless a new one
                                // came back. It takes the three permission sets from the response
                                // only when permissionsLoaded is true, uses the current time as
                                // the last refresh time, and converts dataAccessExpiration from
                                // seconds.
                                val token = AccessToken(
                                    newTokenString ?: accessToken.f,
                                    accessToken.i,
                                    accessToken.j,
                                    (if (!permissionsLoaded.get()) accessToken.c else permissions) as Collection<String?>,
                                    (if (!permissionsLoaded.get()) accessToken.d else declinedPermissions) as Collection<String?>,
                                    (if (!permissionsLoaded.get()) accessToken.e else expiredPermissions) as Collection<String?>,
                                    accessToken.g, expires, Date(),
                                    if (dataAccessExpiration != null) Date(dataAccessExpiration * 1000L) else accessToken.k,
                                    graphDomain ?: accessToken.l
                                )
                                // The rebuilt token is stored through the manager, with true as
                                // the second argument.
                                tokenManager.l().c(token, true)
                            }
                        }
                    } finally {
                        // The in-progress flag is cleared for every request, including skipped and
                        // failed ones.
                        refreshInProgress.set(false)
                    }
                }
            }
        }
    }
}

// The training screens' members under the names the cases above use for them. A dictionary's
// "theme" is the language the screen is shown in.
private val DictionaryEntry?.theme: Int get() = this?.langId ?: 0

private fun ATrain1.initActivity(save: Boolean) = isLandscapeLayout(save)
private fun ATrain1.getDatabase(): DatabaseHelper = getRepository()
private fun ATrain1.getManager(): AppComponent = getAppComponent()
private fun ATrain1.getDictionaryBinder(): LocaleManager = getAudioHelper()
private fun ATrain1.updateView() = applyTheme()
private var ATrain1.answerFlags: BooleanArray? get() = soundEnabled; set(v) { soundEnabled = v }
private var ATrain1.position: Int get() = currentPosition; set(v) { currentPosition = v }
private var ATrain1.showAnswer: Boolean get() = showAnswerFlag; set(v) { showAnswerFlag = v }
private var ATrain1.wordValueIds: LongArray? get() = savedIds; set(v) { savedIds = v }
private var ATrain1.adShowed: Boolean get() = adShown; set(v) { adShown = v }
private var ATrain1.adShowedInTheEnd: Boolean get() = adShownAtEnd; set(v) { adShownAtEnd = v }
/**
 * For ATrain1 the test id and the train mode are the same field, trainMode.
 */
private var ATrain1.testId: Int get() = trainMode; set(v) { trainMode = v }
private var ATrain1.testOption: Boolean get() = showImagesEnabled; set(v) { showImagesEnabled = v }
private var ATrain1.testSwitch: Boolean get() = transcriptionEnabled; set(v) { transcriptionEnabled = v }
private var ATrain1.testSetting: Boolean get() = tagsEnabled; set(v) { tagsEnabled = v }
private var ATrain1.adsEnabled: Boolean get() = hasAdSlot; set(v) { hasAdSlot = v }
private var ATrain1.interstitialManager: InterstitialManager? get() = interstitialAd; set(v) { interstitialAd = v }
private val ATrain1.topButton: View get() = questionLayout2
private val ATrain1.showExamplesText: TextView get() = example1ShowText
private val ATrain1.showExampleTranslationText: TextView get() = example2ShowText
private val ATrain1.hideExamplesText: TextView get() = exampleHideText
private val ATrain1.pronunciationText: TextView get() = youtubeText
private val ATrain1.pronunciationButton: View get() = youtubeLayout
private val ATrain1.meaningOneText: TextView get() = oxfordLinkText
private val ATrain1.meaningTwoText: TextView get() = cambridgeLinkText
private val ATrain1.actionButton: View get() = closeLayout
private val ATrain1.bottomButton: View get() = showAnswerLayout
/**
 * adSettingsHolder is the same app component that getManager() returns, so getAdSettings and
 * getSettings go to one object.
 */
private val ATrain1.adSettingsHolder: AppComponent get() = getAppComponent()
private val ATrain1.rootView: LinearLayout get() = mainLayout
private val ATrain1.adContainer: LinearLayout get() = adLayout
private val ATrain1.isRunning: Boolean get() = started
private val Train1Callback.activity: ATrain1 get() = train

private fun ATrain3.getDatabase(): DatabaseHelper = getTrainHelper()
private fun ATrain3.getManager(): AppComponent = getAppFacade()
private fun ATrain3.updateView() = applyTheme()
private var ATrain3.selectedWordIds: LongArray? get() = savedSelectedIds; set(v) { savedSelectedIds = v }
private var ATrain3.firstSelected: Long get() = firstSelectedWordId; set(v) { firstSelectedWordId = v }
private var ATrain3.secondSelected: Long get() = secondSelectedWordId; set(v) { secondSelectedWordId = v }
private var ATrain3.part: Int get() = currentPartIndex; set(v) { currentPartIndex = v }
/**
 * ATrain3 stores its dictionary in its train field.
 */
private var ATrain3.dictionary: DictionaryEntry? get() = train; set(v) { train = v }
private var ATrain3.testId: Int get() = trainingIndex; set(v) { trainingIndex = v }
private var ATrain3.testSwitch: Boolean get() = transcriptionEnabled; set(v) { transcriptionEnabled = v }
private var ATrain3.testToggle: Boolean get() = answerEnabled; set(v) { answerEnabled = v }
private val ATrain3.nextButton: View get() = closeLayout
private val ATrain3.adSettingsHolder: AppComponent get() = getAppFacade()
private val ATrain3.rootView: RelativeLayout get() = mainLayout
private val ATrain3.adContainer: LinearLayout get() = adLayout

private fun ATrain4.initActivity(save: Boolean) = isLandscape(save)
private fun ATrain4.getManager(): AppComponent = getAppComponent()
private fun ATrain4.getDictionaryBinder(): LocaleManager = getPresenter()
private fun ATrain4.updateView() = applyTheme()
private var ATrain4.answerFlags: BooleanArray? get() = soundFlags; set(v) { soundFlags = v }
private var ATrain4.position: Int get() = currentIndex; set(v) { currentIndex = v }
private var ATrain4.adShowed: Boolean get() = middleAdShown; set(v) { middleAdShown = v }
private var ATrain4.adShowedInTheEnd: Boolean get() = endAdShown; set(v) { endAdShown = v }
private var ATrain4.testId: Int get() = trainMode; set(v) { trainMode = v }
private var ATrain4.testOption: Boolean get() = imagesEnabled; set(v) { imagesEnabled = v }
private var ATrain4.testSwitch: Boolean get() = hasAdditionalText; set(v) { hasAdditionalText = v }
private var ATrain4.testSetting: Boolean get() = hasTranslation; set(v) { hasTranslation = v }
private var ATrain4.interstitialManager: InterstitialManager? get() = adHelper; set(v) { adHelper = v }
private val ATrain4.topButton: View get() = questionMain
private val ATrain4.voiceButton: LinearLayout get() = pasteLayout
private val ATrain4.firstButton: View get() = spacerLayout
private val ATrain4.secondButton: View get() = hiddenButton
private val ATrain4.thirdButton: View get() = closeLayout
private val ATrain4.speakButton: View get() = helpLayout
private val ATrain4.controlButton: LinearLayout get() = cleanLayout
private val ATrain4.controlPanel: FrameLayout get() = cleanPastFrame
/**
 * ATrain4's rootView is its answer EditText, so the task posted at the end of case 6 is queued
 * through that view.
 */
private val ATrain4.rootView: EditText get() = answerEdit
private val ATrain4.pronunciationText: TextView get() = youtubeText
private val ATrain4.pronunciationButton: View get() = youtubeLayout
private val ATrain4.meaningOneText: TextView get() = oxfordLink
private val ATrain4.meaningTwoText: TextView get() = cambridgeLink
private val ATrain4.statusView: View get() = answerLayout
private val ATrain4.adSettingsHolder: AppComponent get() = getAppComponent()
private val ATrain4.adContainer: LinearLayout get() = adLayout

private fun ATrain5_1.initActivity(save: Boolean) = isLandscapeMode(save)
private fun ATrain5_1.getManager(): AppComponent = getAppComponent()
private fun ATrain5_1.getDatabase(): DatabaseHelper = getSession()
private fun ATrain5_1.getDictionaryBinder(): LocaleManager = getProgressHelper()
private fun ATrain5_1.loadStudyIds(): LongArray? = loadSelectedIds()
private var ATrain5_1.trainMode: Int get() = testMode; set(v) { testMode = v }
/**
 * Here trainMode and testId are both testMode, so a write to either one is seen through the other.
 */
private var ATrain5_1.testId: Int get() = testMode; set(v) { testMode = v }
private var ATrain5_1.answerFlags: BooleanArray? get() = answeredFlags; set(v) { answeredFlags = v }
/**
 * pageRanges is the trainedItems list, which case 7 clears and refills from the cache.
 */
private var ATrain5_1.pageRanges: ArrayList<Any?> get() = trainedItems; set(v) { trainedItems = v }
private var ATrain5_1.studyIds: LongArray? get() = selectedIds; set(v) { selectedIds = v }
private var ATrain5_1.position: Int get() = currentPosition; set(v) { currentPosition = v }
private var ATrain5_1.timerNum: Int get() = timerCount; set(v) { timerCount = v }
private var ATrain5_1.secondsToNext: Int get() = stepTotal; set(v) { stepTotal = v }
private var ATrain5_1.testOption: Boolean get() = isPaused; set(v) { isPaused = v }
private var ATrain5_1.testSwitch: Boolean get() = isMuted; set(v) { isMuted = v }
private var ATrain5_1.testSetting: Boolean get() = isLoaded; set(v) { isLoaded = v }
private var ATrain5_1.interstitialManager: InterstitialManager? get() = adManager; set(v) { adManager = v }
private val ATrain5_1.adSettingsHolder: AppComponent get() = getAppComponent()
private val ATrain5_1.rootView: LinearLayout get() = mainLayout

private fun ATrain8.initActivity(save: Boolean) = isLandscape(save)
private fun ATrain8.getManager(): AppComponent = appComponent()
private fun ATrain8.getDatabase(): DatabaseHelper = databaseHelper()
private fun ATrain8.getDictionaryId(): Long = currentEntryId()
private fun ATrain8.updateView() = applyTheme()
/**
 * Shows or hides the translations view. Case 8 calls it with false.
 */
private fun ATrain8.setTranslationVisible(visible: Boolean) { translations.visibility = if (visible) View.VISIBLE else View.GONE }
private var ATrain8.trainMode: Int get() = trainType; set(v) { trainType = v }
private var ATrain8.testId: Int get() = trainType; set(v) { trainType = v }
private var ATrain8.testToggle: Boolean get() = soundAnswerOn; set(v) { soundAnswerOn = v }
private var ATrain8.positionShowed: Int get() = shownPosition; set(v) { shownPosition = v }
private var ATrain8.showTranslation: Boolean get() = translationShown; set(v) { translationShown = v }
private var ATrain8.adShowed: Boolean get() = adShown; set(v) { adShown = v }
private var ATrain8.adShowedInTheEnd: Boolean get() = adShownInEnd; set(v) { adShownInEnd = v }
private var ATrain8.dictionary: DictionaryEntry? get() = entry; set(v) { entry = v }
private var ATrain8.testOption: Boolean get() = imagesShown; set(v) { imagesShown = v }
private var ATrain8.testSetting: Boolean get() = titleFlag; set(v) { titleFlag = v }
private val ATrain8.voiceButton: LinearLayout get() = pastButton
private val ATrain8.firstButton: View get() = emptyButton
private val ATrain8.secondButton: View get() = closeButton
private val ATrain8.speakButton: View get() = wordHelpButton
private val ATrain8.controlButton: LinearLayout get() = cleanButton
private val ATrain8.controlPanel: FrameLayout get() = cleanPastLayout
/**
 * rootView is answerField, so case 8's final post goes through the answer field.
 */
private val ATrain8.rootView: EditText get() = answerField
private val ATrain8.exampleTranslationText: TextView get() = showTranslationOfExamples
private val ATrain8.showTranslationText: TextView get() = translationsShow
private val ATrain8.statusView: View get() = answerLayout
private val ATrain8.adContainer: LinearLayout get() = adLayout

// AMain's names for case 2 (MainActionTask 1: delete the statistics of the selected words, with progress)
private val AMain.progressDialog: app.util.MultiTypeHolder? get() = settingsHolder
/**
 * These three helpers force the holder non-null with !!, so they throw NullPointerException on
 * null. Case 2 calls them only after checking progressDialog.
 */
private fun app.util.MultiTypeHolder?.d(): Int = this!!.getMax()
private fun app.util.MultiTypeHolder?.p(max: Int) = this!!.setMaxValue(max)
private fun app.util.MultiTypeHolder?.r(value: Int) = this!!.setProgressValue(value)
private fun AMain.getDatabase(): DatabaseHelper = getDataProvider()
private fun AMain.getManager(): AppComponent = getAppComponent()
private fun AMain.getDictionary(): DictionaryEntry? = getCurrentDictionary()
private val AMain.listView: android.widget.GridView get() = gridView
/** One word's statistics go: its exercises are deleted and its rate and level of knowledge reset. */
private fun app.cache.WordDao.saveWord(word: UserWord, component: AppComponent) {
    (helper as DatabaseHelper).getExerciseDao().deleteExercisesForWords(arrayListOf(word.id))
    // The exercises, passed as a one-element list holding the word's id, are deleted before
    // updateUserWord runs.
    updateUserWord(word, component)
}
