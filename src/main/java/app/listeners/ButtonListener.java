/*
 * Forwards a click to a held Button through performClick. Kinds 1 and 2, and any kind outside 0–4,
 * first skip a null button. The fallback kind also sets the button's tag to 0L first.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

public final class ButtonListener implements View.OnClickListener {
    public final int kind;
    public final Button button;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                this.button.performClick();
                break;
            case 3:
                this.button.performClick();
                break;
            case 1:
                if (button != null) {
                    button.performClick();
                }
                break;
            case 2:
                if (button != null) {
                    button.performClick();
                }
                break;
            case 4:
                this.button.performClick();
                break;
            default:
                if (button != null) {
                    // The tag is set before the click, so whatever the button's own click handler
                    // reads from the tag is already 0.
                    button.setTag(Long.valueOf(0));
                    button.performClick();
                }
        }
    }

    public ButtonListener(Button button, final int kind) {
        this.kind = kind;
        this.button = button;
    }
}
