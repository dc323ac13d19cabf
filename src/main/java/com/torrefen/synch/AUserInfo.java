/*
 * Shows the signed-in account screen: the user's name and contact, the counter rows, a sync status
 * control, and an image-limit block with a pay link. onCreate binds and styles every view,
 * attaches click listeners that differ only by a numeric code, loads the profile when both
 * AppFlags ids are set, and starts a timer that fires every 3 seconds. onResume reloads the
 * profile through refreshUserInfo, creates a fresh BillingManager, clicks the sync row as a user
 * would, and posts a TaskRunner one second later. The helpers are created lazily and shared
 * through getters; attachBaseContext creates the component before onCreate runs. updateSyncButton
 * switches between a syncing state and an idle state, and onDestroy cancels the timer, raises the
 * sync cancel flag and disconnects billing.
 */
package com.torrefen.synch;

import styling.ViewStyler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.accountui.AccountInfoClickListener;
import app.accountui.AccountInfoDelayedTask;
import app.accountui.TranslateTask;
import app.accountui.WidthFadeAnimation;
import app.auth.AuthManager;
import billing.purchase.BillingManager;
import callbacks.ActivityResultHandler;
import com.torrefen.lite.R;
import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.listeners.DelayedActionTask;
import app.progress.AppComponent;
import app.cache.DatabaseHelper;
import app.loginview.ClickDispatcher;
import app.dispatch.MessageHandler;
import app.model2.UserProfile;
import app.sync2.SyncManager;
import app.dispatch3.TaskRunner;
import androidcompat.StringUtils;
import app.util3.TaggedWrapper;

import java.util.Timer;

/**
 * The view fields are only assigned in onCreate, so any code that reads them before onCreate has
 * run finds null.
 */
public class AUserInfo extends Activity {
    public RelativeLayout backgroundLayout;
    public LinearLayout closeIconLayout;
    public TextView headText;
    public TextView nameText;
    public TextView emailText;
    public TextView signOutText;
    public LinearLayout editLayout;
    public TextView editText;
    public LinearLayout changePassLayout;
    public TextView changePassText;
    public LinearLayout imageLayout;
    public TextView wordsHeadText;
    public TextView wordsText;
    public TextView synchInfoText;
    public TextView wordPackageHeadText;
    public TextView wordPackageText;
    public LinearLayout maskLayout;
    public ImageView progressRotateIcon;
    public LinearLayout signOutLayout;
    public LinearLayout infoLayout;
    public LinearLayout synchNowLayout;
    public LinearLayout synchNowIconLayout;
    public ImageView synchNowIcon;
    public TextView synchNowText;
    public TextView dictionariesText;
    public TextView dictionariesHeadText;
    public TextView imagesCountAndLimitHeadText;
    public TextView imagesCountAndLimitText;
    public ProgressBar progressBar;
    public TextView imagesCountAndLimitPayText;
    public LinearLayout imagesCountAndLimitMainLayout;
    public LinearLayout backgroundLayoutInner;
    public LinearLayout dictionariesLayout;
    public RelativeLayout dictionariesRelativeLayout;
    public LinearLayout wordsLayout;
    public RelativeLayout wordsRelativeLayout;
    public LinearLayout tagsLayout;
    public RelativeLayout tagsRelativeLayout;
    public LinearLayout wordPackageLayout;
    public RelativeLayout wordPackageRelativeLayout;
    public LinearLayout exercisesLayout;
    public RelativeLayout exercisesRelativeLayout;
    public LinearLayout wordRateChangeHeadLayout;
    public RelativeLayout wordRateChangeHeadRelativeLayout;
    public LinearLayout imagesLayout;
    public RelativeLayout imagesRelativeLayout;
    public LinearLayout editIconLayout;
    public LinearLayout changePassIconLayout;
    public LinearLayout signOutIconLayout;
    public TextView tagsHeadText;
    public TextView tagsText;
    public TextView imagesHeadText;
    public TextView imagesText;
    public TextView exercisesHeadText;
    public TextView wordRateChangeHeadText;
    public TextView exercisesText;
    public TextView wordRateChangeText;

