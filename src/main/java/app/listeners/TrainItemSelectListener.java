/*
 * Reacts to picks in a training screen's menu spinner by casting the stored activity to ATrain1 or
 * ATrain4 according to mode and acting on its public state. Position 0 edits the current word, and
 * position 1 runs a background task for it unless a toggle index also equals 1. The remaining
 * positions are matched against menu indexes supplied at construction. The image, third and fourth
 * toggles flip a flag, store it per dictionary and train mode, and reload the word. Both branches
 * ignore every pick while the creator's flags[0] is set.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.model2.BaseEntity;
import com.torrefen.ATrain1;
import com.torrefen.ATrain4;
import com.torrefen.AWordEdit;

/**
 * Handles item selections in the menu spinner of the two train activities:
 * ATrain1 (mode 0) and ATrain4 (any other mode).
 */
public final class TrainItemSelectListener implements AdapterView.OnItemSelectedListener {

    // Selects the branch: 0 for ATrain1, anything else for ATrain4
    public final int mode;
    // Menu positions of the toggle items
    public final int togglePrimaryIndex;
    /**
     * Positions are tested in this order: 0, primary, 1, second, showCard, third, fourth, and the
     * first match wins. For example, if togglePrimaryIndex is 1, picking position 1 toggles images
     * and never runs the per-word task.
     */
    public final int toggleSecondIndex;
    public final int showCardIndex;
    public final int toggleThirdIndex;
    public final int toggleFourthIndex;
    // flags[0] blocks handling of the selection while set
    public final boolean[] flags;
    // Reference to the activity (either ATrain1 or ATrain4) that created this listener
    public final Activity ownerActivity;

    /**
     * Arguments arrive as the primary, second, card, third and fourth index, with mode last.
     */
    public TrainItemSelectListener(Activity activity, boolean[] flags, int primaryIndex, int secondIndex,
            int cardIndex, int thirdIndex, int fourthIndex, int mode) {
        this.mode = mode;
        this.ownerActivity = activity;
        // The array reference is kept, not copied, so a later write to flags[0] by the creator
        // takes effect on the next selection.
        this.flags = flags;
        this.togglePrimaryIndex = primaryIndex;
        this.toggleSecondIndex = secondIndex;
        this.showCardIndex = cardIndex;
        this.toggleThirdIndex = thirdIndex;
        this.toggleFourthIndex = fourthIndex;
    }

