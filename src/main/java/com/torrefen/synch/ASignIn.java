/*
 * Runs a sign-in screen that offers Google, Facebook and e-mail/password entry, a terms-of-use
 * checkbox and a full-screen progress mask. onCreate rebuilds any half-finished UserProfile from
 * saved state, binds the views and gives each control a listener carrying this activity and a
 * numeric action code. Google results arrive in onActivityResult, are turned into a
 * GoogleSignInTask and handled by handleGoogleTask; Facebook data arrives through
 * handleFacebookResult. Both build a fresh UserProfile and pass it to startSignInTask, which runs
 * a DictionaryServerTask, while finishSignIn and proceedAfterSignIn move on to the next screen or
 * reset the form. The component, the cache manager and the two auth helpers are created lazily and
 * cached in fields.
 */
package com.torrefen.synch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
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

import app.accountui.SignInClickListener;
import app.accountui.SignInLinkSpan;
import app.accountui.SignInRetryListener;
import app.auth.AuthManager;
import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.clicklistener.ClickDispatcher;
import app.progress.AppComponent;
import app.core2.AppHelper;
import app.listeners.AppSettings;
import app.dictionary.DictionaryServerTask;
import errors.AuthException;
import facebook.CallbackRegistry;
import googleauth.GoogleAuthApi;
import app.model2.UserProfile;
import signin.GoogleSignInResult;
import styling.ViewStyler;
import tasks.GoogleSignInTask;
import androidcompat.StringUtils;
import util.CoroutineUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.x_2;
import com.google.android.gms.internal.measurement.g5_2;
import com.google.android.gms.internal.play_billing.f0_2;
import com.torrefen.lite.R;


/**
 * Most fields hold view references that onCreate fills in. Methods such as showProgress,
 * setTermsChecked and checkTermsAccepted read them without null checks, so they must not run
 * before onCreate has bound the layout.
 */
public class ASignIn extends Activity {

    public static final int DEFAULT_MODE = 0;
    public LinearLayout passClearButton;
    public LinearLayout passPasteButton;
    public TextView orText;
    public TextView forgetPasswordText;
    public TextView signInText;
    public TextView googleText;
    public TextView facebookText;
    public LinearLayout orBorderLeft;
    public LinearLayout orBorderRight;
    public RelativeLayout rootLayout;
    /**
     * The profile for the sign-in in progress. It is null until a provider answers or saved state
     * restores it. finishSignIn continues only when both srvId and localId are at least 1.
     */
    public UserProfile userInfo; // user.profile data
    /**
     * Allows exactly one automatic Google retry. The first failed result sets it and clicks the
     * Google button again; a second failure resets the form instead.
     */
    public boolean googleRetried = false;
    /**
     * This field and the three that follow are filled on first use by their getters, so other code
     * should read them through the getters and not directly.
     */
    public AppComponent dependencies;
    public DatabaseHelper cacheManager;
    public AuthManager googleHelper;
    public AuthManager facebookHelper;
    /**
     * Set to true in onStart and to false in onDestroy, so it stays true while the activity is
     * stopped.
     */
    public boolean isResumed;

    public TextView headText;
    public RelativeLayout facebookButton;
    public RelativeLayout googleButton;
    public EditText emailField;
    public EditText passwordField;
    public LinearLayout closeButton;
    public LinearLayout progressMask;
    public ImageView progressIcon;
    public TextView termsText1;
    public TextView termsText2;
    public LinearLayout termsRow1;
    public LinearLayout termsRow2;
    public LinearLayout termsIcon1;
    public LinearLayout termsIcon2;
    public LinearLayout background;
    public LinearLayout closeIcon;
    public LinearLayout emailRow;
    public RelativeLayout emailContainer;
    public FrameLayout emailClearPasteFrame;
    public LinearLayout emailClearButton;
    public LinearLayout emailPasteButton;
    public LinearLayout passRow;
    public RelativeLayout passContainer;
    public FrameLayout passClearPasteFrame;

    public ASignIn() {
    }

    // - Start

