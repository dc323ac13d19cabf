/*
 * Animates a details panel open: its height grows from zero while its top margin slides between
 * two values, both driven by the same interpolated time f.
 */
package app.listeners;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class HeightAnimation3 extends Animation {
    public final int endMargin;
    public final LinearLayout.LayoutParams heightParams;
    public final WordStatsPanel host;
    public final LinearLayout.LayoutParams marginParams;
    public final int startMargin;

    public HeightAnimation3(WordStatsPanel host, LinearLayout.LayoutParams heightParams, LinearLayout.LayoutParams marginParams, int startMargin, int endMargin) {
        this.host = host;
        this.heightParams = heightParams;
        this.marginParams = marginParams;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
    }

    @Override// android.view.animation.Animation
    public final void applyTransformation(float f, Transformation transformation) {
        // Height is linear in f, reaching panelHeight plus marginMedium at the end.
        this.heightParams.height = (int) ((AppConstants.panelHeight + AppConstants.marginMedium) * f);
        double progress = f;
        // At f = 0 the margin is endMargin and at f = 1 it is startMargin; e.g. start 0, end 100
        // and f 0.25 give 75.
        this.marginParams.topMargin = (int) ((this.endMargin - progress * this.endMargin) + (this.startMargin * progress));
        this.host.detailsPanel.setLayoutParams(this.marginParams);
    }
}
