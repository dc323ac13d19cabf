/*
 * Runs a dialog-sized screen with three password rows (current, new, retype), each wired with
 * clean and paste buttons through bindSearchField and colored by applyEditRowColors. When the
 * stored user for AppConstants.getSubscriptionId() has a non-zero accountType, onCreate turns the
 * first row into an e-mail login field and hides the forgot-password link. showPasswordStrength
 * shows up to five bars from a PasswordChecker score. The static helpers take the activity as an
 * argument: startChangePassTask hands both passwords and the listeners to a ServerSyncTask2,
 * sendRequest runs a DictionaryServerTask, and showProgress and hideProgress show or remove a
 * spinning mask over the content.
 */
package com.torrefen.synch;

import styling.ViewStyler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.accountui.PasswordChangeClickListener;
import app.cache.DatabaseHelper;
import app.dictionary.DictionaryServerTask;
import app.dictionary.ServerSyncTask2;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.ActionClickListener3;
import app.listeners.MultiTextWatcher;
import app.model2.UserProfile;
import app.progress.AppComponent;
import password.PasswordChecker;

import com.torrefen.lite.R;

public class AUserChangePass extends Activity {
    public final static int NONE = 0;

    public RelativeLayout rootLayout;
    public LinearLayout closeButton;
    public LinearLayout closeIcon;
    public LinearLayout saveButton;
    public TextView saveText;
    public TextView headText;


    public LinearLayout currentPassContainer;
    public RelativeLayout currentPassLayout;
    public FrameLayout currentCleanPastFrame;
    public LinearLayout currentCleanButton;
    public LinearLayout currentPastButton;
    public EditText currentPassword;
    public LinearLayout passLevel1;
    public LinearLayout passLevel2;
    public LinearLayout passLevel3;
    public LinearLayout passLevel4;
    public LinearLayout passLevel5;

    public LinearLayout newPassContainer;
    public RelativeLayout newPassLayout;
    public FrameLayout newCleanPastFrame;
    public LinearLayout newCleanButton;
    public LinearLayout newPastButton;
    public EditText newPassword;

    public LinearLayout retypePassContainer;
    public RelativeLayout retypePassLayout;
    public FrameLayout retypeCleanPastFrame;
    public LinearLayout retypeCleanButton;
    public LinearLayout retypePastButton;
    public EditText retypePassword;

    /**
     * Set to true in onCreate only when the first field was filled with the account login.
     */
    public boolean prefilled;

    public LinearLayout progressMask;
    public ImageView progressIcon;
    public TextView forgotText;

    public DatabaseHelper windowHelper;
    public AppComponent dependencies;
    /**
     * True from onStart until onDestroy; onStop leaves it set.
     */
    public boolean isStarted;

    /**
     * Creates the DatabaseHelper on the first call; onCreate calls this early, so windowHelper is
     * already set when startChangePassTask reads the field directly.
     */
    public final DatabaseHelper getHelper() {
        if (null == windowHelper) windowHelper = new DatabaseHelper(this);
        return windowHelper;
    }

