package app.listeners;

import android.animation.ValueAnimator;

import com.torrefen.ATrain4;

/**
 * Applies each frame of a float animation to the text size of the training screen's answer field,
 * so the answer text grows or shrinks smoothly. Both kind values currently do the same thing.
 */
public final class TextSizeAnimatorListener2 implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final ATrain4 train;
    public final int kind;
    public TextSizeAnimatorListener2(ATrain4 train, int kind) {
        this.kind = kind;
        this.train = train;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 0:
            {
                ATrain4 bl4 = train;
                // The animator must be animating float values, because the frame value is unboxed
                // from Float and a different type fails the cast.
                float size = (Float) animation.getAnimatedValue();
                bl4.answerEdit.setTextSize(size);
                break;
            }
            default: {
                ATrain4 bl4 = train;
                float size = (Float) animation.getAnimatedValue();
                bl4.answerEdit.setTextSize(size);
                break;
            }
        }
    }
}
