/*
 * Handles clicks on the tag-add screen, with the ordinal fixed at construction choosing the
 * action. The actions are: forward to the share button, open the share-tag URL, clear the name
 * field and raise the keyboard, hide the keyboard, close the screen, or save through a WordTask.
 * Any other ordinal opens the subscriptions screen for a result.
 */
package tag;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.listeners.AppFlags;
import app.listeners.WordTask;
import app.model2.Language;

import com.torrefen.synch.ASynchSubscriptions;
import com.torrefen.tag.ATagAdd;

import java.util.ArrayList;

public final class TagAddClick implements View.OnClickListener {
    public final int kind;
    public final ATagAdd activity;

    public TagAddClick(ATagAdd activity, int ordinal) {
        kind = ordinal;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                this.activity.shareButton.performClick();
                return;
            case 1:
                ATagAdd activity = this.activity;
                Language lang = activity.getAppModule().getLanguages().getAppLanguage(activity);
                activity.getAppModule().getFlags().getClass();
                // The URL depends on the app language; if starting the view intent throws, the
                // exception is printed and the click does nothing more.
                String url = AppFlags.getShareTagUrl(lang);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    this.activity.startActivity(intent);
                    return;
                } catch (Exception p) {
                    p.printStackTrace();
                    return;
                }
            case 2:
                this.activity.nameField.setText("");
                this.activity.nameField.requestFocus();
                InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Focus is requested first so the soft keyboard attaches to the name field; 1 is
                // SHOW_IMPLICIT, and a null manager skips the request.
                if (imm != null) imm.showSoftInput(this.activity.nameField, 1);
                return;
            case 3:
                this.activity.hideKeyboard();
                return;
            case 4:
                this.activity.hideKeyboard();
                this.activity.finish();
                return;
            case 5:
                this.activity.hideKeyboard();
                // nameStr stays null only when getText returns null; an empty trimmed string still
                // passes through as a variant.
                String nameStr = null;
                if (this.activity.nameField.getText() != null) {
                    nameStr = this.activity.nameField.getText().toString().trim();
                }
                // The variants cover underscore and space spellings: "my_tag list" yields "my_tag
                // list", "my tag list" and "my_tag_list". replaceAll treats "_" and " " literally,
                // since neither is a regex metacharacter.
                ArrayList<String> nameVariants = new ArrayList<>();
                if (nameStr != null) {
                    nameVariants.add(nameStr);
                    if (nameStr.contains("_")) {
                        nameVariants.add(nameStr.replaceAll("_", " "));
                    }
                    if (nameStr.contains(" ")) {
                        nameVariants.add(nameStr.replaceAll(" ", "_"));
                    }
                }
                // The variant list and the trimmed name go to a WordTask of kind 6, run by the tag
                // store.
                this.activity.getTagStore().execute(new WordTask(6, this.activity, nameVariants, nameStr));
                return;
            default:
                Intent subscriptionsActivity = new Intent(this.activity, ASynchSubscriptions.class);
                this.activity.startActivityForResult(subscriptionsActivity, 0);
                return;
        }
    }
}
