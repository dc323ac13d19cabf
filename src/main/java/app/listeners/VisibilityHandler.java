/*
 * Every message, whatever its contents, repeats the same step: showing or hiding the activity's
 * spellLayout, depending on the show field.
 */
package app.listeners;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;

/**
 * Mode 0 animates AWordAdd with HeightAnimation4 and other modes animate AWordEdit with
 * EditPanelAnimation. The int argument is 0 to show and 1 to hide, and both directions last 300 ms.
 */
public final class VisibilityHandler extends Handler {
	public final int mode;
	public final Activity activity;
	/**
	 * Fixed at construction, so one handler always animates in the same direction; the opposite
	 * direction needs a second handler.
	 */
	public final boolean show;
	public final LinearLayout.LayoutParams params;
	/**
	 * ratio is not read in handleMessage; the animations are given this handler as their first
	 * argument.
	 */
	public final double ratio;

	public VisibilityHandler(Activity activity, boolean show, LinearLayout.LayoutParams params, double ratio,
	                         int mode) {
		this.mode = mode;
		this.activity = activity;
		this.show = show;
		this.params = params;
		this.ratio = ratio;
	}

	@Override
	public final void handleMessage(Message inputMessage) {
		switch (mode) {
			case 0:
				AWordAdd activity1 = (AWordAdd) activity;
			{
				if (show) {
					// Height 0, alpha 0 and VISIBLE are applied in that order before the animation
					// starts, so the layout becomes visible already collapsed and transparent.
					params.height = 0;
					activity1.spellLayout.setLayoutParams(params);
					activity1.spellLayout.setAlpha(0f);
					activity1.spellLayout.setVisibility(View.VISIBLE);

					final Animation a = new HeightAnimation4(this, 0);
					a.setDuration(300);
					activity1.spellLayout.startAnimation(a);
				} else {
					final Animation a = new HeightAnimation4(this, 1);
					a.setDuration(300);
					activity1.spellLayout.startAnimation(a);
				}
			}
			break;
			default:
				AWordEdit activity2 = (AWordEdit) activity;
			{
				if (show) {
					params.height = 0;
					activity2.spellLayout.setLayoutParams(params);
					activity2.spellLayout.setAlpha(0f);
					activity2.spellLayout.setVisibility(View.VISIBLE);

					final Animation a = new EditPanelAnimation(this, 0);
					a.setDuration(300);
					activity2.spellLayout.startAnimation(a);
				} else {
					final Animation a = new EditPanelAnimation(this, 1);
					a.setDuration(300);
					activity2.spellLayout.startAnimation(a);
				}
			}
			break;
		}
	}
}
