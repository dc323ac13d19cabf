/*
 * Grows or shrinks the edit screen's errorText by changing its layout height and alpha together,
 * revealing it for key 0 and hiding it for any other key.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.torrefen.AWordEdit;

public final class WordEditAnimation extends Animation {

    public final LinearLayout.LayoutParams layoutParams;
    /**
     * Full height of the text; each frame's height is this times the fraction, truncated toward
     * zero.
     */
    public final double targetHeight;
    public final AWordEdit aWordEdit;
    public final int tagKey;

    public WordEditAnimation(AWordEdit aWordEdit, LinearLayout.LayoutParams aLayoutParams, double aTargetHeight, int aTagKey) {
        this.aWordEdit = aWordEdit;
        this.tagKey = aTagKey;
        this.layoutParams = aLayoutParams;
        this.targetHeight = aTargetHeight;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        switch(tagKey){
            case 0: {
                // E.g. targetHeight 80.0 at time 0.25 gives height 20 and alpha 0.25.
                int newHeight = (int) (this.targetHeight * interpolatedTime);
                this.layoutParams.height = newHeight;
                this.aWordEdit.errorText.setAlpha(interpolatedTime);
                this.aWordEdit.errorText.setLayoutParams(this.layoutParams);
                if(interpolatedTime >= 1){
                    // WRAP_CONTENT replaces the fixed height at the end so later text changes can
                    // resize the view.
                    this.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    this.aWordEdit.errorText.setLayoutParams(this.layoutParams);
                }
            } break;
            default: {
                // Hiding counts down: 80.0 at time 0.25 gives height 60 and alpha 0.75.
                int newHeight = (int) (this.targetHeight * (1-interpolatedTime));
                this.layoutParams.height = newHeight;
                this.aWordEdit.errorText.setAlpha(1 - interpolatedTime);
                this.aWordEdit.errorText.setLayoutParams(this.layoutParams);
                if(interpolatedTime >= 1){
                    // When finished the view is set GONE and its height reset to WRAP_CONTENT,
                    // ready for the next reveal.
                    this.aWordEdit.errorText.setVisibility(View.GONE);
                    this.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    this.aWordEdit.errorText.setLayoutParams(this.layoutParams);
                }
            } break;
        }
    }
}
