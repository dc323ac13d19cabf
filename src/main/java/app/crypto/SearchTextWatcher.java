/*
 * Connects a search EditText to two listeners: afterTextChanged runs the change listener on every
 * edit, and onTextChanged turns a typed line break into a call of the enter listener. Both
 * listeners receive a null view.
 */
package app.crypto;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Watches a search field: every change runs the change listener (which fades the clear and paste
 * controls), and a typed line break is taken out of the text and runs the enter listener instead.
 */
public final class SearchTextWatcher implements TextWatcher {

    public final View.OnClickListener changeListener;
    public final EditText input;
    public final View.OnClickListener enterListener;

    public SearchTextWatcher(View.OnClickListener changeListener, EditText input, View.OnClickListener enterListener) {
        this.changeListener = changeListener;
        this.input = input;
        this.enterListener = enterListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Returns early when there is no enter listener or start lies outside the text; for
        // example, deleting the last character leaves start equal to the new length.
        if (enterListener == null || start < 0 || start >= s.length()) {
            return;
        }
        // Only the character at start is tested, which for a typed Enter is the inserted line
        // break.
        if (s.subSequence(start, start + 1).toString().equals("\n")) {
            // For example, 'cat\n' with start 3 becomes 'cat'. setText re-enters this watcher, so
            // afterTextChanged runs the change listener again for the rewritten text.
            String text = s.subSequence(0, start).toString() + s.subSequence(start + 1, s.length());
            input.setText(text);
            // Places the cursor after the last character of the rewritten text before the enter
            // listener runs.
            input.setSelection(text.length());
            enterListener.onClick(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (changeListener != null) {
            changeListener.onClick(null);
        }
    }
}
