/*
 * Click listener that closes the dialog it was built with. Both branches call dismiss(), so the
 * dialog closes for every action value; the non-zero branch also reads ATagEdit.DEFAULT_VALUE
 * first.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrefen.AMain;
import com.torrefen.tag.ATagEdit;

public final class DialogDismissListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                int defaultValue = ATagEdit.DEFAULT_VALUE;
                dialog.dismiss();
                break;
        }
    }
}
