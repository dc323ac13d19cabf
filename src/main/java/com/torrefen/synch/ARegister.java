/*
 * Runs a registration window that collects an email and a password, shown at a dialog size rather
 * than full screen. onCreate looks up the views, hooks RegisterClickListener instances with
 * integer codes to the buttons, and puts a MultiTextWatcher on the password field. One lazily
 * created AppComponent and DatabaseHelper are reached through getters, and their aliases hand out
 * the same instances. The framework calls attachBaseContext before onCreate, so the component is
 * first built there. updatePasswordLevel turns a strength score into visible bars, and
 * stopRegistration and showError both take down the progress mask.
 */
package com.torrefen.synch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.MultiTextWatcher;

import com.torrefen.lite.R;

import app.accountui.RegisterClickListener;

import app.cache.DatabaseHelper;

import app.auth.AuthManager;

import app.progress.AppComponent;

import password.PasswordChecker;

import styling.ViewStyler;

public class ARegister extends Activity {

    public AppComponent appComponent;
    public DatabaseHelper databaseHelper;

    /**
     * Creates the helper on first use, with this activity as context, and returns that same
     * instance afterwards, so every caller here shares one helper.
     */
    public final DatabaseHelper getDatabaseHelper() {
        return databaseHelper != null ? databaseHelper : (databaseHelper = new DatabaseHelper(this));
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context is whatever the app settings' locale wrapper returns for newBase, so
        // resources looked up later go through that wrapped context.
        super.attachBaseContext(getAppComponent().getAppSettings().wrapContextLocale(newBase));
    }

    public final AppComponent getAppComponent() {
        return (appComponent != null) ? appComponent : (appComponent = new AppComponent());
    }

    public RelativeLayout phoneContainer;
    public LinearLayout closeButton;
    public LinearLayout closeIcon;
    public TextView headText;
    public LinearLayout emailRow;
    public RelativeLayout emailContainer;
    public FrameLayout emailCleanPastFrame;
    public LinearLayout emailClean;
    public LinearLayout emailPast;
    public EditText emailInput;
    public LinearLayout passRow;
    public RelativeLayout passContainer;
    public FrameLayout passCleanPastFrame;
    public LinearLayout passClean;
    public LinearLayout passPast;
    public EditText passInput;
    public LinearLayout maskLayout;
    public ImageView progressImage;
    public LinearLayout passLevel1;
    public LinearLayout passLevel2;
    public LinearLayout passLevel3;
    public LinearLayout passLevel4;
    public LinearLayout passLevel5;
    public TextView registerText;

