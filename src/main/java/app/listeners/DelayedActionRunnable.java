/*
 * Runs deferred UI work for an AWordPackage, chosen by the mode given at construction: mode 0
 * scrolls the pager to page 2 with animation, mode 1 refreshes the tag selection, and any other
 * mode adjusts the word scroll view. Each mode first checks the destroyed flag and does nothing
 * once it is set.
 */
package app.listeners;

import com.torrefen.AWordPackage;
import com.torrefen.view.ScrollViewMW;

public final class DelayedActionRunnable implements Runnable {
    public final int mode;
    public final AWordPackage activity;

    public DelayedActionRunnable(AWordPackage activity, int type) {
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                AWordPackage packageActivity = this.activity;
                if (!packageActivity.destroyed) {
                    packageActivity.pager.setCurrentItem(2, true);
                    return;
                }
                return;
            }
            case 1: {
                AWordPackage packageActivity = this.activity;
                if (!packageActivity.destroyed) {
                    AWordPackage.refreshTagSelect(packageActivity);
                    return;
                }
                return;
            }
            default: {
                AWordPackage packageActivity = this.activity;
                if (!packageActivity.destroyed) {
                    ScrollViewMW scrollView = packageActivity.wordsScroll;
                    // The offset is the view's height at the moment of the run, so a view that has
                    // not been laid out yet gives 0.
                    scrollView.extraOffset = scrollView.getHeight();
                    return;
                }
                return;
            }
        }
    }
}
