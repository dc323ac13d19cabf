/*
 * Puts an IdValue's value into an AWordAdd text field and simulates a click on the given button.
 * The two constructors differ only in argument order, and that order sets the mode. Mode 0 sets
 * additionalEdit and then clicks, while mode 1 clicks and then sets additionEditText.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.model2.IdValue;
import com.torrefen.AWordAdd;

public final class WordFieldClickListener implements View.OnClickListener {

    public final int mode;
    public final AWordAdd activity;
    public final Button button;
    public final IdValue option;

    /**
     * Passing the option before the button selects mode 0.
     */
    public WordFieldClickListener(AWordAdd activity, IdValue option, Button button) {
        mode = 0;
        this.activity = activity;
        this.button = button;
        this.option = option;
    }

    /**
     * Passing the button before the option selects mode 1.
     */
    public WordFieldClickListener(AWordAdd activity, Button button, IdValue option) {
        mode = 1;
        this.activity = activity;
        this.button = button;
        this.option = option;
    }

    @Override
    public void onClick(View view){
        switch (mode) {
            case 0: {
                activity.additionalEdit.setText(option.value);
                button.performClick();
                if (activity.additionalEdit.getText() != null) {
                    EditText edit = activity.additionalEdit;
                    // Moves the cursor to the end of the new text. For example, a five-character
                    // value leaves the selection at 5.
                    edit.setSelection(edit.getText().length());
                }
                break;
            }
            default: {
                // The click runs before the text is set, so the value written here is what remains
                // in additionEditText.
                button.performClick();
                activity.additionEditText.setText(option.value);
                if (activity.additionEditText.getText() != null) {
                    EditText edit = activity.additionEditText;
                    edit.setSelection(edit.getText().length());
                }
                break;
            }
        }
    }

}
