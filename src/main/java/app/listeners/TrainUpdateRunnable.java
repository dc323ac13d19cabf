package app.listeners;

import android.text.method.KeyListener;
import android.widget.EditText;

import app.cache.DictionaryDao;
import app.model2.UserWord;
import app.progress.ProgressTracker;

import com.torrefen.ATrain8;

/**
 * Posted work for ATrain8. Mode 0 advances or resets, modes 1 and 2 handle word help, and any
 * other mode reloads state.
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
                // The old attemptCount is checked after incrementing. With maxAttempts 3, the
                // calls that see 0, 1 and 2 try to prepare, and the fourth resets.
                int i = train8.attemptCount;
                train8.attemptCount = i + 1;
                // A failed prepare also resets. Once the limit is reached, prepare is never called
                // because || short-circuits.
                if (i >= train8.maxAttempts || !train8.getTrainer().prepare(train8).isReady()) {
                    ATrain8 train82 = train;
                    train82.attemptCount = 0;
                    // The new sessionCounter value also becomes sessionId, so every reset starts a
                    // distinct session.
                    int i2 = train82.sessionCounter + 1;
                    train82.sessionCounter = i2;
                    train82.sessionId = i2;
                    train82.wordIndex = 0;
                    train82.answered = false;
                    train82.checked = false;
                    EditText answerField = train82.answerInput;
                    answerField.setText(null);
                    ATrain8 train83 = train;
                    train83.clearState();
                    train83.setInputEnabled(false);
                    train83.nextButton.setEnabled(true);
                    train83.focusHolder.clearFocus();
                    train83.answerInput.requestFocus();
                    train83.answerInput.setCursorVisible(true);
                    EditText answerInput = train83.answerInput;
                    // The view tag of answerInput must hold a KeyListener, or this cast throws.
                    answerInput.setKeyListener((KeyListener) train.answerInput.getTag());
                    train83.answerInput.setInputType(train.inputType);
                    return;
                }
                train.showNextWord();
                return;
            }
            case 1: {
                ATrain8 train9 = train;
                if (train9.helpShown) {
                    ATrain8.wordHelpLayout(train9.helpLayout);
                    ATrain8.wordHelpLayout(train.hintLayout);
                    train.helpIcon.animate().alpha(1).setDuration(200).start();
                }
                return;
            }
            case 2: {
                ATrain8 train10 = train;
                if (train10.helpShown) {
                    train.showWordHelp();
                    return;
                }
                return;
            }
            default: {
                ATrain8 train11 = train;
                if (train11.dictionary != null) {
                    DictionaryDao dictionaryDao = train.getDatabase().getDictionaryDao();
                    Long l = train.dictionary.id;
                    train.getTrainer();
                    // The dictionary is re-read from the database by id, replacing the cached
                    // object.
                    train.dictionary = dictionaryDao.findDictionaryById(l);
                }
                ATrain8 train12 = train;
                train.getTrainer().bindTo(train12);
                train.reloadWord();
                train.updateCounters();
                UserWord currentWord = train.getCurrentWord();
                if (currentWord != null) {
                    UserWord findWordById = train.getDatabase().getWordDao().findWordById(currentWord.id);
                    // If the stored word has a later createdAt than the one shown, the pending
                    // word is dropped and input is disabled.
                    if (findWordById != null && findWordById.createdAt > currentWord.createdAt) {
                        train.pendingWord = null;
                        train.setInputEnabled(false);
                    }
                }
                ProgressTracker tracker = train.progressTask;
                if (tracker != null) {
                    // Any running progress tracker is stopped, and the pending task is cleared
                    // last.
                    tracker.stop();
                }
                train.pendingTask = null;
                return;
            }
        }
    }
}
