/*
 * Handles clicks tied to one shared word set. Kind 0 starts preparing its download unless the
 * screen is destroyed. Kind 1 sends a dislike vote. Any other kind searches for the set's author
 * by userName.
 */
package app.listeners2;

import android.view.View;

import com.torrefen.SpinnerMD;
import com.torrefen.sharedPackage.AWordPackageUsers;

import model.list.TagSharedSyn;

public final class TagClickListener implements View.OnClickListener {
    public final TagSharedSyn item;
    public final int kind;
    public final AWordPackageUsers users;

    public TagClickListener(AWordPackageUsers users, TagSharedSyn item, int kind) {
        this.kind = kind;
        this.users = users;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                if (this.users.destroyed) {
                    return;
                }
                this.users.prepareTagDownload(this.item, null);
                return;
            case 1:
                // A dislikeLayout tag equal to 1 blocks another dislike, and a null tag allows it.
                // ButtonClickListener kind 7 clears the tag after a failed request. The vote is
                // sent with value 2.
                if (this.users.dislikeLayout.getTag() == null || !this.users.dislikeLayout.getTag().equals(1)) {
                    this.users.voteWordSet(this.item, 2);
                    return;
                }
                return;
            default:
                // Clicking overlayButton first runs whatever that button does before the search
                // field is filled.
                this.users.overlayButton.performClick();
                // Fills the search field with "@" followed by the author's userName and stops any
                // pending delayed search.
                this.users.searchEdit.setText("@" + this.item.userName);
                this.users.cancelTimer();
                // If the search-object spinner is at position 2, it is switched to 0; any other
                // position is set again as it is.
                if (this.users.searchObjSpinner.getSelectedItemPosition() == 2) {
                    this.users.searchObjSpinner.setSelection(0);
                    return;
                } else {
                    SpinnerMD spinnerMD = this.users.searchObjSpinner;
                    spinnerMD.setSelection(spinnerMD.getSelectedItemPosition());
                    return;
                }
        }
    }
}