    @Override
    public final void attachBaseContext(Context baseContext) {
        // attachBaseContext runs before onCreate, so this is where getDependencies first creates
        // the component. Every resource lookup afterwards goes through the context the settings
        // return.
        super.attachBaseContext(getDependencies().settings().wrapContext(baseContext));
    }

    @Override
    public final void onStart() {
        super.onStart();
        isResumed = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        // Android requires requestWindowFeature to be called before setContentView, otherwise it
        // throws. The order of these calls must stay as it is.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//no title
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//no keyboard

        setContentView(R.layout.synch_sign_in);

        // - Dependencies
        getDependencies().styles().applyStyle(this);
        // Keeps a tap outside the window from closing the activity when it is shown in a dialog
        // style.
        setFinishOnTouchOutside(false);
        AppComponent dependencies = getDependencies();
        // The theme is applied here with the lazily created cache manager. Styles are applied once
        // more after the colours and text sizes are set further down.
        dependencies.settings().applyTheme(this, true,  getCacheManager());

        // - Retrive user account userInfo

        String gp = null;
        // These locals stay null or 0 on a fresh start, when there is no saved bundle. The block
        // below fills them only when the activity is recreated.
        String ggn = null;
        String gfn = null;
        String gdn = null;
        String gi = null;
        String ge = null;
        String fi = null;
        String fn = null;
        String fe = null;
        String ggps = null;
        String ge2 = null;
        boolean openedTermsOfUse = false;
        long usi = 0;
        long usk = 0;

        // state is non-null only on recreation. Each key read here is the key that
        // onSaveInstanceState writes, so the two methods must change together.
        if (state != null) {

            usi = state.getLong("usi", 0L);
            usk = state.getLong("usk", 0L);
            gp = state.getString("ugp");
            ggn = state.getString("uggn");
            gfn = state.getString("ugfn");
            gdn = state.getString("ugdn");
            gi = state.getString("ugi");
            ge = state.getString("uge");

            fi = state.getString("ufi");
            fn = state.getString("ufn");
            fe = state.getString("ufe");

            ggps = state.getString("ugps");
            ge2 = state.getString("ue");
            openedTermsOfUse = state.getBoolean("tou", false);

            // The profile is rebuilt when the bundle yields a server id, a local key, a Google
            // group id or a Facebook id. It then replaces whatever userInfo held.
            if (usi > 0 || usk >= 0 || gi != null || fi != null) {
                userInfo = new UserProfile();
                userInfo.srvId = usi;
                userInfo.localId = usk;

                // Each value goes back into the profile field it was saved from. For example,
                // "ugi" holds the groupId that handleGoogleTask fills with the Google token, and
                // "ufi" holds the Facebook id.
                userInfo.phoneNumber = gp;
                userInfo.timezone = ggn;
                userInfo.locale = gfn;
                userInfo.photoUrl = gdn;
                userInfo.groupId = gi;
                userInfo.nickname = ggps;
                userInfo.email = ge2;
                userInfo.address = ge;

                userInfo.bio = fn;
                userInfo.fbId = fi;
                userInfo.website = fe;
            }
        }

        boolean b = AppHelper.DEBUG;

        // Every id must exist in the synch_sign_in layout. A missing view returns null here and
        // fails later, when a listener is attached or a style is applied.
        rootLayout = findViewById(R.id.ssi_rl_fone);

        closeButton = findViewById(R.id.ssi_ll_close);
        closeIcon = findViewById(R.id.ssi_ll_close_icon);
        headText = findViewById(R.id.ssi_tv_head);
        googleText = findViewById(R.id.ssi_tv_google);
        facebookText = findViewById(R.id.ssi_tv_facebook);
        googleButton = findViewById(R.id.ssi_rl_google);
        LinearLayout googleIcon = findViewById(R.id.ssi_ll_google_icon);
        LinearLayout facebookIcon = findViewById(R.id.ssi_ll_facebook_icon);
        facebookButton = findViewById(R.id.ssi_rl_facebook);
        orText = findViewById(R.id.ssi_tv_or);
        orBorderLeft = findViewById(R.id.ssi_ll_or_border_left);
        orBorderRight = findViewById(R.id.ssi_ll_or_border_right);

        emailRow = findViewById(R.id.ssi_ll_email);
        emailContainer = findViewById(R.id.ssi_rl_email);
        emailClearPasteFrame = findViewById(R.id.ssi_fl_email_clean_past);
        emailClearButton = findViewById(R.id.ssi_ll_email_clean);
        emailPasteButton = findViewById(R.id.ssi_ll_email_past);
        emailField = findViewById(R.id.ssi_et_email);
        passRow = findViewById(R.id.ssi_ll_pass);
        passContainer = findViewById(R.id.ssi_rl_pass);
        passClearPasteFrame = findViewById(R.id.ssi_fl_pass_clean_past);
        passClearButton = findViewById(R.id.ssi_ll_pass_clean);
        passPasteButton = findViewById(R.id.ssi_ll_pass_past);
        passwordField = findViewById(R.id.ssi_et_pass);

        forgetPasswordText = findViewById(R.id.ssi_tv_forget);

        LinearLayout signInLayout = findViewById(R.id.ssi_ll_sign_in);
        signInText = findViewById(R.id.ssi_tv_sign_in);

        TextView createAccountText = findViewById(R.id.ssi_tv_create_account2);

        progressMask = findViewById(R.id.ssi_ll_mask);
        progressIcon = findViewById(R.id.ssi_iv_progress_rotate);

        termsText1 = findViewById(R.id.ssi_tv_terms_of_use1);
        termsText2 = findViewById(R.id.ssi_tv_terms_of_use2);
        termsRow1 = findViewById(R.id.ssi_ll_terms_of_use1);
        termsRow2 = findViewById(R.id.ssi_ll_terms_of_use2);
        termsIcon1 = findViewById(R.id.ssi_ll_terms_of_use_icon1);
        termsIcon2 = findViewById(R.id.ssi_ll_terms_of_use_icon2);

        background = findViewById(R.id.ssi_ll_backgr);

        // - Close button click
        closeButton.setOnClickListener(new SignInClickListener(this, 0));

        // - Google button click
        googleButton.setOnClickListener(new SignInClickListener(this, 10));

        // - Facebook button click
        facebookButton.setOnClickListener(new SignInClickListener(this, 11));

        // - Sign in button click
        signInLayout.setOnClickListener(new SignInClickListener(this, 12));

        // - e-mail field clear button click
        emailClearButton.setOnClickListener(new SignInClickListener(this, 13));

        // - e-mail field clear & paste helper
        getDependencies().inputHelper().attachClearPaste(this, emailField, emailClearButton
                , emailPasteButton , emailClearPasteFrame, null
                , new SignInClickListener(this, 14));

        // - password field clear button click
        passClearButton.setOnClickListener(new SignInClickListener(this, 15));

        // - password field clear & paste helper
        getDependencies().inputHelper().attachClearPaste(this, passwordField, passClearButton
                , passPasteButton , passClearPasteFrame, null
                , new ClickDispatcher(17, this, signInLayout));

        // - Forget password help click
        SpannableString passwordString = new SpannableString(getResources()
                .getString(R.string.forgot_your_password));
        // The underline covers the whole "forgot password" string. A flag value of 0 gives the
        // span default behaviour at its edges.
        passwordString.setSpan(new UnderlineSpan(), 0, passwordString.length(), 0);
        forgetPasswordText.setText(passwordString);
        // Action code 16 on the shared listener class handles the forgot-password tap.
        forgetPasswordText.setOnClickListener(new SignInClickListener(this, 16));
        // - End: Forget password help click

        // - Create one now click
        String firstText = getResources().getString(R.string.dont_have_an_account);
        String secondText = getResources().getString(R.string.create_one_now);

        // Link span 0 makes only the "create one now" part tappable.
        SignInLinkSpan signInLinkSpan0 = new SignInLinkSpan(this, 0);
        SpannableString createString = new SpannableString(StringUtils.concat(firstText, " ",
                secondText));

        // The span starts one past the first phrase, which skips the joining space. With an
        // 11-character first phrase, the link runs from index 12 to the end of the string.
        createString.setSpan(signInLinkSpan0, firstText.length() + 1, createString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        createString.setSpan(new UnderlineSpan(), firstText.length() + 1, createString.length(), 0);
        // Only the leading phrase gets the themed colour_2. Its range stops before the space, so
        // it never overlaps the underlined link.
        createString.setSpan(new ForegroundColorSpan(getResources().getColor(
                AppSettings.themedColor(R.color.color_2)
        )), 0, firstText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        createAccountText.setText(createString);
        // LinkMovementMethod is what routes taps to clickable spans. The transparent highlight
        // removes the coloured flash shown on a tapped link.
        createAccountText.setMovementMethod(LinkMovementMethod.getInstance());
        createAccountText.setHighlightColor(Color.TRANSPARENT);
        createAccountText.setLinkTextColor(getResources().getColor(
                AppSettings.themedColor(R.color.color_7)));
        // - End: Create one click

        // - Terms of use
        String termsString1 = getResources().getString(R.string.i_agree_with);
        // Two link spans split the terms sentence, so a tap on the agreement phrase and a tap on
        // the policy phrase reach different actions, 1 and 2.
        String termsString2 = getResources().getString(R.string.privacy_policy2);

        SignInLinkSpan signInLinkSpan1 = new SignInLinkSpan(this, 1);
        SignInLinkSpan signInLinkSpan2= new SignInLinkSpan(this, 2);
        SpannableString termsString = new SpannableString(StringUtils.concat(termsString1, " ",
                termsString2));

        // With a 12-character first phrase, span 1 covers indices 0 to 13 and includes the space,
        // and span 2 covers 13 to the end. Only span 2 is underlined.
        termsString.setSpan(signInLinkSpan1, 0, termsString1.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsString.setSpan(signInLinkSpan2, termsString1.length() + 1, termsString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsString.setSpan(
                new UnderlineSpan(), termsString1.length() + 1, termsString.length(), 0);
        termsString.setSpan(new ForegroundColorSpan(getResources().getColor(
                AppSettings.themedColor(R.color.color_2)
        )), 0, termsString1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The same spannable text is shown in two terms rows, each set up with the same movement
        // method and colours.
        termsText1.setText(termsString);
        termsText1.setMovementMethod(LinkMovementMethod.getInstance());
        termsText1.setHighlightColor(Color.TRANSPARENT);
        termsText1.setLinkTextColor(getResources().getColor(
                AppSettings.themedColor(R.color.color_7)));

        termsText2.setText(termsString);
        termsText2.setMovementMethod(LinkMovementMethod.getInstance());
        termsText2.setHighlightColor(Color.TRANSPARENT);
        termsText2.setLinkTextColor(getResources().getColor(
                AppSettings.themedColor(R.color.color_7)));

        // Tapping either row, with codes 1 and 6, toggles the checkbox. Both rows share one
        // checked state.
        termsRow1.setOnClickListener(new SignInClickListener(this, 1));
        termsRow2.setOnClickListener(new SignInClickListener(this, 6));
        // Restores the checkbox from the saved "tou" flag. On a fresh start the flag is false, so
        // the box starts unchecked.
        setTermsChecked(openedTermsOfUse);
        // - End: Terms of use

        // - Font sizes
        getDependencies().settings().setTextSize(26, headText);

        // Sizes go through the settings rather than the layout. The number passed for each view is
        // the only place its text size is chosen.
        getDependencies().settings().setTextSize(17, googleText);
        getDependencies().settings().setTextSize(17, facebookText);
        getDependencies().settings().setTextSize(17, orText);

        getDependencies().settings().setTextSize(17, emailField);
        getDependencies().settings().setTextSize(17, passwordField);

        getDependencies().settings().setTextSize(15, forgetPasswordText);
        getDependencies().settings().setTextSize(20, signInText);
        getDependencies().settings().setTextSize(15, createAccountText);

        getDependencies().settings().setTextSize(15, termsText1);
        getDependencies().settings().setTextSize(15, termsText2);

        // - End: Font sizes

        // - Apply styles

        getDependencies().styles().applyStyle(this);

        // - Transparent navbar
        Window w = getWindow();
        // getWindow can be null, so the bar setup is skipped when there is no window.
        if (w != null) {
            AppSettings.setTransparentBars(w);
            // and status bar color also!!!
            w.setStatusBarColor(AppSettings.resolveColor(this,
                    AppSettings.themedColor(R.color.white1)));
        }

        // Apply color
        AppSettings.applyBackground(rootLayout);

        // Colours are set by resource id through ViewStyler using this activity's resources.
        ViewStyler.setTextColor(R.color.color_2,
                getResources(), orText);
        ViewStyler.setTextColor(R.color.white1,
            getResources(), signInText);
        ViewStyler.setBackgroundColor(R.color.white1,
                getResources(), background);

        ViewStyler.setTextColor(R.color.color_7,
                getResources(), headText);
        ViewStyler.setTextColor(R.color.color_7,
                getResources(), forgetPasswordText);

        ViewStyler.setBackgroundColor(R.color.color_2,
                getResources(), orBorderLeft);
        ViewStyler.setBackgroundColor(R.color.color_2,
                getResources(), orBorderRight);
        ViewStyler.setBackgroundColor(R.color.color_22,
                getResources(), progressMask);

        // - Apply images

        closeIcon.setBackgroundDrawable(getDependencies().images().loadDrawable(this, R.drawable.ic_menu_cancel_black_3));

        // Both input rows are styled the same way, with the same final argument of 0.
        getDependencies().images().styleInputRow(this, emailRow,
                emailContainer, emailField, emailPasteButton, emailClearButton, 0);
        getDependencies().images().styleInputRow(this, passRow,
                passContainer, passwordField, passPasteButton, passClearButton, 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isResumed = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The password field's window token is enough to hide the keyboard for the whole window,
        // whichever field has focus.
        hideKeyboard(passwordField);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On each resume the Google helper's stored context and options are checked, and then the
        // helper is refreshed. Creating the helper lazily here means it exists before any Google
        // button tap.
        AuthManager helper = getGoogleHelper();
        CoroutineUtils.checkSignIn((Context) helper.context, (GoogleSignInOptions) helper.options);
        boolean b = AppHelper.DEBUG;
        getGoogleHelper().refresh();
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        boolean b = AppHelper.DEBUG;
        // Profile values are saved only when a profile exists. The key names mirror the reads in
        // onCreate.
        if (userInfo != null) {
            state.putLong("usi", userInfo.srvId);
            state.putLong("usk", userInfo.localId);

            state.putString("ugp", userInfo.phoneNumber);
            state.putString("uggn", userInfo.timezone);
            state.putString("ugfn", userInfo.locale);
            state.putString("ugdn", userInfo.photoUrl);
            state.putString("ugi", userInfo.groupId);
            state.putString("uge", userInfo.address);

            state.putString("ufi", userInfo.fbId);
            state.putString("ufn", userInfo.bio);
            state.putString("ufe", userInfo.website);

            state.putString("ugps", userInfo.nickname);
            state.putString("ue", userInfo.email);
        }
        // Passing false records the checkbox state without showing the "please agree" message
        // during a save.
        state.putBoolean("tou", checkTermsAccepted(false));
        super.onSaveInstanceState(state);
    }

    // - Finish
    public final void finishSignIn(boolean logout, boolean poorMode, boolean fulMode, boolean demo) {
        // Both ids must be at least 1. A profile built only from provider data, with ids still 0,
        // goes to resetSignInForm, which also hides the progress mask.
        if (userInfo != null && userInfo.srvId >= 1L && userInfo.localId >= 1L) {
            // On logout, this user's rows are removed from the seven per-user tables before
            // proceedAfterSignIn runs, so the update there works against the cleared cache.
            if (logout) {
                // remove the cached data of this user before continuing
                CacheTable session = cacheManager.session();
                Long userId = userInfo.srvId;
                ((DatabaseHelper) session.database).wordsTable().deleteForUser(userId);
                ((DatabaseHelper) session.database).dictionariesTable().deleteForUser(userId);
                ((DatabaseHelper) session.database).groupsTable().deleteForUser(userId);
                ((DatabaseHelper) session.database).lessonsTable().deleteForUser(userId);
                ((DatabaseHelper) session.database).statsTable().deleteForUser(userId);
                ((DatabaseHelper) session.database).repeatsTable().deleteForUser(userId);
                ((DatabaseHelper) session.database).historyTable().deleteForUser(userId);
                proceedAfterSignIn(poorMode, fulMode, demo);
            } else {
                proceedAfterSignIn(poorMode, fulMode, demo);
            }
        } else {
            resetSignInForm();
        }
    }

    // - Dependencies

    public final DatabaseHelper getCacheManager() {
        // The first call creates the helper and stores it, and later calls return the same
        // instance. Every caller therefore shares one DatabaseHelper per activity.
        final DatabaseHelper helper = this.cacheManager != null
                ? this.cacheManager : new DatabaseHelper(this);
        this.cacheManager = helper;
        return helper;
    }

    /**
     * Same lazy pattern: one AppComponent per activity, created on first use. That first use can
     * be attachBaseContext.
     */
    public final AppComponent getDependencies() {
        final AppComponent component = this.dependencies != null
                ? this.dependencies : new AppComponent();
        this.dependencies = component;
        return component;
    }

    // - Proceed

    public final void hideKeyboard(EditText field) {
        // A null field or an unavailable input service is simply ignored.
        if (field != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(field.getWindowToken(), 0);
            }
        }
    }

    /**
     * setTermsChecked stores Integer 1 or 0 in the tag, and equals(1) compares against a boxed 1.
     * A tag that was never set counts as not accepted. Row 2 always carries the same tag, so only
     * row 1 is read.
     */
    public final boolean checkTermsAccepted(boolean showToast) {
        boolean r = false;
        if (termsRow1.getTag() != null) {
            r = termsRow1.getTag().equals(1);
        }
        if (showToast && !r) {
            getDependencies().messages()
                    .showMessage(this, R.string.please_agree_to_all_the_terms_and_conditions_before_continuing, null);
        }
        return r;
    }

    public final void proceedAfterSignIn(boolean poorMode, boolean fulMode, boolean demo) {
        // updateEntity returns the profile to keep, or null when it cannot continue. A null result
        // resets the form.
        UserProfile userInfo2 = getDependencies().accounts()
                .updateEntity(userInfo, poorMode, fulMode, demo, getCacheManager(), getDependencies());
        if (userInfo2 != null) {
            userInfo = userInfo2;

            // The subscription check picks the next screen: AUserInfo, or a new instance of this
            // sign-in activity. Either way, finish then closes this instance.
            boolean paymentSupport = AppHelper.hasSubscription();

            if (paymentSupport) {
                Intent intent = new Intent(ASignIn.this, AUserInfo.class);
                startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(ASignIn.this, ASignIn.class);
                startActivityForResult(intent, 0);
            }
            finish();
        } else {
            resetSignInForm();
        }
    }

    // - Terms

    public final void setTermsChecked(boolean checked) {
        // Tapping the checkbox also dismisses the keyboard. Both rows and both icons are always
        // updated together so they cannot disagree.
        hideKeyboard(emailField);
        termsRow1.setTag(checked ? 1 : 0);
        termsRow2.setTag(checked ? 1 : 0);
        termsIcon1.setBackgroundResource(AppSettings.themedDrawable(checked ? R.drawable.ic_menu_checkbox_1
                : R.drawable.ic_menu_checkbox));
        termsIcon2.setBackgroundResource(AppSettings.themedDrawable(checked ? R.drawable.ic_menu_checkbox_1
                : R.drawable.ic_menu_checkbox));
    }
    // - End: Terms

    // - Facebook sign in

    public final AuthManager getFacebookHelper() {
        final AuthManager helper = this.facebookHelper != null
                ? this.facebookHelper : new AuthManager(this);
        this.facebookHelper = helper;
        return helper;
    }

    /**
     * A null id means the Facebook call produced no user. The form is reset and an error is shown,
     * and no task is started.
     */
    public final void handleFacebookResult(final String id, final String name, final String email) {
        boolean b = AppHelper.DEBUG;
        if (id == null) {
            resetSignInForm();
            getDependencies().messages().showMessage(this, R.string.error_connecting_to_facebook, null);
            return;
        }
        // create userProfile
        userInfo = new UserProfile();
        userInfo.fbId = id;
        userInfo.bio = name;
        userInfo.website = email;

        startSignInTask(userInfo, false, true);
    }
    // - End: Facebook sign in

    // - Google sign in

    public final AuthManager getGoogleHelper() {
        // The explicit cast selects the constructor taking a Context for the Google helper.
        final AuthManager helper = this.googleHelper != null
                ? this.googleHelper : new AuthManager((Context) this);
        this.googleHelper = helper;
        return helper;
    }

    /**
     * getResult can throw AuthException for a failed task. It is rethrown as a plain Exception
     * carrying the same message, because onActivityResult searches that text for a status code.
     */
    public final void handleGoogleTask(GoogleSignInTask task) throws Exception {
        try {
            GoogleSignInAccount acct = (GoogleSignInAccount) task.getResult();

            if (acct!= null ) {

                String email = acct.e;
                String displayName = acct.f;
                String givenName = acct.l;
                String familyName = acct.m;
                String idToken = acct.c;
                Uri picture = acct.g;

                // A missing photo Uri stays null instead of becoming the string "null".
                String picName = picture != null ? picture.toString() : null;

                // A sign-in is started only when the account carries a token. A null account or a
                // missing token both fall through to the reset and the Google error message.
                if (idToken != null) {
                    boolean b = AppHelper.DEBUG;

                    // create userProfile
                    userInfo = new UserProfile();
                    // These profile fields are the ones onSaveInstanceState stores under the "ug…"
                    // keys, so a recreated activity gets the same Google data back.
                    userInfo.photoUrl = displayName;
                    userInfo.locale = familyName;
                    userInfo.timezone = givenName;

                    userInfo.groupId = idToken;
                    userInfo.phoneNumber = picName;
                    userInfo.address = email;

                    startSignInTask(userInfo, true, false);
                    // The return skips the error path below once the task has started.
                    return;
                }
            }
            resetSignInForm();
            getDependencies().messages().showMessage(this, R.string.error_connecting_to_google, null);

        } catch (AuthException e) { // catch errors
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }
    // - End: Google sign in

    // - Misc

    public final void resetSignInForm() {
        // The stop callback receives the cache, the component and both auth helpers, which creates
        // any helper not yet built. The mask is hidden afterwards.
        getDependencies().accounts().attachStopCallback(this, getCacheManager()
        , getDependencies(), getGoogleHelper(), getFacebookHelper());
        hideProgress();
    }

    //////////////////////////////////////////////////////////////////

    // - Progress

    public final void showProgress() {
        // The visibility guard keeps repeated calls from restarting the spinner. The mask height
        // is the root's height minus its vertical padding; for example, 1920 − 48 − 48 gives 1824.
        if (progressMask.getVisibility() != View.VISIBLE) {
            ViewGroup.LayoutParams params = progressMask.getLayoutParams();
            int height = rootLayout.getHeight();
            height = height - rootLayout.getPaddingTop();
            height = height - rootLayout.getPaddingBottom();
            params.height = height;
            Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
            // Any running animation is cleared before the rotation starts, so the spinner never
            // stacks two animations.
            progressIcon.clearAnimation();
            progressIcon.startAnimation(rotate);
            progressMask.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgress() {
        // Hiding does nothing when the mask is already gone, so the several callers may call it
        // more than once.
        if (progressMask.getVisibility() == View.VISIBLE) {
            progressIcon.clearAnimation();
            progressMask.setVisibility(View.GONE);
        }
    }
    // - End: Progress

    public final void startSignInTask(UserProfile userInfo, boolean poorMode, boolean fulMode) {

        // This one-element array is shared by the task, as its input, and by the retry listener. A
        // value stored by one is seen by the other, and null means nothing has been recorded yet.
        Boolean[] signedInHolder = new Boolean[] {null};

        final DatabaseHelper cacheManager = getCacheManager();
        final AppComponent dependencies = getDependencies();
        final SignInRetryListener retry = new SignInRetryListener(this,
                signedInHolder, poorMode, fulMode);

        final SignInClickListener finish = new SignInClickListener(this, 2);

        // All the task's collaborators are assigned before execute, because the task reads them
        // once it runs.
        DictionaryServerTask signInTask = new DictionaryServerTask(1);
        signInTask.context = this;
        signInTask.output = userInfo;
        signInTask.input = signedInHolder;
        signInTask.listener = retry;
        signInTask.results = finish;
        signInTask.handler = cacheManager;
        signInTask.session = dependencies;

        signInTask.execute();
    }

    // - Activity result
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean b = AppHelper.DEBUG;

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 is treated as a Google sign-in reply. Missing data gives an error
        // result; a missing account keeps the returned status or falls back to the error status;
        // an account present is paired with Status.f.
        if (requestCode == 1000) {
            f0_2 internalApi = GoogleAuthApi.internalApi;
            Status errorStatus = Status.h;
            GoogleSignInResult r;
            if (data == null) {
                r = new GoogleSignInResult(null, errorStatus);
            } else {
                // These extras are read under the exact key names the Google sign-in reply uses.
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (account == null) {
                    r = new GoogleSignInResult(null, status != null ? status : errorStatus);
                } else {
                    r = new GoogleSignInResult(account, Status.f);
                }
            }
            Status resultStatus = r.status;
            GoogleSignInAccount resultAccount;
            GoogleSignInTask task;
            // A task carrying the account is built only when the status's b value is at most 0 and
            // an account is present. Any other case produces a task that holds an exception made
            // from the status.
            if (resultStatus.b <= 0 && (resultAccount = r.account) != null) {
                task = g5_2.j(resultAccount);
            } else {
                AuthException exception = x_2.m(resultStatus);
                task = new GoogleSignInTask();
                task.setException(exception);
            }
            // A failed task makes handleGoogleTask throw, and the catch block below decides
            // between resetting the form and retrying.
            try {
                handleGoogleTask(task);
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
                // Google sign-in error 12501: no retry
                if (e.toString().contains("12501:")) {
                    resetSignInForm();
                    hideProgress();
                } else {
                    // The retry simulates a Google button tap once. googleRetried is never cleared
                    // here, so a second failure always resets the form.
                    if (!googleRetried) {
                        googleRetried = true;
                        googleButton.performClick();
                    } else {
                        resetSignInForm();
                        hideProgress();
                    }
                }
            }
        } else {
            // Every other request code only hides the mask, then still falls through to the
            // Facebook and 3829 checks below.
            hideProgress();
        }

        // Only a Facebook helper that already exists receives the reply. Its callback registry is
        // given every result, including Google ones.
        if (facebookHelper != null) {
            // for Facebook sign in
            AuthManager helper = getFacebookHelper();
            CallbackRegistry callbacks = (CallbackRegistry) helper.client;
            if (callbacks != null && callbacks.onActivityResult(requestCode, resultCode, data)) {
            }
        }

        // For request code 3829, a true "sended" extra shows the message about the recovery
        // e-mail. A null intent or an extra that is false shows nothing.
        if (requestCode == 3829) {
            if (data != null) {
                if (data.getBooleanExtra("sended", false)) {
                    getDependencies().messages().showMessage(this, R.string.will_send_email_to_your_address_for_recovery_password, null);
                }
            }
        }
    }
    // - End: Activity result

}
