/*
 * Runs a dialog-styled screen for entering a new tag name, with a share checkbox and a notice
 * about sharing limits whose text depends on premium status. onCreate reads the dictionary id from
 * the launching intent and finishes at once if none came through. Otherwise it looks up its views,
 * sizes the window, and wires each control to a TagAddClick or ClickDispatcher carrying its own
 * code. The AppComponent and DatabaseHelper helpers are created lazily on first request and then
 * kept in fields. updateShareInfo runs on create and again on every resume, so the notice follows
 * the current premium state. Each resume also opens a BillingManager session, which onDestroy
 * disconnects.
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
import app.loginview.ClickDispatcher;
import androidcompat.StringUtils;
import billing.purchase.BillingManager;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.DelayedTask;

import com.torrefen.lite.R;

import app.progress.AppComponent;

import tag.TagAddClick;
import tag.TagAddTask;

public class ATagAdd extends Activity {
    public static final int DEFAULT_VALUE = 0;

    public BillingManager cloudSession;
    public LinearLayout nameLayout;
    public RelativeLayout nameRow;
    public LinearLayout closeButton;
    public EditText nameField;
    public LinearLayout closeIcon;
    public LinearLayout cleanLayout;
    public LinearLayout pasteLayout;
    public Button shareButton;
    /**
     * Null means the intent carried no extras or reading them threw; any readable bundle leaves a
     * value here.
     */
    public Long dictionaryId;
    public TextView headView;
    public TextView saveView;
    public TextView shareView;
    public TextView shareInfoView;
    public TextView subscribeInfoView;

    public DatabaseHelper tagStore;

    public AppComponent appModule;

    /**
     * Read from the "showConnectToCloudInMessage" extra, false when the extra is absent or the
     * extras could not be read.
     */
    public boolean showConnectToCloud;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Runs before onCreate, when appModule is still null, so the display helper must be
        // reached through getAppModule, which creates the component on demand; the wrapped context
        // becomes the activity's base context.
        super.attachBaseContext(this.getAppModule().display().wrapContextLocale(newBase));
    }

    /**
     * Every helper call in this class goes through this getter, so one AppComponent is created per
     * activity and reused after that.
     */
    public final AppComponent getAppModule() {
        if (appModule == null) {
            appModule = new AppComponent();
        }
        return appModule;
    }

    public final void hideKeyboard() {
        // nameField is only bound in onCreate after the intent check, so it is still null if the
        // activity finished early or this runs before views exist.
        if (nameField != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
        }
    }

    /**
     * Rebuilds the line under the share option. Without active premium it shows the sharing limit
     * followed by a tappable link. With premium it shows an underlined subscriptions label that
     * uses an ordinary click listener instead.
     */
    public final void updateShareInfo() {
        if (this.getAppModule().premium().isPremiumActive(this) == false) {
            ActivityLinkSpan activityLinkSpan = new ActivityLinkSpan(this, 1);
            // Drops any listener left by an earlier premium pass, since updateShareInfo runs again
            // on every resume; taps then reach the link span through the movement method.
            this.subscribeInfoView.setOnClickListener(null);

            String firstPart = StringUtils.concat(getResources().getString(R.string.you_can_open_up_to_three_tags_for_sharing), ". ");
            String secondPart = getResources().getString(R.string.disable_limit);;
            SpannableString fullSpanString = new SpannableString(StringUtils.join(firstPart, " ", secondPart));
            // The link starts one past firstPart to skip the single space passed as separator to
            // join. For example, with firstPart 20 characters long and secondPart 12, the text is
            // 33 long and the link and underline cover indices 21 to 33.
            fullSpanString.setSpan(activityLinkSpan, firstPart.length()+1, fullSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fullSpanString.setSpan(new UnderlineSpan(), firstPart.length()+1, fullSpanString.length(), 0);
            // Only the limit sentence gets color_2; ending at firstPart.length() leaves the
            // separating space uncolored.
            fullSpanString.setSpan(new ForegroundColorSpan(getResources().getColor(AppSettings.getThemedColorId(R.color.color_2))), 0, firstPart.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE); // set color

            this.subscribeInfoView.setText(fullSpanString);
            // LinkMovementMethod is what makes the clickable span react to taps; the transparent
            // highlight stops a press color from being drawn over the link.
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
            this.subscribeInfoView.setOnClickListener(new TagAddClick(this, 6));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_tag_add);
        this.getAppModule().theme().isNightModeEnabled(this);
        // A touch outside the dialog window does not close the activity; it ends through its own
        // buttons.
        setFinishOnTouchOutside(false);

        // Asking for the store here creates the DatabaseHelper before the intent is read, so it
        // exists even if the activity then finishes.
        this.getAppModule().display().initAppState(this, true, this.getTagStore());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // getLong returns a primitive with 0 as the default, so any readable bundle gives
                // a non-null id, 0 when the key is missing.
                this.dictionaryId = bundle.getLong("dictionary_id", 0);
                this.showConnectToCloud = bundle.getBoolean("showConnectToCloudInMessage", false);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Only reached with null when there were no extras or reading them threw; the activity
        // closes before any view lookup.
        if (this.dictionaryId == null) {
            this.finish();
            return;
        }

        closeButton = (LinearLayout)findViewById(R.id.ata_ll_close);
        closeIcon = (LinearLayout)findViewById(R.id.ata_ll_close_icon);
        LinearLayout saveButton = (LinearLayout)findViewById(R.id.ata_ll_save);
        saveView = (TextView)findViewById(R.id.ata_tv_save);
        headView = (TextView)findViewById(R.id.ata_tv_head);

        nameField = (EditText)findViewById(R.id.ata_et_name);

        cleanLayout = (LinearLayout)findViewById(R.id.ata_ll_clean);
        pasteLayout = (LinearLayout)findViewById(R.id.ata_ll_past);
        FrameLayout llPast_Clean = (FrameLayout)findViewById(R.id.ata_fl_clean_past);

        nameLayout = (LinearLayout)findViewById(R.id.ata_ll_name);
        nameRow = (RelativeLayout)findViewById(R.id.ata_rl_name);

        shareButton = (Button)findViewById(R.id.ata_btn_share);
        shareView = (TextView)findViewById(R.id.ata_tv_share);
        shareInfoView = (TextView)findViewById(R.id.ata_tv_share_info);
        subscribeInfoView = (TextView)findViewById(R.id.ata_tv_subsribe_info);

        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The window wraps its content, then applyDialogSize sets the width to four dialog width
        // units.
        this.getAppModule().display().applyDialogSize(getWindow(), AppConstants.dialogWidthUnit*4, 0, null, null, 0, 0);

        String clipboardText = this.getAppModule().clipboard().getClipboardText(this);
        // The paste control shows only for non-null, non-empty clipboard text; an empty string
        // hides it just as null does.
        boolean validClipboardText = (clipboardText != null && clipboardText.length() > 0);
        pasteLayout.setVisibility(validClipboardText ? View.VISIBLE : View.GONE);
        // The view tag stores the checkbox state, 0 for unchecked, matching the plain checkbox
        // drawable set next, so a new tag always starts unshared.
        shareButton.setTag(0);
        shareButton.setBackgroundResource(AppSettings.getThemedDrawableId(R.drawable.ic_menu_checkbox));
        shareButton.setOnClickListener(new ClickDispatcher(this, 25));
        shareView.setOnClickListener(new TagAddClick(this, 0));
        shareInfoView.setOnClickListener(new TagAddClick(this, 1));
        // Filling the notice here as well as in onResume gives it text before the first frame is
        // drawn.
        updateShareInfo();

        saveView.setText(R.string.save);
        headView.setText(R.string.new_tag);
        shareView.setText(R.string.share_this_tag_for_everyone);
        SpannableString fullSpanString = new SpannableString(getResources().getString(R.string.about_sharing));
        fullSpanString.setSpan(new UnderlineSpan(), 0, fullSpanString.length(), 0);
        shareInfoView.setText(fullSpanString);

        cleanLayout.setOnClickListener(new TagAddClick(this, 2));
        // The clean and paste controls and their shared frame go to bindSearchField, together with
        // a TagAddClick with code 3 for the field's action.
        this.getAppModule().inputs().bindSearchField(this, nameField, cleanLayout, pasteLayout, llPast_Clean, null, new TagAddClick(this, 3));

        closeButton.setOnClickListener(new TagAddClick(this, 4));

        saveButton.setOnClickListener(new TagAddClick(this, 5));

        // Header 18, save label 17, and all other text 15, in whatever unit applyTextSize uses.
        this.getAppModule().display().applyTextSize(18, headView);
        this.getAppModule().display().applyTextSize(15, nameField);
        this.getAppModule().display().applyTextSize(17, saveView);
        this.getAppModule().display().applyTextSize(15, shareView);
        this.getAppModule().display().applyTextSize(15, shareInfoView);
        this.getAppModule().display().applyTextSize(15, subscribeInfoView);
        // Posting to the field's queue delays the task until after onCreate returns and the view
        // hierarchy is set up.
        nameField.post(new DelayedTask(this, 20));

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

        // A session exists only once onResume has run; an activity that finished inside onCreate
        // never resumes and reaches here with none.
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

        // A fresh session is opened on every resume and replaces the one in the field; onDestroy
        // disconnects whichever the field holds at that point.
        cloudSession = new BillingManager(this, new TagAddTask(this, 0));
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
     * Created on first use and then reused; onCreate asks for it before the intent check, so later
     * callers find it already built.
     */
    public final DatabaseHelper getTagStore() {
        if (null == tagStore) {
            tagStore = new DatabaseHelper(this);
        }
        return tagStore;
    }
}
