/*
 * Handles the import action in two stages, chosen by mode. Mode 0 ignores the click until a file
 * URI has been picked, then clicks a throwaway button that carries a mode-1 copy of this listener.
 * Mode 1 shows a non-cancelable progress dialog. It then either loads through TaggedWrapper when
 * the check icon's tag equals 1, continuing in ImportRetryCallback or ImportErrorCallback, or
 * posts an ImportStarter directly after 50 ms.
 */
package app.importer;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.progress.AppComponent;
import app.util.MultiTypeHolder;
import app.util3.TaggedWrapper;

public final class PickerClickListener implements View.OnClickListener {
	public final int mode;
	public final ImportPanel loader;
	public final Activity activity;
	public final Button button;
	public final View.OnClickListener listener;
	public final DatabaseHelper secondaryLoader;
	public final AppComponent helper;

	public PickerClickListener(ImportPanel loader, Activity activity, Button button, View.OnClickListener listener,
			DatabaseHelper secondaryLoader, AppComponent helper, int mode) {
		this.mode = mode;
		this.loader = loader;
		this.activity = activity;
		this.button = button;
		this.listener = listener;
		this.secondaryLoader = secondaryLoader;
		this.helper = helper;
	}

	@Override
	public final void onClick(View view) {
		switch(mode) {
			case 0:
				if ((Uri) loader.fileUri == null) {
					return;
				}
				Button secondButton = new Button(activity);
				secondButton.setOnClickListener(new PickerClickListener(loader, activity, button, listener, secondaryLoader, helper, 1));
				// performClick runs the mode-1 branch synchronously, before this click returns.
				secondButton.performClick();
				break;
			default:
				Spinner spinner = (Spinner) loader.findCopySpinner;
				if (loader.holder == null) {
					loader.holder = new MultiTypeHolder(3);
				}
				((MultiTypeHolder) loader.holder).showProgress(AppConstants.itemHeight * 5, activity, false);
				((MultiTypeHolder) loader.holder).makeNonCancelable();
				// A missing icon or tag counts as off. equals(1) matches only an Integer 1, the
				// value ToggleClickListener2 stores when it turns the icon on.
				boolean isNetwork = (LinearLayout) loader.checkIcon == null || ((LinearLayout) loader.checkIcon).getTag() == null ? false : ((LinearLayout) loader.checkIcon).getTag().equals(1);
				if (isNetwork) {
					new TaggedWrapper(20, false).loadFromUri(
						activity,
						null,
						helper,
						new ImportRetryCallback(activity, listener, button, spinner, loader, secondaryLoader, helper),
						new ImportErrorCallback(loader, helper, activity)
					);
				} else {
					// The dialog is already showing here, and ImportStarter shows it again on the
					// same holder.
					new Handler().postDelayed(new ImportStarter(activity, listener, button, spinner, loader, secondaryLoader, helper), 50);
				}
		}
	}
}
