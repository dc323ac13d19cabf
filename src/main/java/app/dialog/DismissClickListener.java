/*
 * Closes a CardListDialog when clicked with a real view; a call with a null view, as
 * DialogHelper.performClick2 makes, leaves the dialog open. CardListDialog uses mode 0 on each
 * card and mode 1 on the row holding them, and both modes behave the same.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final CardListDialog dialog;

    public DismissClickListener(CardListDialog dialog, int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                Dialog dialog = this.dialog;
                if (view == null) {
                    dialog.getClass();
                } else {
                    dialog.dismiss();
                }
                break;
            }
            default: {
                Dialog dialog = this.dialog;
                if (view == null) {
                    dialog.getClass();
                } else {
                    dialog.dismiss();
                }
                break;
            }
        }
    }
}
