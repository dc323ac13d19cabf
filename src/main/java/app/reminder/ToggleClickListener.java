/*
 * Forwards a tap on a row to its spinner's performClick, which opens the spinner's choice list, so
 * the whole row acts as the spinner.
 */
package app.reminder;

import android.view.View;

/**
 * The rows of the reminder panel that open their spinner: 0 the dictionary row, 1 the words
 * (learned / not learned / all) row.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final ReminderPanel panel;
    public final int kind;

    public ToggleClickListener(ReminderPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 0 opens the words spinner.
        if (kind == 0) {
            panel.sourceSpinner.performClick();
        } else {
            panel.modeSpinner.performClick();
        }
    }
}
