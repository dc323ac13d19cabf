/*
 * Starts a spreadsheet import along with its progress display. It starts a word task, creates
 * off-screen done and cancel buttons that share one timer, and schedules a label refresh driven by
 * a one-element counter. It then shows a non-cancelable progress dialog and runs the import task
 * with the picked file, that counter and the spinner's duplicate mode.
 */
package app.importer;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import app.cache.DatabaseHelper;
import app.clicklistener.ClickDispatcher;
import app.listeners.AppConstants;
import app.listeners.DelayedTask;
import app.listeners.DispatchClickListener;
import app.listeners.RefreshTask;
import app.listeners.WordTask;
import app.progress.AppComponent;
import app.sync3.SpreadsheetImportTask;
import app.util.MultiTypeHolder;

import com.torrefen.lite.R;

import java.util.Timer;

public final class ImportStarter implements java.lang.Runnable {
	public final Activity context;
	public final Button button;
	public final Spinner spinner;
	public final View.OnClickListener listener;
	public final ImportPanel loader;
	public final DatabaseHelper secondaryLoader;
	public final AppComponent helper;

	public ImportStarter(Activity context, View.OnClickListener listener, Button button, Spinner spinner,
			ImportPanel loader, DatabaseHelper secondaryLoader, AppComponent helper) {
		this.loader = loader;
		this.secondaryLoader = secondaryLoader;
		this.helper = helper;
		this.context = context;
		this.button = button;
		this.spinner = spinner;
		this.listener = listener;
	}

	@Override
	public final void run() {
		secondaryLoader.startTask(new WordTask(12, loader, secondaryLoader, helper));
		// A one-element array lets the import task and the refresh task share one mutable count.
		int[] importedCount = new int[]{0};
		Timer timer = new Timer();
		// These buttons are never shown; they only carry listeners, and the import task receives
		// them.
		Button doneButton = new Button(context);
		doneButton.setOnClickListener(new DispatchClickListener(loader, timer, secondaryLoader, helper, button));
		Button cancelButton = new Button(context);
		cancelButton.setOnClickListener(new ClickDispatcher(26, loader, timer));
		String label = context.getString(R.string.processed_words) + ": ";
		RefreshTask refreshTask = new RefreshTask(1, loader, label, importedCount);
		// The refresh runs at once, then every 100 ms until the timer is cancelled.
		timer.schedule(new DelayedTask(refreshTask, 27), 0, 100);
		// The holder is created lazily and kept on the panel for later imports.
		if (loader.holder == null) {
			loader.holder = new MultiTypeHolder(3);
		}
		((MultiTypeHolder) loader.holder).showProgress(AppConstants.itemHeight * 5, context, false);
		((MultiTypeHolder) loader.holder).makeNonCancelable();
		Uri uri = (Uri) loader.fileUri;
		// The position is read now, so later changes to the spinner do not affect this import.
		int selectedItem = spinner.getSelectedItemPosition();
		SpreadsheetImportTask importTask = new SpreadsheetImportTask();
		importTask.importedCount = importedCount;
		importTask.doneButton = doneButton;
		importTask.fallbackButton = cancelButton;
		importTask.fileUri = uri;
		importTask.context = context;
		importTask.database = secondaryLoader;
		importTask.duplicateMode = selectedItem;
		importTask.repository = helper;
		importTask.clickListener = listener;
		importTask.execute(new String[0]);
	}
}
