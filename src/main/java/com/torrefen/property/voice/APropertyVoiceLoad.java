/*
 * Runs a dialog that fetches voices for the dictionary's words that have no voice yet for one
 * voice support entry, showing progress as it goes. onCreate reads the dictionary id and voice
 * support id from the intent. It loads the VoiceSupp row and the words that still lack a Voice row
 * for it, sorts them and starts loadNextBatch at the window 0..10. Each batch is handed to
 * DictionaryServerTask2 together with a VoiceLoadCallback that carries the current window and the
 * whole word list. activeFlag is set in onCreate and onStart and cleared in onDestroy, and
 * loadNextBatch checks it before doing anything.
 */
package com.torrefen.property.voice;

import styling.ViewStyler;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.ClickDispatcher;
import app.listeners.DeferredTaskRunner;
import app.listeners.SortComparator;
import app.listeners.UpdateTask;

import app.cache.DatabaseHelper;
import app.cache.VoiceSupportTable;
import app.cache.VoiceWordTable;

import app.dictionary.DictionaryServerTask2;
import app.dictionary.ui.VoiceLoadCallback;

import app.model2.IdNamePair;
import app.model2.VoiceSupport;

import app.progress.AppComponent;

import androidcompat.StringUtils;

import com.torrefen.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.core.content.ContextCompat;

public class APropertyVoiceLoad extends Activity
{
    public static final int DEFAULT_VALUE;
    /** The name VoiceLoadCallback uses for DEFAULT_VALUE. */
    public static final int defaultValue = 0;
    public DatabaseHelper dbHelper;
    public RelativeLayout rootLayout;
    public TextView headView;
    public ProgressBar progressBar;
    public TextView wordsValueView;
    public TextView wordsHeadView;
    public TextView cancelView;
    public AudioManager audioManager;

    public AppComponent component;
    /**
     * One-element array rather than a plain boolean, so the same mutable flag object can be handed
     * to other objects and they see later changes.
     */
    public final boolean[] activeFlag = new boolean[] {false};

    static
    {
        DEFAULT_VALUE = 0;
    }

    /**
     * Creates the component lazily, because attachBaseContext runs before onCreate and already
     * needs its settings.
     */
    public final AppComponent getComponent()
    {
        if (component == null) component = new AppComponent();
        return component;
    }

    @Override
    public final void attachBaseContext(Context newBase)
    {
        // Wraps the base context with the locale from settings before the framework attaches it,
        // so resources for this activity resolve in that locale.
        Context ctx = getComponent().getSettings().wrapContextLocale(newBase);
        super.attachBaseContext(ctx);
    }

    // Requests voices for the next batch of up to 10 words, skipping batches without usable labels
    public final void loadNextBatch(final int currentCount, final int limit,
                               final ArrayList<IdNamePair> idFullLabels,
                               final VoiceSupport voiceSupport,
                               final long dictionaryId,
                               final UpdateTask updateTask,
                               final DeferredTaskRunner taskRunner)
    {
        // Once onDestroy has cleared the flag, the batch chain stops here without touching views
        // or starting another request.
        if (!activeFlag[0])
        {
            return;
        }

        // Clamps the shown count to the list size, since the window start can pass the end. For
        // example, with 23 words and currentCount 30 this shows 23 / 23.
        updateProgress(Math.min(currentCount, idFullLabels.size()), idFullLabels.size());

        // When the window start has reached or passed the end of the list, every batch is done and
        // the completion runner is run once in its place.
        if (currentCount >= idFullLabels.size())
        {
            taskRunner.run();
            return;
        }

        // The window is [currentCount, min(limit, size)). For example, with 23 words, currentCount
        // 20 and limit 30, this gives subList(20, 23), which holds the last 3 words. subList is a
        // view backed by idFullLabels, not a copy.
        final List<IdNamePair> pairs = idFullLabels.subList(currentCount, Math.min(limit, idFullLabels.size()));

        ArrayList<Long> ids = new ArrayList<>();
        for (IdNamePair pair : pairs)
        {
            ids.add(pair.recordId);
        }
        ids.toString();

        // Skips to the following window of 10 by recursion. Each step advances currentCount, so
        // the chain ends at the size check above.
        if (ids.isEmpty())
        {
            loadNextBatch(currentCount + 10, limit + 10, idFullLabels,
                    voiceSupport, dictionaryId, updateTask, taskRunner);
            return;
        }

        ArrayList<String> fullLabels = new ArrayList<>();
        for (IdNamePair pair : pairs)
        {
            // Labels are trimmed before the test, so names made only of spaces count as empty and
            // are left out of the request.
            String label = pair.label;
            if (label != null)
            {
                label = label.trim();
            }

            if (label == null || label.isEmpty())
            {
                continue;
            }
            fullLabels.add(label);
        }

        // If every label in the window was null or blank, nothing is sent for it, and the next
        // window is tried the same way.
        if (fullLabels.size() == 0)
        {
            loadNextBatch(currentCount + 10, limit + 10, idFullLabels,
                    voiceSupport, dictionaryId, updateTask, taskRunner);
            return;
        }

        // Voice parameters come from the loaded VoiceSupport row. The callback receives the same
        // list, window bounds and completion runner, which is what lets the batch chain carry on
        // after this request.
        new DictionaryServerTask2(
                this,
                fullLabels,
                voiceSupport.langCode,
                voiceSupport.ssmlGender,
                voiceSupport.type,
                voiceSupport.nameKind,
                getComponent(),
                new VoiceLoadCallback(this, updateTask, idFullLabels, currentCount, limit, dictionaryId, voiceSupport, taskRunner),
                updateTask).execute();
    }

