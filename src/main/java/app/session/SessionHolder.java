/*
 * Keeps the views and running jobs of the backup list and switches its selection mode. showPanel
 * is the one place that changes the mode. It sets active and ready together, then walks the
 * ItemRowLayout children of the list to clear or keep their checks, redraw their icons and fade
 * their check boxes. It then shows or hides the remove button and runs the footer toggles.
 * resumeSession flips one row and goes back through showPanel when no row stays checked, so
 * unchecking the last row always ends the mode.
 */
package app.session;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrefen.lite.R;

import app.importer.ToggleClickListener;
import app.listeners.AppSettings;
import app.progress.AppComponent;
import app.widget.ItemRowLayout;

/**
 * The state of the settings screen's backup list (restore from a .bck file): its views, the
 * progress dialogs and loaders of the running import or share, and the selection mode. In
 * selection mode (entered by a long press on a row) every row shows its check box and the remove
 * button is shown; a tap then checks or unchecks a row, and unchecking the last one leaves the
 * mode.
 */
public final class SessionHolder {
    /** Selection mode is on (the check boxes are shown). */
    public boolean active;
    /** The same as active: taps on rows select instead of importing. */
    public boolean ready;
    public boolean busy;
    public boolean expanded;
    /**
     * The footer toggles in showPanel run only when both this and footerView are set.
     */
    public Object scrollView;
    /** The list of rows (ItemRowLayout); listContainer and container are the same view. */
    public Object mainLayout;
    public Object listContainer;
    public Object container;
    /** The footer with the remove button; footerView is the same view. */
    public Object menuLayout;
    public Object footerView;
    public Object removeButton;
    /** Progress of the running share (MultiTypeHolder); multiHolder and dialogHolder hold the same. */
    public Object dialog;
    public Object multiHolder;
    public Object dialogHolder;
    /** Progress of the running import (MultiTypeHolder), the loader's. */
    public Object progressHolder;
    /** The progress loader of the running import (ErrorTaskHolder); errorTask is the same. */
    public Object loader;
    public Object errorTask;
    /**
     * The running task that the restore's cancel button cancels through PendingTask; null when
     * none is kept.
     */
    public Object pendingTask;

    public SessionHolder() {
    }

    /**
     * Turns selection mode on (show) or off for every row of the list and shows or hides the
     * remove button. Turning it off unchecks every row. animate fades the check boxes.
     */
    public void showPanel(Activity activity, boolean show, boolean animate, AppComponent component) {
        active = show;
        ready = show;
        // footerView is filled from menuLayout on first use, since both hold the same view.
        if (footerView == null) {
            footerView = menuLayout;
        }
        // mainLayout is preferred and listContainer is the fallback. With neither set the row loop
        // is skipped, but the button and the footer are still updated.
        LinearLayout rows = (LinearLayout) (mainLayout != null ? mainLayout : listContainer);
        if (rows != null) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View child = rows.getChildAt(i);
                // Children that are not ItemRowLayout are left untouched.
                if (!(child instanceof ItemRowLayout)) {
                    continue;
                }
                ItemRowLayout row = (ItemRowLayout) child;
                // Leaving the mode clears every check, so the next entry starts with nothing
                // selected; entering keeps the existing checks.
                if (!show) {
                    row.checked = false;
                }
                row.hidden = !show;
                // The icon is redrawn for every row, so the cleared rows lose their checked icon
                // at once.
                showCheck(row);
                showSlot(row.swipeLayout, show, animate);
            }
        }
        if (removeButton != null) {
            ((Button) removeButton).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
        if (footerView != null && scrollView != null) {
            // Kind 1 gets the new state; when leaving, kind 0 is also run with false.
            new ToggleClickListener(1, this, component, show).onClick(null);
            if (!show) {
                new ToggleClickListener(0, this, component, false).onClick(null);
            }
        }
    }

    /** Enters selection mode (the row that started it is checked by the caller). */
    public void beginSession(Activity activity, boolean animate, AppComponent component) {
        showPanel(activity, true, animate, component);
    }

    /** In selection mode: checks or unchecks row; unchecking the last row leaves the mode. */
    public void resumeSession(Activity activity, ItemRowLayout row, AppComponent component) {
        row.checked = !row.checked;
        showCheck(row);
        // Only an uncheck can empty the selection, so a check skips the scan. Leaving this way
        // always uses the animated path.
        if (!row.checked && !anyChecked()) {
            showPanel(activity, false, true, component);
        }
    }

    /** A tap on a row while selection mode is on (the same as resumeSession). */
    public void launch(Activity activity, ItemRowLayout row, AppComponent component) {
        resumeSession(activity, row, component);
    }

    private boolean anyChecked() {
        // Scans the same rows as showPanel; with no list it reports that nothing is checked.
        LinearLayout rows = (LinearLayout) (mainLayout != null ? mainLayout : listContainer);
        if (rows == null) {
            return false;
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            if (child instanceof ItemRowLayout && ((ItemRowLayout) child).checked) {
                return true;
            }
        }
        return false;
    }

    private static void showCheck(ItemRowLayout row) {
        // A row without a centerSlot keeps its checked state but shows no icon.
        if (row.centerSlot != null) {
            row.centerSlot.setBackgroundResource(AppSettings.getThemedDrawableId(
                    row.checked ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
        }
    }

    private static void showSlot(final View slot, final boolean show, boolean animate) {
        if (slot == null) {
            return;
        }
        // Cancelling first drops a running fade together with its end action, so a quick toggle
        // cannot leave the slot with the old visibility.
        slot.animate().cancel();
        if (!animate) {
            slot.setAlpha(show ? 1.0f : 0.0f);
            slot.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        // A showing slot is made visible before it fades in from its current alpha. A hiding slot
        // stays visible until its fade ends.
        if (show) {
            slot.setVisibility(View.VISIBLE);
        }
        // The fade lasts 200 ms, and the end action sets the final visibility, so a faded-out slot
        // ends INVISIBLE and takes no taps.
        slot.animate().alpha(show ? 1.0f : 0.0f).setDuration(200L).withEndAction(new Runnable() {
            @Override
            public void run() {
                slot.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
}
