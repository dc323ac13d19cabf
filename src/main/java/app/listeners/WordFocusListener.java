/*
 * Focus listener that rewrites an example field through formatText each time its focus changes.
 * Action 0 handles the example edit, and any other action handles the example translation edit.
 */
package app.listeners;

import android.view.View;

import com.torrefen.AWordAdd;

public final class WordFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final AWordAdd editor;

    public WordFocusListener(AWordAdd editor, int action) {
        this.action = action;
        this.editor = editor;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (action) {
            case 0:
                // The second formatText argument is false for the example field and true for the
                // translation field. The third is true when focus is lost and false when it is
                // gained, so in both directions the text is replaced with a re-formatted copy.
                if (!hasFocus) {
                    editor.exampleEdit.setText(
                            editor.getAppHelper().getTextHelper().formatText(
                                    editor.exampleEdit.getText().toString(), false, true));
                } else {
                    editor.exampleEdit.setText(
                            editor.getAppHelper().getTextHelper().formatText(
                                    editor.exampleEdit.getText().toString(), false, false));
                }
                break;
            default:
                if (!hasFocus) {
                    editor.exampleTranslationEdit.setText(
                            editor.getAppHelper().getTextHelper().formatText(
                                    editor.exampleTranslationEdit.getText().toString(), true, true));
                } else {
                    editor.exampleTranslationEdit.setText(
                            editor.getAppHelper().getTextHelper().formatText(
                                    editor.exampleTranslationEdit.getText().toString(), true, false));
                }
                break;
        }
    }
}
