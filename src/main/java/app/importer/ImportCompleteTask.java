/*
 * Runs once an import completes. It closes any progress holder left in the session, reinitialises
 * app state and syncs through the loader, and runs the success and completion wrappers. It sets
 * the activity result to OK with a boolean extra. Then it may schedule the fallback listener and
 * click the button, each only if it was supplied.
 */
package app.importer;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import app.cache.DatabaseHelper;
import app.cache.DatabaseHelper2;
import app.events.Callback2;
import app.listeners.DelayedTask;
import app.progress.AppComponent;
import app.session.SessionHolder;
import app.util.MultiTypeHolder;
import app.util3.TaggedWrapper;

public final class ImportCompleteTask implements Callback2 {
	public final SessionHolder session;
	public final Activity activity;
	public final AppComponent config;
	public final DatabaseHelper loader;
	public final TaggedWrapper onSuccess;
	public final TaggedWrapper onComplete;
	public final View.OnClickListener fallbackClick;
	public final Button button;

	public ImportCompleteTask(SessionHolder session, Activity activity, AppComponent config, DatabaseHelper loader,
			TaggedWrapper onSuccess, TaggedWrapper onComplete, View.OnClickListener fallbackClick, Button button) {
		this.session = session;
		this.activity = activity;
		this.config = config;
		this.loader = loader;
		this.onSuccess = onSuccess;
		this.onComplete = onComplete;
		this.fallbackClick = fallbackClick;
		this.button = button;
	}

	@Override
	public final void call() {
		MultiTypeHolder holder = (MultiTypeHolder) session.progressHolder;
		if (holder != null) {
			holder.dismissDialog();
			// Clearing the field stops a later call from dismissing the same holder again.
			session.progressHolder = null;
		}
		config.getSettings().initAppState(activity, true, loader);
		new AppComponent().getSyncManager().sync(loader);
		onSuccess.run();
		Intent intent = new Intent();
		intent.putExtra(DatabaseHelper2.DATABASE_NAME, true);
		activity.setResult(Activity.RESULT_OK, intent);
		onComplete.run();
		View.OnClickListener listener = fallbackClick;
		if (listener != null) {
			// The listener fires 500 ms later on a queued message, while the button click below
			// happens at once, so the click runs first.
			new Handler().postDelayed(new DelayedTask(listener, 26), 500);
		}
		Button btn = button;
		if (btn != null) {
			btn.performClick();
		}
	}
}
