/*
 * Reacts to spinner selections on the word-set screen. Kind 0 reruns the word-set search on every
 * selection. Any other kind refreshes the search icon and reruns the search only when
 * getSearchText returns non-null.
 */
package app.listeners2;

import android.view.View;
import android.widget.AdapterView;

import com.torrefen.sharedPackage.AWordPackageUsers;

public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final AWordPackageUsers users;

    public SpinnerItemListener(AWordPackageUsers users, int kind) {
        this.kind = kind;
        this.users = users;
    }

    private final void onSelectionChanged(AdapterView<?> adapterView) {
    }

    private final void onSelectionCleared(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                int initialValue = AWordPackageUsers.zeroValue;
                this.users.searchWordSets();
                return;
            default:
                int defaultValue = AWordPackageUsers.zeroValue;
                this.users.updateSearchIcon();
                // With no search text there is nothing to search, so only the icon changes.
                if (this.users.getSearchText() != null) {
                    this.users.searchWordSets();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
