package app.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shared update listener. The kind value decides which runtime types target and argument must
 * have; a mismatch fails with ClassCastException on the first frame. (The library's app bar,
 * indicator, panel and clip updaters merged into this class are left out.)
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public AnimationUpdateListener(final int kind,final Object target,final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        switch (this.kind) {
            case 0: {
                final ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams)this.target;
                final ViewGroup viewGroup = (ViewGroup)this.argument;
                // The animated value must be an Integer here. Reassigning the layout params is
                // what requests a new layout pass, so the new width shows.
                layoutParams.width = (int)animation.getAnimatedValue();
                ((View)viewGroup).setLayoutParams(layoutParams);
                return;
            }
        }
    }
}
