/*
 * Runs a dialog-styled screen for renaming an existing tag, toggling whether it is shared, and
 * removing it, with the same premium-dependent sharing notice as the add screen. onCreate loads
 * the tag named by a positive "id" extra through the lazily created DatabaseHelper and finishes at
 * once if no tag was found. It then fills the name field and share checkbox from the stored tag
 * and wires its controls to TagEditClick listeners with distinct codes. updateShareInfo runs on
 * create and on each resume, and each resume opens a BillingManager session that onDestroy
 * disconnects. showProgress puts up a non-cancelable deleting indicator, kept in the progress
 * field so it can be closed later.
 */
package com.torrefen.tag;

import styling.ViewStyler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.accountui.ActivityLinkSpan;
import app.cache.DatabaseHelper;
import app.model2.Dictionary;
import androidcompat.StringUtils;
import billing.purchase.BillingManager;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.DelayedTask;

import com.torrefen.lite.R;

import app.progress.AppComponent;

import tag.TagEditClick;
import tag.TagEditTask;

public class ATagEdit extends Activity {
    public static final int DEFAULT_VALUE = 0;

    public BillingManager cloudSession;

    /**
     * Stays null unless the "id" extra is positive and the lookup returns a tag; onCreate finishes
     * when it is null, so later code assumes it is set.
     */
    public Dictionary tag;
    public LinearLayout nameLayout;
    public RelativeLayout nameRow;
    public LinearLayout closeButton;
    public EditText nameField;
    public LinearLayout closeIcon;
    public LinearLayout cleanLayout;
    public LinearLayout pasteLayout;
    public Button shareButton;
    /**
     * Read from "dictionary_id", 0 when missing. Unlike on the add screen, it does not decide
     * whether the activity closes.
     */
    public Long dictionaryId;
    public TextView headView;
    public TextView saveView;
    public TextView shareView;
    /**
     * Taken from the "isTagSelected" extra; false when absent or when an earlier step in the
     * extras block threw.
     */
    public boolean isTagSelected;
    public TextView shareInfoView;
    public TextView subscribeInfoView;

    public DatabaseHelper tagStore;

    public AppComponent appModule;

    public boolean showConnectToCloud;

    /** The progress shown while the tag is being deleted (showProgress, TypedRunnable 12). */
    public app.util.MultiTypeHolder progress;

    /**
     * Shows a non-cancelable "deleting" progress; DispatchClickListener2 11 calls it before the
     * tag is deleted, and TypedRunnable 12 closes it.
     */
    public final void showProgress() {
        // Created on the first call and reused afterwards, so repeated calls drive the same holder
        // rather than stacking new ones.
        if (progress == null) {
            progress = new app.util.MultiTypeHolder(3);
        }
        progress.showProgress(AppConstants.unitSize * 5, this, false);
        progress.setMessageText(getResources().getString(R.string.deleting));
        progress.makeNonCancelable();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Runs before onCreate, while appModule is still null, so it goes through the lazy getter
        // to reach the locale wrapper.
        super.attachBaseContext(this.getAppModule().display().wrapContextLocale(newBase));
    }

    /**
     * All helper access in this class passes through here, so one AppComponent serves the whole
     * activity.
     */
    public final AppComponent getAppModule() {
        if (appModule == null) {
            appModule = new AppComponent();
        }
        return appModule;
    }

    public final void hideKeyboard() {
        // nameField is bound only after the tag has loaded, so it stays null when onCreate
        // finished early.
        if (nameField != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
        }
    }

