/*
 * Handles clicks on the two buttons of a DialogHelper dialog: each click fires its target through
 * DialogHelper.performClick2 and then dismisses the dialog. createDialog builds one with mode 0
 * for the OK button and one with mode 1 for the cancel button.
 */
package app.dialog;

import android.view.View;

import dialog.FullscreenDialog;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final FullscreenDialog dialog;

    public ButtonClickListener(DialogHelper dialogHelper, Object obj, FullscreenDialog fullscreenDialog, int i) {
        this.mode = i;
        this.target = obj;
        this.dialog = fullscreenDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DialogHelper.performClick2(target);
                dialog.dismiss();
                break;
            default:
                DialogHelper.performClick2(target);
                dialog.dismiss();
                break;
        }
    }
}