    /**
     * Used as the index into activeFlags and as the starting value of lastToggleTime, so the first
     * idle switch in updateSyncButton is not held back.
     */
    public static final int ZERO = 0;
    /** The log level the avatar download reads (nothing is logged). */
    public static final int logLevel = 0;
    /**
     * Stays null until getAppComponent is first called, which happens in attachBaseContext before
     * onCreate.
     */
    public AppComponent appComponent;
    /**
     * Created on first use by getPaymentHelper; it supplies the user profile DAO that
     * refreshUserInfo and onCreate query.
     */
    public DatabaseHelper paymentHelper;
    public AuthManager pendingHelper;
    /**
     * Created in onCreate through getSocialLoginHelper; onActivityResult forwards results only
     * while this is non-null.
     */
    public AuthManager socialLoginHelper;
    /**
     * A one-element array, so any holder of the array reference sees the change; it is true from
     * onStart until onDestroy clears it.
     */
    public final boolean[] activeFlags = new boolean[]{false};
    /**
     * Set by refreshUserInfo and onCreate; it is null when no profile matches
     * AppFlags.subscriptionId.
     */
    public UserProfile currentUser;
    /**
     * Cleared on every onResume; onDestroy sets its canceled flag when it is non-null.
     */
    public SyncManager syncCanceller;
    /**
     * Created once in onCreate with a 3000 ms period and cancelled in onDestroy.
     */
    public Timer refreshTimer;
    /**
     * Replaced by a new instance on each onResume and disconnected in onDestroy.
     */
    public BillingManager syncManager;
    /**
     * Time in milliseconds of the last updateSyncButton(true) call; for 1000 ms after it, idle
     * requests are ignored.
     */
    public long lastToggleTime = ZERO;
    /**
     * While true, refreshUserInfo does not start a TranslateTask.
     */
    public boolean isRefreshing;

    /**
     * Formats both numbers through ViewStyler.formatNumber with this screen's settings. For count
     * 12 and limit 50 it returns "12/50", and in right-to-left mode the order is swapped to
     * "50/12".
     */
    public static String formatCountAndLimit(AUserInfo activity, int count, int limit) {
        String countText = ViewStyler.formatNumber(count, activity.getUiHelper());
        String limitText = ViewStyler.formatNumber(limit, activity.getUiHelper());
        if (AppSettings.isRightToLeft()) {
            return StringUtils.concat(limitText, "/", countText);
        }
        return StringUtils.concat(countText, "/", limitText);
    }

    /**
     * A zero limit returns a formatted 0 with "%" appended, which avoids dividing by zero.
     * Otherwise the ratio is clamped to 0–100 and then truncated: 30 of 40 gives 75, 50 of 40
     * gives 100, 1 of 3 gives 33.33 and shows as 33.
     */
    public static String formatPercentage(AUserInfo activity, int count, int limit) {
        if (limit == 0) {
            return activity.getAppComponent().getAppSettings().formatInteger(0) + "%";
        }
        double percent = count * 100.0 / limit;
        if (percent < 0.0) {
            percent = 0.0;
        }
        if (percent > 100.0) {
            percent = 100.0;
        }
        return activity.getUiHelper().formatPercent((int) percent);
    }

    /** Other names of formatPercentage / formatCountAndLimit, used by the counters task. */
    public static String formatPercent(AUserInfo activity, int count, int limit) {
        return formatPercentage(activity, count, limit);
    }

    public static String formatCountPair(AUserInfo activity, int count, int limit) {
        return formatCountAndLimit(activity, count, limit);
    }

