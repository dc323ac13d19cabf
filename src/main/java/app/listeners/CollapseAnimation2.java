/*
 * Animation that, on each frame, grows the word layout's height from 0 to frameStartHeight and
 * shifts its top margin by up to frameTopDelta. At the same time it shrinks and fades a TextView
 * to nothing, then removes it from layout. The params objects passed in are mutated in place and
 * set back onto wordAdd.wordLayout and view every frame.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrefen.AWordAdd;

public final class CollapseAnimation2 extends Animation {
    public final AWordAdd wordAdd;
    public final FrameLayout.LayoutParams frameParams;
    public final int frameStartHeight;
    public final int frameStartTop;
    public final int frameTopDelta;
    public final FrameLayout.LayoutParams viewParams;
    public final int viewStartHeight;
    public final TextView view;

    public CollapseAnimation2(AWordAdd wordAdd,
                              FrameLayout.LayoutParams frameParams,
                                int frameStartHeight,
                                int frameStartTop,
                              int frameTopDelta,
                              FrameLayout.LayoutParams viewParams,
                              int viewStartHeight,
                              TextView view) {
        this.wordAdd = wordAdd;
        this.frameParams = frameParams;
        this.frameStartHeight = frameStartHeight;
        this.frameStartTop = frameStartTop;
        this.frameTopDelta = frameTopDelta;
        this.viewParams = viewParams;
        this.viewStartHeight = viewStartHeight;
        this.view = view;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Heights are truncated toward zero: frameStartHeight 200 at interpolatedTime 0.5 gives
        // 100, and at 0.333 gives 66.
        int frameHeightTimes = (int) (frameStartHeight * interpolatedTime);
        frameParams.height = frameHeightTimes;
        int topOffset = AWordAdd.DEFAULT_FLAG;
        AWordAdd wordAdd = this.wordAdd;
        AppSettings settings = wordAdd.getAppHelper().getSettings();
        int topAnimation = (int) (frameTopDelta * interpolatedTime);
        // With frameStartTop 20 and frameTopDelta -40, the top margin runs from 20 down to -20 and
        // passes 0 halfway.
        int top = frameStartTop + topAnimation;
        settings.getClass();
        AppSettings.applyMargins(frameParams, 0, top, 0, 0);
        wordAdd.wordLayout.setLayoutParams(frameParams);
        // Inverse progress drives both height and alpha: viewStartHeight 80 at time 0.25 gives
        // height 60 and alpha 0.75.
        float interpolatedInverseReverse = 1.0f - interpolatedTime;
        int viewHeightTimes = (int) (viewStartHeight * interpolatedInverseReverse);
        viewParams.height = viewHeightTimes;
        view.setAlpha(1.0f * interpolatedInverseReverse);
        view.setLayoutParams(viewParams);
        // Setting GONE only on the final frame means the zero-height view stops taking part in
        // layout once the run ends.
        if (interpolatedTime >= 1) {
            view.setVisibility(View.GONE);
        }
    }
}
