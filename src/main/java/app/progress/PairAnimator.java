/*
 * Runs paired transitions for two stacked views. The top view fades and slides by
 * AppConstants.itemHeight through an AnimatorSet, while the bottom view fades the other way and
 * has its height animated by a HeightAnimation that reads collapsedHeight from this object.
 * animateSwapIn hides the top view and grows the bottom from zero. animateSwapOut brings the top
 * back and shrinks the bottom, first recording its height in collapsedHeight. Until a swap-out has
 * stored a positive height, a swap-in grows the bottom only to 0.
 */
package app.progress;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.action.Action;
import app.listeners.AppConstants;
import app.listeners.TrainTask;

final public class PairAnimator extends BaseController
{
    public int collapsedHeight;

    public void animateSwapIn(final View top, final View bottom, Action callback, boolean waitKeyboard)
    {
        if (top == null)
        {
            return;
        }
        // Without waitKeyboard the duration is 0, so the animators and the height change jump
        // straight to their end values.
        long duration = waitKeyboard ? 300 : 0;
        // Prepare animation parameters
        top.setAlpha(1);
        top.setVisibility(View.VISIBLE);
        // Single-value ofFloat animates from the view's current property value to the given one.
        ObjectAnimator tAY = ObjectAnimator.ofFloat(top, "translationY", AppConstants.itemHeight);
        tAY.setDuration(duration);
        ObjectAnimator tA = ObjectAnimator.ofFloat(top, "alpha", 0);
        tA.setDuration(duration);
        ObjectAnimator bA = null;
        if (bottom != null)
        {
            bA = ObjectAnimator.ofFloat(bottom, "alpha", 1);
            bA.setDuration(duration);
        }
        AnimatorSet as = new AnimatorSet();
        // Variant 1 makes the listener post its follow-up work when the set ends.
        as.addListener(new ViewFadeListener(top, callback, 1));
        AnimatorSet.Builder b1 = as.play(tA).with(tAY);
        if(bA != null)
        {
            b1.with(bA);
        }

        as.start();
        // Animate bottom change
        if (bottom != null)
        {
            // Made visible first because a swap-out's HeightAnimation sets the bottom view GONE
            // when it finishes.
            bottom.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = bottom.getLayoutParams();
            Animation a = new HeightAnimation(this, params, bottom, 1);
            a.setDuration(duration);
            bottom.startAnimation(a);
        }
    }

    public void animateSwapOut(final View top, final View bottom, TrainTask trainTask)
    {
        if (top == null)
        {
            return;
        }
        long duration = 300;
        // Prepare animation parameters
        top.setAlpha(0);
        // Starts the top view fully transparent and shifted down, so it rises and fades into
        // place.
        top.setTranslationY(AppConstants.itemHeight);
        top.setVisibility(View.VISIBLE);
        ObjectAnimator tAY = ObjectAnimator.ofFloat(top, "translationY", 0);
        tAY.setDuration(duration);
        ObjectAnimator tA = ObjectAnimator.ofFloat(top, "alpha", 1);
        tA.setDuration(duration);
        ObjectAnimator bA = null;
        if (bottom != null)
        {
            bA = ObjectAnimator.ofFloat(bottom, "alpha", 0);
            bA.setDuration(duration);
        }
        AnimatorSet as = new AnimatorSet();
        as.addListener(new ViewFadeListener(top, trainTask, 0));
        AnimatorSet.Builder b1 = as.play(tAY).with(tA);
        if(bA != null)
        {
            b1.with(bA);
        }

        as.start();
        // Animate bottom change
        if (bottom != null)
        {
            ViewGroup.LayoutParams params = bottom.getLayoutParams();
            int height = 0;
            // Once positive, collapsedHeight is reused, so later swap-outs keep the first measured
            // height. Otherwise an explicit layout height is used, or the measured height when the
            // layout value is 0 or negative (WRAP_CONTENT, MATCH_PARENT). For example,
            // params.height -2 with getHeight() 180 stores 180.
            if (collapsedHeight > 0)
            {
                height = collapsedHeight;
            }
            else
            {
                height = params.height;
                if (height <= 0)
                {
                    height = bottom.getHeight();
                }
            }
            collapsedHeight = height;
            Animation a = new HeightAnimation(this, params, bottom, 0);
            a.setDuration(duration);
            bottom.startAnimation(a);
        }
    }

    public PairAnimator(AppComponent component)
    {
        super(component);
    }

    /**
     * The training screens hide their example panel (top) this way, bringing back the row that
     * offers to show it (bottom).
     */
    public void hideExample(View top, View bottom, Action callback, boolean waitKeyboard)
    {
        animateSwapIn(top, bottom, callback, waitKeyboard);
    }

    public void showPopup(View top, View bottom, Action callback, boolean waitKeyboard)
    {
        animateSwapIn(top, bottom, callback, waitKeyboard);
    }

    /**
     * Shows the example panel (top) again and collapses the row below it.
     */
    public void scrollTo(View top, View bottom, TrainTask trainTask)
    {
        animateSwapOut(top, bottom, trainTask);
    }

    public void bind(View top, View bottom, TrainTask trainTask)
    {
        animateSwapOut(top, bottom, trainTask);
    }

    public void scrollToShow(View top, View bottom, TrainTask trainTask)
    {
        animateSwapOut(top, bottom, trainTask);
    }
}
