/*
 * Handles clicks on the word selection screen, with actionId picking the action: ids 0 and 4
 * reload the word list, 1 clears the search field and opens the keyboard on it, 2 hides the
 * keyboard, 3 hides it and closes the screen, and any other id opens the dictionary spinner.
 */
package app.listeners;

import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrefen.AWordSelect;

public final class SelectActionListener implements View.OnClickListener {
    public final int actionId;
    public final AWordSelect select;

    public SelectActionListener(AWordSelect aWordSelect, int actionId) {
        this.actionId = actionId;
        this.select = aWordSelect;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        AWordSelect aWordSelect = this.select;
        switch (i) {
            case 0:
                Parcelable listState = AWordSelect.gridState;
                aWordSelect.loadWordList();
                return;
            case 1:
                aWordSelect.searchEdit.setText("");
                // Focus is requested first because showSoftInput acts on the focused view; flag 1
                // is SHOW_IMPLICIT, and a null manager skips the keyboard.
                aWordSelect.searchEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) aWordSelect.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(aWordSelect.searchEdit, 1);
                    return;
                }
                return;
            case 2:
                Parcelable listState2 = AWordSelect.gridState;
                aWordSelect.hideKeyboard();
                return;
            case 3:
                Parcelable listState3 = AWordSelect.gridState;
                aWordSelect.hideKeyboard();
                aWordSelect.finish();
                return;
            case 4:
                Parcelable listState4 = AWordSelect.gridState;
                aWordSelect.loadWordList();
                return;
            default:
                aWordSelect.dictionarySpinner.performClick();
                return;
        }
    }
}
