package app.listeners;

import android.view.View;

/**
 * A click listener that does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * Setting this listener still marks the view clickable, so its clicks are consumed.
     */
    @Override
    public final void onClick(View v) {
    }
}
