/*
 * Fades up to three views on a word add or word edit screen in or out, one animation frame at a
 * time. The constructor fixes which of the three views take part, the fade direction, and which
 * screen class the host activity is cast to. applyTransformation then runs on each frame and sets
 * the alpha of each chosen view from the interpolated time. On the final frame of a fade-out it
 * also hides those views. The host must really be an AWordAdd when mode is 0 and an AWordEdit
 * otherwise, or the cast throws.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;

public final class FadeAnimation extends Animation {

    public final int mode;
    public final Activity target;
    public final boolean animateFirst;
    public final boolean fadeIn;
    public final boolean animateSecond;
    public final boolean animateThird;

    /**
     * @param activity  host screen
     * @param animate0  when true the first view fades
     * @param fadeIn    true for fade-in, false for fade-out
     * @param animate1  when true the second view fades
     * @param animate2  when true the third view fades
     * @param mode      0 selects AWordAdd, otherwise AWordEdit
     */
    public FadeAnimation(Activity activity, boolean animate0, boolean fadeIn, boolean animate1, boolean animate2, int mode) {
        this.mode = mode;
        this.target = activity;
        this.animateFirst = animate0;
        this.fadeIn = fadeIn;
        this.animateSecond = animate1;
        this.animateThird = animate2;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        // Only mode 0 takes the AWordAdd branch; any other value, negative ones included, goes to
        // the AWordEdit branch.
        if (mode == 0) {
            AWordAdd add = (AWordAdd) target;
            if (animateFirst) {
                // Alpha follows time directly for a fade-in and inversely for a fade-out. For
                // example, at interpolatedTime 0.25 a fade-in gives alpha 0.25 and a fade-out
                // gives 0.75.
                add.firstFadeView.setAlpha(fadeIn ? interpolatedTime : 1 - interpolatedTime);
            }
            if (animateSecond) {
                add.secondFadeView.setAlpha(fadeIn ? interpolatedTime : 1 - interpolatedTime);
            }
            if (animateThird) {
                add.thirdFadeView.setAlpha(fadeIn ? interpolatedTime : 1 - interpolatedTime);
            }
            // Views are set to GONE only once a fade-out reaches time 1, so they stop taking
            // layout space. A fade-in never changes visibility, so a view that is GONE stays
            // hidden while its alpha rises.
            if (interpolatedTime >= 1 && !fadeIn) {
                if (animateFirst) {
                    add.firstFadeView.setVisibility(View.GONE);
                }
                if (animateSecond) {
                    add.secondFadeView.setVisibility(View.GONE);
                }
                if (animateThird) {
                    add.thirdFadeView.setVisibility(View.GONE);
                }
            }
        } else {
            AWordEdit edit = (AWordEdit) target;
            if (animateFirst) {
                edit.firstFadeView.setAlpha(fadeIn ? interpolatedTime : 1 - interpolatedTime);
            }
            if (animateSecond) {
                edit.secondFadeView.setAlpha(fadeIn ? interpolatedTime : 1 - interpolatedTime);
            }
            if (animateThird) {
                edit.thirdFadeView.setAlpha(fadeIn ? interpolatedTime : 1 - interpolatedTime);
            }
            // Follows the same end-of-fade-out rule as the add branch, with the two conditions in
            // the other order.
            if (!fadeIn && interpolatedTime >= 1) {
                if (animateFirst) {
                    edit.firstFadeView.setVisibility(View.GONE);
                }
                if (animateSecond) {
                    edit.secondFadeView.setVisibility(View.GONE);
                }
                if (animateThird) {
                    edit.thirdFadeView.setVisibility(View.GONE);
                }
            }
        }
    }
}
