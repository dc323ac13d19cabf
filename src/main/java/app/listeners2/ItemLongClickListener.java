/*
 * Mirrors the tap handler for long presses. Kind 0 hides the search keyboard and shows the pressed
 * word set's details; other kinds toggle selection of the pressed compact item.
 */
package app.listeners2;

import android.view.View;
import android.widget.AdapterView;

import com.torrefen.sharedPackage.AWordPackageUsers;

import app.ui.item.CompactItemView;
import app.ui.item.WordItemView;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final int kind;
    public final AWordPackageUsers users;

    public ItemLongClickListener(AWordPackageUsers users, int kind) {
        this.kind = kind;
        this.users = users;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                AWordPackageUsers.hideKeyboard(this.users, this.users.searchEdit);
                this.users.showWordSetDetails((WordItemView) view);
                // Returning true consumes the long press, so the list does not also deliver an
                // ordinary item click.
                return true;
            default:
                this.users.toggleItemSelection((CompactItemView) view, position);
                // Consumed here as well, so a long press on a compact item toggles it once rather
                // than twice.
                return true;
        }
    }
}
