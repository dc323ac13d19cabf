/*
 * Forwards a click on a drawer row to the drawer fragment's edit button, taking the fragment and
 * the row list from the adapter that created this listener.
 */
package app.listeners;

import android.view.View;

import com.torrefen.ANavigationDrawerFragment;

import java.util.ArrayList;

public final class DrawerItemClickListener implements View.OnClickListener {
    public final int position;
    public final MultiModeAdapter owner;

    public DrawerItemClickListener(MultiModeAdapter multiModeAdapter, int i) {
        this.owner = multiModeAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MultiModeAdapter multiModeAdapter = this.owner;
        ANavigationDrawerFragment aNavigationDrawerFragment = (ANavigationDrawerFragment) multiModeAdapter.holder;
        // Forwards only while search is shown or the row index falls inside the list; e.g. with 5
        // items, positions 0 to 4 forward and position 5 does nothing unless search is visible.
        if (aNavigationDrawerFragment.searchVisible || this.position < ((ArrayList) multiModeAdapter.owner).size()) {
            View view2 = aNavigationDrawerFragment.editButtonLayout;
            if (view2 != null) {
                view2.performClick();
            }
        }
    }
}
