/*
 * Shows a titleless, dialog-style screen with email and password fields, a sign-in control, an
 * optional sign-out link and an optional info line, plus a progress mask. onCreate reads the
 * optional "info" and "userSrvId" extras and any saved field texts, then looks up a UserProfile by
 * that id or the subscription id. It wires the controls to RetypePassClickListener codes, styles
 * the window and posts a RetypePassRunnable with the profile, the restore flag and the saved
 * texts. onSaveInstanceState stores the texts that the next onCreate reads back, and finish hides
 * the keyboard first.
 */
package com.torrefen.synch;

import styling.ViewStyler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import accountui.RetypePassClickListener;
import accountui.RetypePassRunnable;
import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.model2.UserProfile;
import app.progress.AppComponent;

import com.torrefen.lite.R;


public class AUserRetypePass extends Activity {

    public static final int defaultFlag = 0;
    /**
     * True from onStart until onDestroy; onStop does not reset it.
     */
    public boolean isStarted;
    public RelativeLayout rootLayout;
    public LinearLayout maskLayout;
    public ImageView progressRotate;
    public LinearLayout closeLayout;
    public LinearLayout closeIconLayout;
    public TextView headText;
    public LinearLayout emailLayout;
    public RelativeLayout emailRoot;
    public FrameLayout emailCleanPastFrame;
    public LinearLayout emailCleanLayout;
    public LinearLayout emailPastLayout;
    public EditText emailEdit;
    public LinearLayout passLayout;
    public RelativeLayout passRoot;
    public FrameLayout passCleanPastFrame;
    public LinearLayout passCleanLayout;
    public LinearLayout passPastLayout;
    public EditText passEdit;
    public TextView signInText;
    public TextView signOutText;
    public TextView infoText;
    public LinearLayout signInLayout;
    public DatabaseHelper activityHelper;
    public AppComponent dependencies;

    /**
     * Only a visible mask is touched: its animation is cleared, then it is hidden, so repeated
     * calls change nothing.
     */
    public static void hideMask(AUserRetypePass activity) {
        if (activity.maskLayout.getVisibility() == View.VISIBLE) {
            activity.progressRotate.clearAnimation();
            activity.maskLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void attachBaseContext(Context baseContext) {
        // Runs before onCreate, so getDependencies creates the AppComponent here.
        super.attachBaseContext(getDependencies().getDisplaySettings().wrapContextLocale(baseContext));
    }

    public AUserRetypePass() {
        this.isStarted = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.synch_user_retype_pass);

        getDependencies().getNightModeSettings().isNightModeEnabled(this);

        // Touching outside the dialog does not close it
        this.setFinishOnTouchOutside(false);


        getDependencies().getDisplaySettings().initAppState(this,
                true, this.getActivityHelper());

        // True when the framework recreates the screen; it is handed to the runnable together with
        // the saved email and password.
        boolean restored = (savedInstanceState != null);
        String email = null;
        String info = null;
        String pass = null;
        Long userSrvId = null;


        Bundle bundle = getIntent().getExtras();
        // Each key is read only when present, so a missing userSrvId leaves the Long null and
        // triggers the subscription-id fallback below. A userSrvId stored as another type makes
        // getLong return 0 instead of throwing. Any exception is printed, and the values read up
        // to that point are kept.
        if (bundle != null) {
            try {
                if (bundle.containsKey("info")) {
                    info = bundle.getString("info");
                }
                if (bundle.containsKey("userSrvId")) {
                    userSrvId = bundle.getLong("userSrvId");
                }

            } catch (Exception pe) {
                pe.printStackTrace();
            }
        }

        // UE and UP are written by onSaveInstanceState only for non-empty fields, so an absent key
        // gives the null default here.
        if (savedInstanceState != null) {
            email = savedInstanceState.getString("UE", null);
            pass = savedInstanceState.getString("UP", null);
        }


        rootLayout = (RelativeLayout) findViewById(R.id.surp_rl_fone);
        RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.surp_ll_head);
        closeLayout = (LinearLayout) findViewById(R.id.surp_ll_close);
        closeIconLayout = (LinearLayout) findViewById(R.id.surp_ll_close_icon);
        headText = (TextView) findViewById(R.id.surp_tv_head);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.surp_ll_main);
        emailLayout = (LinearLayout) findViewById(R.id.surp_ll_email);
        emailRoot = (RelativeLayout) findViewById(R.id.surp_rl_email);
        emailCleanPastFrame = (FrameLayout) findViewById(R.id.surp_fl_email_clean_past);
        emailCleanLayout = (LinearLayout) findViewById(R.id.surp_ll_email_clean);
        emailPastLayout = (LinearLayout) findViewById(R.id.surp_ll_email_past);
        emailEdit = (EditText) findViewById(R.id.surp_et_email);
        passLayout = (LinearLayout) findViewById(R.id.surp_ll_pass);
        passRoot = (RelativeLayout) findViewById(R.id.surp_rl_pass);
        passCleanPastFrame = (FrameLayout) findViewById(R.id.surp_fl_pass_clean_past);
        passCleanLayout = (LinearLayout) findViewById(R.id.surp_ll_pass_clean);
        passPastLayout = (LinearLayout) findViewById(R.id.surp_ll_pass_past);
        passEdit = (EditText) findViewById(R.id.surp_et_pass);
        signInLayout = (LinearLayout) findViewById(R.id.surp_ll_sign_in);
        signInText = (TextView) findViewById(R.id.surp_tv_sign_in);
        signOutText = (TextView) findViewById(R.id.surp_tv_sign_out);
        maskLayout = (LinearLayout) findViewById(R.id.surp_ll_mask);
        infoText = (TextView) findViewById(R.id.surp_tv_info);
        progressRotate = (ImageView) findViewById(R.id.surp_iv_progress_rotate);


