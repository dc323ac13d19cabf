/*
 * Guards the restore's completion callback with the screen's started flag. The flag is read at
 * click time through the shared one-element array, so a click that arrives after the screen
 * stopped does nothing.
 */
package tasks;

import android.view.View;

import app.util3.TaggedWrapper;

/**
 * Clicked when the restored database has been installed: runs the screen's completion callback
 * (which reinitialises the app state) while the screen is still started (started[0]). kind 0
 * follows a restore from a picked document, 1 one from a backup file.
 */
public final class ImportCallback implements View.OnClickListener {
    public final TaggedWrapper uiCallback;
    public final View.OnClickListener closeListener;
    public final boolean[] started;
    public final int kind;

    public ImportCallback(TaggedWrapper uiCallback, View.OnClickListener closeListener, boolean[] started, int kind) {
        this.uiCallback = uiCallback;
        this.closeListener = closeListener;
        this.started = started;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // A null uiCallback makes the click a no-op. started must hold at least one element.
        if (uiCallback != null && started[0]) {
            uiCallback.run();
        }
    }
}
