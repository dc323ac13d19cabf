/*
 * run checks the screen's destroyed flag before touching any view, then moves mainPager to page 1
 * with animation and shows the menu.
 */
package runnables;

import com.torrefen.sharedPackage.AWordPackageUsers;

/**
 * Posted by AWordPackageUsers after it has filled the details page of a shared word set (kind 5):
 * slides the pager over to that page and fades in its menu (download all / selected), hidden
 * while the page was filled (as AWordPackage's twin, app.task.DelayedRunnable 9, does). Does
 * nothing once the screen is destroyed.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final AWordPackageUsers activity;
    public final Object model;
    public final boolean flag;

    public DelayedAction(int kind, AWordPackageUsers activity, Object model, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.model = model;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // The posted task can run after the screen is gone; returning early leaves the pager and
        // menu of a destroyed screen untouched.
        if (activity.destroyed) {
            return;
        }
        // Page 1 is the details page; true makes the pager scroll there smoothly instead of
        // jumping.
        activity.mainPager.setCurrentItem(1, true);
        activity.setMenuVisible(true);
    }
}
