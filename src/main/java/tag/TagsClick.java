/*
 * Handles clicks on the tag list screen, with the ordinal choosing among refreshing the list,
 * clearing the search field and raising the keyboard, hiding the keyboard, closing, and reapplying
 * the theme. Any other ordinal returns the selection as an OK result: the count under "rate" and
 * the names under "tags".
 */
package tag;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrefen.tag.ATags;

public final class TagsClick implements View.OnClickListener {
    public final int kind;
    public final ATags activity;

    public TagsClick(ATags activity, int ordinal) {
        kind = ordinal;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                this.activity.updateTagList();
                return;
            case 1:
                this.activity.searchInput.setText("");
                this.activity.searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(this.activity.searchInput, 1);
                return;
            case 2:
                this.activity.hideKeyboard();
                return;
            case 3:
                this.activity.hideKeyboard();
                this.activity.finish();
                return;
            case 4:
                this.activity.applyTheme(true);
                return;
            default:
                Intent result = new Intent();
                int size;
                // A null selection counts as 0. The "tags" extra is added only when at least one
                // tag is selected: two selected tags give rate 2 and a two-element array, while
                // none gives rate 0 and no "tags" extra.
                if (this.activity.selectedTags != null) {
                    size = this.activity.selectedTags.size();
                } else {
                    size = 0;
                }
                result.putExtra("rate", size);
                if (this.activity.selectedTags != null && this.activity.selectedTags.size() > 0) {
                    result.putExtra("tags", (String[]) this.activity.selectedTags.toArray(new String[this.activity.selectedTags.size()]));
                }
                // The result is set before the close layout is clicked, so the result is already
                // in place when the close handler runs.
                this.activity.setResult(-1, result);
                this.activity.closeLayout.performClick();
                return;
        }
    }
}
