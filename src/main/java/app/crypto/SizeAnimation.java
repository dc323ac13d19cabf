/*
 * Animates a layout width. On each frame it sets params.width to start plus or minus distance,
 * scaled by the interpolated time, and requests a relayout when owner is a View.
 */
package app.crypto;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Width animation of the clear/paste icon of a search field (ClickHandler kind 4): from start,
 * growing by distance when grow is set (text was typed), shrinking by it otherwise.
 */
public final class SizeAnimation extends Animation {
    public final Object owner;
    public final ViewGroup.LayoutParams params;
    public final int start;
    public final boolean grow;
    public final int distance;

    public SizeAnimation(Object owner, ViewGroup.LayoutParams params, int start, boolean grow, int distance) {
        this.owner = owner;
        this.params = params;
        this.start = start;
        this.grow = grow;
        this.distance = distance;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, start 40, distance 60 and time 0.5 give delta 30, so the width is 70 when
        // growing and 10 when shrinking. The int cast truncates toward zero.
        int delta = (int) (distance * interpolatedTime);
        params.width = grow ? start + delta : start - delta;
        // The width is written for any owner, but a relayout is requested here only when the owner
        // is a View.
        if (owner instanceof android.view.View) {
            ((android.view.View) owner).requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the Android animation framework that this animation changes the
        // view's bounds.
        return true;
    }
}
