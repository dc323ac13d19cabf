/*
 * Forwards a click to another view, so the target's own click handler does the work, with one
 * extra reset step for kind 5.
 */
package app.listeners;

import android.view.View;

/**
 * Passes a click on to target, so a larger area (a row, a chip, a save bar) acts as its button.
 * kind tells the call sites apart (kind 5 also starts a new reminder time, see onClick).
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
        // Kind 5, the reminder panel's "Add" row: the button carries the id of the time whose card
        // was tapped last (ActionClickListener3 case 13); a new time starts with none.
        if (kind == 5) target.setTag(null);
        // The tag is cleared before the forwarded click, so the target's handler already sees no
        // id.
        target.performClick();
    }
}
