/*
 * Sets the text size of the answer field on ATrain8 to the animator's current value on each frame,
 * and both modes do the same. The animator must produce Float values, since the value is cast to
 * Float, and TextView.setTextSize(float) reads it in scaled pixels.
 */
package app.listeners;

import android.animation.ValueAnimator;

import com.torrefen.ATrain8;

/**  Applies the animated font size to the training text view */

public final class TextSizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private final int mode;

    private final ATrain8 screen;

    public TextSizeAnimatorListener(final ATrain8 train, final int mode) {
        this.mode = mode;
        this.screen = train;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {

        switch (mode) {
            case 0:
                float currentTextSize = ((Float) animation.getAnimatedValue()).floatValue();
                screen.answerField.setTextSize(currentTextSize);
                break;


            default:
                float currentTextSize4 = ((Float) animation.getAnimatedValue()).floatValue();
                screen.answerField.setTextSize(currentTextSize4);
                break;


        }
    }

}
