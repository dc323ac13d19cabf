/*
 * Runnable that performs one training-screen step chosen by action and is posted through Handlers
 * in the training flow. 0 re-reads the dictionary and a stale current word, reapplies the theme,
 * restarts the timer and refreshes progress. 1 creates a new interstitial manager, 2 and 3 call
 * recordWord(false), and 4 fits the question texts and fades them in. Any other value, 5 as posted
 * here and by ItemClickHandler, advances to the next word. Actions 1, 4 and the advance step do
 * nothing unless started is true.
 */
package app.listeners;

import android.os.Handler;

import app.cache.DictionaryDao;
import app.model2.UserWord;
import app.progress.ProgressTracker;
import app.widget.InterstitialManager;

import com.torrefen.ATrain1;

public final class TrainRunnable implements Runnable {
    public final int action;
    public final ATrain1 train;

    public TrainRunnable(ATrain1 aTrain1, int n) {
        this.action = n;
        this.train = aTrain1;
    }

    @Override
    public final void run() {
        int n = this.action;
        ATrain1 activity = this.train;
        switch (n) {
            case 0: {
                if (activity.dictionary != null) {
                    DictionaryDao dictionaryDao = activity.getRepository().getDictionaryDao();
                    Long l = activity.dictionary.id;
                    // The dictionary is re-read by id, so the activity holds the stored copy
                    // before audio is bound again.
                    activity.dictionary = dictionaryDao.findDictionaryById(l);
                    activity.getAudioHelper().bind(activity);
                }
                activity.cachedTags = null;
                activity.applyTheme();
                activity.startTimer();
                UserWord userWord = activity.getWordAt(activity.currentPosition);
                if (userWord != null) {
                    // reload the word when the stored copy is newer than the one on screen
                    UserWord storedWord = activity.getRepository().getWordDao().findWordById(userWord.id);
                    // Only a strictly newer lastModified triggers the reload. Clearing currentWord
                    // first makes loadWord(false) start fresh.
                    if (storedWord != null && storedWord.lastModified > userWord.lastModified) {
                        activity.currentWord = null;
                        activity.loadWord(false);
                    }
                }
                activity.getAppComponent().trainingState = null;
                activity.tooFewDialog = null;
                ProgressTracker progressTracker = activity.progressTracker;
                if (progressTracker != null) {
                    progressTracker.refresh();
                }
                return;
            }
            case 1: 
                if (!activity.started) return;
                activity.interstitialAd = new InterstitialManager(activity, activity.getAppComponent());
                activity.adShownAtEnd = false;
                return;
            case 2: {
                int defaultValue = ATrain1.DEFAULT_VALUE;
                activity.recordWord(false);
                return;
            }
            case 3: {
                int defaultValue = ATrain1.DEFAULT_VALUE;
                activity.recordWord(false);
                return;
            }
            case 4: 
                if (!activity.started) return;
                // The question, addition and tag texts are fitted before questionLayout2 fades to
                // full opacity over 150 ms.
                ATrain1.fitToLines(activity.questionText);
                ATrain1.fitToLines(activity.questionAdditionText);
                ATrain1.fitToLines(activity.tagsText);
                activity.questionLayout2.animate().alpha(1.0f).setDuration(150L).start();
                return;
        }
        if (!activity.started) return;
        // wait for the audio to finish, at most eight more times, before moving on
        if (activity.lastIndex++ < 8 && activity.getAudioHelper().isSpeaking()) {
            Handler handler = new Handler();
            // Example: while audio keeps speaking, runs with lastIndex 0 through 7 each repost
            // after 1200 ms (200 ms in show-answer mode). The ninth run sees 8, fails the check
            // and advances anyway.
            handler.postDelayed(new TrainRunnable(activity, 5), activity.showAnswerFlag ? 200L : 1200L);
            return;
        }
        // lastIndex is reset so the next word gets its own eight waits.
        activity.lastIndex = 0;
        // The position is incremented before animateProgress and loadWord, so both see the new
        // word's index.
        int position = ++activity.currentPosition;
        activity.showAnswerFlag = false;
        activity.animateProgress(position);
        activity.savedIds = null;
        activity.loadWord(false);
        // recordWord(false) runs 250 ms later. canUpdateProgress is reopened right away, before
        // that post runs, so clicks on the new word are graded.
        new Handler().postDelayed(new TrainRunnable(activity, 2), 250L);
        activity.canUpdateProgress = true;
    }
}