    /**
     * Set true in onStart and cleared only in onDestroy, so it stays true while the activity is
     * stopped.
     */
    public boolean visible;
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.synch_register);
        getAppComponent().getUiSettings().isNightModeEnabled(this);
        // Touches outside the window do not close it, so the close button's listener is the way
        // out.
        setFinishOnTouchOutside(false);
        getAppComponent().getAppSettings().initAppState(ARegister.this, true, getDatabaseHelper());
        phoneContainer = findViewById(R.id.sr_rl_fone);
        closeButton = findViewById(R.id.sr_ll_close);
        closeIcon = findViewById(R.id.sr_ll_close_icon);
        headText = findViewById(R.id.sr_tv_head);
        emailRow = findViewById(R.id.sr_ll_email);
        emailContainer = findViewById(R.id.sr_rl_email);
        emailCleanPastFrame = findViewById(R.id.sr_fl_email_clean_past);
        emailClean = findViewById(R.id.sr_ll_email_clean);
        emailPast = findViewById(R.id.sr_ll_email_past);
        emailInput = findViewById(R.id.sr_et_email);
        passRow = findViewById(R.id.sr_ll_pass);
        passContainer = findViewById(R.id.sr_rl_pass);
        passCleanPastFrame = findViewById(R.id.sr_fl_pass_clean_past);
        passClean = findViewById(R.id.sr_ll_pass_clean);
        passPast = findViewById(R.id.sr_ll_pass_past);
        passInput = findViewById(R.id.sr_et_pass);
        maskLayout = findViewById(R.id.sr_ll_mask);
        progressImage = findViewById(R.id.sr_iv_progress_rotate);
        passLevel1 = findViewById(R.id.sr_ll_pass_level_1);
        passLevel2 = findViewById(R.id.sr_ll_pass_level_2);
        passLevel3 = findViewById(R.id.sr_ll_pass_level_3);
        passLevel4 = findViewById(R.id.sr_ll_pass_level_4);
        passLevel5 = findViewById(R.id.sr_ll_pass_level_5);
        LinearLayout registerButton = findViewById(R.id.sr_ll_register);
        registerText = findViewById(R.id.sr_tv_register);

        // Each RegisterClickListener gets this activity and a code: 3 for close, 4 and 5 for the
        // email clean and past controls, 6 and 7 for the password ones, and 8 for register. The
        // code is the only thing telling the instances apart.
        closeButton.setOnClickListener(new RegisterClickListener(this, 3));

        // The window is first set to wrap its content, and then applyDialogSize gets a size of the
        // base plus four steps.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getAppComponent().getAppSettings().applyDialogSize(getWindow(), AppConstants.SIZE_BASE + 4 * AppConstants.SIZE_STEP, 0,
                null, null, 0, 0);

        // Attach clean and past email buttons
        emailClean.setOnClickListener(new RegisterClickListener(this, 4));
        // Binds the email field with its clean, past and frame views, passing null for the sixth
        // argument and the code-5 listener for the past control.
        getAppComponent().getSearchBinder().bindSearchField(this, emailInput, emailClean, emailPast, emailCleanPastFrame, null, new RegisterClickListener(this, 5));

        // Attach clean and past pass buttons
        passClean.setOnClickListener(new RegisterClickListener(this, 6));
        getAppComponent().getSearchBinder().bindSearchField(this, passInput, passClean, passPast, passCleanPastFrame, null, new RegisterClickListener(this, 7));

        // Password edits go to a watcher tagged with code 4, apart from the click listeners'
        // codes.
        passInput.addTextChangedListener(new MultiTextWatcher(this, 4));
        registerButton.setOnClickListener(new RegisterClickListener(this, 8));

        getAppComponent().getAppSettings().applyTextSize(20, headText);
        getAppComponent().getAppSettings().applyTextSize(17, emailInput);
        getAppComponent().getAppSettings().applyTextSize(17, passInput);
        getAppComponent().getAppSettings().applyTextSize(17, registerText);

        headText.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));

        getAppComponent().getThemeSettings().applyEditRowColors(this, emailRow, emailContainer, emailInput, emailPast, emailClean, 0);
        getAppComponent().getThemeSettings().applyEditRowColors(this, passRow, passContainer, passInput, passPast, passClean, 0);
        ViewStyler.applyBackgroundColor(R.color.color_22, getResources(), maskLayout);
        ViewStyler.applyTextColor(R.color.white1, getResources(), registerText);

        closeIcon.setBackgroundDrawable(getAppComponent().getThemeSettings().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black_3));
    }

    @Override
    public final void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // On pause, the soft keyboard is hidden through the password field's window token.
        hideKeyboard(passInput);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        visible = false;
    }

    /**
     * A null field or a missing input method service makes this a no-op rather than a crash.
     */
    public final void hideKeyboard(EditText input) {
        if (input != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        }
    }

    /**
     * Clears all five bars first so a weaker score never leaves old bars showing, then relies on
     * case fall-through. For example, level 3 enters at case 3 and falls through to 2 and 1,
     * showing bars 1 to 3 while 4 and 5 stay hidden. Any level outside 1 to 5, such as 0, matches
     * no case and leaves every bar hidden. The score is returned unchanged.
     */
    public final int updatePasswordLevel(String password) {
        int level = PasswordChecker.getStrength(password);
        passLevel1.setVisibility(View.INVISIBLE);
        passLevel2.setVisibility(View.INVISIBLE);
        passLevel3.setVisibility(View.INVISIBLE);
        passLevel4.setVisibility(View.INVISIBLE);
        passLevel5.setVisibility(View.INVISIBLE);

        // Cases fall through: one bar is shown per strength level
        switch (level) {
            case 5:
                passLevel5.setVisibility(View.VISIBLE);
            case 4:
                passLevel4.setVisibility(View.VISIBLE);
            case 3:
                passLevel3.setVisibility(View.VISIBLE);
            case 2:
                passLevel2.setVisibility(View.VISIBLE);
            case 1:
                passLevel1.setVisibility(View.VISIBLE);
                break;
        }
        return level;
    }

    /**
     * Hands this activity, the shared helper, the component and two separate AuthManager instances
     * to the app helper, then clears the progress mask the same way hideProgress does.
     */
    public final void stopRegistration() {
        getAppComponent().getAppHelper().attachStopCallback(
                ARegister.this,
                getDatabaseHelper(),
                getAppComponent(),
                new AuthManager(this),
                new AuthManager(this)
        );

        // The animation is cleared before the mask goes, so the rotating image does not keep
        // animating while hidden; if the mask is already hidden nothing happens.
        if (maskLayout.getVisibility() == View.VISIBLE) {
            progressImage.clearAnimation();
            maskLayout.setVisibility(View.GONE);
        }
    }

    // Other names the listeners use for the members above.

    public static final int defaultLevel = DEFAULT_CODE;

    /**
     * Alias for getAppComponent; it returns the same lazily created component.
     */
    public final AppComponent getDependencies() {
        return getAppComponent();
    }

    public final AppComponent getComponent() {
        return getAppComponent();
    }

    /**
     * Alias for getDatabaseHelper; it returns the same shared helper.
     */
    public final DatabaseHelper getSessionStore() {
        return getDatabaseHelper();
    }

    public final DatabaseHelper getDatabase() {
        return getDatabaseHelper();
    }

    /**
     * Alias that also changes the bars, since it goes through updatePasswordLevel rather than only
     * computing a score.
     */
    public final int getPasswordStrength(String password) {
        return updatePasswordLevel(password);
    }

    public final int showPasswordStrength(String password) {
        return updatePasswordLevel(password);
    }

    /** Hides the progress mask (the screen part of stopRegistration). */
    public final void hideProgress() {
        if (maskLayout.getVisibility() == View.VISIBLE) {
            progressImage.clearAnimation();
            maskLayout.setVisibility(View.GONE);
        }
    }

    /** The server gave no answer to work with: the mask goes and a connection error is shown. */
    public final void onEmptyInput() {
        showError();
    }

    public final void showError() {
        // The mask is taken down first, so the error dialog is not left over a spinning progress
        // view.
        hideProgress();
        getAppComponent().getDialogs().showError(this, R.string.error_connecting_to_server_2, null);
    }

    /**
     * Every result goes straight to the superclass; this activity handles no request code itself.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean trace = AppConstants.DEFAULT_TRACE;
        super.onActivityResult(requestCode, resultCode, data);
    }
}
