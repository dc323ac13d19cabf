/*
 * Owns the lifetime of one progress dialog and of the timer that refreshes it. showProgress
 * creates the dialog holder once and reuses it afterwards. load starts a fixed-rate timer whose
 * task runs off the UI thread and reaches the UI through a MessageHandler built around a
 * DeferredTask that holds the counts array. cancel stops the timer and then dismisses whatever
 * dialog progress points at.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;

import app.dictionary.ui.DeferredTask;
import app.dispatch.MessageHandler;
import app.listeners.AppConstants;
import app.listeners.DelayedTask;
import app.util.MultiTypeHolder;

/**
 * Kind 26: the progress dialog of a long database job (import, copy of the base). start / attach
 * shows the dialog; load / execute then polls the job's counts {done, total} every 100 ms
 * (DelayedTask 22 on a timer sends a message to handler, which runs DeferredTask on the UI
 * thread) and shows them; cancel / close stops the polling and closes the dialog.
 */
public final class ErrorTaskHolder {
    /**
     * The first poll comes 100 ms after load, and then one comes every 100 ms.
     */
    public static final long POLL_MILLIS = 100L;

    public final int kind;
    /** The progress dialog (MultiTypeHolder) while shown, else null. */
    public Object progress;
    /** The MessageHandler that runs the progress update on the UI thread. */
    public Object handler;
    public Timer timer;
    /** The tags read by the sample-words job of a new dictionary (ActionClickListener5 4, ActionClickListener4). */
    public Object firstDictionary;
    public Object lastDictionary;
    public Object mainDictionary;
    public Object secondDictionary;
    public Object thirdDictionary;
    // The one dialog holder, kept across re-shows so that a reference to it stays valid.
    private MultiTypeHolder dialogHolder;

    public ErrorTaskHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Shows the progress dialog: an indeterminate one, or a bar (withBar) once the counts are
     * known.
     */
    public void showProgress(Context context, boolean withBar) {
        if (dialogHolder == null) {
            dialogHolder = new MultiTypeHolder(3);
        }
        // The first argument is derived as AppConstants.baseUnit * 4 + AppConstants.iconSizeLarge;
        // for example, baseUnit 10 and iconSizeLarge 48 give 88.
        dialogHolder.showProgress(AppConstants.baseUnit * 4 + AppConstants.iconSizeLarge, context, withBar);
        dialogHolder.makeNonCancelable();
        // cancel dismisses whatever progress holds, so it must be set here for cancel to close the
        // dialog.
        progress = dialogHolder;
    }

    public void start(Context context, boolean withBar) {
        showProgress(context, withBar);
    }

    public void attach(Activity activity, boolean withBar) {
        showProgress(activity, withBar);
    }

    /** Polls counts ({done, total}, written by the job) until cancel. */
    public void load(Context context, int[] counts) {
        // Any earlier timer is stopped first, so a second load never leaves two timers polling.
        stopPolling();
        // A new handler is built for each load, so the updates read this call's counts array.
        handler = new MessageHandler(new DeferredTask(this, counts, context));
        timer = new Timer();
        // java.util.Timer runs its task on its own background thread, which is why the update goes
        // through the handler.
        timer.schedule(new DelayedTask(this, 22), POLL_MILLIS, POLL_MILLIS);
    }

    public void execute(Activity activity, int[] counts) {
        load(activity, counts);
    }

    public void cancel() {
        stopPolling();
        // With no dialog shown, cancel only stops the timer, and calling it again does nothing
        // more.
        MultiTypeHolder shown = (MultiTypeHolder) progress;
        if (shown != null) {
            shown.dismissDialog();
        }
        progress = null;
    }

    public void close() {
        cancel();
    }

    private void stopPolling() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so it is dropped here and load makes a new
            // one.
            timer.cancel();
            timer = null;
        }
    }
}
