/*
 * Reacts to item selections in a training screen's menu spinner: mode 0 drives ATrain3, and any
 * other mode drives ATrain8. The selected position is compared with three positions given at
 * construction, and the ATrain8 branch also checks fixed positions 0 and 1. Each handled item
 * flips a flag, saves it and restarts or refreshes the training screen. Nothing happens while
 * element 0 of the shared selectionAllowed array is true, and the caller can change that element
 * after construction.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.model2.BaseEntity;
import com.torrefen.ATrain3;
import com.torrefen.ATrain8;
import com.torrefen.AWordEdit;

public final class SettingsItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final int mode;
    public final int firstField;
    public final int secondField;
    public final int thirdField;
    /**
     * Read on every selection rather than copied, so the caller's later writes to element 0 take
     * effect immediately.
     */
    public final boolean[] selectionAllowed;
    public final Activity activity;

    public SettingsItemSelectedListener(Activity activity, boolean[] selectionAllowed, int firstField, int secondField, int thirdField, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.selectionAllowed = selectionAllowed;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }

    private final void onNothingSelectedTrain3(AdapterView adapterView) {
    }

    private final void onNothingSelectedTrain8(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (mode) {
            case 0: {
                ATrain3 act = (ATrain3) this.activity;

                if (!selectionAllowed[0]) {

                    // The first matching position wins. If firstField equals secondField, only the
                    // theme change runs.
                    if (position == firstField) {
                        // Change Theme
                        AppFlags.nightMode = !AppSettings.isNightModeEnabled(act);
                        AppSettings.setNightMode(act, AppFlags.nightMode);
                        act.applyTheme();
                        act.startTraining(true);
                    } else if (position == secondField) {
                        // The new timer state is stored as simple setting 26, as 1 or 0, and the
                        // menu is rebuilt to match.
                        AppFlags.timerMode = !act.getTrainHelper().getSettings().isTimerModeEnabled();
                        act.getTrainHelper().getSettings().saveSimpleSetting(26, AppFlags.timerMode ? 1 : 0, null);
                        act.setupMenu();
                        // When the timer is turned on, it is stopped, an empty message is sent to
                        // refreshHelper if one exists, and then the timer is started again.
                        if (AppFlags.timerMode) {
                            act.stopTimer();
                            if (act.refreshHelper != null) {
                                Message msg = act.refreshHelper.obtainMessage();
                                act.refreshHelper.sendMessage(msg);
                            }
                            act.startTimer();
                        }
                    } else if (position == thirdField) {
                        // The flag is flipped on the activity, saved for this training id and
                        // index, and the training restarts with false.
                        act.transcriptionEnabled = !act.transcriptionEnabled;
                        AppSettings.setPostTitleFlag(act,
                                act.getTrainId(),
                                act.trainingIndex,
                                act.transcriptionEnabled);
                        act.startTraining(false);
                    }

                }
                break;
            }
            default: {
                ATrain8 act2 = (ATrain8) this.activity;

                if (!selectionAllowed[0]) {

                    BaseEntity entity = act2.getCurrentWord();

                    // Positions are checked in the order 0, firstField, 1, secondField,
                    // thirdField. If firstField were 1, the learned toggle would never be reached.
                    if (position == 0) {
                        if (entity != null) {
                            // retryFlag is set before the word editor opens with request code 0,
                            // and only when there is a current word.
                            act2.retryFlag = true;
                            Intent intent = new Intent(act2, AWordEdit.class);
                            intent.putExtra("id", entity.id);
                            intent.putExtra("dictionary_id", act2.getDictionaryId());
                            act2.startActivityForResult(intent, 0);
                        }
                    } else if (position == firstField) {
                        act2.imagesShown = !act2.imagesShown;
                        AppSettings.setWordImagesInTrain(act2, act2.getDictionaryId(), act2.trainType, act2.imagesShown);
                        act2.startTraining(false);
                    } else if (position == 1) {
                        if (entity != null) {
                            act2.learned = !act2.learned;
                            // learned is flipped before the task is queued. The task receives this
                            // listener and the entity, and the menu is rebuilt right away.
                            act2.databaseHelper().execute(new EntryActionTask(7, this, entity));
                            act2.setupMenu();
                        }
                    } else if (position == secondField) {
                        // Change Theme
                        AppFlags.nightMode = !AppSettings.isNightModeEnabled(act2);
                        AppSettings.setNightMode(act2, AppFlags.nightMode);
                        act2.applyTheme();
                        act2.setupSoundMenu();
                        act2.startTraining(true);
                    } else if (position == thirdField) {
                        act2.titleFlag = !act2.titleFlag;
                        AppSettings.setTitleFlag(act2, act2.getDictionaryId(), act2.trainType, act2.titleFlag);
                        act2.startTraining(false);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

}
