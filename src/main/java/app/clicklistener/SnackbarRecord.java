package app.clicklistener;

import java.lang.ref.WeakReference;

/**
 * A queued {@link SnackbarItem} together with its timeout.
 */
public final class SnackbarRecord {
	/** Weak reference, so a record does not keep its item alive. */
	public final WeakReference<SnackbarItem> contentRef;
	/** Timeout for a showing SnackbarItem. */
	public int timeoutMillis;
	public boolean paused;

	/**
	 * The duration becomes the starting timeout and may be -2, as passed by AccessibleSnackbar.
	 */
	public SnackbarRecord(int duration, SnackbarItem content) {
		contentRef = new WeakReference<>(content);
		timeoutMillis = duration;
	}
}
