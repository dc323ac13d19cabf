/*
 * Forwards every click to the wrapped listener, passing null instead of the clicked view; both
 * branches of the mode switch forward it the same way.
 */
package app.listeners;

import android.view.View;

public final class ClickAdapter implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final int mode;

    public ClickAdapter(View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) { switch (this.mode) { case 0:
            if (listener != null) listener.onClick(null); return; default:
            if (listener != null) listener.onClick(null);
        }
    }
}
