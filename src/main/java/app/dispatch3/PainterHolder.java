/*
 * Holds a view and a global layout listener and attaches that listener once. attach adds the
 * listener to the activity window's decor view tree, when the activity, window and decor view all
 * exist, and then passes the view and listener to a static helper on zzbzu. The attached flag
 * keeps repeated attach calls from registering the listener twice.
 */
package app.dispatch3;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.google.android.gms.internal.ads.zzbzu;

public final class PainterHolder {
    public final View view;
    public Activity activity;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public boolean attached;
    public boolean dismissed;
    public boolean pendingLayout;

    public PainterHolder(Activity activity, View view, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        this.activity = activity;
        this.view = view;
        this.layoutListener = layoutListener;
    }

    public final void attach() {
        // Without this guard every call would add the same listener again and it would fire once
        // per registration.
        if (!this.attached) {
            Activity activity = this.activity;
            ViewTreeObserver.OnGlobalLayoutListener layoutListener = this.layoutListener;
            // A null activity, window or decor view skips only the window registration; the helper
            // call below still runs.
            if (activity != null) {
                Window window = activity.getWindow();
                View rootView;
                ViewTreeObserver observer = null;
                if (window != null) {
                    rootView = window.getDecorView();
                    if (rootView != null) {
                        observer = rootView.getViewTreeObserver();
                    }
                }

                if (observer != null) {
                    observer.addOnGlobalLayoutListener(layoutListener);
                }
            }

            zzbzu layoutHelper = services.ServiceRegistry.INSTANCE.layoutHelper;
            // Runs whether or not the window registration happened, so the view gets the listener
            // even with no activity.
            zzbzu.zza(this.view, layoutListener);
            // Set only after both registrations, so an exception in either one leaves attach
            // retryable.
            this.attached = true;
        }
    }
}
