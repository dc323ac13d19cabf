package app.listeners;

import android.text.method.KeyListener;
import android.widget.EditText;

import app.cache.DictionaryDao;
import app.model2.UserWord;
import app.progress.ProgressTracker;

import com.torrefen.ATrain8;

/**
 * Posted work for ATrain8. Mode 0 waits or moves on after an answer, modes 1 and 2 finish showing
 * a word, and any other mode reloads state.
 */
public final class TrainUpdateRunnable implements Runnable {
    public final int mode;
    public final ATrain8 train;

    public TrainUpdateRunnable(ATrain8 train, int type) {
        mode = type;
        this.train = train;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                ATrain8 train8 = train;
                // The old lastIndex is checked after incrementing. With wordDelay 3, the calls that
                // see 0, 1 and 2 wait again, and the fourth moves on to the next word.
                int i = train8.lastIndex;
                train8.lastIndex = i + 1;
                // A speech engine that is not ready also moves on. Once the limit is reached, it
                // is not asked because || short-circuits.
                if (i >= train8.wordDelay || !train8.getTrainer().prepare(train8).isReady()) {
                    ATrain8 train82 = train;
                    train82.lastIndex = 0;
                    // The next position is shown, and shownPosition follows it.
                    int i2 = train82.position + 1;
                    train82.position = i2;
                    train82.shownPosition = i2;
                    train82.extraCount = 0;
                    train82.retryFlag = false;
                    train82.isReady = false;
                    EditText answerField = train82.answerField;
                    answerField.setText(null);
                    ATrain8 train83 = train;
                    train83.adjustTextAnimation();
                    train83.showNextWord(false);
                    train83.wordHelpButton.setEnabled(true);
                    train83.invisibleAnswerField.clearFocus();
                    train83.answerField.requestFocus();
                    train83.answerField.setCursorVisible(true);
                    EditText answerInput = train83.answerField;
                    // The view tag of answerInput must hold a KeyListener, or this cast throws.
                    answerInput.setKeyListener((KeyListener) train.answerField.getTag());
                    train83.answerField.setInputType(train.answerInputType);
                    return;
                }
                train.updateDelay();
                return;
            }
            case 1: {
                ATrain8 train9 = train;
                if (train9.started) {
                    ATrain8.limitLines(train9.questionAddition);
                    ATrain8.limitLines(train.tagsView);
                    train.questionAndTags.animate().alpha(1).setDuration(200).start();
                }
                return;
            }
            case 2: {
                ATrain8 train10 = train;
                if (train10.started) {
                    train.setupMenu();
                    return;
                }
                return;
            }
            default: {
                ATrain8 train11 = train;
                if (train11.entry != null) {
                    DictionaryDao dictionaryDao = train.getDatabase().getDictionaryDao();
                    Long l = train.entry.id;
                    // The dictionary is re-read from the database by id, replacing the cached
                    // object.
                    train.entry = dictionaryDao.findDictionaryById(l);
                }
                ATrain8 train12 = train;
                train.getTrainer().bindTo(train12);
                train.startRefreshTimer();
                train.applyTheme();
                UserWord currentWord = train.getCurrentWord();
                if (currentWord != null) {
                    UserWord findWordById = train.getDatabase().getWordDao().findWordById(currentWord.id);
                    // If the stored word was modified later than the one shown, the cached word is
                    // dropped and the word is shown again.
                    if (findWordById != null && findWordById.lastModified > currentWord.lastModified) {
                        train.currentWord = null;
                        train.showNextWord(false);
                    }
                }
                ProgressTracker tracker = train.progressHelper;
                if (tracker != null) {
                    // The banner goes on again, and the info dialog is cleared last.
                    tracker.refresh();
                }
                train.infoDialog = null;
                return;
            }
        }
    }
}
