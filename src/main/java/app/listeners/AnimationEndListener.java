/*
 * Animation listener that acts only when an animation ends, keeping a text watcher and a
 * top-position flag for the follow-up step it schedules then.
 */
package app.listeners;

import android.os.Handler;
import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final InputTextWatcher textWatcher;
    public final boolean newTopPos;

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The follow-up is posted rather than run inline, so it happens after this callback has
        // returned.
        new Handler().post(new androidx.lifecycle.x_2(this, 25));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    public AnimationEndListener(InputTextWatcher aTextWatcher, boolean aNewTopPos) {
        this.textWatcher = aTextWatcher;
        this.newTopPos = aNewTopPos;
    }
}
