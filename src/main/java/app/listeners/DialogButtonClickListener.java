/*
 * Forwards a click to an optional trigger button and then dismisses the dialog; mode 0 and every
 * other mode behave the same.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

public final class DialogButtonClickListener implements View.OnClickListener {

	public final int mode;

	public final Button trigger;
	public final Dialog dialog;

	public DialogButtonClickListener(Button trigger, Dialog dialog, int mode) {
		this.mode = mode;
		this.trigger = trigger;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (mode) {
			case 0: {
				View add = trigger;
				if (add != null) {
					add.performClick();
				}

				// The dialog is dismissed after the forwarded click, so the trigger's handler runs
				// while it is still showing.
				dialog.dismiss();
			}
			return;
			default: {
				View add2 = trigger;
				if (add2 != null) {
					add2.performClick();
				}
				dialog.dismiss();
			}
		}
	}
}
