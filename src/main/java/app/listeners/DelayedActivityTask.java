/*
 * A timer task that resets one of three training activities, picked by `kind` and cast from the
 * stored Activity. A mismatched activity type throws ClassCastException. Kind 0 clears ATrain1's
 * word ids and current word and reloads a word. Kind 1 restarts ATrain3's training, and other
 * kinds rebuild ATrain5_1's pager. When `repeat` is set, each branch then shows the finish dialog.
 */
package app.listeners;

import android.app.Activity;

import com.torrefen.ATrain1;
import com.torrefen.ATrain3;
import com.torrefen.ATrain5_1;

import java.util.TimerTask;

public final class DelayedActivityTask extends TimerTask {
    public final boolean repeat;
    public final Activity activity;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            // Case 0 runs without the isStarted check that the other two branches need before
            // doing anything.
            case 0:
                ATrain1 aTrain1 = (ATrain1) this.activity;
                aTrain1.wordIds = null;
                aTrain1.currentWord = null;
                aTrain1.loadWord(false);
                if (repeat) {
                    aTrain1.showFinishDialog(true);
                }
                break;
            case 1:
                ATrain3 aTrain3 = (ATrain3) this.activity;
                if (aTrain3.isStarted) {
                    aTrain3.startTraining(false);
                    if (repeat) {
                        aTrain3.showFinishDialog(true);
                    }
                }
                break;
            default:
                ATrain5_1 aTrain5_1 = (ATrain5_1) this.activity;
                if (aTrain5_1.isStarted) {
                    aTrain5_1.setupPager();
                    if (repeat) {
                        aTrain5_1.showFinishDialog(true);
                    }
                }
        }
    }

    /**
     * Despite its name, `settingsActivity` must be the ATrain class that matches `kind`, and
     * `flag` becomes `repeat`.
     */
    public DelayedActivityTask(Activity settingsActivity, boolean flag, int kind) {
        super();
        this.kind = kind;
        this.activity = settingsActivity;
        this.repeat = flag;
    }
}
