/*
 * Long-press listener for an ItemRowLayout that clicks one of two buttons, depending on whether
 * the row's swipe layout is fully hidden.
 */
package app.widget;

import android.view.View;
import android.widget.Button;

public final class ToggleLongClickListener implements View.OnLongClickListener {
    public final ItemRowLayout owner;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final int mode;

    public ToggleLongClickListener(ItemRowLayout owner, Button primaryButton, Button secondaryButton, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Mode 0 and every other mode run the same check, so the mode value does not change the
        // outcome.
        switch (this.mode) {
            case 0: {
                View swipeLayout = this.owner.swipeLayout;
                // Fully hidden means not VISIBLE and alpha exactly 0; e.g. GONE at alpha 0.5 still
                // clicks the primary button.
                if (swipeLayout.getVisibility() != View.VISIBLE && swipeLayout.getAlpha() == 0.0f) {
                    secondaryButton.performClick();
                } else {
                    primaryButton.performClick();
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        }
        View swipeLayout = owner.swipeLayout;
        if (swipeLayout.getVisibility() != View.VISIBLE && swipeLayout.getAlpha() == 0.0f) {
            secondaryButton.performClick();
        } else {
            primaryButton.performClick();
        }
        return true;
    }
}
