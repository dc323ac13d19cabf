/*
 * Animator listener whose only effect is in onAnimationEnd, where it posts a task to a Handler on
 * the calling thread's Looper. kind decides which code goes with that task: 0 gives 18 and any
 * other value gives 21. The start, cancel and repeat callbacks do nothing for any kind.
 */
package app.listeners;

import android.animation.Animator;
import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The activity, group and button fields are only stored, so whoever holds this listener can read
 * them.
 */
public final class AnimationEndListener2 implements Animator.AnimatorListener {
    public final int kind;
    public final Activity activity;
    public final ViewGroup group;
    public final Button button;

    public AnimationEndListener2(Activity activity, ViewGroup viewGroup, Button button, int n) {
        this.kind = n;
        this.activity = activity;
        this.group = viewGroup;
        this.button = button;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Both cases end with no statements, so kind has no effect in this callback.
        switch (this.kind) {
            default: {
                return;
            }
            case 0: 
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0: {
                // new Handler() binds to the current thread's Looper, and post queues the work to
                // run after onAnimationEnd returns instead of inside it.
                Handler handler = new Handler();
                handler.post(new androidx.lifecycle.x_2(this, 18));
                return;
            }
            default: {
                Handler handler = new Handler();
                handler.post(new androidx.lifecycle.x_2(this, 21));
                return;
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            default: {
                return;
            }
            case 0: 
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (this.kind) {
            default: {
                return;
            }
            case 0: 
        }
    }
}
