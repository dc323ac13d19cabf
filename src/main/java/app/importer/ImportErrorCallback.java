/*
 * Handles an import error message: dismisses the panel's progress holder if there is one, then
 * passes the message to the error reporter for this activity.
 */
package app.importer;

import android.app.Activity;

import app.cache.DatabaseHelper;
import app.callbacks.StringCallback;
import app.progress.AppComponent;
import app.util.MultiTypeHolder;

public final class ImportErrorCallback extends StringCallback {
	public final AppComponent helper;
	public final Activity activity;
	public final ImportPanel loader;

	public ImportErrorCallback(ImportPanel loader, AppComponent helper, Activity activity) {
		this.loader = loader;
		this.helper = helper;
		this.activity = activity;
	}

	@Override
	public final void onResult(String error) {
		MultiTypeHolder holder = (MultiTypeHolder) loader.holder;
		if (holder != null) {
			holder.dismissDialog();
		}
		// The error is reported even when no dialog was shown.
		helper.getErrorReporter().report(activity, error, null);
	}
}