    /**
     * Builds the same notice as the add screen, differing only in the ActivityLinkSpan code (2)
     * and in using TagEditClick code 0 for the premium label.
     */
    public final void updateShareInfo() {
        if (this.getAppModule().premium().isPremiumActive(this) == false) {
            ActivityLinkSpan activityLinkSpan = new ActivityLinkSpan(this, 2);
            // Removes a listener that a previous premium pass may have set, because this method
            // runs again on every resume.
            this.subscribeInfoView.setOnClickListener(null);

            String firstPart = StringUtils.concat(getResources().getString(R.string.you_can_open_up_to_three_tags_for_sharing), ". ");
            String secondPart = getResources().getString(R.string.disable_limit);;
            SpannableString fullSpanString = new SpannableString(StringUtils.join(firstPart, " ", secondPart));
            // The +1 skips the one-space separator given to join. For example, a 30-character
            // firstPart and an 8-character secondPart make 39 characters, and the link and
            // underline cover indices 31 to 39.
            fullSpanString.setSpan(activityLinkSpan, firstPart.length()+1, fullSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fullSpanString.setSpan(new UnderlineSpan(), firstPart.length()+1, fullSpanString.length(), 0);
            // Colors only the limit sentence; the separator space and the link keep their own
            // colors.
            fullSpanString.setSpan(new ForegroundColorSpan(getResources().getColor(AppSettings.getThemedColorId(R.color.color_2))), 0, firstPart.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE); // set color

            this.subscribeInfoView.setText(fullSpanString);
            // The movement method makes the span clickable; without it the link would be drawn but
            // ignore taps.
            this.subscribeInfoView.setMovementMethod(LinkMovementMethod.getInstance());
            this.subscribeInfoView.setHighlightColor(Color.TRANSPARENT);
            this.subscribeInfoView.setLinkTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));
        }
        else {
            String title = getResources().getString(R.string.subscriptions);
            SpannableString fullSpanString = new SpannableString(title);
            fullSpanString.setSpan(new UnderlineSpan(), 0, fullSpanString.length(), 0);
            fullSpanString.setSpan(new ForegroundColorSpan(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7))), 0, fullSpanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE); // set color

            this.subscribeInfoView.setText(fullSpanString);
            this.subscribeInfoView.setOnClickListener(new TagEditClick(this, 0));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_tag_edit);
        this.getAppModule().theme().isNightModeEnabled(this);
        // Prevents a touch outside the dialog from finishing the activity.
        setFinishOnTouchOutside(false);

        this.getAppModule().display().initAppState(this, true, this.getTagStore());

        boolean fromSavedInstance = false;
        // Android passes a non-null bundle when it recreates the activity, for example after
        // rotation. This flag later keeps the restored name text from being overwritten.
        if (savedInstanceState != null) {
            fromSavedInstance = true;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // getLong without a default returns 0 for a missing key, and the positive check
                // below treats that as no id.
                long id = bundle.getLong("id");
                if (id > 0) {
                    // If this lookup throws, the catch also skips the remaining extras, leaving
                    // dictionaryId null and both flags false.
                    tag = this.getTagStore().tags().getById(id);
                }
                this.dictionaryId = bundle.getLong("dictionary_id", 0);
                this.showConnectToCloud = bundle.getBoolean("showConnectToCloudInMessage", false);
                this.isTagSelected = bundle.getBoolean("isTagSelected", false);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Closes before any view lookup when the tag could not be loaded, which guarantees tag is
        // non-null for the rest of onCreate.
        if (this.tag == null) {
            this.finish();
            return;
        }

        closeButton = (LinearLayout)findViewById(R.id.ate_ll_close);
        closeIcon = (LinearLayout)findViewById(R.id.ate_ll_close_icon);
        LinearLayout saveButton = (LinearLayout)findViewById(R.id.ate_ll_save);
        saveView = (TextView)findViewById(R.id.ate_tv_save);
        headView = (TextView)findViewById(R.id.ate_tv_head);

        nameField = (EditText)findViewById(R.id.ate_et_name);

        cleanLayout = (LinearLayout)findViewById(R.id.ate_ll_clean);
        pasteLayout = (LinearLayout)findViewById(R.id.ate_ll_past);
        FrameLayout llPast_Clean = (FrameLayout)findViewById(R.id.ate_fl_clean_past);

        nameLayout = (LinearLayout)findViewById(R.id.ate_ll_name);
        nameRow = (RelativeLayout)findViewById(R.id.ate_rl_name);

        TextView removeButton = (TextView)findViewById(R.id.ate_tv_remove);

        shareButton = (Button)findViewById(R.id.ate_btn_share);
        shareView = (TextView)findViewById(R.id.ate_tv_share);
        shareInfoView = (TextView)findViewById(R.id.ate_tv_share_info);
        subscribeInfoView = (TextView)findViewById(R.id.ate_tv_subsribe_info);

        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Wraps the window to its content, then fixes the width at four dialog width units.
        this.getAppModule().display().applyDialogSize(getWindow(), AppConstants.dialogWidthUnit*4, 0, null, null, 0, 0);

        String clipboardText = this.getAppModule().clipboard().getClipboardText(this);
        boolean validClipboardText = (clipboardText != null && clipboardText.length() > 0);
        // Shows the paste control only when the clipboard holds non-empty text.
        pasteLayout.setVisibility(validClipboardText ? View.VISIBLE : View.GONE);

        saveView.setText(R.string.save);
        // The header always shows the stored name, but the field is filled only on a fresh start;
        // after recreation the EditText keeps its restored text, including any unsaved edits.
        headView.setText(tag.dictName);
        if (fromSavedInstance == false) {
            nameField.setText(tag.dictName);
        }
        shareView.setText(R.string.share_this_tag_for_everyone);
        boolean flagValue = tag.flag;
        // The view tag mirrors the stored flag as 1 or 0, and the drawable follows it: checkbox_1
        // when shared, the plain checkbox otherwise.
        shareButton.setTag(flagValue ? 1 : 0);
        shareButton.setBackgroundResource(AppSettings.getThemedDrawableId(flagValue ?
                R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
        SpannableString fullSpanString = new SpannableString(getResources().getString(R.string.about_sharing));
        fullSpanString.setSpan(new UnderlineSpan(), 0, fullSpanString.length(), 0);
        shareInfoView.setText(fullSpanString);

        new Button(this).setOnClickListener(new TagEditClick(this, 3));
        cleanLayout.setOnClickListener(new TagEditClick(this, 4));
        this.getAppModule().inputs().bindSearchField(this, nameField, cleanLayout, pasteLayout, llPast_Clean, null, new TagEditClick(this, 5));

        closeButton.setOnClickListener(new TagEditClick(this, 6));
        shareButton.setOnClickListener(new TagEditClick(this, 7));
        shareView.setOnClickListener(new TagEditClick(this, 8));
        shareInfoView.setOnClickListener(new TagEditClick(this, 9));
        updateShareInfo();
        // getText keeps any styling from the string resource, unlike getString, before the
        // underline is added on top.
        fullSpanString = new SpannableString(getResources().getText(R.string.remove_tag));
        fullSpanString.setSpan(new UnderlineSpan(), 0, fullSpanString.length(), 0);
        removeButton.setText(fullSpanString);
        removeButton.setOnClickListener(new TagEditClick(this, 10));
        saveButton.setOnClickListener(new TagEditClick(this, 11));

        // Header 18, save 17, and the remaining text views 15, all in applyTextSize's unit.
        this.getAppModule().display().applyTextSize(18, headView);
        this.getAppModule().display().applyTextSize(15, nameField);
        this.getAppModule().display().applyTextSize(17, saveView);
        this.getAppModule().display().applyTextSize(15, removeButton);
        this.getAppModule().display().applyTextSize(15, shareView);
        this.getAppModule().display().applyTextSize(15, shareInfoView);
        this.getAppModule().display().applyTextSize(15, subscribeInfoView);
        // Posted so it runs after onCreate returns and the field is part of the laid-out
        // hierarchy.
        nameField.post(new DelayedTask(this, 21));

        this.getAppModule().theme().isNightModeEnabled(this);
        ViewStyler.applyTextColor(R.color.color_7, getResources(), headView);
        ViewStyler.applyTextColor(R.color.white1, getResources(), saveView);
        ViewStyler.applyTextColor(R.color.color_1, getResources(), shareView);
        shareInfoView.setTextColor(this.getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));
        this.getAppModule().colors().applyEditRowColors(this, nameLayout, nameRow, nameField, pasteLayout, cleanLayout, 0);

        this.closeIcon.setBackgroundDrawable(this.getAppModule().colors().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black_2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Null when onCreate finished before the activity ever resumed, since only onResume
        // creates a session.
        if (this.cloudSession != null)
            this.cloudSession.disconnect();
    }

    @Override
    public final void onPause(){
        super.onPause();
    }

    @Override
    public final void onResume(){
        super.onResume();
        updateShareInfo();

        // Every resume replaces the session held in the field with a new one; onDestroy
        // disconnects only the one held at that time.
        cloudSession = new BillingManager(this, new TagEditTask(this, 0));
    }

    @Override
    public final void onStart(){
        super.onStart();
    }

    @Override
    public final void onStop(){
        super.onStop();
    }


    /**
     * Created lazily and reused; onCreate needs it both for initAppState and for the tag lookup by
     * id.
     */
    public final DatabaseHelper getTagStore() {
        if (null == tagStore) {
            tagStore = new DatabaseHelper(this);
        }
        return tagStore;
    }
}