    /**
     * First called from attachBaseContext, before onCreate; startChangePassTask reads the field
     * directly and relies on it having been built here.
     */
    public final AppComponent getDependencies() {
        if (null == dependencies) dependencies = new AppComponent();
        return dependencies;
    }


    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(getDependencies().settings().wrapContextLocale(newBase));
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 3829 whose data carries a true "sended" extra shows the
        // recovery message; null data or a missing extra does nothing, whatever the result code.
        if (requestCode == 3829 && null != data && data.getBooleanExtra("sended",false)) {
            getDependencies().messages().showMessage(this,
                    R.string.will_send_email_to_your_address_for_recovery_password, null );
        }
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.synch_user_change_pass);
        getDependencies().nightTheme().isNightModeEnabled(this);
        this.setFinishOnTouchOutside(false);
        getDependencies().settings().initAppState(this, true, getHelper());

        rootLayout = findViewById(R.id.sucp_rl_fone);
        RelativeLayout headLayout = findViewById(R.id.sucp_ll_head);
        closeButton = this.findViewById(R.id.sucp_ll_close);
        closeIcon = this.findViewById(R.id.sucp_ll_close_icon);
        saveButton = this.findViewById(R.id.sucp_ll_save);
        saveText = this.findViewById(R.id.sucp_tv_save);
        headText = this.findViewById(R.id.sucp_tv_head);

        LinearLayout mainLayout = findViewById(R.id.sucp_ll_main);
        currentPassContainer = findViewById(R.id.surp_ll_pass_current);
        currentPassLayout = findViewById(R.id.surp_rl_pass_current);
        currentCleanPastFrame = findViewById(R.id.surp_fl_pass_current_clean_past);
        currentCleanButton = findViewById(R.id.surp_ll_pass_current_clean);
        currentPastButton = findViewById(R.id.surp_ll_pass_current_past);
        currentPassword = findViewById(R.id.surp_et_pass_current);
        LinearLayout passLevels = findViewById(R.id.surp_ll_pass_level);
        passLevel1 = findViewById(R.id.surp_ll_pass_level_1);
        passLevel2 = findViewById(R.id.surp_ll_pass_level_2);
        passLevel3 = findViewById(R.id.surp_ll_pass_level_3);
        passLevel4 = findViewById(R.id.surp_ll_pass_level_4);
        passLevel5 = findViewById(R.id.surp_ll_pass_level_5);

        newPassContainer = findViewById(R.id.surp_ll_pass_new);
        newPassLayout = findViewById(R.id.surp_rl_pass_new);
        newCleanPastFrame = findViewById(R.id.surp_fl_pass_new_clean_past);
        newCleanButton = findViewById(R.id.surp_ll_pass_new_clean);
        newPastButton = findViewById(R.id.surp_ll_pass_new_past);
        newPassword = findViewById(R.id.surp_et_pass_new);

        retypePassContainer = findViewById(R.id.surp_ll_pass_retype_new);
        retypePassLayout = findViewById(R.id.surp_rl_pass_retype_new);
        retypeCleanPastFrame = findViewById(R.id.surp_fl_pass_retype_new_clean_past);
        retypeCleanButton = findViewById(R.id.surp_ll_pass_retype_new_clean);
        retypePastButton = findViewById(R.id.surp_ll_pass_retype_new_past);
        retypePassword = findViewById(R.id.surp_et_pass_retype_new);

        progressMask = findViewById(R.id.sucp_ll_mask);
        progressIcon = findViewById(R.id.sucp_iv_progress_rotate);
        forgotText = findViewById(R.id.sucp_tv_forget);


        // Every PasswordChangeClickListener gets this activity and its own number; the same class
        // also serves the clean, paste, forgot and save actions below.
        closeButton.setOnClickListener(new PasswordChangeClickListener(this, 5));

        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        AppSettings settings = getDependencies().settings();
        Window window = getWindow();
        int diff = (AppConstants.unit * 4) + AppConstants.secondOffset;
        settings.applyDialogSize(window, diff, 0, null, null, 0, 0);




        currentCleanButton.setOnClickListener(new PasswordChangeClickListener(this, 6));
        // The three rows share one wiring: the clean button gets its own listener, and
        // bindSearchField ties the field, clean button, paste button and their frame together with
        // a further listener, passing null in the same place for each row.
        getDependencies().editors().bindSearchField(
                this,
                currentPassword,
                currentCleanButton,
                currentPastButton,
                currentCleanPastFrame,
                null,
                new PasswordChangeClickListener(this, 7));



        newCleanButton.setOnClickListener(new PasswordChangeClickListener(this, 8));
        getDependencies().editors().bindSearchField(
                this,
                newPassword,
                newCleanButton,
                newPastButton,
                newCleanPastFrame,
                null,
                new PasswordChangeClickListener(this, 9));
        // Only the new-password field gets a text watcher; the current and retype fields have
        // none.
        newPassword.addTextChangedListener(new MultiTextWatcher(this, 5));

        retypeCleanButton.setOnClickListener(new PasswordChangeClickListener(this, 10));
        getDependencies().editors().bindSearchField(
                this,
                retypePassword,
                retypeCleanButton,
                retypePastButton,
                retypeCleanPastFrame,
                null,
                new PasswordChangeClickListener(this, 11));

        // The whole forgot-password text is underlined, from 0 to its length, and the view itself
        // takes the click.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.forgot_your_password));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        forgotText.setText(spannableString);
        forgotText.setOnClickListener(new PasswordChangeClickListener(this, 12));

        saveButton.setOnClickListener(new PasswordChangeClickListener(this, 0));




        getDependencies().settings().applyTextSize(18, headText);
        getDependencies().settings().applyTextSize(17, currentPassword);
        getDependencies().settings().applyTextSize(17, newPassword);
        getDependencies().settings().applyTextSize(17, retypePassword);
        getDependencies().settings().applyTextSize(17, saveText);
        getDependencies().settings().applyTextSize(15, forgotText);
        ViewStyler.setTextColorRes(R.color.color_7, getResources(), headText);
        ViewStyler.setTextColorRes(R.color.white1, getResources(), saveText);
        closeIcon.setBackgroundDrawable(getDependencies().themes().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black_3));
        ViewStyler.setBackgroundColorRes(R.color.color_22, getResources(), progressMask);
        forgotText.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));

        // Every row passes NONE (0) as the last argument.
        getDependencies().themes().applyEditRowColors(
                this,
                currentPassContainer, currentPassLayout, currentPassword, currentPastButton, currentCleanButton, NONE);
        getDependencies().themes().applyEditRowColors(
                this,
                newPassContainer, newPassLayout, newPassword, newPastButton, newCleanButton, NONE);
        getDependencies().themes().applyEditRowColors(
                this,
                retypePassContainer, retypePassLayout, retypePassword, retypePastButton, retypeCleanButton, NONE);



            // Accounts with a non-zero type log in by e-mail: prefill the login field
            final UserProfile userProfile = getHelper().users().findUser(AppConstants.getSubscriptionId());
            // With no stored user, onCreate ends here and the fields keep what the layout gave
            // them.
            if(null == userProfile) {
                return;
            }
            if (userProfile.accountType == 0) return;

            // Set before any field is changed.
            prefilled = true;
            // The login is the first non-null of email, website and address.
            String login = userProfile.email;
            if (null == login) {
                login = userProfile.website;
                if (null == login) {
                    login = userProfile.address;
                }
            }
            // The first field now holds the login rather than the current password, and the forgot
            // link is hidden.
            this.currentPassword.setHint(R.string.email);
            this.currentPassword.setText(login);
            this.currentPassword.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            this.newPassword.setHint(R.string.password);
            this.forgotText.setVisibility(View.GONE);

    }


    /**
     * Hides all five bars first, then shows the ones the score reaches, and returns the score
     * unchanged to the caller.
     */
    public final int showPasswordStrength(final String pass) {
        int passStrength = PasswordChecker.evaluate(pass);
        passLevel1.setVisibility(View.INVISIBLE);
        passLevel2.setVisibility(View.INVISIBLE);
        passLevel3.setVisibility(View.INVISIBLE);
        passLevel4.setVisibility(View.INVISIBLE);
        passLevel5.setVisibility(View.INVISIBLE);
        // Cases have no break, so control falls from the score's case down to case 1: a score of 3
        // shows bars 3, 2 and 1. A score outside 1 to 5 matches no case and leaves every bar
        // hidden.
        switch (passStrength) {
            case 5: {
                passLevel5.setVisibility(View.VISIBLE);
            }
            case 4: {
                passLevel4.setVisibility(View.VISIBLE);
            }
            case 3: {
                passLevel3.setVisibility(View.VISIBLE);
            }
            case 2: {
                passLevel2.setVisibility(View.VISIBLE);
            }
            case 1: {
                passLevel1.setVisibility(View.VISIBLE);
            }
                break;
        }
        return passStrength;
    }



    // Other names the listeners use for the members of this screen.

    public static final int state = NONE;

    /** The password request gave no token: the mask goes and a connection error is shown. */
    public static void onEmptyInput(final AUserChangePass activity) {
        hideProgress(activity);
        activity.getDependencies().getDialogs().showError(activity, R.string.error_connecting_to_server_2, null);
    }

    /**
     * Has the same effect as onEmptyInput: the mask is removed and the connection error is shown.
     */
    public static void showPasswordError(final AUserChangePass activity) {
        onEmptyInput(activity);
    }

    /**
     * Static overload that forwards every argument unchanged to startChangePassTask.
     */
    public static void changePassword(AUserChangePass activity, Long requesterUid, Long selectedUid, String currentPass, String newPass, String toastOK, View.OnClickListener runAfter) {
        startChangePassTask(activity, requesterUid, selectedUid, currentPass, newPass, toastOK, runAfter);
    }

    /**
     * Instance overload that takes a different path: it forwards to sendRequest, which runs a
     * DictionaryServerTask rather than a ServerSyncTask2.
     */
    public final void changePassword(String text, String[] objectValues, View.OnClickListener runAfter) {
        sendRequest(text, objectValues, runAfter);
    }

    /**
     * Acts only while the mask is visible, so a call when it is already hidden does nothing; the
     * rotation is cleared before the mask is removed.
     */
    public static void hideProgress(final AUserChangePass activity) {
        if (activity.progressMask.getVisibility() == View.VISIBLE) {
            activity.progressIcon.clearAnimation();
            activity.progressMask.setVisibility(View.GONE);
        }
    }


    public final void showProgress() {
        // The mask height is the root's height minus its top and bottom padding, so a root of 800
        // px with 16 px padding on each side gives 768 px; the root must already be laid out for
        // its height to be read.
        progressMask.getLayoutParams().height = rootLayout.getHeight() - rootLayout.getPaddingTop() -rootLayout.getPaddingBottom();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Clearing first restarts the rotation when showProgress is called while it is already
        // spinning.
        progressIcon.clearAnimation();
        progressIcon.startAnimation(animation);
        progressMask.setVisibility(View.VISIBLE);
    }


    /**
     * Builds a ServerSyncTask2 with 1 and starts it; newPass goes into primaryToken and
     * currentPass into secondaryToken, while requesterUid becomes objectId and selectedUid userId.
     */
    public static void startChangePassTask(AUserChangePass activity, Long requesterUid, Long selectedUid, String currentPass, String newPass, String toastOK, View.OnClickListener runAfter) {
        PasswordChangeClickListener noNetListener = new PasswordChangeClickListener(activity, 2);

        PasswordChangeClickListener retryListener = new PasswordChangeClickListener(activity, 3);

        PasswordChangeClickListener negativeListener = new PasswordChangeClickListener(activity, 4);


        ServerSyncTask2 task = new ServerSyncTask2(1);
        task.payload = activity;
        task.primaryToken = newPass;
        task.extraValue = toastOK;
        task.objectId = requesterUid;
        task.userId = selectedUid;
        task.secondaryToken = currentPass;
        task.onSuccessListener = runAfter;
        // The listener numbered 2 handles both the no-network and the error outcome.
        task.onNoNetListener = noNetListener;
        task.onErrorListener = noNetListener;
        task.onRetryListener = retryListener;
        task.onFallbackListener = negativeListener;
        // These fields are read directly rather than through getHelper and getDependencies, so
        // this must run after onCreate has set them.
        task.repository = activity.windowHelper;
        task.session = activity.dependencies;
        task.execute();
    }


    @Override
    public final void onStart() {
        super.onStart();
        isStarted = true;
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
        isStarted = false;
    }


    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }








    @Override
    public final void finish() {
        // Hides the soft keyboard through the current-password field's window token before
        // finishing; the null check covers a finish before onCreate looked up the views, and a
        // missing InputMethodManager is skipped.
        View view = this.currentPassword;
        if (null != view) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), NONE);
            }
        }
        super.finish();
    }

    /**
     * Receives the text argument of the instance changePassword as langCode; runAfter is wrapped
     * in an ActionClickListener3 numbered 9 before it reaches the task, together with a
     * PasswordChangeClickListener numbered 1.
     */
    public final void sendRequest(String langCode, String[] objectValues, View.OnClickListener runAfter) {
        new DictionaryServerTask(
                this,
                langCode,
                objectValues,
                getHelper(),
                getDependencies(),
                new ActionClickListener3(9, this, runAfter),
                new PasswordChangeClickListener(this, 1)
        ).execute();
    }
}
