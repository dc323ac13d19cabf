/*
 * Handles taps on the word-set screen's list items. Kind 0 hides the search keyboard and opens the
 * tapped word set's details; any other kind toggles selection of the tapped compact item at its
 * position.
 */
package app.listeners2;

import android.view.View;
import android.widget.AdapterView;

import com.torrefen.sharedPackage.AWordPackageUsers;

import app.ui.item.CompactItemView;
import app.ui.item.WordItemView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final AWordPackageUsers users;

    public ItemClickListener(AWordPackageUsers users, int kind) {
        this.kind = kind;
        this.users = users;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                AWordPackageUsers.hideKeyboard(this.users, this.users.searchEdit);
                // The cast requires that the list using kind 0 supplies WordItemView rows.
                this.users.showWordSetDetails((WordItemView) view);
                return;
            default:
                // The position is passed along so the screen can record which row changed.
                this.users.toggleItemSelection((CompactItemView) view, position);
                return;
        }
    }
}
