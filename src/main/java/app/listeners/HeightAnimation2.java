/*
 * Animates a row from zero to a target height and top margin, scaling both linearly by
 * interpolated time and reapplying the params on each frame so the layout follows. Mode 0 applies
 * them to AWordAdd.k0 and any other value to AWordEdit.p0, so activity must be of that type.
 */
package app.listeners;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;

public final class HeightAnimation2 extends Animation {

    public final Activity            activity;
    public final LinearLayout.LayoutParams params;
    public final int                 targetHeight;
    public final int                 targetMargin;
    public final int                 mode;

    public HeightAnimation2(Activity activity,
                                LinearLayout.LayoutParams params,
                                int targetHeight,
                                int targetMargin,
                                int dummy) {
        super();
        // The constructor argument dummy is what selects the target view.
        this.mode         = dummy;
        this.activity   = activity;
        this.params     = params;
        this.targetHeight = targetHeight;
        this.targetMargin        = targetMargin;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        switch (mode) {
            case 0: {
                // Example: targetHeight 200 and targetMargin 16 at time 0.5 give height 100 and
                // margin 8; the cast truncates, and growth always starts from 0, not from the
                // current height.
                params.height = (int)(targetHeight * interpolatedTime);
                params.topMargin = (int)(targetMargin * interpolatedTime);
                ((AWordAdd) activity).k0.setLayoutParams(params);
                break;
            }
            default: {
                params.height = (int)(targetHeight * interpolatedTime);
                params.topMargin = (int)(targetMargin * interpolatedTime);
                ((AWordEdit) activity).p0.setLayoutParams(params);
                break;
            }
        }
    }
}
