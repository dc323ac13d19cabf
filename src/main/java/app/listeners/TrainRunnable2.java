package app.listeners;

import android.os.Handler;
import android.text.method.KeyListener;
import android.widget.EditText;

import app.cache.DictionaryDao;
import app.model2.UserWord;
import app.progress.ProgressManager;
import app.widget.InterstitialManager;

import com.torrefen.ATrain4;

/**
 * Runnable whose mode selects one step of the training screen. Most modes do nothing once isActive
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
                train.physicalKeyButton.performClick();
                return;
            case 1:
                ATrain4 train = this.train;
                if(train.isActive) {
                    // A fresh InterstitialManager starts with adHelperShown reset to false.
                    train.adHelper = new InterstitialManager(train, train.getAppHelper());
                    train.adHelperShown = false;
                }
                return;
            case 2:
                ATrain4 train2 = this.train;
                if(!train2.isActive) {
                    return;
                }
                // Post-increment counter. With spacingWidth 3, runs where the old value is 0, 1 or
                // 2 repeat the attempt, and the fourth run advances and resets it to 0.
                int i2 = train2.layoutWidth;
                train2.layoutWidth = i2 + 1;
                // Also advances at once when the presenter is not ready, whatever the counter
                // shows.
                if(i2 >= train2.spacingWidth || !train2.getPresenter().isReady()) {
                    train2.layoutWidth = 0;
                    train2.wordIndex += 1;
                    train2.statusCode = 0;
                    train2.pendingAdvance = false;
                    train2.phraseStripAlt = false;
                    train2.hintShown = false;
                    train2.train4_et1.setText(null);
                    train2.setEtWidth();
                    train2.setMultipleSelectionText(null);
                    train2.initWords(false);
                    train2.controlLayout.setEnabled(true);
                    train2.train4_et2.clearFocus();
                    train2.train4_et1.requestFocus();
                    train2.train4_et1.setCursorVisible(true);
                    EditText et = train2.train4_et1;
                    // Restores the key listener stored in the field's tag. The tag must hold a
                    // KeyListener or null.
                    et.setKeyListener((KeyListener) et.getTag());
                    train2.train4_et1.setInputType(train2.textLength);
                    // Mode 4 clicks physicalKeyButton 250 ms later, after the field reset above.
                    new Handler().postDelayed(new TrainRunnable2(train2, 4), 250);
                    return;
                }
                train2.repeatAttempt();
                return;
            case 3:
                ATrain4 train3 = this.train;
                if(train3.isActive) {
                    ATrain4.fitMaxLines(train3.tvWord);
                    ATrain4.fitMaxLines(train3.tvMultipleSelection);
                    ATrain4.fitMaxLines(train3.d_imageView);
                    train3.expandHiddenView.animate().alpha(1.0F).setDuration(200).start();
                    return;
                }
                return;
            case 4:
                this.train.physicalKeyButton.performClick();
                return;
            case 5:
                ATrain4 train5 = this.train;
                if(train5.isActive) {
                    train5.initEditMenu();
                    return;
                }
                return;
            default:
                ATrain4 train4 = this.train;
                // Re-reads the word by its tag id and rebinds the presenter, so edits made
                // elsewhere show up.
                if(train4.c_word != null) {
                    DictionaryDao dao = train4.getDataStore().getDictionaryDao();
                    Long tagId = train4.c_word.d_tagid;
                    train4.getAppHelper();
                    train4.c_word = dao.getById(tagId);
                    train4.getPresenter().bind(train4);
                }
                train4.k_specialist = null;
                train4.startWatcher();
                train4.applyChanges();
                UserWord userWord = train4.getCurrentWord();
                if(userWord != null) {
                    UserWord storedWord = train4.getDataStore().getUserWordDao().getById(userWord.id);
                    // Reload when the stored copy is newer than the one on screen
                    if(storedWord != null && storedWord.q_updated > userWord.q_updated) {
                        train4.cachedWord = null;
                        train4.initWords(false);
                    }
                }
                // Any running progress is cancelled. pendingTask is cleared in every case.
                ProgressManager manager = train4.progressManager;
                if(manager != null) {
                    manager.cancel();
                }
                train4.pendingTask = null;
        }
    }
}
