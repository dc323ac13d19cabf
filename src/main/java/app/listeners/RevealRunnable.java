/*
 * Shows or collapses an owner screen's error text with a 300 ms WordEditAnimation. The direction
 * depends on whether the first entry of the shared keys array is set when the runnable runs.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.torrefen.AWordEdit;

public final class RevealRunnable implements Runnable {
    public final AWordEdit owner;
    public final Long[] keys;
    public final LinearLayout.LayoutParams params;
    public final double scale;

    /**
     * The keys array is read only in run, so a value stored into it after construction still
     * decides the branch.
     */
    public RevealRunnable(AWordEdit owner, Long[] keys, LinearLayout.LayoutParams params, double scale) {
        this.owner = owner;
        this.keys = keys;
        this.params = params;
        this.scale = scale;
    }

    @Override
    public final void run() {
        // A non-null first key uses animation mode 0, starting from a collapsed view; null uses
        // mode 1 on the view as it stands.
        if (this.keys[0] != null) {
            // Start from zero height and animate in
            AWordEdit owner = this.owner;
            LinearLayout.LayoutParams params = this.params;
            double displayScale = this.scale;

            // Zero height and full transparency are set before the view becomes visible, so it
            // does not appear at full size before the first animation frame.
            params.height = 0;
            owner.errorText.setLayoutParams(params);
            owner.errorText.setAlpha(0.0F);
            owner.errorText.setVisibility(View.VISIBLE);

            Animation anim = new WordEditAnimation(owner, params, displayScale, 0);
            anim.setDuration(300L);
            owner.errorText.startAnimation(anim);

        } else {
            Animation anim = new WordEditAnimation(this.owner, this.params, this.scale, 1);
            anim.setDuration(300L);
            this.owner.errorText.startAnimation(anim);
        }
    }
}