    /**
     * Reports the outcome as an int extra "success" (1 or 0); the result code is RESULT_OK in both
     * cases.
     */
    public final void setResultSuccess(boolean success)
    {
        Intent data = new Intent();
        data.putExtra("success", success?1:0);
        setResult(RESULT_OK, data);
    }

    public final void updateProgress(int val, int max)
    {
        String valStr = ViewStyler.formatCount(val, getComponent().getSettings());
        String maxStr = ViewStyler.formatCount(max, getComponent().getSettings());
        // In right-to-left locales the two numbers are swapped so the count still reads in the
        // expected order.
        wordsValueView.setText(getComponent().getSettings().isRtlLocale()?
                        StringUtils.concat(maxStr, " / ", valStr):
                        StringUtils.concat(valStr, " / ", maxStr));
        // The maximum is scaled by 100 so the animation has fine steps between words. For example,
        // 23 words gives a maximum of 2300, and val 10 animates towards 1000.
        progressBar.setMax(max * 100);

        // The last target value is kept in the bar's tag, so repeated calls with the same count do
        // not restart the animation.
        if (progressBar.getProgress() != val
                && (progressBar.getTag() == null
                    || !progressBar.getTag().equals(val)))
        {
            progressBar.setTag(val);
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress",
                    progressBar.getProgress(), val * 100);
            animation.setDuration(200);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        }
    }

    // Activity : START
    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Set before any batch starts so that loadNextBatch, called at the end of onCreate, does
        // not return early.
        activeFlag[0] = true;

        getComponent().getSession().isNightModeEnabled(this);

        // Touches outside the dialog do not close it; only the cancel control and the back key are
        // wired to leave.
        setFinishOnTouchOutside(false);
        // Creates the shared DatabaseHelper here if it does not exist yet and passes it to
        // initAppState; the later null check then finds it already set.
        getComponent().getSettings().initAppState(this,
                true,
                this.dbHelper == null?(this.dbHelper = new DatabaseHelper(this)):this.dbHelper);

        setContentView(R.layout.view_progress2);

        rootLayout = (RelativeLayout) findViewById(R.id.vp2_rl_main);

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.vp2_ll_main);
        headView = (TextView) findViewById(R.id.vp2_tv_head);
        progressBar = (ProgressBar) findViewById(R.id.vp2_pb_main);
        wordsValueView = (TextView) findViewById(R.id.vp2_tv_words_value);
        wordsHeadView = (TextView) findViewById(R.id.vp2_tv_words_head);
        cancelView = (TextView) findViewById(R.id.vp2_tv_cancel);

        getComponent().getSettings().applyDialogSize (getWindow(),
                AppConstants.GRID_UNIT * 7, AppConstants.SPACING_UNIT * 2,
                rootLayout, null, 0,
                AppConstants.CORNER_RADIUS);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Both ids stay 0 when the extras are missing. A dictionary id of 0 makes the activity
        // finish below, as does a voice support id that matches no row.
        long dictionaryId = 0;
        long vs_id = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            if (extras.containsKey("dictionary_id"))
            {
                dictionaryId = extras.getLong("dictionary_id");
            }
            if (extras.containsKey("vs"))
            {
                vs_id = extras.getLong("vs");
            }
        }

        if (dbHelper == null) dbHelper = new DatabaseHelper(this);
        VoiceWordTable voiceWordTable = dbHelper.getVoiceSuppDao();
        Long supportSubscriptionId = AppConstants.getSubscriptionId();
        voiceWordTable.open();
        VoiceSupport voiceSupport = null;
        try
        {
            // The id and the subscription condition are concatenated into the SQL text. If several
            // rows match, the last one read is kept.
            Cursor cursor = DatabaseHelper.database.query("VoiceSupp", voiceWordTable.columns,
                    "id=" + vs_id + " AND " + voiceWordTable.getCondition(null, supportSubscriptionId),
                    null, null, null, null);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    voiceSupport = VoiceWordTable.readVoiceSupport(cursor);
                }
                cursor.close();
            }
        }
        finally
        {
            // The table is closed even if the query throws, so the open/close pair stays balanced.
            voiceWordTable.close();
        }

        if (dictionaryId < 1 || voiceSupport == null)
        {
            finish();
        }
        else
        {
            CharSequence str = getResources().getText(R.string.cancel);
            SpannableString spanStr = new SpannableString(str);
            // Underlines the whole cancel text so it reads as a link.
            spanStr.setSpan(new UnderlineSpan(), 0, spanStr.length(), 0);
            cancelView.setText(spanStr);

            cancelView.setOnClickListener(new ClickDispatcher(
                    this, 19));
            getComponent().getSettings().applyTextSize (18, headView);
            getComponent().getSettings().applyTextSize (16, wordsHeadView);
            getComponent().getSettings().applyTextSize (16, wordsValueView);
            getComponent().getSettings().applyTextSize (16, wordsHeadView);
            getComponent().getSettings().applyTextSize (16, cancelView);

            getComponent().getSession().isNightModeEnabled(this);

            if (AppConstants.STATUS_BAR_TINT)
            {
                Window window = getWindow();
                if (window != null)
                {
                    getComponent().getUiState();
                    window.setStatusBarColor(
                            ContextCompat.getColor(this,
                                AppSettings.getStatusBarColorRes(
                                    AppSettings.getThemeColorRes(com.torrefen.lite.R.color.white1))));
                }
            }

            ViewStyler.applyBackgroundColor(
                    com.torrefen.lite.R.color.white1,
                    getResources(),
                    rootLayout);
            ViewStyler.applyTextColor(
                    com.torrefen.lite.R.color.color_7,
                    getResources(),
                    headView);
            ViewStyler.applyTextColor(
                    com.torrefen.lite.R.color.color_7,
                    getResources(),
                    cancelView);

            ViewStyler.applyTextColor(
                    com.torrefen.lite.R.color.color_2,
                    getResources(),
                    wordsHeadView);

            wordsValueView.setTextColor(
                    getResources().getColor(AppSettings.getThemeColorRes(com.torrefen.lite.R.color.color_1)));

            VoiceSupportTable voiceSuppTable = new VoiceSupportTable(dbHelper, this);
            Long subscriptionId = AppConstants.getSubscriptionId();
            long voiceSupportId = voiceSupport.id;
            // words stays null if rawQuery returns no cursor, and the activity then finishes
            // below.
            ArrayList<IdNamePair> words = null;
            voiceSuppTable.open();
            try
            {
                String wordCondition = voiceSuppTable.getCondition("w", subscriptionId);
                String condition = voiceSuppTable.getCondition(null, subscriptionId);
                // Words of the dictionary that have no voice for this voice support yet
                Cursor cursor = DatabaseHelper.database.rawQuery("SELECT DISTINCT id,name FROM Word WHERE id NOT IN (  SELECT DISTINCT w.id FROM Word AS w  JOIN Voice AS v ON v.w_id = w.id WHERE w.dictionary_id = "
                        + dictionaryId + " AND " + wordCondition + " AND v.vs = " + voiceSupportId + " ) AND dictionary_id = " + dictionaryId + " AND " + condition, null);
                if (cursor != null)
                {
                    words = new ArrayList<>();
                    try
                    {
                        while (cursor.moveToNext())
                        {
                            long wordId = cursor.isNull(0) ? 0 : cursor.getLong(0);
                            String name = cursor.isNull(1) ? null : cursor.getString(1);
                            // Rows with a null or non-positive id, or a null name, are dropped, so
                            // every pair passed on has a usable record id and label.
                            if (wordId > 0 && name != null)
                            {
                                IdNamePair pair = new IdNamePair();
                                pair.recordId = wordId;
                                pair.label = name;
                                words.add(pair);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    cursor.close();
                }
            }
            finally
            {
                voiceSuppTable.close();
            }

            // Only a non-empty list starts the chain. Otherwise there is nothing to voice and the
            // dialog closes at once.
            if (words != null && !words.isEmpty())
            {
                Collections.sort(words, new SortComparator(13));
                // The first window covers indices 0 to 9. The later windows are moved forward by
                // the recursion in loadNextBatch and by the state carried in the callback.
                loadNextBatch(0, 10, words,
                        voiceSupport, dictionaryId,
                        new UpdateTask(this, 13),
                        new DeferredTaskRunner(4, this, words));
            }
            else
            {
                finish();
            }
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Clearing the flag makes any later loadNextBatch call return immediately, so a reply that
        // arrives after the dialog is gone does not restart work.
        activeFlag[0] = false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            //Pressing the Key "BACK"
            case KeyEvent.KEYCODE_BACK:	{
                // Back is consumed and routed to the cancel view's long-click handling instead of
                // the default finish.
                cancelView.performLongClick();
                return true;
            }

            //Pressing the Key "VOLUME_UP"
            case KeyEvent.KEYCODE_VOLUME_UP:	{
                // Volume keys are handled here and consumed, so they always change the music
                // stream with the system volume UI shown.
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
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Sets the flag again when the activity becomes visible. onDestroy is the only place that
        // clears it.
        activeFlag[0] = true;
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }
    //Activity : END
}
