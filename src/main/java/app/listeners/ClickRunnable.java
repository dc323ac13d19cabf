/*
 * Deferred button press: run calls performClick on the stored button, and both switch branches do
 * the same, so mode leaves behaviour unchanged.
 */
package app.listeners;

import android.widget.Button;

public final class ClickRunnable implements Runnable {
    public final int mode;
    public final Button button;

    public ClickRunnable(Button button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0:
                button.performClick();
                break;
            default: button.performClick(); break;
        }
    }
}
