/*
 * Handles each poll message for a VoicePropertyPanel. While the panel stays expanded, it retries
 * populateLanguages and counts failures in a one-element array shared by reference with the
 * handler's creator. Once the panel collapses, the panel's delayTimer is cancelled and cleared.
 * The timer is also cancelled and cleared, and progress hidden, once populating succeeds or the
 * count passes 9.
 */
package app.dictionary.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.cache.DatabaseHelper;
import app.progress.AppComponent;

import java.util.Timer;

public final class PollHandler extends Handler {
    public final Context context;
    public final DatabaseHelper dbHelper;
    public final AppComponent settings;
    public final int[] attempts;

    public final VoicePropertyPanel owner;

    public PollHandler(VoicePropertyPanel owner, Context context, DatabaseHelper dbHelper, AppComponent settings, int[] attempts) {
        this.owner = owner;
        this.context = context;
        this.dbHelper = dbHelper;
        this.settings = settings;
        this.attempts = attempts;
    }

    @Override
    public final void handleMessage(Message msg) {
        VoicePropertyPanel voicePropertyPanel = owner;
        if (!voicePropertyPanel.expandedFlags[0]) {
            if (voicePropertyPanel.delayTimer != null) {
                voicePropertyPanel.delayTimer.cancel();
                voicePropertyPanel.delayTimer.purge();
            }
            voicePropertyPanel.delayTimer = null;
            return;
        }
        // populateLanguages runs first on every message because of the short-circuit. Starting
        // from 0, failures at counts 0 through 9 raise the count to 10, and the next failure stops
        // polling, so up to eleven tries are made.
        if (!voicePropertyPanel.populateLanguages(context, dbHelper, settings) && this.attempts[0] <= 9) {
            this.attempts[0]++;
        } else {
            Timer timer = voicePropertyPanel.delayTimer;
            if (timer != null) {
                timer.cancel();
                voicePropertyPanel.delayTimer.purge();
            }
            voicePropertyPanel.delayTimer = null;
            voicePropertyPanel.hideProgress();
            if (this.attempts[0] > 9) {
                voicePropertyPanel.hideProgress();
            }
        }
    }
}
