/*
 * Starts the screen's repeating tag refresh timer when the task runs, but only while the screen's
 * shared isStarted flag is set and AppConstants.hasSubscription() holds. The timer lives in
 * activity.timer, so this task and the screen share it, and the task only creates one when that
 * field is null.
 */
package tag;

import app.dispatch.MessageHandler;
import app.listeners.AppConstants;
import app.listeners.DelayedActionTask;

import com.torrefen.tag.ATags;

import java.util.Timer;

/**
 * Posted by ATags 500 ms after it resumed: while the screen is started and the user is connected
 * to the cloud, starts the screen's timer that every 5 s has MessageHandler type 8 re-read the
 * shown tags still being updated by the sync (DelayedActionTask kind 17 stops the timer once the
 * screen is no longer started), as AMain does for its words (MainTask 3).
 */
public final class TagsRefreshTask implements Runnable {
    public final ATags activity;

    public TagsRefreshTask(ATags activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // isStarted is a one-element array shared with the screen. If the screen stopped before
        // this posted task ran, nothing is scheduled.
        if (!activity.isStarted[0]) {
            return;
        }
        // The null check keeps a second resume from starting a second timer.
        if (AppConstants.hasSubscription() && activity.timer == null) {
            MessageHandler handler = new MessageHandler(activity, 8);
            activity.timer = new Timer();
            // The first tick comes after 5000 ms and then every 5000 ms. Every tick reuses the one
            // handler built above.
            activity.timer.schedule(new DelayedActionTask(17, activity, handler), 5000L, 5000L);
        }
    }
}