        // An explicit userSrvId extra takes precedence; otherwise the current subscription id is
        // looked up. userProfile may be null, which hides the sign-out link and is passed to the
        // runnable as null.
        UserProfile userProfile = getActivityHelper().getUserService().getUserBySrvId(
                userSrvId == null ? AppConstants.getSubscriptionId() : userSrvId);
        // Results are not used
        AppConstants.getSubscriptionId();

        // Each control gets its own RetypePassClickListener code, 3 through 9 across this screen.
        closeLayout.setOnClickListener(new RetypePassClickListener(this,  3));

        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width passed is dialogBaseWidth plus four dialogMargins, e.g. 300 and 10 give 340; the
        // flag is defaultFlag, 0.
        getDependencies().getDisplaySettings().applyDialogSize(
                this.getWindow(),
                AppConstants.dialogBaseWidth + AppConstants.dialogMargin * 4, defaultFlag,
                null, null, 0, 0);

        emailCleanLayout.setOnClickListener(new RetypePassClickListener(this,  4));


        // Both fields are bound the same way, each with its clean and past layouts, frame and its
        // own listener code, 5 for email and 7 for password.
        getDependencies().getInputBinder().bindSearchField(this,
                emailEdit, emailCleanLayout, emailPastLayout,
                emailCleanPastFrame, null, new RetypePassClickListener(this,  5));

        passCleanLayout.setOnClickListener(new RetypePassClickListener(this,  6));

        getDependencies().getInputBinder().bindSearchField(this,
                passEdit, passCleanLayout, passPastLayout,
                passCleanPastFrame, null, new RetypePassClickListener(this, 7));

        signInLayout.setOnClickListener(new RetypePassClickListener(this,  8));

        // Sign-out is offered only when a profile was found, the app reports a signed-in state,
        // and the profile's srvId equals the current subscription id. equals compares the Long
        // values, not the object references.
        if (userProfile != null && AppConstants.isSignedIn()
                && AppConstants.getSubscriptionId().equals(userProfile.srvId)) {
            // The label is the sign_out_of string, one space, then the profile's display name as
            // produced with the shared AppComponent.
            StringBuilder optionBuilder = new StringBuilder();
            optionBuilder.append(getResources().getString(R.string.sign_out_of)).
                    append(" ").append(userProfile.getDisplayName(getDependencies()));
            SpannableString spanString = new SpannableString(optionBuilder.toString());
            int unFlag = defaultFlag;
            // The underline runs from index 0 to the full length, so a 20-character label is
            // underlined over characters 0 to 20; the span flags are 0 via defaultFlag.
            spanString.setSpan(new UnderlineSpan(), defaultFlag, spanString.length(), unFlag);
            signOutText.setText(spanString);
            signOutText.setOnClickListener(new RetypePassClickListener(this,  9));
        } else {
            signOutText.setVisibility(View.GONE);
        }

