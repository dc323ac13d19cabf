/*
 * Clears the animating flag on a TextViewPartShow when its animation ends. The variant changes
 * nothing here: both branches of onAnimationEnd do the same, and the start, cancel and repeat
 * callbacks reach only empty hooks.
 */
package app.widget;

import android.animation.Animator;

import com.torrefen.view.TextViewPartShow;

public final class TextPartAnimListener implements Animator.AnimatorListener
{
    public final TextViewPartShow target;
    public final int variant;

    public TextPartAnimListener(TextViewPartShow target, int variant)
    {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        switch (variant)
        {
            case 0:
                emptyHookA(animation);
                break;
            default:
                emptyHookB(animation);
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        switch (variant)
        {
            case 0:
                // Animator also calls onAnimationEnd after a cancel, so a cancelled animation
                // clears the flag as well.
                target.animating = false;
                break;
            default:
                target.animating = false;
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        switch (variant)
        {
            case 0:
                emptyHookA(animation);
                break;
            default:
                emptyHookB(animation);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
        switch (variant)
        {
            case 0:
                emptyHookA(animation);
                break;
            default:
                emptyHookB(animation);
                break;
        }
    }

    private void emptyHookA(Animator animation)
    {
    }

    private void emptyHookB(Animator animation)
    {
    }

    private void emptyHookC(Animator animation)
    {
    }

    private void emptyHookD(Animator animation)
    {
    }

    private void emptyHookE(Animator animation)
    {
    }

    private void emptyHookF(Animator animation)
    {
    }
}
