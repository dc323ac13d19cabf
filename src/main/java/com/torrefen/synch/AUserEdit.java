/*
 * Shows a titleless, dialog-style screen for editing a user's name and email, with close and save
 * controls and a mask that holds a rotating progress image. onCreate inflates the layout and binds
 * every view to a public field. It then gives the controls ProfileEditClickListener instances with
 * their own codes, sizes and themes the window and styles the text. When the current subscription
 * id maps to a stored UserProfile, it posts a DispatchRunnable that works with that profile after
 * onCreate returns. Listeners and runnables act on the screen through the public view fields and
 * the static hideMask. AppComponent and DatabaseHelper are created lazily, and each is reused on
 * later calls.
 */
package com.torrefen.synch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import styling.ViewStyler;

import app.accountui.ProfileEditClickListener;
import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.model2.UserProfile;
import app.progress.AppComponent;
import app.task.DispatchRunnable;

import com.torrefen.lite.R;

public class AUserEdit extends Activity {

    public static final int defaultFlag = 0;
    /**
     * Becomes true at onStart and false only in onDestroy; onStop does not clear it, so it still
     * reads true while the screen is stopped but not yet destroyed.
     */
    public boolean isStarted ;
    public DatabaseHelper activityHelper;
    public AppComponent dependencies;
    public RelativeLayout rootLayout;
    public LinearLayout closeLayout;
    public LinearLayout closeIconLayout;
    public TextView headText;
    public LinearLayout nameLayout;
    public RelativeLayout nameRoot;
    public FrameLayout nameCleanPastFrame;
    public LinearLayout nameCleanLayout;
    public LinearLayout namePastLayout;
    public EditText nameEdit;
    public LinearLayout emailLayout;
    public RelativeLayout emailRoot;
    public FrameLayout emailCleanPastFrame;
    public LinearLayout emailCleanLayout;
    public LinearLayout emailPastLayout;
    public EditText emailEdit;
    public LinearLayout maskLayout;
    public ImageView progressRotate;
    public LinearLayout saveLayout;
    public TextView saveText;

