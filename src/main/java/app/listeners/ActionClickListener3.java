/*
 * Dispatches each click by kind to one of fifteen screen actions. These cover colour choice,
 * phrases, hiding chip rows, word lookups, finishing sign-up and sign-in, forwarding to other
 * listeners, dictionary choice, reminders, database copy results and opening a help page. Some
 * branches reach through a MultiClickListener or MultiActionClickListener for the screen and extra
 * values. All fields are final, so one instance always runs the same branch.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.action.Action;
import app.compat.CompatHelper;
import app.importer.ActionClickListener;
import app.model2.Language;
import app.model2.NotificationTime;
import app.model2.UserProfile;
import app.progress.AppComponent;
import app.reminder.ReminderPanel;
import app.widget.TagChipView;

import com.torrefen.APainter;
import com.torrefen.ATrain5_1;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.property.AProperty;
import com.torrefen.property.view.ACopyDB;
import com.torrefen.synch.ARegister;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.AUserChangePass;
import com.torrefen.synch.AUserInfo;
import com.torrefen.synch.AUserRetypePass;

/**
 * Click listener shared by many screens. kind picks the branch, and target and data must have
 * exactly the types that branch casts to, or the click throws ClassCastException.
 */
public final class ActionClickListener3 implements View.OnClickListener {

    /**
     * Values 0 to 14 pick a branch; any other value falls to the default branch, which opens a web
     * page.
     */
    public final int kind;
    public final Object target;
    public final Object data;
    /** The same object as target (ActionClickListener 7 and DelayedTask 13 read it by this name). */
    public final Object arg;

    public ActionClickListener3(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.arg = target;
    }

