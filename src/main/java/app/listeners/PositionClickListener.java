/*
 * Turns a long press on a drawer row into a click on the drawer's edit button.
 */
package app.listeners;

import android.view.View;

import com.torrefen.ANavigationDrawerFragment;

/**
 * The long press on a dictionary row of the drawer (MultiModeAdapter mode 1 hands it to the row as
 * its long-click button): switches the rows to delete mode, as the drawer's edit button
 * (DrawerClickListener 0) does, so the pressed dictionary can be deleted. It does nothing while
 * delete mode is already on.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final MultiModeAdapter adapter;
    /** The adapter position of the pressed row. */
    public final int position;

    public PositionClickListener(MultiModeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // holder is expected to be the drawer fragment; the row position is kept, but it plays no
        // part in the click.
        ANavigationDrawerFragment fragment = (ANavigationDrawerFragment) adapter.holder;
        // The edit button is clicked only when the search field is hidden and the button exists.
        if (!fragment.searchVisible && fragment.editButtonLayout != null) {
            fragment.editButtonLayout.performClick();
        }
    }
}
