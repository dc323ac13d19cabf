package app.listeners;

import com.torrefen.AWordPackage;

public final class PackageTaskRunnable implements Runnable {

    public final int action;
    public final AWordPackage pack;

    /**
     * @param action 0 stores the main scroll view's height as its extra offset, otherwise moves the pager to the first page
     * @param pack   host package screen
     */
    public PackageTaskRunnable(AWordPackage pack, int action) {
        this.action = action;
        this.pack = pack;
    }

    @Override
    public void run() {
        // Every action other than 0 goes to the pager branch. Both branches do nothing once
        // pack.destroyed is set, so a late run touches no views of a finished screen.
        switch (action) {
            default:
                if (!pack.destroyed) {
                    pack.pager.setCurrentItem(0);
                }
                break;
            case 0:
                if (!pack.destroyed) {
                    pack.mainScroll.extraOffset = pack.mainScroll.getHeight();
                }
                break;
        }
    }
}