    @Override
    public void onClick(View v) {
        // Every case ends in break, so no branch falls into the next; case 11 breaks inside both
        // of its arms.
        switch (kind) {
            case 0:
                APainter activity = (APainter) target;
                LinearLayout colorButton = (LinearLayout) data;
                // indexOf gives -1 when the layout is not in colorButtons, and that -1 is passed
                // on unchanged.
                APainter.selectColor(activity, activity.colorButtons.indexOf(colorButton), true);
                break;
            case 1:
                FlashcardView cardView = (FlashcardView) target;
                String phrase = (String) data;
                // The phrase is handled only while the training screen has a dictionary.
                if (cardView.activity.dictionary != null) {
                    // host and cardView.activity are the same screen; the session and the word
                    // card are read at click time.
                    ATrain5_1 host = cardView.activity;
                    host.getProgressHelper().handlePhrase(host, phrase, cardView.wordCard, cardView.activity.getSession());
                    break;
                }
                break;
            case 2:
                TagChipView flowRow = (TagChipView) data;
                Action followUp = (Action) target;
                // The row is hidden before followUp runs. A null followUp only hides the row.
                flowRow.setVisibility(View.GONE);
                if (followUp != null) {
                    followUp.perform();
                    break;
                }
                break;
            case 3:
                AWordAdd activity1 = (AWordAdd) target;
                String text = (String) data;
                activity1.setWordText(text);
                // The text is set first, so the lookup started 25 later works on the new text.
                AWordAdd.startLookupWithDelay(activity1, 25);
                break;
            case 4:
                // data must be the TagChipView row. Like kind 2, this branch hides it, but its
                // follow-up runs later.
                AWordEdit wordEdit = (AWordEdit) target;
                TagChipView linearLayout = (TagChipView) data;
                linearLayout.setVisibility(View.GONE);
                wordEdit.hideKeyboard();
                // Task 13 runs 250 ms after the keyboard is hidden, not at once.
                new Handler().postDelayed(new DelayedTask(this, 13), 250L);
                break;
            case 5:
                String[] texts = (String[]) data;
                MultiActionClickListener listener = (MultiActionClickListener) target;
                // Acts only when the clicked view's tag equals the speak button's tag. A null tag
                // on speakButton would throw NullPointerException here.
                if (!((AWordEdit) listener.context).speakButton.getTag().equals(v.getTag())) {
                    break;
                }
                // Deleted images are removed on every matching click, before any translation is
                // added, even when the query then changes nothing.
                AWordEdit.removeDeletedImages((AWordEdit) listener.context);
                AWordEdit editContext = (AWordEdit) listener.context;
                // strictMode is a one-element array, so its flag is read afresh on each click
                // rather than fixed when the listener was made.
                boolean[] strictMode = (boolean[]) listener.primary;
                // In strict mode texts[0] is added as is. Otherwise a non-empty query is added
                // only when it differs, ignoring case, from listener.secondary. It also clears the
                // addition, examples and transcription and reloads images. An equal or empty query
                // changes nothing.
                if (strictMode[0]) {
                    editContext.addTranslation(texts[0], 1, true);
                } else {
                    String query = texts[0];
                    // cleaned may be null; equalsIgnoreCase then returns false, so the query is
                    // added. For example, a query of Dog against dog does nothing, while cat is
                    // added and the rest is cleared.
                    String cleaned = (String) listener.secondary;
                    if (query != null && query.length() > 0) {
                        if (!query.equalsIgnoreCase(cleaned)) {
                            editContext.addTranslation(query, 1, true);
                            editContext.addTranslationAddition(null, 1, true);
                            editContext.loadExamples(null, true);
                            editContext.transcriptionEdit.setText(null);
                            editContext.showImages();
                        }
                    }
                }
                break;
            case 6:
                AWordPackage wordPackage = (AWordPackage) target;
                Dialog dialog = (Dialog) data;
                // While the package screen is alive the dialog is dismissed; after it is destroyed
                // the dialog is left untouched.
                if (!wordPackage.destroyed) {
                    dialog.dismiss();
                    break;
                }
                break;
            case 7:
                MultiClickListener multiClickListener = (MultiClickListener) target;
                ARegister signUpActivity = (ARegister) multiClickListener.target;
                // The array must hold at least six slots. Null slots become null values, and a
                // null sixth slot counts as false.
                Object[] prevActivityData = (Object[]) data;
                // payloadB must be a non-empty String array, or this line throws.
                String password = ((String[]) multiClickListener.payloadB)[0];
                // Each slot is cast to its exact boxed type; an Integer where a Long is expected
                // throws ClassCastException.
                Long srvId = prevActivityData[0] != null ? (Long) prevActivityData[0] : null;
                Long localId = prevActivityData[1] != null ? (Long) prevActivityData[1] : null;
                String name = prevActivityData[2] != null ? (String) prevActivityData[2] : null;
                String email = prevActivityData[3] != null ? (String) prevActivityData[3] : null;
                Long lastModified = prevActivityData[4] != null ? (Long) prevActivityData[4] : null;
                // Unboxed here, so a non-Boolean sixth slot throws ClassCastException.
                Boolean blockSharing = (prevActivityData[5] != null && (Boolean) prevActivityData[5]);

                // Both ids must be at least 1. Zero or negative ids take the error path.
                if (email != null && password != null && srvId != null && srvId >= 1L && localId != null && localId >= 1L) {
                    // Every content table is reassigned to the server id before the profile is
                    // saved.
                    signUpActivity.getDatabaseHelper().dictionaryDao().assignUser(srvId);
                    signUpActivity.getDatabaseHelper().packageDao().assignUser(srvId);
                    signUpActivity.getDatabaseHelper().categoryDao().assignUser(srvId);
                    signUpActivity.getDatabaseHelper().trainingDao().assignUser(srvId);
                    signUpActivity.getDatabaseHelper().translationDao().assignUser(srvId);
                    signUpActivity.getDatabaseHelper().exampleDao().assignUser(srvId);
                    signUpActivity.getDatabaseHelper().wordDao().assignUser(srvId);
                    UserProfile profile = new UserProfile();
                    profile.email = email;
                    profile.nickname = password;
                    profile.srvId = srvId;
                    profile.localId = localId;
                    profile.name = name;
                    profile.setLastModified(lastModified);
                    profile.setBlockSharing(blockSharing);
                    // A null result from updateEntity takes the error path, and the screen stays
                    // open. On success the next screen depends on the subscription, and this one
                    // finishes.
                    if (signUpActivity.getAppComponent().getUserSync().updateEntity(profile, false, false, true, signUpActivity.getDatabaseHelper(), signUpActivity.getAppComponent()) == null) {
                        signUpActivity.showError();
                    } else {
                        // Either next screen is started for a result with request code 0 before
                        // this one finishes.
                        if (AppConstants.hasSubscription()) {
                            signUpActivity.startActivityForResult(new Intent(signUpActivity,
                                    AUserInfo.class), 0);
                        } else {
                            signUpActivity.startActivityForResult(new Intent(signUpActivity,
                                    ASignIn.class), 0);
                        }
                        signUpActivity.finish();
                    }
                } else {
                    signUpActivity.showError();
                }
                // The progress mask is hidden whatever the outcome.
                if (signUpActivity.maskLayout.getVisibility() == View.VISIBLE) {
                    signUpActivity.progressImage.clearAnimation();
                    signUpActivity.maskLayout.setVisibility(View.GONE);
                }
                break;
            case 8:
                ARegister registerActivity = (ARegister) target;
                MultiClickListener listener1 = (MultiClickListener) data;
                // Kinds 8 to 10 forward the click with a null view, and only while the screen is
                // started. The forwarded listener must therefore accept a null view.
                if (registerActivity.visible) {
                    listener1.onClick(null);
                    break;
                }
                break;
            case 9:
                AUserChangePass activity3 = (AUserChangePass) target;
                View.OnClickListener clickListener = (View.OnClickListener) data;
                if (activity3.isStarted) {
                    clickListener.onClick(null);
                    break;
                }
                break;
            case 10:
                AUserRetypePass activity4 = (AUserRetypePass) target;
                MultiClickListener multiClickListener2 = (MultiClickListener) data;
                if (activity4.isStarted) {
                    multiClickListener2.onClick(null);
                    break;
                }
                break;
            case 11:
                MultiClickListener multiClickListener3 = (MultiClickListener) target;
                // The screen comes from the MultiClickListener's target, not from this listener's
                // own target.
                AUserRetypePass activity5 = (AUserRetypePass) multiClickListener3.target;
                Object[] accountData = (Object[]) data;
                Long srvId2 = accountData[0] != null ? (Long) accountData[0] : null;
                Long localId2 = accountData[1] != null ? (Long) accountData[1] : null;
                String name2 = accountData[2] != null ? (String) accountData[2] : null;
                String email2 = accountData[3] != null ? (String) accountData[3] : null;
                Long lastModified2 = accountData[4] != null ? (Long) accountData[4] : null;
                Boolean blockSharing2 = (accountData[5] != null && (Boolean) accountData[5]);

                // Unlike kind 7, the ids are not range-checked here. A null lastModified is saved
                // as 0. The updateEntity result does not change the path taken.
                if (srvId2 != null && localId2 != null && email2 != null) {
                    UserProfile profile2 = new UserProfile();
                    profile2.srvId = srvId2;
                    profile2.localId = localId2;
                    profile2.email = email2;
                    profile2.name = name2;
                    profile2.nickname = ((String[]) multiClickListener3.payloadB)[0];
                    profile2.setLastModified(lastModified2 != null ? lastModified2 : 0L);
                    profile2.setBlockSharing(blockSharing2);
                    // Here the screen's activity helper and dependencies are passed, where kind 7
                    // passes its database helper and app component.
                    activity5.getDependencies().getUserSync().updateEntity(profile2, false, false, true, activity5.getActivityHelper(), activity5.getDependencies());
                    // The mask is hidden before the result is set and the screen finishes.
                    AUserRetypePass.hideMask(activity5);
                    Intent resultIntent = new Intent();
                    // The caller reads this extra from the result intent.
                    resultIntent.putExtra("AUserRetypePass_signedIn", "yes");
                    activity5.setResult(Activity.RESULT_OK, resultIntent);
                    activity5.finish();
                    break;
                } else {
                    AUserRetypePass.hideMask(activity5);
                    break;
                }
            case 12:
                AProperty propertyActivity = (AProperty) target;
                String[] dictionaryTitles = (String[]) data;
                // The tag must be an Integer index into dictionaryTitles. Untagged views are
                // ignored.
                if (v.getTag() != null) {
                    // A tag outside the titles' range throws ArrayIndexOutOfBoundsException, and a
                    // non-Integer tag throws ClassCastException.
                    propertyActivity.selectedDictionaryView.setText(dictionaryTitles[((Integer) v.getTag()).intValue()]);
                    propertyActivity.populateSelectedList(9);
                    break;
                }
                break;
            case 13:
                ReminderPanel reminderPanel = (ReminderPanel) target;
                // With no add button the click does nothing, and the reminder's id goes nowhere.
                if (reminderPanel.addButton != null) {
                    NotificationTime notificationTime = (NotificationTime) data;
                    // The record id travels in the add button's tag, so the click reuses that
                    // button's own handler.
                    reminderPanel.addButton.setTag(Long.valueOf(notificationTime.recordId));
                    reminderPanel.addButton.performClick();
                    break;
                }
                break;
            case 14:
                ACopyDB activity6 = (ACopyDB) target;
                activity6.hideProgress();
                String[] copyResult = (String[]) data;
                // The progress view is already hidden. A message is shown only when copyResult[0]
                // is non-null.
                if (copyResult[0] != null) {
                    Button actionButton = new Button(activity6);
                    // The message's button gets an ActionClickListener of kind 7 built around this
                    // listener.
                    actionButton.setOnClickListener(new ActionClickListener(this, 7));
                    activity6.getHelpers().dialogs().showMessage(activity6, copyResult[0], actionButton);
                }
                // The static progress state is reset after every result, with or without a
                // message, so the next copy starts from step -1 with no counts.
                CompatHelper.sProgressStep = -1;
                CompatHelper.sStage1Counts = null;
                CompatHelper.sStage2Counts = null;
                CompatHelper.sStage3Counts = null;
                CompatHelper.sStage4Counts = null;
                CompatHelper.sStage5Counts = null;
                CompatHelper.sStage6Counts = null;
                CompatHelper.sStage7Counts = null;
                CompatHelper.sStage8Counts = null;
                break;
            default:
                // data must be the AppComponent, and target a Context able to start activities. A
                // key of RU picks the ru page, de the default one.
                AppComponent component = (AppComponent) data;
                Context context = (Context) target;
                String url = "http://lexicon-app.example";
                // The default address is used when there is no language or the key is neither "ru"
                // nor "fa". Keys are compared ignoring case and must be non-null.
                Language language = component.getPreferences().getLanguageEnum(context);
                if (language != null) {
                    String key = language.langKey;
                    if (key.equalsIgnoreCase("ru")) {
                        url = "http://lexicon-app.example/ru/index.html";
                    } else if (key.equalsIgnoreCase("fa")) {
                        url = "http://lexicon-app.example/fa/index.html";
                    }
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // When no app can handle the intent, startActivity throws
                // ActivityNotFoundException, which this branch does not catch.
                context.startActivity(intent);
                break;
        }
    }

    // Same as the three-argument constructor, with the two objects passed in reverse order.
    public ActionClickListener3(int kind, Object data, Object target, boolean reversed) {
        // reversed is never read. It only gives this constructor a signature distinct from the
        // three-argument one.
        this.kind = kind;
        // Fields come from the swapped parameters, so new ActionClickListener3(k, a, b, x) equals
        // new ActionClickListener3(k, b, a).
        this.data = data;
        this.target = target;
        this.arg = target;
    }
}
