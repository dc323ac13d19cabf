/*
 * Hides a tag chip and then forwards the click to a button, when one is given. Both mode branches
 * do exactly the same thing, so the mode value does not change behavior.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import app.widget.TagChipView;

public final class HideThenClickListener implements View.OnClickListener {
    public final int mode;
    public final TagChipView target;
    public final Button button;

    public HideThenClickListener(TagChipView view, Button btn, int mode) {
        this.mode = mode;
        this.target = view;
        this.button = btn;
    }

    @Override
    public final void onClick(View clicked) {
        switch (this.mode) {
            case 0:
                this.target.setVisibility(View.GONE);
                // With a null button, the click only hides the chip.
                if (this.button != null) {
                    this.button.performClick();
                }
                break;
            default:
                this.target.setVisibility(View.GONE);
                if (this.button != null) {
                    this.button.performClick();
                }
                break;
        }
    }
}
