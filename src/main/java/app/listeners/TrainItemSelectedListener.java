/*
 * Keeps the learned-from and learned-to spinners of ATrainSelect in order. Action 0 handles a
 * change of the from spinner, and any other action a change of the to spinner. Selections are
 * acted on only while select.initialSelection is set. A valid pair updates its number label and
 * calls applySelection(-1, -1); an invalid pair moves the spinner that just changed back instead.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrefen.ATrainSelect;

import styling.ViewStyler;

public final class TrainItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int action;
    public final ATrainSelect select;

    public TrainItemSelectedListener(ATrainSelect select, int action) {
        this.action = action;
        this.select = select;
    }

    private final void ignoreSelection(AdapterView parent) {
    }

    private final void resetSelection(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch(action) {
            case 0:
                if(select.initialSelection) {
                    int fromValue = select.getFromValue();
                    int toValue = select.getToValue();
                    // When from is not below to, the from spinner is moved to position toValue -
                    // 1. For example, from 5 and to 3 selects position 2, and no label or
                    // selection is applied.
                    if(fromValue >= toValue) {
                        select.learnedFromSpinner.setSelection(toValue - 1);
                    } else {
                        ViewStyler.setNumber(fromValue, select.getThemeSettings(), select.learnedFromText);
                        select.applySelection(-1, -1);
                    }
                }
                break;
            default:
                if(select.initialSelection) {
                    int fromValue = select.getFromValue();
                    int toValue = select.getToValue();
                    if(fromValue >= toValue) {
                        // When to does not exceed from, the to spinner is moved to position
                        // fromValue, and no label or selection is applied.
                        select.learnedToSpinner.setSelection(fromValue);
                    } else {
                        ViewStyler.setNumber(toValue, select.getThemeSettings(), select.learnedToText);
                        select.applySelection(-1, -1);
                    }
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        switch(action) {
        }
    }
}
