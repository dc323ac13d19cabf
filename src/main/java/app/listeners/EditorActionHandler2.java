/*
 * Treats an editor action as a submit when it is the IME search or done action, or when a key
 * event is present that is a key-down or carries the Enter key code; any other action returns
 * false. What a submit does depends on mode: mode 0 hides the keyboard of the handler as an
 * ALanguageAdd, and any other mode calls the handler's onClick.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torrefen.ALanguageAdd;

public final class EditorActionHandler2 implements TextView.OnEditorActionListener {

    /**
     * Its type must match mode (ALanguageAdd for 0, View.OnClickListener otherwise), or the cast
     * in onEditorAction throws ClassCastException.
     */
    public final Object handler;
    public final int mode;


    public EditorActionHandler2(Object handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    // Search and done actions, as well as key events, count as submitting the field
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent key) {

        boolean handled;

        switch (mode) {
            case 0: {
                ALanguageAdd activity = (ALanguageAdd) handler;

                // && binds tighter than ||, so a key event counts only when non-null, and then any
                // key-down passes, not only Enter.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (actionId == EditorInfo.IME_ACTION_DONE)
                        || (key != null) && (key.getAction() == KeyEvent.ACTION_DOWN
                        || key.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;

                    ALanguageAdd.hideKeyboard(activity);

                } else {
                    handled = false;
                }
                break;
            }

            default: {
                View.OnClickListener clickListener = (View.OnClickListener) handler;

                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (actionId == EditorInfo.IME_ACTION_DONE)
                        || (key != null) && (key.getAction() == KeyEvent.ACTION_DOWN
                        || key.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;

                    // The view argument is null, so the listener must not rely on it.
                    clickListener.onClick(null);

                } else {
                    handled = false;
                }
                break;
            }
        }

        return handled;
    }
}
