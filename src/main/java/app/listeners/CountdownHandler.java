/*
 * Handler that steps a countdown one message at a time. Each message lowers the shared counter and
 * rebinds the owner's percent badge. The message that finds the counter at zero instead shows the
 * word-rate chart and cancels the timer that drives it.
 */
package app.listeners;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.cache.DatabaseHelper;
import app.model2.UserWord;
import app.progress.AppComponent;

import java.util.Timer;

public final class CountdownHandler extends Handler {

    /**
     * A one-element array, so the count persists between messages and is shared with the creator.
     * Starting from 3, messages show badges 2, 1 and 0, and the fourth message shows the chart.
     */
    public final int[] counter;

    public final Context context;

    public final WordStatsPanel owner;

    public final UserWord wordRecord;

    public final DatabaseHelper session;

    public final AppComponent app;

    public final Timer timer;

    public final boolean retry;

    public CountdownHandler(WordStatsPanel owner, int[] counter, Context context, UserWord wordRecord, DatabaseHelper session, AppComponent app, Timer timer, boolean retry) {
        this.owner = owner;
        this.counter = counter;
        this.context = context;
        this.wordRecord = wordRecord;
        this.session = session;
        this.app = app;
        this.timer = timer;
        this.retry = retry;
    }

    @Override
    public final void handleMessage(Message message) {
        // Counts down once per tick; when finished shows the chart and stops the timer
        if (counter[0] <= 0) {
            owner.showWordRateChart(context, session, wordRecord, app);
            timer.cancel();
        } else {
            counter[0]--;
            owner.bindPercentBadge(context, counter[0], retry, app);
        }
    }
}
