/*
 * Runs one step of the matching training, chosen by kind, when the delayed call arrives; all steps
 * read and write fields of the same screen object.
 */
package listeners;

import com.torrefen.ATrain3;

import app.widget.InterstitialManager;

/**
 * Delayed steps of the word-matching training (ATrain3), only while it is started: 0 tries again
 * to move on after the speech engine was busy, 1 shows the next part of the words, 2 builds the
 * property menu, 3 takes a fresh interstitial ad after the last one was shown.
 */
public final class DelayedRunnable implements Runnable {
    public final ATrain3 train;
    public final int kind;

    public DelayedRunnable(ATrain3 train, int kind) {
        this.train = train;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!train.isStarted) {
            return;
        }
        switch (kind) {
            case 0:
                // advancePart left advancing set while it waited.
                train.advancing = false;
                train.advancePart();
                break;
            case 1:
                // currentPartIndex already points at the new part; its words are loaded anew.
                train.firstWords = null;
                train.secondWords = null;
                train.firstWordIds = null;
                train.secondWordIds = null;
                train.startTraining(false);
                break;
            case 2:
                train.setupMenu();
                break;
            // Every kind other than 0, 1 and 2 lands here, not just 3, and the old ad manager is
            // replaced by a new one.
            default:
                train.adHelper = new InterstitialManager(train, train.getAppFacade());
                break;
        }
    }
}
