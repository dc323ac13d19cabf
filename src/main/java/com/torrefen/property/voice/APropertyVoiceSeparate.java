/*
 * Hosts a dialog-style screen whose content view and logic come from VoicePropertyPanel, created
 * for the dictionary id passed in the intent. The activity builds its frame, header and close
 * control, then hands the panel the activeFlag array so the panel can see whether the activity is
 * still alive. Lifecycle events are forwarded to the panel: activity results and onResume refresh
 * calls go to it, onStop stops its text-to-speech, and onDestroy shuts down its text-to-speech,
 * cancels its refresh timer and disconnects its billing manager. Each of these forwards runs only
 * when the panel has been created.
 */
package com.torrefen.property.voice;

import styling.ViewStyler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppSettings;
import app.listeners.ClickDispatcher;

import com.torrefen.lite.R;

import java.util.Timer;

import app.progress.AppComponent;
import app.progress.TtsHelper;

import billing.purchase.BillingManager;

import app.dictionary.ui.VoicePropertyPanel;

public class APropertyVoiceSeparate extends Activity
{
    public static final int DEFAULT_VALUE;
    public RelativeLayout frameLayout;
    public LinearLayout backgroundLayout;
    public RelativeLayout mainLayout;
    public LinearLayout closeLayout;
    public LinearLayout closeIconLayout;
    public TextView headView;
    public AudioManager audioManager;

    public VoicePropertyPanel presenter;

    public AppComponent component;
    /**
     * Shared by reference with the panel through createView, so the flag changes made in onStart
     * and onDestroy are visible to it.
     */
    public final boolean[] activeFlag = new boolean[] {false};

    static
    {
        DEFAULT_VALUE = 0;
    }

    /**
     * Created lazily because attachBaseContext needs settings before onCreate runs.
     */
    public final AppComponent getComponent()
    {
        if (component == null) component = new AppComponent();
        return component;
    }

    @Override
    public final void attachBaseContext(Context newBase)
    {
        Context ctx = getComponent().getSettings().wrapContextLocale(newBase);
        super.attachBaseContext(ctx);
    }

    public final VoicePropertyPanel getPresenter()
    {
        if (presenter == null) presenter = new VoicePropertyPanel();
        return presenter;
    }

    /**
     * Results arrive only at the panel, and only once it exists; they are not passed on to the
     * superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (presenter != null)
        {
            getPresenter().onActivityResult(this, resultCode, data);
        }
    }

    // Activity : START
    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.setTheme(R.style.AppTheme);
        setContentView(R.layout.property_voice_separate);

        // The id stays null when there are no extras. When extras exist but lack the key, getLong
        // returns the default -1, which is boxed into the Long.
        Long dictionaryId = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            try {
                dictionaryId = extras.getLong("dictionary_id", -1);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        frameLayout = (RelativeLayout) findViewById(R.id.pvs_rl_fone);
        backgroundLayout = (LinearLayout) findViewById(R.id.pvs_ll_backgr);
        mainLayout = (RelativeLayout) findViewById(R.id.pvs_rl_main);
        closeLayout = (LinearLayout) findViewById(R.id.pvs_ll_close);
        closeIconLayout = (LinearLayout) findViewById(R.id.pvs_ll_close_icon);
        headView = (TextView) findViewById(R.id.pvs_tv_head);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        closeLayout.setOnClickListener(new ClickDispatcher(this, 20));

        // Clears the layout before adding the panel's view so the content area holds only that
        // view, filling it in both directions.
        mainLayout.removeAllViews();
        // getPresenter creates the panel here, so the null checks in the other lifecycle methods
        // pass from this point on.
        View contentView = getPresenter().createView(this, dictionaryId, activeFlag);
        mainLayout.addView(contentView, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        getComponent().getSettings().applyTextSize (18, headView);

        getComponent().getSession().isNightModeEnabled(this);

        Window window = getWindow();
        if (window != null)
        {
            AppSettings.applySystemUiFlags(window);
        }

        AppSettings.applyWhiteBackground(frameLayout);

        ViewStyler.applyLayoutBackground(
                com.torrefen.lite.R.color.white1,
                getResources(),
                backgroundLayout);

        ViewStyler.applyTextColor(
                com.torrefen.lite.R.color.color_7,
                getResources(),
                headView);

        closeIconLayout.setBackgroundDrawable(
                getComponent().getUiState().getCachedDrawable(
                        this, com.torrefen.lite.R.drawable.ic_menu_cancel_black_3));
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Cleared after super.onDestroy so the panel can tell the activity is gone. The resources
        // released below belong to the panel and are released here.
        activeFlag[0] = false;

        if (presenter != null)
        {
            VoicePropertyPanel panel = getPresenter();
            TtsHelper ttsHelper = panel.ttsHelper;
            if (ttsHelper != null)
            {
                ttsHelper.shutdown();
            }
            Timer timer = panel.refreshTimer;
            if (timer != null)
            {
                timer.cancel();
            }
            // The field is set to null even when no timer existed, so a cancelled timer is never
            // reused.
            panel.refreshTimer = null;
            BillingManager billingManager = panel.billingManager;
            if (billingManager != null)
            {
                billingManager.disconnect();
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            //Pressing the Key "VOLUME_UP"
            case KeyEvent.KEYCODE_VOLUME_UP:	{
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI
                );
                return true;
            }

            //Pressing the Key "VOLUME_DOWN"
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI
                );
                return true;
            }

            default: break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        if (presenter != null)
        {
            // Refreshes the panel on each resume, including the first one after onCreate, so it
            // shows current data when the screen becomes visible again.
            getPresenter().refresh(this, getComponent());
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Set again when the activity becomes visible; only onDestroy clears it.
        activeFlag[0] = true;
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        if (presenter != null)
        {
            TtsHelper ttsHelper = getPresenter().ttsHelper;
            if (ttsHelper != null)
            {
                // Speech is stopped when the screen is hidden but the engine is kept, so it can be
                // used again after a restart. It is fully shut down only in onDestroy.
                ttsHelper.stop();
            }
        }
    }
    //Activity : END
}
