/*
 * Runs the start (splash) screen. onCreate initializes the analytics and ad SDKs, clears
 * notifications, reads an optional record id, sizes and hides the logo, and posts a StartTask
 * after 300 ms. initAds hands control to SyncManager; if no sync is running it calls startApp
 * directly, otherwise it shows the info text and polls every 100 ms. startApp runs once per
 * instance and either routes a first launch with no study words to AFirstSelectLang or continues
 * through a delayed button click. onDestroy disconnects billing, flags the sync manager and
 * cancels every timer this class holds.
 */
package com.torrefen;

import app.dispatch.MessageHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.MultiTypeHolder;

import b6.p2_2;
import b6.q2_2;
import b6.r2_2;
import b6.t_2;

import app.listeners.DelayedActionTask;
import app.listeners.UpdateTask;
import app.listeners.StartClickListener;
import app.listeners.StartTask;
import app.listeners.ClickRunnable;
import app.listeners.AppConstants;
import app.listeners.StartupTimerTask;
import app.listeners.AppSettings;

import com.google.android.gms.internal.ads.zzbci;
import com.google.android.gms.internal.ads.zzbeg;
import com.google.android.gms.internal.ads.zzbot;
import com.torrefen.lite.R;
import com.torrefen.task.ReceiverScheduler;
import com.yandex.mobile.ads.common.MobileAds;

import app.accountui.BackgroundTask;

import f6.k_2;

import app.sync2.SyncManager;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import java.util.Date;
import java.util.Objects;
import java.util.Timer;

import app.progress.AppComponent;

import app.widget.DismissListener;
import app.widget.BannerHolder;

import billing.purchase.BillingManager;

import app.cache.DatabaseHelper;

import app.auth.AuthManager;

import app.dispatch2.ButtonHandler;

import styling.ViewStyler;

public class AStart extends Activity {

    public static final int DEFAULT_FLAG = 0;
    public static final int mode = DEFAULT_FLAG;
    public static final int requestCode = DEFAULT_FLAG;

    /**
     * Guards startApp so the polling path and the immediate path cannot both run the start
     * sequence.
     */
    public boolean started;

    public long startTime;

    /**
     * Stays 0 unless the launching intent carries a long extra named "id".
     */
    public long recordId;

    public MultiTypeHolder progressHolder;

    // UI helper

    public DatabaseHelper uiHelper;

    /**
     * Created on first call and reused afterwards; startApp reads the field directly, so
     * getUiHelper must already have run (onCreate does this through initAppState).
     */
    public final DatabaseHelper getUiHelper() {
        if (uiHelper == null) {
            uiHelper = new DatabaseHelper(this);
        }

        return uiHelper;
    }

    // Apps container

    public AppComponent container;

    /**
     * Built lazily because attachBaseContext calls this before onCreate, when no field initializer
     * from onCreate has run yet.
     */
    public final AppComponent getContainer() {
        if (container == null) {
            container = new AppComponent();
        }

        return container;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Every later resource lookup in this activity goes through the context wrapped here.
        super.attachBaseContext(getContainer().getSettings().wrapContextLocale(newBase));
    }

    public LinearLayout logotype;
    public RelativeLayout background;
    public TextView infoText;
    public TextView skipText;

    public AudioManager audioManager;

    public BillingManager billingManager;

    public AuthManager rewardedAd;
    public AuthManager interstitial;

    public SyncManager adManager;

    public final SyncManager getAdManager() {
        if (adManager == null) {
            adManager = new SyncManager();
        }

        return adManager;
    }

    public Timer timer, loopTimer;
    public MessageHandler callback;

    /**
     * Does nothing while a loop timer exists. Otherwise it schedules a DelayedActionTask of kind 2
     * that first runs after 3 ms and repeats every 3 ms, routing work through a MessageHandler of
     * kind 3.
     */
    public final void startTimer() {
        if (loopTimer != null) return;
        MessageHandler callback = new MessageHandler(this, 3);
        loopTimer = new Timer();
        loopTimer.schedule(new DelayedActionTask(2, this, callback), 3, 3);
    }

    public final void stopTimer() {
        if (loopTimer != null) {
            loopTimer.cancel();
        }
        // Clearing the reference is what lets startTimer create a new timer later.
        loopTimer = null;
    }

