/*
 * One animator listener serves several unrelated animations, with `kind` choosing the behaviour.
 * Kinds 0 and 1 post a follow-up task to a new Handler when the animation ends. Kind 2 reports a
 * banner's height to an optional listener when it ends. Any other kind drives a looping progress
 * spinner: start resets the drawable's offset, and each repeat commits the current arcs as the
 * previous ones, moves to the next colour, and either restarts the animator or advances the offset
 * by one.
 */
package app.listeners;

import android.animation.Animator;
import android.os.Handler;

import app.layout.HeightListener;
import app.spinner.ProgressDrawable;
import app.spinner.ProgressState;
import app.widget.BannerHolder;

public final class AnimationDispatchListener implements Animator.AnimatorListener {
    public final int kind;
    /**
     * The meaning of `first` and `second` depends on `kind`: for kind 2 they are a BannerHolder
     * and a HeightListener, and for kinds above 2 they are a ProgressDrawable and its
     * ProgressState.
     */
    public final Object first;
    public final Object second;

    public AnimationDispatchListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        int i = this.kind;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 0:
                new Handler().post(new androidx.lifecycle.x_2(this, 20));
                break;
            case 1:
                new Handler().post(new androidx.lifecycle.x_2(this, 23));
                break;
            case 2:
                // The listener may be null for kind 2, in which case the end of the animation has
                // no effect.
                HeightListener aListener = (HeightListener) this.second;
                if (aListener != null) {
                    aListener.onHeightChanged(((BannerHolder) first).bannerHeight);
                }
                break;
            default:
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (kind) {
            case 0:
            case 1:
            case 2:

                break;
            default:
                final ProgressDrawable progressDrawable = (ProgressDrawable) this.first;
                ProgressState progressState = (ProgressState) this.second;
                progressDrawable.advanceState(1.0f, progressState, true);
                // The arcs reached at full progress become the "previous" arcs, so the next cycle
                // starts from where this one stopped.
                progressState.prevStartArc = progressState.startArc;
                progressState.prevEndArc = progressState.endArc;
                progressState.prevOffsetArc = progressState.offsetArc;
                // The colour index wraps around: with four colours, index 3 becomes (3 + 1) % 4 =
                // 0.
                progressState.colorIndex = (progressState.colorIndex + 1)
                        % progressState.colors.length;
                progressState.currentColor = progressState.colors[progressState.colorIndex];
                // The restart request is consumed once. Cancelling and then starting runs the
                // animator again from the beginning with a 1332 ms duration, and the early return
                // skips the offset increment for this cycle.
                if (progressDrawable.restart) {
                    progressDrawable.restart = false;
                    animator.cancel();
                    animator.setDuration(1332L);
                    animator.start();
                    if (progressState.pending) {
                        progressState.pending = false;
                    }
                    return;
                }
                // The offset counts completed cycles, and onAnimationStart sets it back to 0.
                progressDrawable.offset += 1.0f;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                ((ProgressDrawable) this.first).offset = 0.0f;
        }
    }

}
