/*
 * Flips one of two tag-backed checkboxes on the import panel. Mode 0 toggles the remove-base row
 * and animates the panel open or closed to match; any other mode toggles only the check-icon row.
 * Both modes clear the cache, store a new tag of 1 or 0, and pick the pressed layout's background
 * from the old state.
 */
package app.importer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.ExpandCollapseAnimation;
import app.progress.AppComponent;

import com.torrefen.lite.R;

public final class ToggleClickListener2 implements View.OnClickListener {
	public final int mode;
	public final ImportPanel loader;
	public final LinearLayout layout;
	public final AppComponent helper;

	public ToggleClickListener2(ImportPanel loader, LinearLayout layout, AppComponent helper, int mode) {
		this.mode = mode;
		this.loader = loader;
		this.layout = layout;
		this.helper = helper;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0:
				boolean isChecked = loader.isOn();
				// The new tag inverts the state as read before any change: off gives 1, on gives
				// 0.
				int newValue = !isChecked ? 1 : 0;
				helper.clearCache();
				int drawable = AppSettings.getThemedDrawableId(isChecked ? R.drawable.ic_menu_checkbox : R.drawable.ic_menu_checkbox_1);
				layout.setBackgroundResource(drawable);
				((LinearLayout) loader.removeBaseToggle).setTag(newValue);
				// Re-read after the tag is set; the panel expands when the option is now off and
				// collapses when it is now on.
				boolean nowChecked = loader.isOn();
				boolean expand = !nowChecked;
				LinearLayout panel = (LinearLayout) loader.panel;
				if (panel != null) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.getLayoutParams();
					// Animate only when the panel is not already in the target state
					if ((nowChecked || ((LinearLayout) loader.panel).getHeight() <= 0)
							&& (!nowChecked || ((LinearLayout) loader.panel).getHeight() != 0)) {
						// Example: turning the option on while the panel is 0 px tall skips the
						// animation, and turning it off while the panel is 0 px tall expands it.
						int start;
						if (!nowChecked) {
							// Expansion starts from a zero-height, transparent but visible panel,
							// with start set to one row plus padding rather than the current
							// height.
							start = AppConstants.itemHeight + AppConstants.itemPadding;
							params.height = 0;
							((LinearLayout) loader.panel).setAlpha(0.0f);
							((LinearLayout) loader.panel).setVisibility(View.VISIBLE);
							((LinearLayout) loader.panel).setLayoutParams(params);
						} else {
							// Collapse starts from the panel's current height at full opacity.
							start = ((LinearLayout) loader.panel).getHeight();
							((LinearLayout) loader.panel).setAlpha(1.0f);
						}
						Animation anim = new ExpandCollapseAnimation(loader, expand, params, start, 1);
						anim.setDuration(200);
						((LinearLayout) loader.panel).startAnimation(anim);
					}
				}
				break;
			default:
				LinearLayout iconView = (LinearLayout) loader.checkIcon;
				// A null icon or tag reads as off, so the first click sets the tag to 1.
				boolean isChecked2 = iconView != null && iconView.getTag() != null && (((LinearLayout) loader.checkIcon).getTag().equals(1));
				int newValue2 = !isChecked2 ? 1 : 0;
				helper.clearCache();
				int drawable2 = AppSettings.getThemedDrawableId(isChecked2 ? R.drawable.ic_menu_checkbox : R.drawable.ic_menu_checkbox_1);
				layout.setBackgroundResource(drawable2);
				((LinearLayout) loader.checkIcon).setTag(newValue2);
				break;
		}
	}
}