    /**
     * Acts only while the mask is visible, so a repeat call changes nothing. Otherwise the
     * rotation animation is cleared before the mask goes to GONE, so the progress image does not
     * keep animating once the mask is hidden.
     */
    public static void hideMask(AUserEdit activity) {
        if (activity.maskLayout.getVisibility() == View.VISIBLE) {
            activity.progressRotate.clearAnimation();
            activity.maskLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void attachBaseContext(Context baseContext) {
        // Runs before onCreate, so this is where getDependencies first creates the AppComponent.
        // The base context is wrapped before the framework attaches it, so resources read later
        // through this activity go through the wrapped context.
        super.attachBaseContext(getDependencies().getDisplaySettings().wrapContextLocale(baseContext));
    }

    public AUserEdit() {
        this.isStarted = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.synch_user_edit);

        getDependencies().getNightModeSettings().isNightModeEnabled(this);

        // Touching outside the dialog does not close it
        this.setFinishOnTouchOutside(false);


        // The DatabaseHelper is created here by its lazy getter on first use, and that same
        // instance later serves the profile lookup.
        getDependencies().getDisplaySettings().initAppState(this,
                true, this.getActivityHelper());

        // Views are looked up only after setContentView; before it, findViewById would find
        // nothing and return null.
        rootLayout = (RelativeLayout) findViewById(R.id.sue_rl_fone);
        closeLayout = (LinearLayout) findViewById(R.id.sue_ll_close);
        closeIconLayout = (LinearLayout) findViewById(R.id.sue_ll_close_icon);
        headText = (TextView) findViewById(R.id.sue_tv_head);
        nameLayout = (LinearLayout) findViewById(R.id.sue_ll_name);
        nameRoot = (RelativeLayout) findViewById(R.id.sue_rl_name);
        nameCleanPastFrame = (FrameLayout) findViewById(R.id.sue_fl_name_clean_past);
        nameCleanLayout = (LinearLayout) findViewById(R.id.sue_ll_name_clean);
        namePastLayout = (LinearLayout) findViewById(R.id.sue_ll_name_past);
        nameEdit = (EditText) findViewById(R.id.sue_et_name);
        emailLayout = (LinearLayout) findViewById(R.id.sue_ll_email);
        emailRoot = (RelativeLayout) findViewById(R.id.sue_rl_email);
        emailCleanPastFrame = (FrameLayout) findViewById(R.id.sue_fl_email_clean_past);
        emailCleanLayout = (LinearLayout) findViewById(R.id.sue_ll_email_clean);
        emailPastLayout = (LinearLayout) findViewById(R.id.sue_ll_email_past);
        emailEdit = (EditText) findViewById(R.id.sue_et_email);
        maskLayout = (LinearLayout) findViewById(R.id.sue_ll_mask);
        progressRotate = (ImageView) findViewById(R.id.sue_iv_progress_rotate);
        saveLayout = (LinearLayout) findViewById(R.id.sue_ll_save);
        saveText = (TextView) findViewById(R.id.sue_tv_save);

        // Each control gets its own ProfileEditClickListener carrying a distinct code, 2 through 7
        // across this screen, so one listener class receives which control it was built for.
        closeLayout.setOnClickListener(new ProfileEditClickListener(this,  2));

        // The window first wraps its content. applyDialogSize then gets a width of dialogBaseWidth
        // plus four dialogMargins; for example, a base of 300 and a margin of 10 give 340.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDependencies().getDisplaySettings().applyDialogSize(
                this.getWindow(),
                AppConstants.dialogBaseWidth + AppConstants.dialogMargin * 4, defaultFlag,
                null, null, 0, 0);

        nameCleanLayout.setOnClickListener(new ProfileEditClickListener(this,  3));


        // Binds the name field to its clean and past layouts and the frame holding them; code 4
        // goes to the binder rather than straight to a view.
        getDependencies().getInputBinder().bindSearchField(this,
                nameEdit, nameCleanLayout, namePastLayout,
                nameCleanPastFrame, null, new ProfileEditClickListener(this,  4));

        emailCleanLayout.setOnClickListener(new ProfileEditClickListener(this,  5));

        getDependencies().getInputBinder().bindSearchField(this,
                emailEdit, emailCleanLayout, emailPastLayout,
                emailCleanPastFrame, null, new ProfileEditClickListener(this,  6));

        saveLayout.setOnClickListener(new ProfileEditClickListener(this,  7));

        getDependencies().getDisplaySettings().applyTextSize(18, headText);

        getDependencies().getDisplaySettings().applyTextSize(17, nameEdit);

        getDependencies().getDisplaySettings().applyTextSize(17, emailEdit);

        getDependencies().getDisplaySettings().applyTextSize(17, saveText);

        // The subscription id may be null. In that case, or when no stored profile matches it, no
        // runnable is posted and both fields keep what the layout gave them.
        Long userSrvId = AppConstants.getSubscriptionId();
        if (userSrvId != null) {
            UserProfile userProfile = getActivityHelper().getUserService().getUserBySrvId(userSrvId);
            if (userProfile != null) {
                // Posting to the field's queue runs the runnable on the UI thread after onCreate
                // has finished and the view is attached, not during inflation.
                nameEdit.post(new DispatchRunnable(
                        12
                        , this, userProfile, false));
            }
        }

        ViewStyler.applyTextColor(R.color.color_7, this.getResources(), headText);

        ViewStyler.applyTextColor(R.color.white1, this.getResources(), saveText);

        closeIconLayout.setBackgroundDrawable(
                getDependencies().getThemeSettings().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black_3));

        // The base colour id is mapped through getThemedColorId before getColor resolves it.
        maskLayout.setBackgroundColor(this.getResources().getColor(
                AppSettings.getThemedColorId(R.color.color_22)));

        // Both edit rows receive the same theme colouring, with flag 0 taken from defaultFlag.
        getDependencies().getThemeSettings().applyEditRowColors(this,
                nameLayout, nameRoot, nameEdit, namePastLayout, nameCleanLayout,
                defaultFlag);

        getDependencies().getThemeSettings().applyEditRowColors(this,
                emailLayout, emailRoot, emailEdit, emailPastLayout, emailCleanLayout,
                defaultFlag);

    }

    @Override
    public final void onStart() {
        super.onStart();
        this.isStarted = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.isStarted = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Creates the helper on first call and returns that same instance afterwards.
     */
    public final DatabaseHelper getActivityHelper() {
        if (activityHelper == null) {
            activityHelper = new DatabaseHelper(this);
        }
        return activityHelper;
    }

    /**
     * Called first from attachBaseContext, before onCreate, so the component already exists by the
     * time onCreate uses it.
     */
    public final AppComponent getDependencies() {
        if(dependencies == null){
            dependencies = new AppComponent();
        }
        return dependencies;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
