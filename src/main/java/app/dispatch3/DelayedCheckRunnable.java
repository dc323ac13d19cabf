/*
 * Runs a readiness check through the shared registry's export views for the item's context, target
 * and options. When the check fails, the same views are told so and nothing is queued; when it
 * passes, an ItemStepRunnable for the same item is handed to the stored executor.
 */
package app.dispatch3;

import com.google.android.gms.internal.ads.zzgpd;

public final class DelayedCheckRunnable implements Runnable {
    public final int mode;
    public final zzgpd executor;
    public final LangItemView info;

    public DelayedCheckRunnable(LangItemView info, zzgpd executor, int mode) {
        this.mode = mode;
        this.executor = executor;
        this.info = info;
    }

    @Override
    public final void run() {
        // Both branches do the same check and differ only in the step number queued: mode 0 queues
        // step 4, and every other mode value queues step 3.
        switch (mode) {
            case 0:
                if (!services.ServiceRegistry.INSTANCE.exportViews.isReady(info.context, info.target, info.options)) {
                    services.ServiceRegistry.INSTANCE.exportViews.notifyNotReady(info.context, info.target, info.options);
                } else {
                    ItemStepRunnable step = new ItemStepRunnable(info, 4);
                    executor.execute(step);
                }
                return;
            default:
                if (!services.ServiceRegistry.INSTANCE.exportViews.isReady(info.context, info.target, info.options)) {
                    services.ServiceRegistry.INSTANCE.exportViews.notifyNotReady(info.context, info.target, info.options);
                } else {
                    ItemStepRunnable step = new ItemStepRunnable(info, 3);
                    executor.execute(step);
                }
                return;
        }
    }
}