        // If trimToNull returns null the info line is set to GONE; otherwise it is VISIBLE and
        // shows the returned text.
        info = getDependencies().getTextSettings().trimToNull(info);

        infoText.setVisibility(info == null ? View.GONE : View.VISIBLE);

        infoText.setText(info);

        // The header gets size 18 and every other text 17, in whatever units applyTextSize
        // applies.
        getDependencies().getDisplaySettings().applyTextSize(18, headText);

        getDependencies().getDisplaySettings().applyTextSize(17, passEdit);

        getDependencies().getDisplaySettings().applyTextSize(17, emailEdit);

        getDependencies().getDisplaySettings().applyTextSize(17, signInText);

        getDependencies().getDisplaySettings().applyTextSize(17, signOutText);

        getDependencies().getDisplaySettings().applyTextSize(17, infoText);

        ViewStyler.applyTextColor(R.color.color_7, this.getResources(), headText);

        ViewStyler.applyTextColor(R.color.color_7, this.getResources(), signOutText);

        ViewStyler.applyTextColor(R.color.white1, this.getResources(), signInText);

        ViewStyler.applyTextColor(R.color.color_2, this.getResources(), infoText);

        closeIconLayout.setBackgroundDrawable(
                getDependencies().getThemeSettings().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black_3));

        maskLayout.setBackgroundColor(this.getResources().getColor(
                AppSettings.getThemedColorId(R.color.color_22)));

        // The password and email rows get identical theme colouring with flag 0.
        getDependencies().getThemeSettings().applyEditRowColors(this,
                passLayout, passRoot, passEdit, passPastLayout, passCleanLayout,
                defaultFlag);

        getDependencies().getThemeSettings().applyEditRowColors(this,
                emailLayout, emailRoot, emailEdit, emailPastLayout, emailCleanLayout,
                defaultFlag);

        // Posted last, so it runs on the UI thread after onCreate and all styling are done. On a
        // first creation the email and pass it receives are both null, because no saved state was
        // read.
        emailEdit.post(new RetypePassRunnable(
                this, userProfile, restored, email, pass));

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
        // Only non-empty texts are stored, so an emptied field comes back as null in onCreate
        // rather than as an empty string. UE holds the email text and UP the password text.
        if (emailEdit.getText() != null
                && emailEdit.getText().length() > 0) {
            savedInstanceState.putString("UE", emailEdit.getText().toString());
        }
        if (passEdit.getText() != null
                && passEdit.getText().length() > 0) {
            savedInstanceState.putString("UP", passEdit.getText().toString());
        }
    }

    // Other names the listeners use for the members of this screen.

    public static final int defaultLevel = defaultFlag;

    /**
     * Returns the same lazily created AppComponent as getDependencies, so both names share one
     * instance.
     */
    public final AppComponent getComponent() {
        return getDependencies();
    }

    /**
     * Returns the same DatabaseHelper instance as getActivityHelper.
     */
    public final DatabaseHelper getDatabase() {
        return getActivityHelper();
    }

    /** The password request gave no token: the mask goes and a connection error is shown. */
    public static void onEmptyInput(AUserRetypePass activity) {
        // The progress mask is removed before the error is shown, so the screen no longer shows
        // the progress overlay once the error appears.
        hideMask(activity);
        activity.getDependencies().getDialogs().showError(activity, R.string.error_connecting_to_server_2, null);
    }

    /**
     * Created on first use in onCreate's initAppState call and reused for the profile lookup and
     * by the getDatabase alias.
     */
    public final DatabaseHelper getActivityHelper() {
        if (activityHelper == null) {
            activityHelper = new DatabaseHelper(this);
        }
        return activityHelper;
    }

    /**
     * Lazily created because attachBaseContext needs it before onCreate runs.
     */
    public final AppComponent getDependencies() {
        if (dependencies == null) {
            dependencies = new AppComponent();
        }
        return dependencies;
    }

    /**
     * Works with any field's window token. A null field, or an unavailable input service, makes it
     * do nothing.
     */
    public final void hideKeyboard(EditText passEdit) {
        if (passEdit != null) {
            InputMethodManager view =
                    (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view != null) {
                view.hideSoftInputFromWindow(passEdit.getWindowToken(), 0);
            }
        }
    }

    @Override
    public final void finish() {
        // Any call to finish hides the keyboard shown for the password field before the activity
        // closes.
        this.hideKeyboard(this.passEdit);
        super.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