    /**
     * Runs before onCreate. The base context is passed through AppSettings.wrapContextLocale, and
     * that call creates the app component as a side effect.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(getAppComponent().getAppSettings().wrapContextLocale(base));
    }

    /**
     * Creates the helper with this activity on first call, so every later caller shares one
     * instance.
     */
    public final DatabaseHelper getPaymentHelper() {
        if (paymentHelper == null) {
            paymentHelper = new DatabaseHelper(this);
        }
        return paymentHelper;
    }

    /** Other name of getPaymentHelper (the database of this screen). */
    public final DatabaseHelper getDataManager() {
        return getPaymentHelper();
    }

    /**
     * Creates the manager on first call and reuses it afterwards; onCreate calls this early so
     * that results can be forwarded.
     */
    public final AuthManager getSocialLoginHelper() {
        if (socialLoginHelper == null) {
            socialLoginHelper = new AuthManager(this);
        }
        return socialLoginHelper;
    }

    /**
     * Lazy single instance; every settings, display, theme and subscription lookup on this screen
     * goes through it.
     */
    public final AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = new AppComponent();
        }
        return appComponent;
    }

    /**
     * Has no cache of its own and asks the app component each time.
     */
    public final AppSettings getUiHelper() {
        return getAppComponent().getAppSettings();
    }

    /**
     * Update user information on the screen
     */
    public final void refreshUserInfo() {
        // init user
        currentUser = getPaymentHelper().getUserProfileDao().findById(AppFlags.subscriptionId);
        // Without a profile the method stops here, so the premium/limit block and the pay link
        // keep their earlier state.
        if (currentUser == null) {
            return;
        }
        nameText.setText(currentUser.name);
        // Falls back from email to address to website. With email null and address set, the
        // address is shown; when all three are null, the text is set to null.
        String email = currentUser.email != null ? currentUser.email : currentUser.address;
        email = email != null ? email : currentUser.website;
        emailText.setText(email);
        if (currentUser.phoneNumber != null) {
            // Only users with a phone number get AccountInfoDelayedTask code 3, posted 500 ms
            // later on this thread's looper.
            Handler handler = new Handler();
            handler.postDelayed(new AccountInfoDelayedTask(this, 3), 500L);
        }

        if (!isRefreshing) {
            // Runs on the thread pool rather than the serial default executor, so it does not wait
            // behind other AsyncTasks. The empty string is its only parameter.
            new TranslateTask(this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

        boolean isPremiumActive = getAppComponent().getSubscriptionHelper().isPremiumActive(this);
        String title = null;
        // Premium users get the limit block hidden and the link reading "subscriptions". Other
        // users see the block and the "disable limit" text.
        if (isPremiumActive) {
            imagesCountAndLimitMainLayout.setVisibility(View.GONE);
            title = getResources().getString(R.string.subscriptions);
        } else {
            imagesCountAndLimitMainLayout.setVisibility(View.VISIBLE);
            title = getResources().getString(R.string.disable_limit);
        }

        Spannable spanText = new SpannableString(title);
        // The underline covers the whole string, the same pattern used for every link-style label
        // on this screen.
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
        imagesCountAndLimitPayText.setText(spanText);
    }


    /**
     * Change synchronize button
     *
     * @param isSynch     true if synch is running, otherwise false
     */
    public final void updateSyncButton(Context context, final boolean isSynch) {
        // Tag 1 marks the syncing state and tag 2 the idle state. A repeated request for the
        // current state returns early, so a running animation is not restarted.
        if (isSynch) {
            // The timestamp is refreshed even when the syncing state is already shown, so repeated
            // true calls keep extending the 1000 ms hold on idle.
            lastToggleTime = StringUtils.currentTimeMillis();
            if (synchNowIconLayout.getTag() != null && synchNowIconLayout.getTag().equals(1))
                return;
            synchNowIconLayout.setTag(1);
            synchNowIconLayout.clearAnimation();
            synchNowIcon.clearAnimation();
            // The icon and its layout start fully transparent before WidthFadeAnimation mode 0 is
            // run on them.
            synchNowIcon.setAlpha(0.0f);
            ViewStyler.applyTextColor(R.color.color_2, context.getResources(), synchNowText);
            synchNowText.setText(getResources().getString(R.string.syncing_is_in_progress));
            synchNowIconLayout.setVisibility(View.VISIBLE);
            synchNowIconLayout.setAlpha(0.0f);
            ViewGroup.LayoutParams layoutParamsSynchNowIconLayout = synchNowIconLayout.getLayoutParams();
            ViewGroup.LayoutParams layoutParamsSynchNowIcon = synchNowIcon.getLayoutParams();
            Animation animation = new WidthFadeAnimation(this, layoutParamsSynchNowIconLayout, layoutParamsSynchNowIcon, 0);
            animation.setDuration(300L);
            synchNowIconLayout.startAnimation(animation);
        } else {
            // An idle request is dropped if idle is already shown or if the last syncing call was
            // under 1000 ms ago. For example, true at 5000 ms followed by false at 5600 ms is
            // ignored, while false at 6100 ms is applied.
            if (synchNowIconLayout.getTag() != null && synchNowIconLayout.getTag().equals(2) ||
                    StringUtils.currentTimeMillis() - lastToggleTime < 1000L)
                return;
            synchNowIconLayout.setTag(2);
            synchNowIconLayout.clearAnimation();
            synchNowIcon.clearAnimation();
            // This branch resolves the color through getThemedColorId directly, while the syncing
            // branch uses ViewStyler.applyTextColor.
            synchNowText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));
            Spannable spanText = new SpannableString(getResources().getString(R.string.run_forcibly));
            spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
            synchNowText.setText(spanText);
            ViewGroup.LayoutParams layoutParamsSynchNowIconLayout = synchNowIconLayout.getLayoutParams();
            ViewGroup.LayoutParams layoutParamsSynchNowIcon = synchNowIcon.getLayoutParams();
            Animation animation = new WidthFadeAnimation(this, layoutParamsSynchNowIconLayout, layoutParamsSynchNowIcon, 1);
            animation.setDuration(300L);
            synchNowIconLayout.startAnimation(animation);
        }
        // Only reached when a state actually switched, because both early returns leave before
        // this line.
        getUiHelper().applyTextSize(16, synchNowText);
    }

    public final void showFacebookError() {
        // Joins the short Facebook error and the log-out hint with ". " and makes the info line
        // visible.
        String errorText = getString(R.string.error_connecting_to_facebook_short) + ". "
                + getString(R.string.try_logging_out_and_connecting_again_your_current_database_will_be_preserved);
        synchInfoText.setText(errorText);
        synchInfoText.setVisibility(View.VISIBLE);
    }

    public final void showGoogleError() {
        // The same message pattern as showFacebookError, with the Google error text.
        String errorText = getString(R.string.error_connecting_to_google_short) + ". "
                + getString(R.string.try_logging_out_and_connecting_again_your_current_database_will_be_preserved);
        synchInfoText.setText(errorText);
        synchInfoText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after onCreate has created the login manager. The handler's
        // boolean reply triggers no further action here.
        if (socialLoginHelper != null) {
            AuthManager authManager = getSocialLoginHelper();
            ActivityResultHandler resultHandler = (ActivityResultHandler) authManager.resultHandler;
            if (resultHandler != null && resultHandler.onActivityResult(requestCode, resultCode, data)) {
            }
        }
    }

    /**
     * Initialize activity
     *
     * @param savedInstanceState bundle
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView; requesting it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.synch_user_info);


        getAppComponent().getDisplayHelper().isNightModeEnabled(this);
        // Touches outside the window do not close the activity.
        setFinishOnTouchOutside(false);

        AppSettings uiHelper = getAppComponent().getAppSettings();
        // App state is initialised with this screen's database helper before any view is bound or
        // styled.
        uiHelper.initAppState(this, true, getPaymentHelper());

        backgroundLayout = findViewById(R.id.sui_rl_background);
        LinearLayout closeLayout = findViewById(R.id.sui_ll_close);
        closeIconLayout = findViewById(R.id.sui_ll_close_icon);
        nameText = findViewById(R.id.sui_tv_name);
        emailText = findViewById(R.id.sui_tv_email);
        signOutText = findViewById(R.id.sui_tv_sign_out);
        signOutIconLayout = findViewById(R.id.sui_ll_sign_out_icon);
        editLayout = findViewById(R.id.sui_ll_edit);
        editText = findViewById(R.id.sui_tv_edit);
        editIconLayout = findViewById(R.id.sui_ll_edit_icon);
        changePassLayout = findViewById(R.id.sui_ll_change_pass);
        changePassText = findViewById(R.id.sui_tv_change_pass);
        changePassIconLayout = findViewById(R.id.sui_ll_change_pass_icon);
        headText = findViewById(R.id.sui_tv_head);
        imageLayout = findViewById(R.id.sui_ll_image);
        wordsHeadText = findViewById(R.id.sui_tv_words_head);
        wordsText = findViewById(R.id.sui_tv_words);
        maskLayout = findViewById(R.id.sui_ll_mask);
        progressRotateIcon = findViewById(R.id.sui_iv_progress_rotate);
        signOutLayout = findViewById(R.id.sui_ll_sign_out);
        infoLayout = findViewById(R.id.sui_ll_info);
        synchNowLayout = findViewById(R.id.sui_ll_synch_now);
        synchNowIconLayout = findViewById(R.id.sui_ll_synch_now_icon_main);
        synchNowIcon = findViewById(R.id.sui_iv_synch_now_icon);
        synchNowText = findViewById(R.id.sui_tv_synch_now);
        synchInfoText = findViewById(R.id.sui_tv_synch_info);
        imagesHeadText = findViewById(R.id.sui_tv_images_head);
        imagesText = findViewById(R.id.sui_tv_images);
        tagsHeadText = findViewById(R.id.sui_tv_tags_head);
        tagsText = findViewById(R.id.sui_tv_tags);
        wordPackageHeadText = findViewById(R.id.sui_tv_word_package_head);
        wordPackageText = findViewById(R.id.sui_tv_word_package);
        dictionariesHeadText = findViewById(R.id.sui_tv_dictionaries_head);
        dictionariesText = findViewById(R.id.sui_tv_dictionaries);
        wordRateChangeHeadText = findViewById(R.id.sui_tv_word_rate_change_head);
        wordRateChangeText = findViewById(R.id.sui_tv_word_rate_change);
        exercisesHeadText = findViewById(R.id.sui_tv_exercises_head);
        exercisesText = findViewById(R.id.sui_tv_exercises);
        imagesCountAndLimitHeadText = findViewById(R.id.sui_tv_images_count_and_limit_head);
        imagesCountAndLimitText = findViewById(R.id.sui_tv_images_count_and_limit);
        LinearLayout progressLayout = findViewById(R.id.sui_ll_progress_images_count_and_limit);
        progressBar = findViewById(R.id.sui_pb_progress_images_count_and_limit);
        imagesCountAndLimitPayText = findViewById(R.id.sui_tv_images_count_and_limit_pay);
        imagesCountAndLimitMainLayout = findViewById(R.id.sui_ll_images_count_and_limit_main);
        dictionariesLayout = findViewById(R.id.sui_ll_dictionaries);
        dictionariesRelativeLayout = findViewById(R.id.sui_rl_dictionaries);
        backgroundLayoutInner = findViewById(R.id.sui_ll_backgr);
        wordsLayout = findViewById(R.id.sui_ll_words);
        wordsRelativeLayout = findViewById(R.id.sui_rl_words);
        tagsLayout = findViewById(R.id.sui_ll_tags);
        tagsRelativeLayout = findViewById(R.id.sui_rl_tags);
        wordPackageLayout = findViewById(R.id.sui_ll_word_package);
        wordPackageRelativeLayout = findViewById(R.id.sui_rl_word_package);
        exercisesLayout = findViewById(R.id.sui_ll_exercises);
        exercisesRelativeLayout = findViewById(R.id.sui_rl_exercises);
        wordRateChangeHeadLayout = findViewById(R.id.sui_ll_word_rate_change_head);
        wordRateChangeHeadRelativeLayout = findViewById(R.id.sui_rl_word_rate_change_head);
        imagesLayout = findViewById(R.id.sui_ll_images);
        imagesRelativeLayout = findViewById(R.id.sui_rl_images);

        // ClickDispatcher code 21 closes nothing by itself; the code tells the dispatcher which
        // action the close row triggers.
        closeLayout.setOnClickListener(new ClickDispatcher(this, 21));

        // Called only for its side effect of creating the login manager, which onActivityResult
        // needs.
        getSocialLoginHelper();

        Spannable spanText = new SpannableString(getResources().getString(R.string.sign_out));
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
        signOutText.setText(spanText);
        // Codes 7 to 11 tell AccountInfoClickListener which row was tapped: sign out, edit, change
        // password, sync now, and the pay text.
        signOutLayout.setOnClickListener(new AccountInfoClickListener(this, 7));

        spanText = new SpannableString(getResources().getString(R.string.user_edit));
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
        editText.setText(spanText);
        editLayout.setOnClickListener(new AccountInfoClickListener(this, 8));

        spanText = new SpannableString(getResources().getString(R.string.change_password));
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
        changePassText.setText(spanText);
        changePassLayout.setOnClickListener(new AccountInfoClickListener(this, 9));

        spanText = new SpannableString(getResources().getString(R.string.run_forcibly));
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
        // Starts in the idle wording that updateSyncButton(false) also sets, before any tag is
        // assigned.
        synchNowText.setText(spanText);
        synchNowLayout.setOnClickListener(new AccountInfoClickListener(this, 10));

        imagesCountAndLimitPayText.setOnClickListener(new AccountInfoClickListener(this, 11));


        // Header and name sizes are applied through AppSettings directly; the remaining labels are
        // handled by the chain below.
        getAppComponent().getAppSettings().applyTextSize(18, headText);
        getAppComponent().getAppSettings().applyTextSize(22, nameText);
        getAppComponent().getAppSettings().applyTextSize(16, emailText);
        getAppComponent().getAppSettings().applyTextSize(14, signOutText);


        // text sizes of the remaining labels, chained through the settings returned by each call
        AppSettings settings = getAppComponent().getAppSettings();
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, editText, 14, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, changePassText, 14, this);

        settings = com.google.android.gms.ads.identifier.a_2.i(settings, wordsHeadText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, wordsText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, imagesHeadText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, imagesText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, tagsHeadText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, tagsText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, wordPackageHeadText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, wordPackageText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, dictionariesHeadText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, dictionariesText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, wordRateChangeHeadText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, wordRateChangeText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, exercisesHeadText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, exercisesText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, exercisesText, 16, this);

        settings = com.google.android.gms.ads.identifier.a_2.i(settings, synchNowText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, synchInfoText, 16, this);

        settings = com.google.android.gms.ads.identifier.a_2.i(settings, imagesCountAndLimitHeadText, 16, this);
        settings = com.google.android.gms.ads.identifier.a_2.i(settings, imagesCountAndLimitText, 16, this);
        // The last label uses the settings object returned by the chain.
        settings.applyTextSize(16, imagesCountAndLimitPayText);


        getAppComponent().getDisplayHelper().isNightModeEnabled(this);
        Window window = getWindow();
        // The null check guards every window call: system UI flags and a themed white1 status bar
        // color.
        if (window != null) {
            AppSettings.applySystemUiFlags(window);

            int statusBarColor = R.color.white1;
            statusBarColor = AppSettings.getThemedColorId(statusBarColor);
            window.setStatusBarColor(AppSettings.getThemedColor(this, statusBarColor));
        }
        // Each counter row pairs a color_10 outer layout with a white2 inner relative layout.
        AppSettings.applyWhiteBackground(backgroundLayout);
        ViewStyler.applyLayoutBackground(R.color.white2, getResources(), backgroundLayoutInner);
        ViewStyler.applyRelativeLayoutBackground(R.color.white2, getResources(), dictionariesRelativeLayout);
        ViewStyler.applyLayoutBackground(R.color.color_10, getResources(), dictionariesLayout);

        ViewStyler.applyLayoutBackground(R.color.color_10, getResources(), wordsLayout);
        ViewStyler.applyRelativeLayoutBackground(R.color.white2, getResources(), wordsRelativeLayout);

        ViewStyler.applyLayoutBackground(R.color.color_10, getResources(), tagsLayout);
        ViewStyler.applyRelativeLayoutBackground(R.color.white2, getResources(), tagsRelativeLayout);

        ViewStyler.applyLayoutBackground(R.color.color_10, getResources(), wordPackageLayout);
        ViewStyler.applyRelativeLayoutBackground(R.color.white2, getResources(), wordPackageRelativeLayout);

        ViewStyler.applyLayoutBackground(R.color.color_10, getResources(), exercisesLayout);
        ViewStyler.applyRelativeLayoutBackground(R.color.white2, getResources(), exercisesRelativeLayout);

        ViewStyler.applyLayoutBackground(R.color.color_10, getResources(), wordRateChangeHeadLayout);
        ViewStyler.applyRelativeLayoutBackground(R.color.white2, getResources(), wordRateChangeHeadRelativeLayout);

        ViewStyler.applyLayoutBackground(R.color.color_10, getResources(), imagesLayout);
        ViewStyler.applyRelativeLayoutBackground(R.color.white2, getResources(), imagesRelativeLayout);

        // The mask overlay gets its own color_22 background.
        ViewStyler.applyLayoutBackground(R.color.color_22, getResources(), maskLayout);

        ViewStyler.applyTextColor(R.color.color_7, getResources(), headText);
        ViewStyler.applyTextColor(R.color.color_1, getResources(), nameText);
        ViewStyler.applyTextColor(R.color.color_2, getResources(), emailText);
        ViewStyler.applyTextColor(R.color.color_7, getResources(), editText);
        ViewStyler.applyTextColor(R.color.color_7, getResources(), changePassText);
        ViewStyler.applyTextColor(R.color.color_7, getResources(), signOutText);
        // synch now
        ViewStyler.applyTextColor(R.color.color_7, getResources(), synchNowText);
        ViewStyler.applyTextColor(R.color.color_9, getResources(), synchInfoText);

        ViewStyler.applyTextColor(R.color.color_1, getResources(), dictionariesHeadText);
        ViewStyler.applyTextColor(R.color.color_1, getResources(), wordsHeadText);
        ViewStyler.applyTextColor(R.color.color_1, getResources(), tagsHeadText);
        ViewStyler.applyTextColor(R.color.color_1, getResources(), wordPackageHeadText);
        ViewStyler.applyTextColor(R.color.color_1, getResources(), exercisesHeadText);
        ViewStyler.applyTextColor(R.color.color_1, getResources(), imagesHeadText);
        ViewStyler.applyTextColor(R.color.color_1, getResources(), wordRateChangeHeadText);
        ViewStyler.applyTextColor(R.color.color_1, getResources(), imagesCountAndLimitHeadText);

        ViewStyler.applyTextColor(R.color.color_2, getResources(), dictionariesText);
        ViewStyler.applyTextColor(R.color.color_2, getResources(), wordsText);
        ViewStyler.applyTextColor(R.color.color_2, getResources(), tagsText);
        ViewStyler.applyTextColor(R.color.color_2, getResources(), wordPackageText);
        ViewStyler.applyTextColor(R.color.color_2, getResources(), exercisesText);
        ViewStyler.applyTextColor(R.color.color_2, getResources(), imagesText);
        ViewStyler.applyTextColor(R.color.color_2, getResources(), wordRateChangeText);

        ViewStyler.applyTextColor(R.color.color_25, getResources(), imagesCountAndLimitText);

        // pay text
        ViewStyler.applyTextColor(R.color.color_7, getResources(), imagesCountAndLimitPayText);
        // Icons are loaded through the theme helper, so they follow the current theme.
        closeIconLayout.setBackgroundDrawable(getAppComponent().getThemeHelper().loadDrawable(this, R.drawable.ic_menu_cancel_black_3));
        editIconLayout.setBackgroundDrawable(getAppComponent().getThemeHelper().loadDrawable(this, R.drawable.ic_menu_settings_2));
        changePassIconLayout.setBackgroundDrawable(getAppComponent().getThemeHelper().loadDrawable(this, R.drawable.ic_menu_pass));
        signOutIconLayout.setBackgroundDrawable(getAppComponent().getThemeHelper().loadDrawable(this, R.drawable.synch_log_out));
        synchNowIcon.setImageDrawable(getAppComponent().getThemeHelper().loadDrawable(this, R.drawable.synch_load));

        // The profile is loaded here only when both AppFlags ids are non-null; onResume loads it
        // again through refreshUserInfo.
        if (AppFlags.subscriptionCheckId != null
                && AppFlags.subscriptionId != null) {
            currentUser = getPaymentHelper().getUserProfileDao().findById(AppFlags.subscriptionId);
            if (currentUser != null) {
                // Posting to imageLayout runs AccountInfoDelayedTask code 2 on the UI thread after
                // onCreate has returned.
                imageLayout.post(new AccountInfoDelayedTask(this, 2));
            }


        }
        // Guarded so that only one timer is created. It fires at once and then every 3000 ms on
        // the Timer's own thread, handing DelayedActionTask code 16 a MessageHandler with code 6.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            MessageHandler messageHandler = new MessageHandler(this, 6);
            refreshTimer.schedule(new DelayedActionTask(16, this, messageHandler), 0L, 3000L);
        }

        // SRC_IN tints the progress drawable with the themed color_4 while keeping its shape.
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(AppSettings.getThemedColorId(R.color.color_4)), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared first, so a holder of the array sees the screen as inactive before the sync,
        // timer and billing work is stopped.
        this.activeFlags[ZERO] = false;
        if (syncCanceller != null) {
            // Only sets the flag; the canceller object itself is kept.
            syncCanceller.canceled = true;
        }
        if (refreshTimer != null) {
            // A cancelled Timer cannot be restarted, and onCreate would only create a new one in a
            // new instance.
            refreshTimer.cancel();
        }
        if (syncManager != null) {
            // Disconnects the BillingManager created in the latest onResume.
            syncManager.disconnect();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Resume activity
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Cleared before the refresh, so a canceller from an earlier run cannot be marked
        // cancelled later.
        syncCanceller = null;
        refreshUserInfo();

        // A new manager is built on every resume, with TaggedWrapper code 22 as its callback.
        syncManager = new BillingManager(this, new TaggedWrapper(this, 22));
        // Runs the sync row's listener (code 10) exactly as a user tap would.
        synchNowLayout.performClick();
        Handler handler = new Handler();
        // TaskRunner code 2 runs one second after resume, on this thread's looper.
        handler.postDelayed(new TaskRunner(this, 2), 1000L);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Set on every start; onDestroy is the only place in this class that sets it back to
        // false.
        activeFlags[ZERO] = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
