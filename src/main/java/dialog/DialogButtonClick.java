/*
 * Forwards a click to an optional button and then dismisses the dialog. Both branches run
 * identical code, so the ordinal does not change behaviour. A null button skips the forwarding but
 * still dismisses.
 */
package dialog;

import android.view.View;
import android.widget.Button;

public final class DialogButtonClick implements View.OnClickListener {
    public final int kind;
    public final Button button;
    public final FullscreenDialog dialog;

    public DialogButtonClick(Button button, FullscreenDialog dialog, int ordinal) {
        kind = ordinal;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // The forwarded click runs before dismiss, so its handler executes while the
                // dialog is still showing.
                if (this.button != null) this.button.performClick();
                this.dialog.dismiss();
                return;
            }
            default: {
                if (this.button != null) this.button.performClick();
                this.dialog.dismiss();
                return;
            }
        }
    }
}
