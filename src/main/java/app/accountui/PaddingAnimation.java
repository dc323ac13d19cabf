/*
 * Animates the avatar reveal started by a mode-0 BackgroundTask. Each frame moves the view's width
 * and the info layout's start padding linearly from their start values by their deltas, and fades
 * the view in by the same fraction. Both views come from the owning task's target and extra
 * fields.
 */
package app.accountui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.synch.AUserInfo;

public final class PaddingAnimation extends Animation {
    public final BackgroundTask owner;
    /**
     * These are the animated view's own params; they are changed each frame and set back on the
     * view.
     */
    public final ViewGroup.LayoutParams layoutParams;
    public final int startWidth;
    public final int widthDelta;
    public final int startPadding;
    public final int paddingDelta;

    public PaddingAnimation(BackgroundTask task, ViewGroup.LayoutParams layoutParams,
                            int startWidth, int widthDelta, int startPadding, int paddingDelta) {
        this.owner = task;
        this.layoutParams = layoutParams;
        this.startWidth = startWidth;
        this.widthDelta = widthDelta;
        this.startPadding = startPadding;
        this.paddingDelta = paddingDelta;
    }

    @Override
    public final void applyTransformation(float factor, Transformation transformation) {
        // Example: start width 0, delta 120 and fraction 0.25 give width 30; the int cast
        // truncates.
        this.layoutParams.width = this.startWidth + (int) (this.widthDelta * factor);
        AUserInfo userInfo = (AUserInfo) this.owner.extra;
        int logLevel = AUserInfo.logLevel;
        View infoLayout = userInfo.infoLayout;
        // Only the start padding moves; the top, end and bottom paddings are reread and kept.
        infoLayout.setPaddingRelative(this.startPadding + (int) (this.paddingDelta * factor),
                infoLayout.getPaddingTop(),
                userInfo.infoLayout.getPaddingRight(),
                userInfo.infoLayout.getPaddingBottom());
        ViewGroup target = (ViewGroup) this.owner.target;
        target.setAlpha(factor);
        // On the final frame, width is set to the exact end value and alpha to fully opaque,
        // whatever the float rounding.
        if (factor >= 1.0f) {
            this.layoutParams.width = this.startWidth + this.widthDelta;
            target.setAlpha(1.0f);
        }
        // Setting the params back is what applies the new width.
        target.setLayoutParams(this.layoutParams);
    }
}
