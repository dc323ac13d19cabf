/*
 * Listens only for the end of an animation and then posts a follow-up task, built from this
 * listener and a code, to a new Handler, so it runs after the current callback returns. Start,
 * cancel and repeat are no-ops.
 */
package app.listeners;

import android.animation.Animator;
import android.app.Activity;
import android.os.Handler;

import androidx.lifecycle.x_2;

public final class AnimatorEndListener implements Animator.AnimatorListener {

    public final int mode;

    public final Activity activity;

    public AnimatorEndListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Mode 0 posts code 19; any other mode posts code 22.
        switch (mode) {
            case 0:
                new Handler().post(new x_2(this, 19));
                break;
            default:
                new Handler().post(new x_2(this, 22));
                break;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

}
