/*
 * Runs as a PurchaseRequest in two steps tied to the panel: action 0 hands a fresh action-1
 * instance to the panel's billing manager queue, and action 1 updates the panel's info visibility
 * with the stored activity and data source.
 */
package app.dictionary.ui;

import android.app.Activity;

import app.progress.AppComponent;

import billing.purchase.PurchaseRequest;

/**
 * Action 0 queues a follow-up task on the panel's voice loader; any other action
 * updates the panel's info visibility.
 */
public final class TaskRunnable implements PurchaseRequest {

    public TaskRunnable(VoicePropertyPanel target, Activity context, AppComponent dataSource, int actionId) {
        this.actionId = actionId;
        this.target = target;
        this.context = context;
        this.dataSource = dataSource;
    }

    public final VoicePropertyPanel target;
    public final Activity context;
    public final AppComponent dataSource;
    public final int actionId;

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                // The queued copy carries the same panel, activity and data source, so only the
                // action changes.
                target.billingManager.enqueue(new TaskRunnable(target, context, dataSource, 1));
                break;
            case 1:
            default:
                target.updateInfoVisibility(context, dataSource);
                break;
        }
    }
}
