/*
 * Starts a database import when clicked, unless the session is already ready, in which case it
 * launches the session directly. When not ready, it builds what the importer needs: an open
 * listener and a cancel listener, an ImportCompleteTask held in a TaggedWrapper, a StoreCallback
 * wrapping that holder, and a file picker task. It hands all of these to startImport, together
 * with the file path and the flags. The success and failure wrappers, fallback listener and button
 * reach the importer only through the ImportCompleteTask.
 */
package app.importer;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import app.cache.DatabaseHelper;
import app.events.Callback2;
import app.importer2.DatabaseImporter;
import app.listeners.ClickDispatcher;
import app.listeners.DispatchClickListener2;
import app.progress.AppComponent;
import app.session.SessionHolder;
import app.sync.DispatchTask;
import app.events.Callback;
import app.util3.TaggedWrapper;
import app.widget.ItemRowLayout;
import billing.store.StoreCallback;

public final class ImportClickListener implements View.OnClickListener {
	public final SessionHolder session;
	public final Activity activity;
	public final ItemRowLayout config;
	public final AppComponent prefs;
	public final String filePath;
	public final TaggedWrapper onSuccess;
	public final DatabaseHelper loader;
	public final TaggedWrapper onFailure;
	public final View.OnClickListener fallbackClick;
	public final Button button;
	public final DatabaseImporter processor;
	public final boolean showDialog;
	public final boolean[] flags;

	public ImportClickListener(SessionHolder session, Activity activity, ItemRowLayout config, AppComponent prefs, String filePath,
			TaggedWrapper onSuccess, DatabaseHelper loader, TaggedWrapper onFailure, View.OnClickListener fallbackClick,
			Button button, DatabaseImporter processor, boolean showDialog, boolean[] flags) {
		this.session = session;
		this.activity = activity;
		this.config = config;
		this.prefs = prefs;
		this.filePath = filePath;
		this.onSuccess = onSuccess;
		this.loader = loader;
		this.onFailure = onFailure;
		this.fallbackClick = fallbackClick;
		this.button = button;
		this.processor = processor;
		this.showDialog = showDialog;
		this.flags = flags;
	}

	@Override
	 public final void onClick(View v) {
		// When the session is ready, no import starts and none of the stored callbacks are used.
		if (session.ready) {
			session.launch(activity, config, prefs);
		} else {
			ClickDispatcher cancelListener = new ClickDispatcher(session, 13);
			// The same two-slot array goes to both the open listener and startImport, so both work
			// on one shared buffer.
			int[] openFlags = new int[2];
			DispatchClickListener2 openListener = new DispatchClickListener2(15, session, activity, openFlags);
			Callback2 callback = new ImportCompleteTask(session, activity, prefs, loader, onSuccess, onFailure, fallbackClick, button);
			TaggedWrapper callbackHolder = new TaggedWrapper(callback, 27);
			// Boxed to the Boolean form that startImport takes.
			Boolean doBackup = showDialog;
			StoreCallback purchaseCallback = new StoreCallback(4, callbackHolder, prefs, activity);
			TaggedWrapper purchaseHolder = new TaggedWrapper(purchaseCallback, 27);
			Callback filePicker = new DispatchTask(5, prefs, activity);
			processor.startImport(activity, loader, prefs, openFlags, filePath, null, doBackup, flags, openListener, cancelListener, purchaseHolder, filePicker);
		}
	}
}
