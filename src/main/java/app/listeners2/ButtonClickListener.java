/*
 * Routes each click on the word-set sharing screen through one listener whose kind, fixed at
 * construction, picks the action. Some kinds handle tag entry: adding the typed tag, clearing and
 * refocusing the field, or opening the ATags picker for a result. Others handle search: clearing
 * the query, submitting it, or restarting a repeating 1.5 s timer. The rest page back through
 * mainPager or handle failed server requests by counting down loads, hiding masks and showing the
 * connection error. All state lives on the shared AWordPackageUsers instance, and its destroyed
 * and resumed flags decide whether a late callback still acts.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

import app.dispatch.MessageHandler;
import app.listeners.DelayedActionTask;

import progress.AuthManager;

import com.torrefen.lite.R;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.tag.ATagAdd;
import com.torrefen.tag.ATags;

import java.util.ArrayList;
import java.util.Timer;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 to 13 each have their own case, and any other value opens
     * searchObjSpinner.
     */
    public final int kind;
    public final AWordPackageUsers users;

    public ButtonClickListener(AWordPackageUsers users, int kind) {
        this.kind = kind;
        this.users = users;
    }

    @Override
    public final void onClick(View view) {
        String[] tags;
        String enteredText = null;
        switch (this.kind) {
            case 0:
                this.users.sortSpinner.performClick();
                return;
            case 1:
                // Reads the tag field without assuming it has text; an empty or whitespace-only
                // entry only hides the keyboard and adds nothing.
                if (this.users.tagEditText.getText() != null) {
                    enteredText = this.users.tagEditText.getText().toString();
                }
                String trimmed = enteredText == null ? null : enteredText.trim();
                if (trimmed == null || trimmed.length() == 0) {
                    AWordPackageUsers.hideKeyboard(this.users, this.users.tagEditText);
                    return;
                }
                AWordPackageUsers tagScreen = this.users;
                CharSequence text = tagScreen.tagEditText.getText();
                // Reads the field again and trims it, so addTag gets the same text that passed the
                // check, e.g. "  verbs " arrives as "verbs".
                enteredText = text != null ? text.toString().trim() : null;
                tagScreen.addTag(enteredText, true);
                return;
            case 2:
                this.users.tagEditText.setText("");
                View tagView = this.users.tagEditText;
                tagView.requestFocus();
                AWordPackageUsers keyboardOwner = this.users;
                keyboardOwner.getClass();
                // Looks up the keyboard service by its "input_method" key; flag 1 asks for an
                // implicit show, and if the service is missing the field keeps focus with no
                // keyboard.
                InputMethodManager keyboard = (InputMethodManager) keyboardOwner.getSystemService("input_method");
                if (keyboard != null) {
                    keyboard.showSoftInput(tagView, 1);
                    return;
                }
                return;
            case 3:
                // resumed guards against opening the tag picker twice; it is set just before the
                // picker starts and this branch never clears it.
                if (this.users.resumed) {
                    return;
                }
                AWordPackageUsers tagsOwner = this.users;
                CharSequence tagText = tagsOwner.tagEditText.getText();
                // Commits any tag still typed in the field before the list is copied, so the
                // picker receives it too.
                tagsOwner.addTag(tagText != null ? tagText.toString().trim() : null, true);
                ArrayList tagList = this.users.tagList;
                if (tagList != null) {
                    // Copies the tag list into a String array for the intent extra; a null list
                    // sends no "tags" extra at all.
                    tags = (String[]) tagList.toArray(new String[tagList.size()]);
                } else {
                    tags = null;
                }
                this.users.resumed = true;
                Intent intent = new Intent(this.users, ATags.class);
                if (this.users.dictionaryEntry != null) {
                    intent.putExtra("dictionary_id", this.users.dictionaryEntry.id);
                }
                if (tags != null) {
                    intent.putExtra("tags", tags);
                }
                intent.putExtra("id", 1);
                this.users.startActivityForResult(intent, 0);
                return;
            case 4:
                if (this.users.destroyed) {
                    return;
                }
                AWordPackageUsers wordSetScreen = this.users;
                // Each failed word-set load lowers wordSetLoadCounter by one, and mask 0 is hidden
                // only when it drops below 1, e.g. two parallel loads go 2 to 1 (mask stays) and
                // then 1 to 0 (mask hides).
                int remaining = wordSetScreen.wordSetLoadCounter + (-1);
                wordSetScreen.wordSetLoadCounter = remaining;
                if (remaining < 1) {
                    AWordPackageUsers.hideLoadingMask(this.users, 0);
                }
                this.users.getAppServices().getNotifier().showMessage(this.users, this.users.getString(R.string.error_connecting_to_server_2), this.users.overlayButton);
                return;
            case 5:
                Intent resultIntent = new Intent();
                // Returns RESULT_OK (-1) with the marker value "cloudConnect" stored under
                // ATagAdd's class name, then closes the screen.
                resultIntent.putExtra(ATagAdd.class.getName(), "cloudConnect");
                this.users.setResult(-1, resultIntent);
                this.users.finish();
                return;
            case 6:
                // Back steps the pager one page left with animation; only on page 0 does it close
                // the screen.
                if (this.users.mainPager.getCurrentItem() > 0) {
                    ViewPager viewPager = this.users.mainPager;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                    return;
                }
                this.users.finish();
                return;
            case 7:
                if (this.users.destroyed) {
                    return;
                }
                AWordPackageUsers.hideLoadingMask(this.users, 1);
                // Clears the like and dislike view tags; TagClickListener refuses a dislike vote
                // while the dislike tag equals 1, so this allows voting again after the failure.
                this.users.likeLayout.setTag(null);
                this.users.dislikeLayout.setTag(null);
                this.users.getAppServices().getNotifier().showMessage(this.users, this.users.getString(R.string.error_connecting_to_server_2), null);
                return;
            case 8:
                if (this.users.destroyed) {
                    return;
                }
                AWordPackageUsers userScreen = this.users;
                // Same countdown as the word-set failure, but on userLoadCounter and loading mask
                // 1.
                int remainingUsers = userScreen.userLoadCounter + (-1);
                userScreen.userLoadCounter = remainingUsers;
                if (remainingUsers < 1) {
                    AWordPackageUsers.hideLoadingMask(this.users, 1);
                }
                this.users.getAppServices().getNotifier().showMessage(this.users, this.users.getString(R.string.error_connecting_to_server_2), this.users.overlayButton);
                return;
            case 9:
                this.users.closeLayout.performClick();
                return;
            case 10:
                if (this.users.destroyed) {
                    return;
                }
                // Dismisses any open progress dialog, then drops the manager so later callbacks
                // find nothing to dismiss.
                AuthManager authManager = this.users.progressManager;
                if (authManager != null) {
                    Dialog dialog = (Dialog) authManager.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                this.users.progressManager = null;
                this.users.getAppServices().getNotifier().showMessage(this.users, this.users.getString(R.string.error_connecting_to_server_2), this.users.overlayButton);
                return;
            case 11:
                this.users.searchEdit.setText("");
                this.users.searchEdit.requestFocus();
                // Cancels the pending delayed search so it cannot fire again after this immediate
                // search.
                this.users.cancelTimer();
                AWordPackageUsers searchScreen = this.users;
                InputMethodManager searchKeyboard = (InputMethodManager) searchScreen.getSystemService("input_method");
                if (searchKeyboard != null) {
                    searchKeyboard.showSoftInput(searchScreen.searchEdit, 1);
                }
                this.users.searchWordSets();
                return;
            case 12:
                int zeroValue = AWordPackageUsers.zeroValue;
                MessageHandler messageHandler = new MessageHandler(this.users, 11);
                Timer timer = this.users.timer;
                if (timer != null) {
                    timer.cancel();
                }
                // Replaces any running timer so only one schedule exists; the task first fires
                // after 1500 ms and then every 1500 ms, posting through a handler built with code
                // 11.
                this.users.timer = new Timer();
                this.users.timer.schedule(new DelayedActionTask(19, this.users, messageHandler), 1500L, 1500L);
                return;
            case 13:
                // Submitting the search hides the keyboard, stops the delayed search and searches
                // at once.
                AWordPackageUsers.hideKeyboard(this.users, this.users.searchEdit);
                this.users.cancelTimer();
                this.users.searchWordSets();
                return;
            default:
                // Every kind from 14 upward lands here and opens the search-object spinner.
                this.users.searchObjSpinner.performClick();
                return;
        }
    }
}
