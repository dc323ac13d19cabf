package app.listeners;

import android.view.View;
import android.widget.Button;

import app.model2.IdValue;
import com.torrefen.AWordEdit;

/**
 * Handles click events on suggestion buttons in AWordEdit.
 * Mode 0 fills the translation field, mode 1 the addition field.
 */
public final class SuggestionClickListener implements View.OnClickListener {
    // Selects the field to fill: 0 for translation, anything else for addition
    public final int mode;
    // Stores the AWordEdit activity that created this listener
    public final AWordEdit activity;
    // The Button that is clicked programmatically
    public final Button button;
    // The IdValue object representing the suggestion data
    public final IdValue idValue;

    // Constructor for mode 1 (addition suggestion)
    public SuggestionClickListener(AWordEdit activity, Button button, IdValue idValue) {
        // Argument order alone picks the mode: Button before IdValue gives mode 1, IdValue before
        // Button gives mode 0.
        this.mode = 1;
        this.activity = activity; // Store the AWordEdit activity reference
        this.button = button;     // Store the button
        this.idValue = idValue;   // Store the IdValue data for the suggestion
    }

    @Override
    public final void onClick(View v) {
        // The order differs per mode. Mode 0 sets the text and then clicks the button, so the
        // button's handler sees the new text. Mode 1 clicks first, so the suggestion is written
        // after whatever the handler did to the field.
        switch (this.mode) {
            case 0: // Translation suggestion
                // Set the text of the translation input field with the value from IdValue
                this.activity.translationEdit.setText(this.idValue.value);
                this.button.performClick();
                // Set the cursor position of the translation input field to the end of the text
                this.activity.translationEdit.setSelection(this.activity.translationEdit.getText().toString().length());
                break;
            default: // Addition suggestion
                this.button.performClick();
                // Set the text of the addition input field with the value from IdValue
                this.activity.additionEdit.setText(this.idValue.value);
                // Set the cursor position of the addition input field to the end of the text
                this.activity.additionEdit.setSelection(this.activity.additionEdit.getText().toString().length());
                break;
        }
    }

    // Constructor for mode 0 (translation suggestion)
    public SuggestionClickListener(AWordEdit activity, IdValue idValue, Button button) {
        this.mode = 0;
        this.activity = activity;
        this.idValue = idValue;
        this.button = button;
    }
}
