/*
 * A single shared dialog click listener whose onClick ignores its arguments, so its button does
 * nothing beyond the dialog's own default handling.
 */
package app.dispatch3;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
