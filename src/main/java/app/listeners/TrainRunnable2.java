package app.listeners;

import android.os.Handler;
import android.text.method.KeyListener;
import android.widget.EditText;

import app.cache.DictionaryDao;
import app.model2.UserWord;
import app.progress.ProgressTracker;
import app.widget.InterstitialManager;

import com.torrefen.ATrain4;

/**
 * Runnable whose mode selects one step of the training screen. Most modes do nothing once isStarted
 * is false.
 */
public final class TrainRunnable2 implements Runnable {
    public final int mode;
    public final ATrain4 train;

    public TrainRunnable2(ATrain4 train, int mode) {
        this.mode = mode;
        this.train = train;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                train.spacerLayout.performClick();
                return;
            case 1:
                ATrain4 train = this.train;
                if(train.isStarted) {
                    // A fresh InterstitialManager starts with endAdShown reset to false.
                    train.adHelper = new InterstitialManager(train, train.getAppComponent());
                    train.endAdShown = false;
                }
                return;
            case 2:
                ATrain4 train2 = this.train;
                if(!train2.isStarted) {
                    return;
                }
                // Post-increment counter. With revealInterval 3, runs where the old value is 0, 1 or
                // 2 repeat the attempt, and the fourth run advances and resets it to 0.
                int i2 = train2.revealedLetters;
                train2.revealedLetters = i2 + 1;
                // Also advances at once when the presenter is not ready, whatever the counter
                // shows.
                if(i2 >= train2.revealInterval || !train2.getPresenter().isReady()) {
                    train2.revealedLetters = 0;
                    train2.currentIndex += 1;
                    train2.extraCount = 0;
                    train2.pendingFlag = false;
                    train2.retryFlag = false;
                    train2.answerShown = false;
                    train2.answerEdit.setText(null);
                    train2.animateAnswerWidth();
                    train2.showAnswerAddition(null);
                    train2.showNextWord(false);
                    train2.helpLayout.setEnabled(true);
                    train2.hiddenEdit.clearFocus();
                    train2.answerEdit.requestFocus();
                    train2.answerEdit.setCursorVisible(true);
                    EditText et = train2.answerEdit;
                    // Restores the key listener stored in the field's tag. The tag must hold a
                    // KeyListener or null.
                    et.setKeyListener((KeyListener) et.getTag());
                    train2.answerEdit.setInputType(train2.spareIndex);
                    // Mode 4 clicks spacerLayout 250 ms later, after the field reset above.
                    new Handler().postDelayed(new TrainRunnable2(train2, 4), 250);
                    return;
                }
                train2.scheduleRevealStep();
                return;
            case 3:
                ATrain4 train3 = this.train;
                if(train3.isStarted) {
                    ATrain4.fitMaxLines(train3.questionText);
                    ATrain4.fitMaxLines(train3.questionAddition);
                    ATrain4.fitMaxLines(train3.tagsText);
                    train3.questionLayout.animate().alpha(1.0F).setDuration(200).start();
                    return;
                }
                return;
            case 4:
                this.train.spacerLayout.performClick();
                return;
            case 5:
                ATrain4 train5 = this.train;
                if(train5.isStarted) {
                    train5.setupEditMenu();
                    return;
                }
                return;
            default:
                ATrain4 train4 = this.train;
                // Re-reads the dictionary by its id and rebinds the presenter, so edits made
                // elsewhere show up.
                if(train4.dictionary != null) {
                    DictionaryDao dao = train4.getDatabase().getDictionaryDao();
                    Long tagId = train4.dictionary.id;
                    train4.dictionary = dao.findDictionaryById(tagId);
                    train4.getPresenter().bind(train4);
                }
                train4.tooFewWordsDialog = null;
                train4.startRefreshTimer();
                train4.applyTheme();
                UserWord userWord = train4.getCurrentWord();
                if(userWord != null) {
                    UserWord storedWord = train4.getDatabase().getUserWordDao().findWordById(userWord.id);
                    // Reload when the stored copy is newer than the one on screen
                    if(storedWord != null && storedWord.lastModified > userWord.lastModified) {
                        train4.currentWord = null;
                        train4.showNextWord(false);
                    }
                }
                // The banner goes on again. The too-few-words dialog is cleared in every case.
                ProgressTracker manager = train4.adManager;
                if(manager != null) {
                    manager.refresh();
                }
                train4.tooFewWordsDialog = null;
        }
    }
}
