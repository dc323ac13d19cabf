/*
 * On each frame it re-reads wordMaskLayout's params, copies the answer field's current height into
 * them and sets the fade, then hides the strip once progress reaches 1. Every access casts the
 * stored activity, so it must match the mode: an ATrain4 for mode 0 and an ATrain8 otherwise, or
 * the first frame throws ClassCastException.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.ATrain4;
import com.torrefen.ATrain8;

/**
 * Fades out the result strip (wordMaskLayout) over the answer field on ATrain4 (mode 0) or ATrain8
 * (any other mode). Its height is set from the answer field on every frame.
 */
public final class HideRowAnimation extends Animation {
    /**
     * Chooses which activity type the stored activity is cast to on every frame.
     */
    public final int mode;
    public final Activity activity;

    public HideRowAnimation(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void applyTransformation(float progress, Transformation t) {
        switch (this.mode) {
            case 0:
                ViewGroup.LayoutParams params = ((ATrain4) this.activity).wordMaskLayout.getLayoutParams();
                // The height is copied on every frame, so the strip stays matched to the answer
                // field even if that field resizes during the fade.
                params.height = ((ATrain4) this.activity).answerEdit.getHeight();
                ((ATrain4) this.activity).wordMaskLayout.setLayoutParams(params);
                ((ATrain4) this.activity).wordMaskLayout.setAlpha(1.0f - progress);
                // Only the final frame, where progress is 1, removes the strip from layout with
                // GONE.
                if (progress < 1f) {
                    break;
                }
                ((ATrain4) this.activity).wordMaskLayout.setVisibility(View.GONE);
                break;
            default:
                ViewGroup.LayoutParams params2 = ((ATrain8) this.activity).wordMaskLayout.getLayoutParams();
                params2.height = ((ATrain8) this.activity).answerField.getHeight();
                ((ATrain8) this.activity).wordMaskLayout.setLayoutParams(params2);
                ((ATrain8) this.activity).wordMaskLayout.setAlpha(1.0f - progress);
                if (progress < 1f) {
                    break;
                }
                ((ATrain8) this.activity).wordMaskLayout.setVisibility(View.GONE);
        }
    }

}
