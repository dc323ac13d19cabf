/*
 * Click handler that shows a non-cancelable progress dialog if the session holder has none yet,
 * then posts a WordAddOrShareTask for its key, tags, importer and linked flag after a 10 ms delay.
 * All task inputs are fixed at construction.
 */
package app.importer;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import app.importer2.DatabaseImporter;
import app.listeners.AppConstants;
import app.listeners.WordAddOrShareTask;
import app.progress.AppComponent;
import app.session.SessionHolder;
import app.util.MultiTypeHolder;

import java.util.ArrayList;

public final class DelayedClickListener implements View.OnClickListener {

	public final SessionHolder holder;
	public final ArrayList<String> tags;
	public final AppComponent controller;
	public final String key;
	public final boolean linked;
	public final DatabaseImporter pageInfo;
	public final Activity activity;

	public DelayedClickListener(Activity activity, final SessionHolder holder, String key, 
			ArrayList<String> tags, final AppComponent controller, 
			DatabaseImporter importer, boolean linked) {
		this.holder = holder;
		this.activity = activity;
		this.tags = tags;
		this.pageInfo = importer;
		this.key = key;
		this.linked = linked;
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The progress holder is created only when none exists, and the same object is stored as
		// multiHolder, dialog and dialogHolder. Later taps reuse it instead of making a new one.
		if (holder.multiHolder == null) {                                      
			MultiTypeHolder progress = new MultiTypeHolder(3);
			holder.multiHolder = progress;
			holder.dialog = holder.dialogHolder = progress;
			progress.showProgress(AppConstants.baseUnit * 4 + AppConstants.iconSizeLarge, activity, false); 
			((MultiTypeHolder) holder.multiHolder).makeNonCancelable();                                              
		}
		// The short delay returns control to the main loop first, so the progress shown above can
		// be drawn before the task starts. The Handler is bound to the calling thread's looper.
		new Handler().postDelayed(new WordAddOrShareTask(activity, holder, key, tags, controller, pageInfo, linked), 10);   
	}

}
