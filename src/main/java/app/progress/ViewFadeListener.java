/*
 * Animator listener whose only work happens at the end: it posts a TaskRunner built from this
 * listener to a Handler on the calling thread, with code 9 for variant 0 and 10 for any other
 * variant. The runner can reach the stored target and callback through the listener. The start,
 * cancel and repeat callbacks reach only empty hooks.
 */
package app.progress;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import app.action.Action;
import app.dispatch3.TaskRunner;

public final class ViewFadeListener implements Animator.AnimatorListener
{
    public final View target;
    public final Action callback;
    public final int variant;

    public ViewFadeListener(View target, Action callback, int variant)
    {
        this.variant = variant;
        this.target = target;
        this.callback = callback;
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
                // Animator also calls onAnimationEnd after a cancel, so the post happens then too.
                // new Handler() needs a Looper on the current thread, such as the main thread.
                new Handler().post(new TaskRunner(this, 9));
                break;
            default:
                new Handler().post(new TaskRunner(this, 10));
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
