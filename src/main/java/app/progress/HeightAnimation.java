/*
 * Animates a view's layout height against the owning PairAnimator's collapsedHeight, which is read
 * again on every frame. Variant 0 shrinks the view from that height to zero and sets it GONE when
 * the animation finishes. Any other variant grows it from zero to that height and leaves
 * visibility to the caller.
 */
package app.progress;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation
{
    public final View view;
    public final ViewGroup.LayoutParams params;
    public final PairAnimator owner;
    public final int variant;

    public HeightAnimation(PairAnimator owner, ViewGroup.LayoutParams params, View view, int variant)
    {
        super();
        this.variant = variant;
        this.owner = owner;
        this.params = params;
        this.view = view;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t)
    {
        switch (variant)
        {
            case 0:
            {
                // With collapsedHeight 120 and interpolatedTime 0.25 this gives (int)(120 * 0.75)
                // = 90 pixels; the cast truncates toward zero.
                int height = (int) (owner.collapsedHeight * (1 - interpolatedTime));
                params.height = height;
                view.setLayoutParams(params);
                if (interpolatedTime >= 1)
                {
                    view.setVisibility(View.GONE);
                }
                break;
            }
            default:
            {
                int height = (int) (owner.collapsedHeight * interpolatedTime);
                params.height = height;
                view.setLayoutParams(params);
                break;
            }
        }
    }
}
