/*
 * Runs one step of the training screen chosen by mode: mode 0 hides the example text, and any
 * other mode replays appear animations on the question and the answer grid.
 */
package app.listeners;

import android.view.View;
import android.os.Handler;

import com.torrefen.ATrain1;

import app.action.Action;
import app.widget.TrainingFeedbackView;

public final class TrainStepTask2 extends Action {
    public final int mode;
    public final ATrain1 train;

    public TrainStepTask2(ATrain1 aTrain1, int i) {
        this.mode = i;
        this.train = aTrain1;
    }

    @Override // task.Action
    public final void run() {
        int i = this.mode;
        ATrain1 aTrain1 = this.train;
        switch (i) {
            case 0:
                aTrain1.exampleText.setVisibility(View.GONE);
                aTrain1.updateExampleVisibility(false);
                break;
            default:
                // Nothing animates before the training has started or when animations are off.
                if (aTrain1.started && AppConstants.animationsEnabled) {
                    aTrain1.questionText.playAppearAnimation(aTrain1.getAppComponent());
                    aTrain1.questionAdditionText.playAppearAnimation(aTrain1.getAppComponent());
                    if (aTrain1.tagsEnabled) {
                        aTrain1.tagsText.playAppearAnimation(aTrain1.getAppComponent());
                    }
                    long j = 1;
                    // Grid cells appear one after another, 80 ms apart: the first non-null cell
                    // after 80 ms, the second after 160 ms; a null cell is skipped without taking
                    // a slot.
                    for (int i2 = 0; i2 < aTrain1.mainGrid.getCount(); i2++) {
                        TrainingFeedbackView trainingFeedbackView = (TrainingFeedbackView) aTrain1.mainGrid.getChildAt(i2);
                        if (trainingFeedbackView != null) {
                            new Handler().postDelayed(new androidx.activity.q_2(4, this, trainingFeedbackView), 80 * j);
                            j++;
                        }
                    }
                    break;
                }
                break;
        }
    }
}
