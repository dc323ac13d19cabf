/*
 * Handles clicks on the tag-edit screen, with the ordinal choosing among eleven numbered cases
 * plus a default save. Case 7 toggles sharing, which is stored as Integer 1 or 0 in the share
 * button's tag; TagSaveTask reads that same tag when it writes the row. Dialogs built in cases 7
 * and 10 get buttons wired to other listeners, so one click can lead to another case. The default
 * builds name variants and runs TagSaveTask.
 */
package tag;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import app.dialog.DialogHelper;
import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.listeners.DialogDismissListener;
import app.listeners.DispatchClickListener2;
import app.model2.Language;
import app.util3.TaggedWrapper;

import com.torrefen.lite.R;
import com.torrefen.synch.ASynchSubscriptions;
import com.torrefen.tag.ATagAdd;
import com.torrefen.tag.ATagEdit;

import java.util.ArrayList;

public final class TagEditClick implements View.OnClickListener {
    public final int kind;
    public final ATagEdit activity;

    public TagEditClick(ATagEdit activity, int ordinal) {
        this.kind = ordinal;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                Intent launch = new Intent(this.activity, ASynchSubscriptions.class);
                this.activity.startActivityForResult(launch, 0);
                return;
            }
            // Attached to the button of the three-tag limit dialog built in case 7.
            case 1: {
                Intent launch1 = new Intent(this.activity, ASynchSubscriptions.class);
                this.activity.startActivityForResult(launch1, 0);
                return;
            }
            // Attached to the sign-in button of the cloud dialog in case 7; it sets an OK result
            // with "cloudConnect" and closes the screen.
            case 2: {
                Intent intent3 = new Intent();
                intent3.putExtra(ATagAdd.class.getName(), "cloudConnect");
                this.activity.setResult(-1, intent3);
                this.activity.closeButton.performClick();
                return;
            }
            case 3: {
                this.activity.hideKeyboard();
                return;
            }
            case 4: {
                this.activity.nameField.setText("");
                this.activity.nameField.requestFocus();
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE; 1 is SHOW_IMPLICIT.
                InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
                if (imm != null) imm.showSoftInput(this.activity.nameField, 1);
                return;
            }
            case 5: {
                this.activity.hideKeyboard();
                return;
            }
            case 6: {
                this.activity.hideKeyboard();
                this.activity.finish();
                return;
            }
            case 7: {
                ATagEdit activity2 = this.activity;
                // The tag counts as shared only when it equals Integer 1; a missing button, a null
                // tag or any other value counts as unshared. Because equals(1) boxes to Integer, a
                // Long 1 would not match.
                boolean shareEnabled0 = activity2.shareButton != null && activity2.shareButton.getTag() != null && activity2.shareButton.getTag().equals(1);
                boolean newShare = !shareEnabled0;
                // Only switching sharing on is limited; switching it off skips both checks below
                // and goes straight to the toggle branch.
                if (!shareEnabled0 && AppFlags.hasSubscription()) {
                    activity2.getAppModule().getSettings().getClass();
                    // at most three shared tags; a tag already saved as shared is counted in the total
                    if (!AppSettings.isPremiumActive(activity2)
                            && activity2.getTagStore().getDictionaryStore().countOpenCytaDex(AppFlags.getSubscriptionId())
                            >= (activity2.tag.flag ? 1 : 0) + 3) {
                        // Reached when the count meets the limit: an unflagged tag is blocked at 3
                        // counted tags, a flagged tag at 4. Premium users never get here.
                        Button okButton = new Button(activity2);
                        okButton.setOnClickListener(new TagEditClick(activity2, 1));
                        // The dialog's button carries a case-1 listener, which opens the
                        // subscriptions screen.
                        new DialogHelper(activity2.getAppModule()).showTwoButtonDialogByResId(activity2, R.string.you_can_open_up_to_three_tags_for_sharing, null, okButton, null, R.string.ok, R.string.disable_limit);
                        return;
                    }
                }
                // Without a subscription, sharing cannot be switched on. showConnectToCloud
                // decides between a two-button dialog with a case-2 sign-in button and a plain
                // one-button notice.
                if (!shareEnabled0 && !AppFlags.hasSubscription()) {
                    Button cloudButton = new Button(activity2);
                    cloudButton.setOnClickListener(new TagEditClick(activity2, 2));
                    if (activity2.showConnectToCloud) {
                        new DialogHelper(activity2.getAppModule()).showTwoButtonDialogByResId(activity2, R.string.you_can_share_the_tag_only_when_connected_to_the_cloud, null, cloudButton, null, R.string.ok, R.string.sign_in2);
                    } else {
                        new DialogHelper(activity2.getAppModule()).showOneButtonDialog(activity2, R.string.you_can_share_the_tag_only_when_connected_to_the_cloud, null);
                    }
                } else {
                    // Writes the new state, then picks the icon from the old one: a previously
                    // shared tag gets ic_menu_checkbox and an unshared one gets
                    // ic_menu_checkbox_1. Nothing is saved until the default case runs
                    // TagSaveTask.
                    activity2.shareButton.setTag(newShare ? 1 : 0);
                    View shareBtn = activity2.shareButton;
                    int themed = shareEnabled0 ? R.drawable.ic_menu_checkbox : R.drawable.ic_menu_checkbox_1;
                    shareBtn.setBackgroundResource(AppSettings.getThemedDrawableId(themed));
                }
                return;
            }
            case 8: {
                this.activity.shareButton.performClick();
                return;
            }
            case 9: {
                Language pref = this.activity.getAppModule().getLanguages().getAppLanguage(this.activity);
                this.activity.getAppModule().getFlags().getClass();
                String url = AppFlags.getShareTagUrl(pref);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    this.activity.startActivity(intent);
                } catch (Exception p) {
                    p.printStackTrace();
                }
                return;
            }
            case 10: {
                ATagEdit activity1 = this.activity;
                activity1.hideKeyboard();
                String question = activity1.getString(R.string.are_you_sure_you_want_to_delete_the_tag) + '\n' + activity1.tag.dictName;
                // The one-element array lets the question dialog and the clear button's kind-11
                // listener share a mutable boolean.
                boolean[] flagHolder = new boolean[1];
                Button clearButton = new Button(activity1);
                Button cancelButton = new Button(activity1);
                String yes = activity1.getString(R.string.yes);
                String no = activity1.getString(R.string.no);
                String clearLabel = activity1.getString(R.string.remove_all_words_from_this_tag);
                TaggedWrapper wrapper = new TaggedWrapper(16, false);
                Dialog dialog = wrapper.createQuestionDialog(activity1, activity1.getAppModule(), question, clearButton, cancelButton, yes, no, clearLabel, flagHolder);
                // The listeners are attached after the dialog is created because both need the
                // dialog reference.
                clearButton.setOnClickListener(new DispatchClickListener2(11, activity1, flagHolder, dialog));
                cancelButton.setOnClickListener(new DialogDismissListener(dialog, 1));
                return;
            }
            default: {
                this.activity.hideKeyboard();
                String nameStr = null;
                if (this.activity.nameField.getText() != null) {
                    nameStr = this.activity.nameField.getText().toString().trim();
                }
                // renamed is true only when the trimmed name differs from the stored one. It is
                // passed as checkExisting, so an unchanged name is never rejected as a duplicate
                // of itself.
                boolean renamed = nameStr != null && !nameStr.equals(this.activity.tag.dictName);
                // Same variant scheme as TagAddClick: "a_b c" yields "a_b c", "a b c" and "a_b_c".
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
                this.activity.getTagStore().execute(new TagSaveTask(this.activity, nameVariants, nameStr, renamed));
                return;
            }
        }
    }
}
