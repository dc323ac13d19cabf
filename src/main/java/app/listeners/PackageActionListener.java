/*
 * Routes clicks on the AWordPackage screen to one action, fixed at construction, by reading and
 * changing the activity's public fields directly. Three of the actions share tagInput: one commits
 * its trimmed text through addTag, one clears it and raises the keyboard, and opening the tag
 * editor first commits any pending text so it reaches the editor's list. The paused flag gates the
 * editor launch and destroyed gates the retry prompt.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrefen.AWordPackage;
import com.torrefen.lite.R;
import com.torrefen.tag.ATags;

import java.util.ArrayList;

/**
 * Single click listener for AWordPackage.
 * action: 0=back/prev, 1=closeLayout, 2=addTagFromInput,
 *         3=showKeyboard, 4=openTags, other=retry
 */
public final class PackageActionListener implements View.OnClickListener {

    public final int action;
    public final AWordPackage a;

    public PackageActionListener(AWordPackage activity, int action) {
        this.action = action;
        this.a = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {

            // Previous page, or finish on the first one
            case 0:
                // Pager pages are zero-based, so on page 2 this animates to page 1, and on page 0
                // the activity finishes instead.
                if (a.pager.getCurrentItem() > 0)
                    a.pager.setCurrentItem(a.pager.getCurrentItem() - 1, true);
                else
                    a.finish();
                break;

            // Delegate to closeLayout.performClick()
            case 1:
                a.closeLayout.performClick();
                break;

            // Add the entered tag, or hide the keyboard on empty input
            case 2:
                String text = a.tagInput.getText() != null ? a.tagInput.getText().toString() : null;
                if (text != null) text = text.trim();
                // Whitespace-only input counts as empty: "  " trims to "", so only the keyboard is
                // hidden and no tag is added.
                if (text == null || text.length() == 0) {
                    a.hideKeyboard();
                } else {
                    a.addTag(a.tagInput.getText() != null ? a.tagInput.getText().toString().trim() : null, true);
                }
                break;

            // Clear the input and show the keyboard
            case 3:
                a.tagInput.setText("");
                a.tagInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(a.tagInput, InputMethodManager.SHOW_IMPLICIT);
                break;

            // Open the tag editor
            case 4:
                if (!a.paused) {
                    // Any text still typed is committed first so that the tags array built next
                    // includes it.
                    a.addTag(a.tagInput.getText() != null ? a.tagInput.getText().toString().trim() : null, true);
                    ArrayList tags = a.tags;
                    // A null tags list sends no tags extra; otherwise the list is copied into a
                    // String array for the intent.
                    String[] tagsArray = tags != null ? (String[]) tags.toArray(new String[tags.size()]) : null;
                    // paused is set before the launch, so further clicks do nothing while it stays
                    // true.
                    a.paused = true;
                    Intent intent = new Intent(a, ATags.class);
                    if (a.wordPackage != null)
                        intent.putExtra("dictionary_id", a.wordPackage.id);
                    if (tagsArray != null)
                        intent.putExtra("tags", tagsArray);
                    intent.putExtra("id", 1);
                    a.startActivityForResult(intent, 0);
                }
                break;

            // Retry
            default:
                if (!a.destroyed) {
                    // Loading state 0 is set before the retry prompt is shown with the connection
                    // error text and the help button.
                    a.setLoadingState(0);
                    a.getHelper().getMessages().showRetry(a, a.getString(R.string.error_connecting_to_server_2), a.helpButton);
                }
                break;
        }
    }
}
