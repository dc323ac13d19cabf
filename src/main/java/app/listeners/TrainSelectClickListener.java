/*
 * Click handler for an ATrainSelect screen, with the behaviour chosen by action. Code 0 cancels a
 * pending back-press listener and moves the pager to page 1. Any other code passes the click on to
 * the sorting layout.
 */
package app.listeners;

import android.view.View;

import app.navigation.BackPressListener;
import com.torrefen.ATrainSelect;

public final class TrainSelectClickListener implements View.OnClickListener {
    public final int action;
    public final ATrainSelect select;

    public TrainSelectClickListener(ATrainSelect select, int action) {
        this.action = action;
        this.select = select;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    // The listener field may be null, so cancel is called only when one is set,
                    // and always before the page changes.
                    BackPressListener listener = select.backPressListener;
                    if (listener != null) {
                        listener.cancel();
                    }
                    select.viewPager.setCurrentItem(1);
                    return;
                }
            default:
                {
                    // performClick runs the sorting layout's own click handling, as if that layout
                    // itself had been tapped.
                    select.sortingLayout.performClick();
                    return;
                }
        }
    }
}
