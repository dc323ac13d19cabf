/*
 * Long-click listener for the navigation drawer. Action 0 forwards to the train receiver's click
 * handler, and any other action clicks the menu item's action view.
 */
package app.listeners;

import android.view.MenuItem;
import android.view.View;

import com.torrefen.ANavigationDrawerFragment;

public final class DrawerLongClickListener implements View.OnLongClickListener {

    public final int action;

    public final ANavigationDrawerFragment fragment;

    public DrawerLongClickListener(ANavigationDrawerFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (action) {
            case 0:
                MainMenuClickListener clickListener = fragment.trainReceiver;
                if (clickListener != null)
                    clickListener.onClick(null);
                // Returns false, so the long press is not reported as consumed.
                return false;
            default:
                MenuItem item = fragment.menuItem;
                View view = item.getActionView();
                view.performClick();
                // Reported as handled once the action view's click has run.
                return true;
        }
    }
}
