/*
 * Turns a long press on a view into a click on the stored button.
 */
package app.widget;

import android.view.View;
import android.widget.Button;

public final class ClickForwardListener implements View.OnLongClickListener {
    public final Button button;

    public ClickForwardListener(Button button) {
        this.button = button;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (this.button == null) return false;
        this.button.performClick();
        // Returning false leaves the long press unconsumed, so the view's normal click handling
        // can still follow.
        return false;
    }
}
