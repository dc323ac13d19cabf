/*
 * Runs a deferred UI step against the word-set screen. Each kind first checks destroyed, so a run
 * posted before the activity went away does nothing. Kind 0 jumps the pager to page 0 without
 * animation, kind 1 animates to page 2, and any other kind shows the filtered users.
 */
package app.listeners2;

import com.torrefen.sharedPackage.AWordPackageUsers;

public final class PageSwitchRunnable implements Runnable {
    public final int kind;
    public final AWordPackageUsers users;

    public PageSwitchRunnable(AWordPackageUsers users, int kind) {
        this.kind = kind;
        this.users = users;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (this.users.destroyed) {
                    return;
                }
                this.users.mainPager.setCurrentItem(0);
                this.users.mainPager.getClass();
                return;
            case 1:
                if (this.users.destroyed) {
                    return;
                }
                this.users.mainPager.setCurrentItem(2, true);
                return;
            default:
                if (this.users.destroyed) {
                    return;
                }
                AWordPackageUsers.showFilteredUsers(this.users);
                return;
        }
    }
}
