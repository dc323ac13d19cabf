/*
 * One listener class serves both percent spinners; kind only picks which spinner is pushed back
 * and which value text is written. The values are read back from the panel rather than from
 * position, so each choice is checked against the other spinner's current value. Only a choice
 * that passes the check reaches setupPickers.
 */
package app.reminder;

import android.view.View;
import android.widget.AdapterView;

import app.cache.DatabaseHelper;
import app.progress.AppComponent;
import styling.ViewStyler;

import com.torrefen.property.AProperty;

/**
 * The learned-percent spinners of the reminder panel (0 "from", 1 "to"). They keep "from" below
 * "to": a choice that breaks this moves the spinner back to the nearest allowed value; any other
 * choice shows the value and has setupPickers store the range and count the words again.
 * Selections are ignored while the panel sets the spinners up (pendingUpdate is cleared by
 * setupPickers and set again 500 ms later by app.dispatch3.TaskRunner 27).
 */
public final class SpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ReminderPanel panel;
    public final AppComponent component;
    public final AProperty activity;
    public final DatabaseHelper dbHelper;
    public final int kind;

    public SpinnerListener(ReminderPanel panel, AppComponent component, AProperty activity, DatabaseHelper dbHelper, int kind) {
        this.panel = panel;
        this.component = component;
        this.activity = activity;
        this.dbHelper = dbHelper;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!panel.pendingUpdate) {
            return;
        }
        // Reading both values here compares the new choice with the other spinner's current value,
        // whichever spinner fired.
        int from = panel.getSelectedStart();
        int to = panel.getSelectedEnd();
        if (kind == 0) {
            // With "to" at 40, a "from" choice of 40 or 55 moves the spinner to index 39, which
            // holds 39.
            if (from >= to) {
                // "From" values sit at their own index, so to - 1 is the highest allowed one.
                panel.startSpinner.setSelection(to - 1);
                // Returning skips the save; the corrected selection comes back through
                // onItemSelected and then passes the check.
                return;
            }
            ViewStyler.setNumberText(from, component.getSettings(), panel.startValueText);
        } else {
            // With "from" at 30, a "to" choice of 30 or 20 moves the spinner to index 30, which
            // holds 31.
            if (from >= to) {
                // "To" values sit one index lower (index i holds i + 1): index from holds from + 1.
                panel.endSpinner.setSelection(from);
                return;
            }
            ViewStyler.setNumberText(to, component.getSettings(), panel.endValueText);
        }
        // setupPickers is given -1 for both values from this listener.
        panel.setupPickers(activity, -1, -1, dbHelper, component);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
