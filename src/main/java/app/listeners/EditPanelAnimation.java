/*
 * Animates AWordEdit's spellLayout open or closed by driving its height and alpha from the
 * animation progress t, which runs from 0 to 1. Mode 0 grows the height from 0 up to state.ratio
 * while fading in, and any other mode shrinks and fades out, then hides the view. The
 * VisibilityHandler supplies the shared LayoutParams, the target height and the activity, so the
 * same params object is rewritten and reapplied on every frame.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.torrefen.AWordEdit;

public final class EditPanelAnimation extends Animation {
    public final int mode;
    public final VisibilityHandler state;

    public EditPanelAnimation(VisibilityHandler monitor, int mode) {
        this.mode = mode;
        this.state = monitor;
    }

    @Override
    public final void applyTransformation(float t, Transformation tr) {
        switch (this.mode) {
            case 0:
                // Example: with ratio 400, t of 0.25 gives a height of 100.
                this.state.params.height = (int)(this.state.ratio * t);
                ((AWordEdit) this.state.activity).spellLayout.setAlpha(t);
                ((AWordEdit) this.state.activity).spellLayout.setLayoutParams(this.state.params);
                if (t < 1f) {
                    break;
                }
                // On the last frame the fixed height is replaced by WRAP_CONTENT, so afterwards
                // the panel sizes itself to its content.
                this.state.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                ((AWordEdit) this.state.activity).spellLayout.setLayoutParams(this.state.params);
                break;
            default:
                // Mirror of mode 0: with ratio 400, t of 0.25 leaves a height of 300 and alpha
                // 0.75.
                this.state.params.height = (int)((1f - t) * this.state.ratio);
                ((AWordEdit) this.state.activity).spellLayout.setAlpha(1f - t);
                ((AWordEdit) this.state.activity).spellLayout.setLayoutParams(this.state.params);
                if (t < 1f) {
                    break;
                }
                ((AWordEdit) this.state.activity).spellLayout.setVisibility(View.GONE);
                this.state.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                ((AWordEdit) this.state.activity).spellLayout.setLayoutParams(this.state.params);
                break;
        }
    }
}
