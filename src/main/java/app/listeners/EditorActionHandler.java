/*
 * Handles the keyboard's action key for three screens, chosen by kind: 0 for AFirstSelectLang, 1
 * for AMain, and any other value for ATags. A handled action hides the soft keyboard and returns
 * true, which consumes it; otherwise the method returns false and lets the default action run.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.torrefen.AFirstSelectLang;
import com.torrefen.AMain;
import com.torrefen.tag.ATags;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int      kind;
    public final Activity activity;

    public EditorActionHandler(Activity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (kind) {
            case 0: {
                AFirstSelectLang act = (AFirstSelectLang) activity;
                // With no KeyEvent the action stays -1, so only actionId can pass the check below.
                int eventAction = -1;
                if (event != null) {
                    eventAction = event.getAction();
                }
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && eventAction != KeyEvent.ACTION_DOWN && eventAction != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(act.searchEdit.getWindowToken(), 0);
                }
                // Unlike the other kinds, this one hides the keyboard itself through
                // InputMethodManager and also clears the field's focus.
                act.searchEdit.clearFocus();
                return true;
            }
            case 1: {
                AMain act = (AMain) activity;
                act.getClass();
                // Accepted for search or done, or for a non-null event that is ACTION_DOWN or
                // carries KEYCODE_ENTER; for example, an ACTION_UP of Enter passes on its key
                // code.
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE &&
                        (event == null || (event.getAction() != KeyEvent.ACTION_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_ENTER))) {
                    return false;
                }
                act.hideKeyboard();
                return true;
            }
            default: {
                ATags act = (ATags) activity;
                act.getClass();
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE &&
                        (event == null || (event.getAction() != KeyEvent.ACTION_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_ENTER))) {
                    return false;
                }
                act.hideKeyboard();
                return true;
            }
        }
    }
}
