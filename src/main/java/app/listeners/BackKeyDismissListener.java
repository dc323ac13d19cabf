/*
 * Dismisses the dialog on any back-key event, down or up, and returns false so the event is not
 * marked consumed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            dialog.dismiss();
        return false;
    }
}
