/*
 * Redirects a click to a view held by the import panel, so another view can act like that view.
 */
package app.importer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.cache.DatabaseHelper;

public final class ForwardClickListener implements View.OnClickListener {
	public final int mode;
	public final ImportPanel loader;

	public ForwardClickListener(ImportPanel loader, int mode) {
		this.mode = mode;
		this.loader = loader;
	}

	@Override
	public final void onClick(View view) {
		switch(mode) {
			case 0:
				((LinearLayout) loader.removeBaseToggle).performClick();
				break;
			case 1:
				((Spinner) loader.findCopySpinner).performClick();
				break;
			// Any mode other than 0 or 1 lands here and clicks the check-icon row.
			default:
				((LinearLayout) loader.checkIcon).performClick();
		}
	}
}