    @SuppressLint({"InlinedApi", "ClickableViewAccessibility"})
    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_start);

        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        AppMetrica.activate(this, config);

        // Mobile Ads SDK initialization
        BannerHolder holder = new BannerHolder();
        DismissListener listener = new DismissListener(holder);
        r2_2 adSettings = r2_2.d();
        boolean initialize = false;
        // The lock on adSettings.a makes the flag checks and updates atomic. If flag c is already
        // set, the listener is only queued. If flag d is set, success is logged at once. Otherwise
        // this call sets c, queues the listener and takes on the initialization below.
        synchronized (adSettings.a) {
            if (adSettings.c) {
                adSettings.b.add(listener);
            } else if (adSettings.d) {
                Objects.toString(adSettings.e());
                holder.logAdMob("initialize", "success");
            } else {
                adSettings.c = true;
                adSettings.b.add(listener);
                initialize = true;
            }
        }
        if (initialize) {
            synchronized (adSettings.e) {
                try {
                    adSettings.b(this);
                    adSettings.f.zzp(new q2_2(adSettings));
                    adSettings.f.zzo(new zzbot());
                } catch (RemoteException e) {
                    k_2.g("MobileAdsSettingManager initialization failed", e);
                }
                zzbci.zza(this);
                // Picks where the p2_2 task runs. When both the first flag and the zzlW setting
                // are true, it goes on executor a with mode 1. When only the second flag and zzlW
                // are true, it goes on executor b with mode 0. In every other case adSettings.c()
                // runs on this thread.
                if ((Boolean) zzbeg.zza.zze() && (Boolean) t_2.e.c.zzd(zzbci.zzlW)) {
                    k_2.a("Initializing on bg thread");
                    f6.c_2.a.execute(new p2_2(adSettings, 1));
                } else if ((Boolean) zzbeg.zzb.zze() && (Boolean) t_2.e.c.zzd(zzbci.zzlW)) {
                    f6.c_2.b.execute(new p2_2(adSettings, 0));
                } else {
                    k_2.a("Initializing on calling thread");
                    adSettings.c();
                }
                t5.c0_2.a(this);
                getApplicationContext();
                t5.c0_2.a(this);
                getApplicationContext();
                t5.c0_2.a(this);
                getApplicationContext();
            }
        }
        // The Yandex SDK is initialized every time, whatever branch the block above took.
        MobileAds.initialize(this, new ButtonHandler(holder, 13));

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // getLong returns 0 when the value is missing, so the key check keeps recordId
                // unchanged when no id was passed.
                if (extras.containsKey("id")) {
                    recordId = extras.getLong("id");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getContainer().getSettings().initAppState(this, false, getUiHelper());

        this.billingManager = new BillingManager(this, new ButtonHandler(this, 3));

        logotype = findViewById(R.id.as_logotype);
        background = findViewById(R.id.as_rl_background);
        infoText = findViewById(R.id.as_tv_info);
        skipText = findViewById(R.id.as_tv_skip);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This colour is overwritten by the themed status bar colour set further down.
        w.setStatusBarColor(ContextCompat.getColor(this, getContainer().getColors().getLightColorId(R.color.color_4)));

        new ReceiverScheduler().scheduleWork(this);

        // Sizes the logo at 35% of the shorter screen side, capped at four base units. For a
        // 1080×1920 screen, 1080 × 0.35 = 378; with baseUnit 80 the cap is 320, so the logo
        // becomes 320×320.
        int dim = (int)(Math.min(AppConstants.screenWidth, AppConstants.screenHeight) * 0.35);
        dim = Math.min(dim, AppConstants.baseUnit * 4);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)logotype.getLayoutParams();
        lp.height = dim;
        lp.width = dim;

        logotype.setLayoutParams(lp);

        // The logo starts fully transparent and is shown by later code.
        logotype.setAlpha(0f);

        new Handler().postDelayed(new StartTask(this, 0), 300);

        // Underlines the whole skip string, from index 0 to its length.
        SpannableString content = new SpannableString(getResources().getString(R.string.skip));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        skipText.setText(content);
        skipText.setOnClickListener(new StartClickListener(this, 1));

        Integer textSize = 14;
        getContainer().getSettings().applyTextSize(textSize, infoText);
        getContainer().getSettings().applyTextSize(textSize, skipText);

        getContainer().getNightMode().isNightModeEnabled(this);

        //changes to activity on night mode
        Window window = getWindow();
        if (window != null) {

            window.setStatusBarColor(ContextCompat.getColor(this,
                    getContainer().getColors().getLightColorId(
                            AppSettings.getThemedColorId(R.color.color_4)
                    )));
        }

        background.setBackgroundColor(getContainer().getColors().getThemedColor(this, AppSettings.getThemedColorId(R.color.color_4)));

        ViewStyler.applyTextColor(R.color.white_raw, getResources(), infoText);
        ViewStyler.applyTextColor(R.color.white_raw, getResources(), skipText);

    }

    public final void startApp() {

        if (started) {
            return;
        }
        started = true;

        getContainer().getNightMode();

        // A first start is any launch before SETT_DEMO_DATA_CREATED has been saved as true.
        SharedPreferences preferences = getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        SharedPreferences.Editor editor;
        boolean firstStart;

        getContainer().getPrefKeys();
        firstStart = !preferences.getBoolean("SETT_DEMO_DATA_CREATED", false);
        // A first start without any words goes to the language selection
        if (firstStart && uiHelper.getWords().getStudyWordsCount() < 1) {

            Intent intent = new Intent(this, AFirstSelectLang.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, DEFAULT_FLAG);
            finish();
            return;

        }
        // Saving the flag here means later launches skip the language-selection check entirely.
        editor = preferences.edit();
        editor.putBoolean("SETT_DEMO_DATA_CREATED", true);
        editor.apply();

        new BackgroundTask(new StartClickListener(this, 3), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

        // The next step is wrapped in a detached button's click listener, so the same code runs
        // either immediately or from a posted ClickRunnable.
        final Button b = new Button(this);
        b.setOnClickListener(new StartClickListener(this, 4));

        long now = new Date().getTime();
        long diff = now - startTime;

        // Keeps the splash visible for at least 500 ms after startTime. With startTime 1000 and
        // now 1200, diff is 200 and the click is posted 300 ms later. If startTime was never set
        // it stays 0, diff is huge and the click happens at once.
        if (diff >= 500) {
            b.performClick();
            return;
        }
        new Handler().postDelayed(new ClickRunnable(b, 0), 500 - diff);

    }

    /**
     * Set true in onStart and reset only in onDestroy; onStop leaves it true.
     */
    public final boolean[] foreground = {false};

    public Timer pollTimer;

    /**
     * firstRun must be set before startSync runs. When SyncManager.running is false after
     * startSync returns, nothing needs waiting for and the app starts at once.
     */
    public final void initAds() {

        getAdManager().firstRun = true;

        getAdManager().startSync(this, getUiHelper(), getContainer(), new StartClickListener(this, 0));
        if (!SyncManager.running) {
            startApp();
            return;
        }

        infoText.setVisibility(View.VISIBLE);

        // Cancelling any earlier poll timer prevents two pollers from firing DelayedActionTask
        // callbacks at once.
        if (pollTimer != null) pollTimer.cancel();

        pollTimer = new Timer();
        final MessageHandler callback = new MessageHandler(new UpdateTask(this, 1));
        // Polls with no initial delay every 100 ms until stopPolling cancels it.
        pollTimer.schedule(new DelayedActionTask(3, this, callback), 0, 100);

    }

    public String label;
    public int pendingCount;
    public int retryCount;

    public final void stopPolling() {
        if (pollTimer != null) pollTimer.cancel();
        pollTimer = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
        foreground[0] = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Posting through the logo view runs StartupTimerTask after the view has been laid out and
        // attached, not during onResume itself.
        logotype.post(new StartupTimerTask(this, 0));

    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        foreground[0] = false;
        if (billingManager != null) billingManager.disconnect();
        // Only an existing manager is flagged; getAdManager is not called here, so no new
        // SyncManager is created during teardown.
        if (adManager != null) {
            adManager.retryPending = true;
        }
        if (timer != null) timer.cancel();

        timer = null;
        callback = null;

        // Cancels both the 3 ms loop and the 100 ms poll so neither TimerTask runs after
        // destruction.
        stopTimer();
        stopPolling();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back finishes the splash instead of using the default handling, and the event is
            // consumed.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            // Volume keys always adjust the music stream and show the system volume UI, whatever
            // stream is currently active.
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

}
