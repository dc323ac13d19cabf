/*
 * Shows a titleless, dialog-style screen with one email field, a close control and a send control,
 * plus a mask holding a rotating progress image. onCreate reads an optional "email" extra, binds
 * the views to public fields, gives each control a RecoveryClickListener with its own code, and
 * sizes and styles the window. On first creation only, it posts a DispatchRunnable carrying that
 * email to the field's queue. Other classes change the screen through the public fields and the
 * static hideMask. Each time the screen pauses, onPause hides the soft keyboard.
 */
package com.torrefen.synch;

import styling.ViewStyler;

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

import accountui.RecoveryClickListener;
import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.progress.AppComponent;
import app.task.DispatchRunnable;

import com.torrefen.lite.R;

public class AUserRecovery extends Activity {

    /**
     * True from onStart until onDestroy; onStop leaves it set.
     */
    public boolean isStarted;
    public LinearLayout closeLayout;
    public RelativeLayout rootLayout;
    public LinearLayout closeIconLayout;
    public EditText emailEdit;
    public LinearLayout emailLayout;
    public RelativeLayout emailRoot;
    public FrameLayout emailCleanPastFrame;
    public LinearLayout emailCleanLayout;
    public LinearLayout emailPastLayout;
    public LinearLayout maskLayout;
    public ImageView progressRotate;
    public LinearLayout sendLayout;
    public TextView headText;
    public TextView sendText;
    public DatabaseHelper activityHelper;
    public AppComponent dependencies;

    /**
     * Acts only when the mask is visible: it clears the rotation animation first, then hides the
     * mask, so a second call does nothing.
     */
    public static void hideMask(AUserRecovery activity) {
        if (activity.maskLayout.getVisibility() == View.VISIBLE) {
            activity.progressRotate.clearAnimation();
            activity.maskLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void attachBaseContext(Context baseContext) {
        // Runs before onCreate, so the lazy getter creates the AppComponent here for the locale
        // wrapping.
        super.attachBaseContext(getDependencies().getDisplaySettings().wrapContextLocale(baseContext));
    }

    public AUserRecovery() {
        this.isStarted = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.synch_user_recovery);

        getDependencies().getNightModeSettings().isNightModeEnabled(this);

        // Touching outside the dialog does not close it
        this.setFinishOnTouchOutside(false);


        getDependencies().getDisplaySettings().initAppState(this,
                true, this.getActivityHelper());

        // A null saved state means a first creation rather than a recreation from saved state.
        boolean firstStart = (savedInstanceState == null);


        // Both the extras bundle and its "email" key are optional; email stays null if either is
        // missing.
        Bundle bundle = getIntent().getExtras();
        String email = null;
        if (bundle != null) {
            email = bundle.getString("email");
        }

        rootLayout = (RelativeLayout) findViewById(R.id.sur_rl_fone);
        closeLayout = (LinearLayout) findViewById(R.id.sur_ll_close);
        closeIconLayout = (LinearLayout) findViewById(R.id.sur_ll_close_icon);
        headText = (TextView) findViewById(R.id.sur_tv_head);
        emailLayout = (LinearLayout) findViewById(R.id.sur_ll_email);
        emailRoot = (RelativeLayout) findViewById(R.id.sur_rl_email);
        emailCleanPastFrame = (FrameLayout) findViewById(R.id.sur_fl_email_clean_past);
        emailCleanLayout = (LinearLayout) findViewById(R.id.sur_ll_email_clean);
        emailPastLayout = (LinearLayout) findViewById(R.id.sur_ll_email_past);
        emailEdit = (EditText) findViewById(R.id.sur_et_email);
        maskLayout = (LinearLayout) findViewById(R.id.sur_ll_mask);
        progressRotate = (ImageView) findViewById(R.id.sur_iv_progress_rotate);
        sendLayout = (LinearLayout) findViewById(R.id.sur_ll_send);
        sendText = (TextView) findViewById(R.id.sur_tv_send);

        // Each control gets its own RecoveryClickListener with a distinct code, 1 through 4 in
        // this screen.
        closeLayout.setOnClickListener(new RecoveryClickListener(this, 1));

        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width passed is dialogBaseWidth plus four dialogMargins; a base of 300 and a margin of
        // 10 would give 340.
        getDependencies().getDisplaySettings().applyDialogSize(
                this.getWindow(),
                AppConstants.dialogBaseWidth + AppConstants.dialogMargin * 4, 0,
                null, null, 0, 0);

        emailCleanLayout.setOnClickListener(new RecoveryClickListener(this, 2));

        getDependencies().getInputBinder().bindSearchField(this,
                emailEdit, emailCleanLayout, emailPastLayout,
                emailCleanPastFrame, null, new RecoveryClickListener(this, 3));

        sendLayout.setOnClickListener(new RecoveryClickListener(this, 4));

        getDependencies().getDisplaySettings().applyTextSize(20, headText);

        getDependencies().getDisplaySettings().applyTextSize(17, emailEdit);

        getDependencies().getDisplaySettings().applyTextSize(20, sendText);

        // Root and mask backgrounds and the header colour go through ViewStyler, while the send
        // text uses a themed colour resolved directly below.
        ViewStyler.applyLayoutBackground(R.color.white1, this.getResources(), rootLayout);

        ViewStyler.applyViewBackground(R.color.color_22, this.getResources(), maskLayout);

        ViewStyler.applyTextColor(R.color.color_7, this.getResources(), headText);

        closeIconLayout.setBackgroundDrawable(
                getDependencies().getThemeSettings().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black_3));

        // getThemedColorId maps the white1 id first, and getColor turns the result into the ARGB
        // int set on the send text.
        int itemTextColor = getResources().getColor(
                AppSettings.getThemedColorId(R.color.white1));
        sendText.setTextColor(itemTextColor);

        getDependencies().getThemeSettings().applyEditRowColors(this,
                emailLayout, emailRoot, emailEdit, emailPastLayout, emailCleanLayout,
                0);

        // Skipped when no email was passed, and also on recreation, so a screen restored from
        // saved state does not receive the extra a second time.
        if (email != null && firstStart) {
            emailEdit.post(new DispatchRunnable(
                    13, this, email, false));
        }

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
        EditText editText = this.emailEdit;
        if (editText != null) {
            // Hides the keyboard tied to the email field's window on every pause. The null checks
            // cover a pause before the field was bound and an unavailable input service.
            InputMethodManager view =
                    (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view != null) {
                view.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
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
     * Creates the helper on first use, which is the initAppState call in onCreate, and reuses it
     * afterwards.
     */
    private DatabaseHelper getActivityHelper() {
        if (activityHelper == null) {
            activityHelper = new DatabaseHelper(this);
        }
        return activityHelper;
    }

    /**
     * Lazily created so attachBaseContext, which runs before onCreate, already has a component to
     * use.
     */
    public final AppComponent getDependencies() {
        if (dependencies == null) {
            dependencies = new AppComponent();
        }
        return dependencies;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
