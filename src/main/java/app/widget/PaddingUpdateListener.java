/*
 * Animates a list's bottom padding: on each frame of a ValueAnimator it applies the current
 * animated value as the bottom padding and keeps the fixed start, top and end values. The animator
 * must produce Integer values, as from ValueAnimator.ofInt, or the cast throws. Start and end
 * follow layout direction.
 */
package app.widget;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import app.listeners.AppSettings;
import app.progress.AppComponent;

public final class PaddingUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final AppComponent hostHelper;
    public final ViewGroup horizontalList;
    public final int paddingStartDp;
    public final int paddingTopDp;
    public final int paddingEndDp;

    public PaddingUpdateListener(AppComponent hostHelper, ViewGroup horizontalList, int paddingStartDp, int paddingTopDp, int paddingEndDp)
    {
        this.hostHelper = hostHelper;
        this.horizontalList = horizontalList;
        this.paddingStartDp = paddingStartDp;
        this.paddingTopDp = paddingTopDp;
        this.paddingEndDp = paddingEndDp;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        AppSettings setting = hostHelper.getSettings();
        int paddingBottom = (Integer) animation.getAnimatedValue();
        horizontalList.setPaddingRelative(paddingStartDp, paddingTopDp, paddingEndDp, paddingBottom);
    }
}
