package app.listeners;

import android.view.View;

/**
 * Passes a click on to target, so a larger area (a row, a chip, a save bar) acts as its button.
 * kind only tells the call sites apart.
 */
public final class ForwardClickListener implements View.OnClickListener {
    public final View target;
    public final int kind;

    public ForwardClickListener(View target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        target.performClick();
    }
}
