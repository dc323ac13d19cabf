/*
 * Reformats an AWordEdit example field whenever it gains or loses focus: mode 0 handles the
 * example text, and any other mode handles its translation. The text is passed through the text
 * helper's formatInput and written back. The second argument is false for the example and true for
 * the translation. The third is true when focus is lost and false when it is gained.
 */
package app.listeners;

import android.view.View;

import com.torrefen.AWordEdit;

public final class FocusTextChangeListener implements View.OnFocusChangeListener {
    public final int mode;

    public final AWordEdit edit;

    public FocusTextChangeListener(AWordEdit activity, int type) {
        this.mode = type;
        this.edit = activity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        switch (mode) {
            case 0: {
                AWordEdit activity = this.edit;
                // z is the new focus state, so this branch runs when the field loses focus.
                if (!z) {
                    activity.exampleEdit.setText(activity.getAppHelper().getTextHelper().formatInput(activity.exampleEdit.getText().toString(), false, true));
                    return;
                }
                activity.exampleEdit.setText(activity.getAppHelper().getTextHelper().formatInput(activity.exampleEdit.getText().toString(), false, false));
                return;
            }
            default: {
                AWordEdit activity = this.edit;
                if (!z) {
                    activity.exampleTranslationEdit.setText(activity.getAppHelper().getTextHelper().formatInput(activity.exampleTranslationEdit.getText().toString(), true, true));
                    return;
                }
                activity.exampleTranslationEdit.setText(activity.getAppHelper().getTextHelper().formatInput(activity.exampleTranslationEdit.getText().toString(), true, false));
                return;
            }
        }
    }
}
