/*
 * Handles clicks on the ALanguageAdd screen, choosing its behaviour from the action given at
 * construction. Action 0 clears the search field and raises the soft keyboard, action 1 hides the
 * keyboard, and any other value closes the screen.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrefen.ALanguageAdd;

public final class LanguageAddClickListener implements View.OnClickListener {

    public final int action;
    public final ALanguageAdd a;

    public LanguageAddClickListener(ALanguageAdd activity, int action) {
        this.action = action;
        this.a = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: // Clear the search input and show the keyboard
                a.searchInput.setText("");
                a.searchInput.requestFocus();
                View view = a.searchInput;

                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                break;

            case 1:
                ALanguageAdd.hideKeyboard(a);
                break;

            default:
                // Closing reports RESULT_OK with CREATE_DEMO_DATA set to true only when the
                // activity's mode is 2; in any other mode finish runs without a result being set
                // here.
                if (a.mode == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("CREATE_DEMO_DATA", true);
                    a.setResult(Activity.RESULT_OK, intent);
                }
                ALanguageAdd.hideKeyboard(a);
                a.finish();
                break;
        }
    }
}
