/*
 * Runs one of three deferred UI steps, chosen by kind, against a target that must have the type
 * that kind expects. Each step first checks its screen's destroyed flag, so a step that fires
 * after the screen has gone does nothing.
 */
package app.task;

import android.app.Dialog;
import android.widget.Button;

import com.torrefen.AWordPackage;
import com.torrefen.sharedPackage.AWordPackageUsers;

import app.listeners.AnimationCallbackListener;
import app.listeners2.ResultsClickListener;

/**
 * A step posted to run a little later; kind picks it.
 * <ul>
 * <li>5 (target = the AnimationCallbackListener of AWordPackageUsers' menu fade): clicks its end
 * button unless the screen is gone.</li>
 * <li>6 (target = the ResultsClickListener that loaded the last words of a shared tag): closes
 * the download progress and the screen.</li>
 * <li>9 (target = AWordPackage, payload = the shown Pack): slides the pager over to the pack's
 * page (as AWordPackageUsers' twin, runnables.DelayedAction 5, does for a shared set) and fades in
 * the pack's menu (download / remove), which was hidden while the pack's views were rebuilt.</li>
 * </ul>
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Used for kinds that need no payload; payload stays null.
     */
    public DelayedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = null;
    }

    /**
     * Here kind comes first, unlike in the other constructor.
     */
    public DelayedRunnable(int kind, Object target, Object payload, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                AnimationCallbackListener listener = (AnimationCallbackListener) target;
                // The listener's view is the AWordPackageUsers screen, and its payload is the
                // button to click.
                if (!((AWordPackageUsers) listener.view).destroyed) {
                    ((Button) listener.payload).performClick();
                }
                return;
            }
            case 6: {
                AWordPackageUsers users = ((ResultsClickListener) target).users;
                if (!users.destroyed) {
                    // The dialog is dismissed only when both a manager and its dialog exist, but
                    // the manager is cleared and the screen finished in every case.
                    if (users.progressManager != null && users.progressManager.dialog != null) {
                        ((Dialog) users.progressManager.dialog).dismiss();
                    }
                    users.progressManager = null;
                    users.finish();
                }
                return;
            }
            case 9: {
                AWordPackage screen = (AWordPackage) target;
                if (!screen.destroyed) {
                    // true makes the pager scroll smoothly to item 1 instead of jumping to it.
                    screen.pager.setCurrentItem(1, true);
                    AWordPackage.toggleMenu(screen, true);
                }
                return;
            }
            // Unknown kinds do nothing.
            default:
                return;
        }
    }
}
