/*
 * Drives a view's height from the animation's interpolated time and writes it into the shared
 * params each frame. The mode also decides what owner must be: an ActionClickListener whose owner
 * is the row view, or an AWordPackageUsers screen. Any other owner type fails the cast on the
 * first frame.
 */
package app.reminder;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.listeners.ActionClickListener;

import com.torrefen.sharedPackage.AWordPackageUsers;

/**
 * Height animation of a panel, by mode: 0 collapses the row of an ActionClickListener (kind 4,
 * the removed reminder word) from height to 0; 1 opens the search panel of the shared word sets
 * screen from 0 to height while it fades in.
 */
public final class HeightAnimation extends Animation {
    public final Object owner;
    public final ViewGroup.LayoutParams params;
    public final int height;
    public final int mode;

    public HeightAnimation(Object owner, ViewGroup.LayoutParams params, int height, int mode) {
        this.owner = owner;
        this.params = params;
        this.height = height;
        this.mode = mode;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View view;
        if (mode == 0) {
            // Shrinks linearly and the int cast truncates. With height 120 and interpolatedTime
            // 0.25 the row gets (1 - 0.25) * 120 = 90, and it reaches exactly 0 at time 1.
            params.height = (int) ((1.0f - interpolatedTime) * height);
            view = (View) ((ActionClickListener) owner).owner;
        } else {
            // Grows linearly, and the alpha follows the same fraction, so at time 0.5 the panel is
            // at half its height and half faded in.
            params.height = (int) (interpolatedTime * height);
            view = ((AWordPackageUsers) owner).searchLayout;
            view.setAlpha(interpolatedTime);
        }
        // Setting the params back requests a new layout; changing params.height alone would not
        // resize the view.
        view.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the animation framework that bounds change every frame, so the parent lays the
        // view out again while the animation runs.
        return true;
    }
}
