/*
 * Handles dialog key events by kind. For the back key, each kind first runs a stored action and
 * then dismisses the dialog: kind 0 calls a click listener, kind 1 clicks a button, and any other
 * kind calls DialogHelper.performClick2. Every branch returns false, so the event is never
 * reported as consumed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import app.dialog.DialogHelper;

public final class KeyHandler implements DialogInterface.OnKeyListener {
    public final int kind;
    public final Object target;

    public KeyHandler(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int n, final KeyEvent keyEvent) {
        switch (this.kind) {
            case 0: {
                final View.OnClickListener target2 = (View.OnClickListener)this.target;
                // Key code 4 is KEYCODE_BACK, and other keys pass through untouched. The listener
                // gets a null view, so it must not use its argument.
                if (n == 4) {
                    if (target2 != null) {
                        target2.onClick((View)null);
                    }
                    // Dismissal comes after the action, so the action runs while the dialog is
                    // still showing.
                    dialogInterface.dismiss();
                }
                return false;
            }
            case 1: {
                final Button target = (Button)this.target;
                if (n == 4) {
                    if (target != null) {
                        target.performClick();
                    }
                    dialogInterface.dismiss();
                }
                return false;
            }
            default: {
                if (n == 4) {
                    DialogHelper.performClick2(this.target);
                    dialogInterface.dismiss();
                }
                return false;
            }
        }
    }

    /**
     * This constructor always sets kind 2, which reaches the default branch. The helper argument
     * is not stored.
     */
    public KeyHandler(final DialogHelper helper, final Object target) {
        this.kind = 2;
        this.target = target;
    }
}
