/*
 * Animates a view's alpha from 0 to 1 when fading in, or from 1 to 0 when fading out, by writing
 * the alpha straight onto the view on each frame.
 */
package app.dictionary.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FadeAnimation extends Animation {

    public final boolean fadeIn;
    public final View view;

    public FadeAnimation(View view, boolean fadeIn) {
        this.fadeIn = fadeIn;
        this.view = view;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        float alpha = fadeIn ? interpolatedTime : (1.0f - interpolatedTime);
        view.setAlpha(alpha);
        // On the final frame the alpha is pinned to its end value. A faded-out view is also set
        // GONE so it no longer takes layout space.
        if (interpolatedTime >= 1.0f) {
            if (fadeIn) {
                view.setAlpha(1.0f);
            } else {
                view.setVisibility(View.GONE);
                view.setAlpha(0.0f);
            }
        }
    }
}
