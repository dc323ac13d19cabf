package app.clicklistener;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.SnackbarContentLayout;

import k3.h_2;
import t7.c_2;

/**
 * Snackbar whose display timeout follows the accessibility settings of the device.
 */
public final class AccessibleSnackbar extends BaseSnackbar {
	/**
	 * Order matters: the button style attribute comes first and the text view style second.
	 */
	public static final int[] THEME_ATTRS = {
		c_2.snackbarButtonStyle,
		c_2.snackbarTextViewStyle
	};

	public boolean hasTouchExploration;
	public final AccessibilityManager accessibilityManager;

	public AccessibleSnackbar(
		Context context,
		ViewGroup parent,
		SnackbarContentLayout inflatedContent,
		SnackbarContentLayout inflatedContent2) {
		super(context, parent, inflatedContent, inflatedContent2);

		accessibilityManager =
			(AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
	}

	public final SnackbarContentLayout getContentLayout() {
		// The content layout is always the first child of the snackbar view.
		return (SnackbarContentLayout) this.view.getChildAt(0);
	}

	public final void scheduleDismiss() {
		h_2 manager = h_2.q();

		int timeout = duration;
		// A duration of -2 always stays -2, whatever the accessibility settings.
		if (timeout != -2) {
			// From API 29 the system may lengthen the timeout. The controls flag is added only
			// when hasTouchExploration is set; icons and text are always declared.
			if (Build.VERSION.SDK_INT >= 29) {
				// Android Q lets us access the accessibility timeout through the
				// accessibility manager.
				timeout =
					accessibilityManager.getRecommendedTimeoutMillis(
						timeout,
						(hasTouchExploration ? AccessibilityManager.FLAG_CONTENT_CONTROLS : 0)
							| AccessibilityManager.FLAG_CONTENT_ICONS
							| AccessibilityManager.FLAG_CONTENT_TEXT);
			} else if (hasTouchExploration
				&& accessibilityManager.isTouchExplorationEnabled()) {
				// With touch exploration the snackbar stays until it is dismissed.
				timeout = -2;
			}
		} else {
			timeout = -2;
		}
		SnackbarItem item = this.item;
		// Every read and write of manager.d and manager.e happens under manager.b_3.
		synchronized (manager.b_3) {
			if (!manager.t(item)) {
				// Not the current snackbar: update or create the queued record.
				SnackbarRecord next = (SnackbarRecord) manager.e;
				// The record is reused only when it still refers to this item; otherwise a new
				// record replaces the queued one.
				if (next != null && next.contentRef.get() == item) {
					((SnackbarRecord) manager.e).timeoutMillis = timeout;
				} else {
					manager.e = new SnackbarRecord(timeout, item);
				}
				SnackbarRecord current = (SnackbarRecord) manager.d;
				if (current != null && manager.d(current, 4)) {
					return;
				}
				manager.d = null;
				manager.F();
				return;
			}

			// Already showing: store the new timeout and restart the timer.
			SnackbarRecord current = (SnackbarRecord) manager.d;
			current.timeoutMillis = timeout;
			((Handler) manager.c).removeCallbacksAndMessages(current);
			manager.E((SnackbarRecord) manager.d);
		}
	}
}
