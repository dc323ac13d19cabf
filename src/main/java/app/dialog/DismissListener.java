/*
 * Sets the owning DialogHelper's dismissed flag when a dialog it built closes; createDialog
 * attaches one to every dialog it makes.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final DialogHelper owner;

    public DismissListener(DialogHelper dialogHelper) {
        this.owner = dialogHelper;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        owner.dismissed = true;
    }
}
