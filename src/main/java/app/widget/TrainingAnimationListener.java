/*
 * Animation listener for a TrainingFeedbackView. Its mode picks which deferred task runs when the
 * animation ends, while start and repeat only reach empty private hooks. showWrong attaches it in
 * mode 0 to the highlight fade.
 */
package app.widget;

import android.os.Handler;
import android.view.animation.Animation;

import app.tasks.DeferredRunnable;

public final class TrainingAnimationListener implements Animation.AnimationListener {
    public final TrainingFeedbackView owner;
    public final int mode;

    public TrainingAnimationListener(TrainingFeedbackView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private final void onFinishPhase(Animation animation) {
    }

    private final void onEndPhase(Animation animation) {
    }

    private final void onRepeatPhase(Animation animation) {
    }

    private final void onStartPhase(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
            case 0:
                onRepeatPhase(animation);
                return;
            default:
                onEndPhase(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0:
                // Posting through a new Handler runs the task after this callback returns. Mode 0
                // passes 8 to DeferredRunnable, and any other mode passes 9.
                new Handler().post(new DeferredRunnable(this, 8));
                return;
            default:
                new Handler().post(new DeferredRunnable(this, 9));
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0:
                onStartPhase(animation);
                return;
            default:
                onFinishPhase(animation);
        }
    }
}
