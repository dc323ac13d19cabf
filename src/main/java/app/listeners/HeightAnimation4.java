/*
 * Animates the word-add screen's animated layout in or out by scaling its height and opacity
 * together. Kind 0 grows it from nothing to full size, and any other kind shrinks it away; the
 * shared VisibilityHandler supplies the layout params that are changed and the ratio used as the
 * full height.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.AWordAdd;

public final class HeightAnimation4 extends Animation {
    public final VisibilityHandler state;
    public final int kind;

    public HeightAnimation4(VisibilityHandler heightAnimationState, int kind) {
        super();
        this.kind = kind;
        this.state = heightAnimationState;
    }

    @Override
    public final void applyTransformation(final float interpolatedTime, final Transformation t) {
        switch (this.kind) {
            case 0: {
                VisibilityHandler s = this.state;
                // Height scales linearly with progress: with ratio 300 and interpolatedTime 0.5
                // the layout is 150 px tall and half opaque.
                s.params.height = (int) (s.ratio * interpolatedTime);
                ((AWordAdd) s.activity).animatedLayout.setAlpha(interpolatedTime);
                ((AWordAdd) s.activity).animatedLayout.setLayoutParams(s.params);
                if (interpolatedTime >= 1f) {
                    // -2 is WRAP_CONTENT, so when the animation ends the layout sizes itself to
                    // its content instead of keeping the last animated height.
                    s.params.height = -2;
                    ((AWordAdd) s.activity).animatedLayout.setLayoutParams(s.params);
                }
                break;
            }
            default: {
                VisibilityHandler s = this.state;
                // Same formula run backwards: with ratio 300 and interpolatedTime 0.25 the layout
                // is 225 px tall at 0.75 opacity.
                s.params.height = (int) (s.ratio * (1f - interpolatedTime));
                ((AWordAdd) s.activity).animatedLayout.setAlpha(1f - interpolatedTime);
                ((AWordAdd) s.activity).animatedLayout.setLayoutParams(s.params);
                if (interpolatedTime >= 1f) {
                    ((AWordAdd) s.activity).animatedLayout.setVisibility(View.GONE);
                    // The view is set GONE before WRAP_CONTENT is restored, so the reset height
                    // does not make the collapsed layout take up space again.
                    s.params.height = -2;
                    ((AWordAdd) s.activity).animatedLayout.setLayoutParams(s.params);
                }
                break;
            }
        }
    }
}
