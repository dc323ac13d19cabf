/*
 * A plain wrapper; HintView.setTarget reads its view to place the card.
 */
package app.hinttarget;

import android.view.View;

/**
 * The view a hint points at.
 */
public final class ViewTarget {
    public final View view;

    public ViewTarget(View view) {
        this.view = view;
    }
}
