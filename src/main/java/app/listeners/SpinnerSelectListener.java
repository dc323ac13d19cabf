/*
 * Reacts to spinner choices on several screens, with mode choosing how owner and values are cast.
 * For modes 0 and 6 and any unlisted mode, values is a String[] of labels indexed by the selected
 * position. For modes 1 to 5 it is a boolean[] whose first element, when true, makes the handler
 * ignore the selection. On the training screens each position either flips the question or answer
 * sound setting, stored through AppSettings per dictionary id and training mode, or opens
 * APropertyVoiceSeparate. After a flip the screen reloads its sound settings so the stored value
 * takes effect.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import app.importer.ChapterPanel;
import app.dispatch.MessageHandler;
import com.torrefen.AStatistics;
import com.torrefen.ATrain1;
import com.torrefen.ATrain3;
import com.torrefen.ATrain4;
import com.torrefen.ATrain5_1;
import com.torrefen.ATrain8;
import com.torrefen.AWordSelect;
import com.torrefen.lite.R;
import com.torrefen.property.voice.APropertyVoiceSeparate;

import java.util.Timer;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * 0 is statistics, 1 ATrain1, 2 ATrain3, 3 ATrain4, 4 FlashcardView, 5 ATrain8 and 6
     * AWordSelect; any other value updates a ChapterPanel subtitle.
     */
    public final int mode;
    public final Object owner;
    /**
     * A String[] of labels or a one-element boolean[] guard, depending on mode.
     */
    public final Object values;

    public SpinnerSelectListener(int mode, Object owner, Object values) {
        this.owner = owner;
        this.values = values;
        this.mode = mode;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View v, int position, long id) {
        switch (this.mode) {
            case 0:
                AStatistics stats = (AStatistics) this.owner;
                stats.dictionaryLabel.setText(((String[])this.values)[position]);
                // Without a mask layout the label still changes and the refresh still runs; only
                // the rotating indicator is skipped.
                if (stats.maskLayout != null) {
                    Animation anim = AnimationUtils.loadAnimation(stats, R.anim.rotate);
                    // Clearing first makes the rotation restart from the beginning when a new item
                    // is picked while a refresh is already showing.
                    stats.progressImage.clearAnimation();
                    stats.progressImage.startAnimation(anim);
                    stats.maskLayout.setVisibility(View.VISIBLE);
                }
                MessageHandler handler = new MessageHandler(stats, 4);
                // The delayed task runs after 50 ms on a java.util.Timer background thread, not
                // the UI thread, and receives the MessageHandler built for the statistics screen.
                new Timer().schedule(new DelayedActionTask(4, stats, handler), 50L);
                break;
            case 1:
                ATrain1 train = (ATrain1) this.owner;
                // While the guard flag is set, every position is skipped.
                if (!((boolean[])this.values)[0]) {
                    if (position == 0) {
                        AppSettings appSettings = train.getAppComponent().soundSettings();
                        long dictionaryId = train.getDictionaryId();
                        int trainId = train.trainMode;
                        int n = ATrain1.DEFAULT_VALUE;
                        // The stored value is the opposite of the current flag; for example,
                        // soundEnabled[0] true writes false for this dictionary and trainMode.
                        boolean qSound = !train.soundEnabled[0];
                        appSettings.getClass();
                        AppSettings.setSoundQuestionInTrain(train, dictionaryId, trainId, qSound);
                        train.reloadSoundSettings();
                    } else if (position == 1) {
                        AppSettings appSettings = train.getAppComponent().soundSettings();
                        long dictionaryId = train.getDictionaryId();
                        int trainId = train.trainMode;
                        int n = ATrain1.DEFAULT_VALUE;
                        boolean aSound = !train.soundEnabled[1];
                        appSettings.getClass();
                        AppSettings.setSoundAnswerInTrain(train, dictionaryId, trainId, aSound);
                        train.reloadSoundSettings();
                    } else if (position == 2) {
                        Intent intent = new Intent(train, APropertyVoiceSeparate.class);
                        int n = ATrain1.DEFAULT_VALUE;
                        intent.putExtra("dictionary_id", train.getDictionaryId());
                        train.startActivityForResult(intent, 0);
                    }
                }
                break;
            case 2:
                // ATrain3 offers only the answer sound, so position 0 toggles it and position 1
                // opens voice settings.
                ATrain3 trainAudio = (ATrain3) this.owner;
                if (!((boolean[])this.values)[0]) {
                    if (position == 0) {
                        AppSettings appSettings = trainAudio.getAppFacade().soundSettings();
                        // getTrainId() fills the slot that other modes fill with the dictionary
                        // id, both here and in the dictionary_id extra below.
                        long trainId = trainAudio.getTrainId();
                        int trainingIndex = trainAudio.trainingIndex;
                        int n = ATrain3.START_PART;
                        boolean aSound = !trainAudio.answerEnabled;
                        appSettings.getClass();
                        AppSettings.setSoundAnswerInTrain(trainAudio, trainId, trainingIndex, aSound);
                        trainAudio.reloadSoundSettings();
                    } else if (position == 1) {
                        Intent intent = new Intent(trainAudio, APropertyVoiceSeparate.class);
                        int n = ATrain3.START_PART;
                        intent.putExtra("dictionary_id", trainAudio.getTrainId());
                        trainAudio.startActivityForResult(intent, 0);
                    }
                }
                break;
            case 3:
                // Same three positions as mode 1, with the current flags read from soundFlags.
                ATrain4 trainPicture = (ATrain4) this.owner;
                if (!((boolean[])this.values)[0]) {
                    if (position == 0) {
                        AppSettings appSettings = trainPicture.getAppComponents().soundSettings();
                        long dictionaryId = trainPicture.getDictionaryId();
                        int trainId = trainPicture.trainMode;
                        int n = ATrain4.DEFAULT_VALUE;
                        boolean qSound = !trainPicture.soundFlags[0];
                        appSettings.getClass();
                        AppSettings.setSoundQuestionInTrain(trainPicture, dictionaryId, trainId, qSound);
                        trainPicture.reloadSoundSettings();
                    } else if (position == 1) {
                        AppSettings appSettings = trainPicture.getAppComponents().soundSettings();
                        long dictionaryId = trainPicture.getDictionaryId();
                        int trainId = trainPicture.trainMode;
                        int n = ATrain4.DEFAULT_VALUE;
                        boolean aSound = !trainPicture.soundFlags[1];
                        appSettings.getClass();
                        AppSettings.setSoundAnswerInTrain(trainPicture, dictionaryId, trainId, aSound);
                        trainPicture.reloadSoundSettings();
                    } else if (position == 2) {
                        Intent intent = new Intent(trainPicture, APropertyVoiceSeparate.class);
                        int n = ATrain4.DEFAULT_VALUE;
                        intent.putExtra("dictionary_id", trainPicture.getDictionaryId());
                        trainPicture.startActivityForResult(intent, 0);
                    }
                }
                break;
            case 4:
                // FlashcardView wraps an ATrain5_1 whose answeredFlags hold the current flags;
                // after a write, setupViews rebuilds the card instead of calling
                // reloadSoundSettings.
                FlashcardView flashcard = (FlashcardView) this.owner;
                if (!((boolean[])this.values)[0]) {
                    if (position == 0) {
                        AppSettings appSettings = flashcard.activity.getAppComponent().soundSettings();
                        ATrain5_1 flashcardActivity1 = flashcard.activity;
                        long dictionaryId = flashcardActivity1.getDictionaryId();
                        int testMode = flashcardActivity1.testMode;
                        int n = ATrain5_1.DEFAULT_VALUE;
                        boolean qSound = !flashcardActivity1.answeredFlags[0];
                        appSettings.getClass();
                        AppSettings.setSoundQuestionInTrain(flashcardActivity1, dictionaryId, testMode, qSound);
                        FlashcardView.setupViews(flashcard);
                    } else if (position == 1) {
                        AppSettings appSettings = flashcard.activity.getAppComponent().soundSettings();
                        ATrain5_1 flashcardActivity2 = flashcard.activity;
                        long dictionaryId = flashcardActivity2.getDictionaryId();
                        int testMode = flashcardActivity2.testMode;
                        int n = ATrain5_1.DEFAULT_VALUE;
                        boolean aSound = !flashcardActivity2.answeredFlags[1];
                        appSettings.getClass();
                        AppSettings.setSoundAnswerInTrain(flashcardActivity2, dictionaryId, testMode, aSound);
                        FlashcardView.setupViews(flashcard);
                    } else if (position == 2) {
                        int n = ATrain5_1.DEFAULT_VALUE;
                        // The play button in the options row is reset before the voice settings
                        // screen opens.
                        flashcard.activity.resetPlayButton(flashcard.optionsRow);
                        Intent intent = new Intent(flashcard.activity, APropertyVoiceSeparate.class);
                        intent.putExtra("dictionary_id", flashcard.activity.getDictionaryId());
                        flashcard.activity.startActivityForResult(intent, 0);
                    }
                }
                break;
            case 5:
                // Works like mode 2: position 0 toggles the answer sound and position 1 opens
                // voice settings.
                ATrain8 trainSpell = (ATrain8) this.owner;
                if (!((boolean[])this.values)[0]) {
                    if (position == 0) {
                        AppSettings appSettings = trainSpell.getAppComponent().soundSettings();
                        long dictionaryId = trainSpell.getDictionaryId();
                        int trainId = trainSpell.trainType;
                        int n = ATrain8.DEFAULT_POSITION_ZERO;
                        boolean aSound = !trainSpell.soundAnswerOn;
                        appSettings.getClass();
                        AppSettings.setSoundAnswerInTrain(trainSpell, dictionaryId, trainId, aSound);
                        trainSpell.reloadSoundSettings();
                    } else if (position == 1) {
                        Intent intent = new Intent(trainSpell, APropertyVoiceSeparate.class);
                        int n = ATrain8.DEFAULT_POSITION_ZERO;
                        intent.putExtra("dictionary_id", trainSpell.getDictionaryId());
                        trainSpell.startActivityForResult(intent, 0);
                    }
                }
                break;
            case 6:
                AWordSelect wordSelect = (AWordSelect) this.owner;
                // Shows the chosen label, then rebuilds the word list with updateList.
                wordSelect.dictionaryText.setText(((String[])this.values)[position]);
                wordSelect.updateList();
                break;
            default:
                // Skips positions outside the label array, including AdapterView.INVALID_POSITION,
                // which is -1.
                if (position >= ((String[])this.values).length || position < 0) {
                    break;
                }
                ChapterPanel panel = (ChapterPanel) this.owner;
                panel.subtitleView.setText(((String[])this.values)[position]);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // Clearing the selection changes nothing.
        int n = this.mode;
    }
}
