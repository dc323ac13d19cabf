/*
 * Runnable that carries an UpdateTask and a TrainingFeedbackView. When run, it casts the task's
 * target to the training screen and passes that screen's AppComponent to the view, and only after
 * the screen's started flag is set.
 */
package app.listeners;

import app.progress.AppComponent;
import app.widget.TrainingFeedbackView;
import com.torrefen.ATrain3;

/**
 * Refreshes feedbackView from the training screen's component. Both action values do the same, and
 * nothing happens until the screen has started. task.target must be an ATrain3.
 */
public final class TrainReadyRunnable implements Runnable {
    /**
     * This value only selects a branch in run. Any value other than 0 reaches the default branch.
     */
    public final int action;
    public final UpdateTask task;
    public final TrainingFeedbackView feedbackView;

    public TrainReadyRunnable(UpdateTask task, TrainingFeedbackView feedbackView, int action) {
        this.action = action;
        this.task = task;
        this.feedbackView = feedbackView;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                {
                    // If the target is of another type, this cast throws ClassCastException before
                    // the started flag is read.
                    ATrain3 train = (ATrain3) task.target;
                    // While isStarted is false, the view keeps what it already shows and run
                    // returns with no effect.
                    if (train.isStarted) {
                        AppComponent component = train.getAppComponent();
                        feedbackView.update(component);
                    }
                    return;
                }
            default:
                {
                    ATrain3 train = (ATrain3) task.target;
                    if (train.isStarted) {
                        AppComponent component = train.getAppComponent();
                        feedbackView.update(component);
                    }
                    return;
                }
        }
    }
}