    // Overridden method that is called when an item in the spinner is selected
    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
        switch (mode) {
            case 0: // Selection logic for ATrain1
                // Mode 0 expects ownerActivity to be an ATrain1 and any other mode an ATrain4; a
                // mismatch throws ClassCastException at the cast.
                ATrain1 trainActivity = (ATrain1) ownerActivity;
                if (!flags[0]) {
                    // The word is fetched before branching, but only the edit and background-task
                    // branches use it; a null word makes those two do nothing.
                    BaseEntity translate = trainActivity.getWordAt(trainActivity.currentPosition);

                    if (pos == 0) { // Edit the current word
                        if (translate != null) {
                            // answerShownFlag is set before the editor opens, and ReviewUpdateTask
                            // then gives plain rather than reversed difficulty points and skips
                            // the second progress update.
                            trainActivity.answerShownFlag = true;
                            final Intent intent = new Intent(trainActivity, AWordEdit.class);
                            intent.putExtra("id", translate.id);
                            intent.putExtra("dictionary_id", trainActivity.getDictionaryId());
                            trainActivity.startActivityForResult(intent, 0);
                        }
                    } else if (pos == togglePrimaryIndex) {
                        // The flag is stored per dictionary and train mode before the word is
                        // reloaded with loadWord(false).
                        trainActivity.showImagesEnabled = !trainActivity.showImagesEnabled;
                        trainActivity.getAppComponent().getSettings().setWordImagesInTrain(trainActivity,
                                trainActivity.getDictionaryId(), trainActivity.trainMode,
                                trainActivity.showImagesEnabled);
                        trainActivity.loadWord(false);
                    } else if (pos == 1) {
                        if (translate != null) {
                            // Run a background task for the current word
                            trainActivity.getRepository().execute(new TaskRunner(2, this, translate));
                            // The task is passed to the repository's execute with code 2, and the
                            // property menu is rebuilt right after.
                            trainActivity.setupPropertyMenu(); // Refresh the menu
                        }
                    } else if (pos == toggleSecondIndex) { // Toggle night mode
                        // The new night mode is the negation of the stored setting, not of the
                        // current static value. It is written to AppConstants, saved, and the
                        // theme is applied before the word is reloaded with loadWord(true).
                        AppConstants.nightMode = !trainActivity.appComponent.getSettings().isNightModeEnabled(trainActivity);
                        // Save the night mode setting
                        trainActivity.appComponent.getSettings().setNightMode(trainActivity, AppConstants.nightMode);
                        trainActivity.applyTheme(); // Apply the new theme
                        trainActivity.loadWord(true); // Reload word with new theme
                    } else if (pos == showCardIndex) {
                        // The card refresh value is the negation of the DAO's refreshFlag and is
                        // saved as simple setting 26 with 1 for on and 0 for off; a stored flag of
                        // true therefore becomes 0.
                        AppConstants.cardRefreshEnabled = !(trainActivity.getRepository().getSettingsDao().refreshFlag());
                        // Save the setting
                        trainActivity.getRepository().getSettingsDao().saveSimpleSetting(26,
                                AppConstants.cardRefreshEnabled ? 1 : 0, null);
                        trainActivity.setupPropertyMenu(); // Refresh the menu

                        // Only turning refresh on touches the timer: it is stopped, one empty
                        // message is sent to tickHelper when that handler exists, and the timer is
                        // started again. Turning refresh off leaves the timer as it was.
                        if (AppConstants.cardRefreshEnabled) {
                            trainActivity.stopTimer();
                            // Send a message to the tickHelper handler right away
                            if (trainActivity.tickHelper != null) {
                                Message queueItem = trainActivity.tickHelper.obtainMessage();
                                trainActivity.tickHelper.sendMessage(queueItem);
                            }
                            trainActivity.startTimer();
                        }
                    } else if (pos == toggleThirdIndex) {
                        // The transcription and tags toggles follow the image pattern: flip the
                        // field, persist it per dictionary and train mode, and reload with
                        // loadWord(false).
                        trainActivity.transcriptionEnabled = !trainActivity.transcriptionEnabled;
                        trainActivity.getAppComponent().getSettings().setPostTitleFlag(trainActivity,
                                trainActivity.getDictionaryId(), trainActivity.trainMode,
                                trainActivity.transcriptionEnabled);
                        trainActivity.loadWord(false);
                    } else if (pos == toggleFourthIndex) {
                        trainActivity.tagsEnabled = !trainActivity.tagsEnabled;
                        trainActivity.getAppComponent().getSettings().setTitleFlag(trainActivity,
                                trainActivity.getDictionaryId(), trainActivity.trainMode,
                                trainActivity.tagsEnabled);
                        trainActivity.loadWord(false);
                    }
                }
                break;
            default: // Selection logic for ATrain4
                // This branch mirrors mode 0 using the ATrain4 names: retryFlag in place of
                // answerShownFlag, getDataStore for the repository, refreshTask for the tick
                // handler, and showNextWord for reloading.
                ATrain4 trainActivity4 = (ATrain4) ownerActivity;
                if (!flags[0]) {
                    BaseEntity word = trainActivity4.getCurrentWord();

                    if (pos == 0) { // Edit the current word
                        if (word != null) {
                            trainActivity4.retryFlag = true;
                            final Intent intent = new Intent(trainActivity4, AWordEdit.class);
                            intent.putExtra("id", word.id);
                            intent.putExtra("dictionary_id", trainActivity4.getDictionaryId());
                            trainActivity4.startActivityForResult(intent, 0);
                        }
                    } else if (pos == togglePrimaryIndex) {
                        trainActivity4.imagesEnabled = !trainActivity4.imagesEnabled;
                        trainActivity4.getAppComponents().getSettings().setWordImagesInTrain(trainActivity4,
                                trainActivity4.getDictionaryId(), trainActivity4.trainMode,
                                trainActivity4.imagesEnabled);
                        trainActivity4.showNextWord(false);
                    } else if (pos == 1) {
                        if (word != null) {
                            // Here isLearned is flipped on the activity before the task with code
                            // 4 is queued and the edit menu is rebuilt.
                            trainActivity4.isLearned = !trainActivity4.isLearned;
                            trainActivity4.getDataStore().execute(new TaskRunner(4, this, word));
                            trainActivity4.setupEditMenu(); // Refresh the edit menu
                        }
                    } else if (pos == toggleSecondIndex) { // Toggle night mode
                        AppConstants.nightMode = !trainActivity4.appComponents.getSettings().isNightModeEnabled(trainActivity4);
                        trainActivity4.appComponents.getSettings().setNightMode(trainActivity4, AppConstants.nightMode);
                        trainActivity4.applyTheme(); // Apply the new theme
                        // Night mode in this branch also rebuilds the sound menu before the word
                        // is redrawn.
                        trainActivity4.setupSoundMenu(); // Refresh sound menu
                        trainActivity4.showNextWord(true); // Reload word with new theme
                    } else if (pos == showCardIndex) {
                        AppConstants.cardRefreshEnabled = !(trainActivity4.getDataStore().getSettingsDao().refreshFlag());
                        trainActivity4.getDataStore().getSettingsDao().saveSimpleSetting(26,
                                AppConstants.cardRefreshEnabled ? 1 : 0, null);
                        trainActivity4.setupEditMenu(); // Refresh the edit menu

                        // Same timer sequence as mode 0, applied to the refresh timer and the
                        // refreshTask handler.
                        if (AppConstants.cardRefreshEnabled) {
                            trainActivity4.stopRefreshTimer(); // Stop refresh timer
                            Handler h = trainActivity4.refreshTask;
                            if (h != null) {
                                Message queueItem = h.obtainMessage();
                                trainActivity4.refreshTask.sendMessage(queueItem);
                            }
                            trainActivity4.startRefreshTimer(); // Start refresh timer
                        }
                    } else if (pos == toggleThirdIndex) {
                        trainActivity4.hasAdditionalText = !trainActivity4.hasAdditionalText;
                        trainActivity4.getAppComponents().getSettings().setPostTitleFlag(trainActivity4,
                                trainActivity4.getDictionaryId(), trainActivity4.trainMode,
                                trainActivity4.hasAdditionalText);
                        trainActivity4.showNextWord(false);
                    } else if (pos == toggleFourthIndex) {
                        trainActivity4.hasTranslation = !trainActivity4.hasTranslation;
                        // Save the new setting.
                        trainActivity4.getAppComponents().getSettings().setTitleFlag(trainActivity4,
                                trainActivity4.getDictionaryId(), trainActivity4.trainMode,
                                trainActivity4.hasTranslation);
                        trainActivity4.showNextWord(false);
                    }
                }
                break;
        }
    }

    // Overridden method that is called when no item is selected in the spinner
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
