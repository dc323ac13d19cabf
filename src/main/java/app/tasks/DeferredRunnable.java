/*
 * Resets a training row's highlight once its fade has finished and reaches the row through the
 * listener's owner.
 */
package app.tasks;

import android.view.View;

import app.widget.TrainingAnimationListener;

/**
 * Runs after a highlight fade of a training row has ended: 8 after the fade of a wrong pick, 9
 * after the fade of a right pick. Either way the highlight layer is hidden, since the fade does not
 * keep its end state; after a wrong pick the row is no longer marked at all.
 */
public final class DeferredRunnable implements Runnable {
    public final TrainingAnimationListener listener;
    public final int kind;

    public DeferredRunnable(TrainingAnimationListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Clearing fadeAnimation records that no fade is running on the row any more.
        listener.owner.fadeAnimation = null;
        listener.owner.highlightLayer.setVisibility(View.INVISIBLE);
        if (kind == 8) {
            // Only kind 8 clears highlighted and redraws the text colours; kind 9 keeps the row
            // marked.
            listener.owner.highlighted = false;
            listener.owner.refreshTextColors();
        }
    }
}
