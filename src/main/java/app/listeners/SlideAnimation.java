/*
 * Animates the errorText of viewRevealRunnable.add by driving its layout height and alpha from the
 * same fraction, growing it into view for key 0 and shrinking it out for any other key.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class SlideAnimation extends Animation {

    /**
     * Supplies the shared layout params, the full height in value, and the screen whose errorText
     * is animated.
     */
    public final ViewRevealRunnable viewRevealRunnable;
    public final int tagKey;

    public SlideAnimation(ViewRevealRunnable aViewRevealRunnable, int aTagKey) {
        this.tagKey = aTagKey;
        this.viewRevealRunnable = aViewRevealRunnable;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        switch(tagKey) {
            case 0: {
                // E.g. value 120 at time 0.25 gives height 30 and alpha 0.25.
                this.viewRevealRunnable.params.height = (int) (interpolatedTime * this.viewRevealRunnable.value);
                this.viewRevealRunnable.add.errorText.setAlpha(interpolatedTime);
                this.viewRevealRunnable.add.errorText.setLayoutParams(this.viewRevealRunnable.params);
                if (interpolatedTime >= 1){
                    // At the end the fixed height is replaced by WRAP_CONTENT so the text can size
                    // itself again.
                    this.viewRevealRunnable.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    this.viewRevealRunnable.add.errorText.setLayoutParams(this.viewRevealRunnable.params);
                }
            } break;
            default: {
                // Collapse mirrors the reveal: value 120 at time 0.25 gives height 90 and alpha
                // 0.75.
                this.viewRevealRunnable.params.height = (int)((1 - interpolatedTime) * this.viewRevealRunnable.value);
                this.viewRevealRunnable.add.errorText.setAlpha(1 - interpolatedTime);
                this.viewRevealRunnable.add.errorText.setLayoutParams(this.viewRevealRunnable.params);
                if(interpolatedTime >= 1){
                    // Once collapsed the text is hidden with GONE and its height reset to
                    // WRAP_CONTENT for the next reveal.
                    this.viewRevealRunnable.add.errorText.setVisibility(View.GONE);
                    this.viewRevealRunnable.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    this.viewRevealRunnable.add.errorText.setLayoutParams(this.viewRevealRunnable.params);
                }
            } break;
        }
    }
}
