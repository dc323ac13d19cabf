/*
 * Runs one of three steps of a database copy screen on an ACopyDB activity, chosen by the action
 * code given at construction. Action 0 reads the shared progress step in CompatHelper: -2 aborts,
 * any other negative value starts a DictionaryServerTask that copies between the activity's from
 * and to user ids, and a non-negative value only restarts the timer. Action 1 reports success to
 * the caller and closes the screen, and any other code defers to ACopyDB.onDelayedAction.
 */
package app.settings;

import android.content.Intent;

import app.cache.DatabaseHelper;
import app.compat.CompatHelper;
import app.dictionary.DictionaryServerTask;
import app.importer.ActionClickListener;
import app.listeners.ActionClickListener3;

import com.torrefen.property.view.ACopyDB;

public final class CopyDbAction implements Runnable {
    public CopyDbAction(ACopyDB activity, int action) {
     this.action = action;
     this.activity = activity;
    }

    public final int action;
    public final ACopyDB activity;

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                ACopyDB activity = this.activity;
                int step = CompatHelper.sProgressStep;
                if (step <= -1) {
                    if (step == -2) {
                        ACopyDB.onCopyAborted(activity);
                        return;
                    }
                    int zero = ACopyDB.zero;
                    // One-element array passed both to the task as its output and to the listener,
                    // so both refer to the same result slot.
                    String[] resultHolder = {null};
                    Long from = activity.userIdFrom;
                    Long to = activity.userIdTo;
                    DatabaseHelper databaseHelper = activity.callback;
                    // Reuses the helper cached on the activity and creates and stores one only on
                    // first use, so repeated runs share one DatabaseHelper.
                    if (databaseHelper == null) {
                        databaseHelper = new DatabaseHelper(activity);
                    }
                    activity.callback = databaseHelper;
                    DictionaryServerTask task = new DictionaryServerTask(2);
                    task.input = from;
                    task.context = to;
                    task.output = resultHolder;
                    task.handler = databaseHelper;
                    task.session = activity.getHelpers();
                    task.listener = new ActionClickListener3(14, activity, resultHolder);
                    task.results = new ActionClickListener(activity, 8);
                    task.execute(new String[0]);
                    activity.startTimer();
                    return;
                }
                int zero = ACopyDB.zero;
                activity.startTimer();
                return;
            }
            case 1: {
                ACopyDB activity = this.activity;
                int zero = ACopyDB.zero;
                Intent intent = new Intent();
                intent.putExtra("AMoveDB_isMoved", "yes");
                // -1 is Activity.RESULT_OK, and the extra tells the caller that the data was
                // moved.
                activity.setResult(-1, intent);
                activity.updateCounters();
                int maxValue = activity.maxValue;
                // Gives maxValue as both arguments just before the activity finishes.
                activity.animateProgress(maxValue, maxValue);
                activity.finish();
                return;
            }
            default:
                ACopyDB.onDelayedAction(this.activity);
                return;
        }
    }
}
