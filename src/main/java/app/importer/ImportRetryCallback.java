/*
 * Serves as the result callback of the network load in PickerClickListener. The incoming string is
 * ignored, and an ImportStarter is posted 50 ms later with the same activity, listener, views and
 * helpers this callback was built with.
 */
package app.importer;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import app.cache.DatabaseHelper;
import app.callbacks.StringCallback;
import app.progress.AppComponent;

public final class ImportRetryCallback extends StringCallback {
	public final Activity activity;
	public final Button button;
	public final Spinner spinner;
	public final View.OnClickListener listener;
	public final ImportPanel loader;
	public final DatabaseHelper secondaryLoader;
	public final AppComponent helper;

	public ImportRetryCallback(Activity activity, View.OnClickListener listener, Button button, Spinner spinner,
			ImportPanel loader, DatabaseHelper secondaryLoader, AppComponent helper) {
		this.loader = loader;
		this.activity = activity;
		this.button = button;
		this.spinner = spinner;
		this.listener = listener;
		this.secondaryLoader = secondaryLoader;
		this.helper = helper;
	}

	@Override
	public final void onResult(String result) {
		// The delay runs the start on a later message of this thread's looper, after this callback
		// has returned.
		new Handler().postDelayed(new ImportStarter(activity, listener, button, spinner, loader, secondaryLoader, helper), 50);
	}
}
