/*
 * Collapses a panel of an ATrain8 screen by shrinking its layout height from the stored full
 * height to zero as the animation runs, then hiding it. Kind 0 works on translationsShow with
 * translationsHeight, and any other kind works on showTranslationOfExamples with
 * exampleTransHeight. The same LayoutParams object is changed and reapplied on every frame.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.ATrain8;

public final class CollapseAnimation3 extends Animation {
    public final int kind;
    public final ATrain8 train;
    public final ViewGroup.LayoutParams params;

    public CollapseAnimation3(ATrain8 train, ViewGroup.LayoutParams params, int kind) {
        super();
        this.kind = kind;
        this.train = train;
        this.params = params;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        switch (this.kind) {
            case 0: {
                ATrain8 train = this.train;
                ViewGroup.LayoutParams params = this.params;
                // The height falls linearly and is truncated. For example, with translationsHeight
                // 300 and interpolatedTime 0.25 it is (int) (0.75 * 300) = 225.
                params.height = (int) ((1.0f - interpolatedTime) * train.translationsHeight);
                train.translationsShow.setLayoutParams(params);
                // The panel takes no space once the animation ends.
                if (interpolatedTime >= 1.0f) {
                    train.translationsShow.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                ATrain8 train = this.train;
                ViewGroup.LayoutParams params = this.params;
                params.height = (int) ((1.0f - interpolatedTime) * train.exampleTransHeight);
                train.showTranslationOfExamples.setLayoutParams(params);
                if (interpolatedTime >= 1.0f) {
                    train.showTranslationOfExamples.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
