/*
 * Animates a view's height and alpha together, with mode picking the view: the learnedLayout of
 * ATrainSelect, the panel of ImportPanel, the weekRow of ReminderPanel, or the ViewGroup given to
 * the four-argument constructor. On each frame targetHeight is multiplied by a factor that rises
 * from 0 to 1 when expanding and falls from 1 to 0 when collapsing; the same factor sets alpha,
 * and the layout params are applied again. On the last frame an expanded view is left at full
 * alpha, and a collapsed one at height 0, hidden and transparent.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.cache.DatabaseHelper;
import app.reminder.ReminderPanel;
import com.torrefen.ATrainSelect;

public final class ExpandCollapseAnimation extends Animation {
	public final int mode;
	public final Object target;
	public final boolean expanding;
	public final ViewGroup.LayoutParams layoutParams;
	public final int targetHeight;

	public ExpandCollapseAnimation(Object target, boolean expanding, ViewGroup.MarginLayoutParams layoutParams,
	                               int targetHeight, int mode) {
		this.mode = mode;
		this.target = target;
		this.expanding = expanding;
		this.layoutParams = layoutParams;
		this.targetHeight = targetHeight;
	}

	/**
	 * Sets mode 3, so the default branch is used, with target as the animated view.
	 */
	public ExpandCollapseAnimation(boolean expanding, ViewGroup.LayoutParams layoutParams, int targetHeight,
	                               ViewGroup target) {
		this.mode = 3;
		this.expanding = expanding;
		this.layoutParams = layoutParams;
		this.targetHeight = targetHeight;
		this.target = target;
	}

	@Override
	public final void applyTransformation(float interpolatedTime, Transformation t) {
		switch (mode) {
			case 0:
				LinearLayout.LayoutParams learnedParams = (LinearLayout.LayoutParams) layoutParams;
				ATrainSelect activity = (ATrainSelect) target;

				// For targetHeight 400 and interpolatedTime 0.25, collapsing gives factor 0.75,
				// height 300 and alpha 0.75; expanding gives 0.25, 100 and 0.25.
				float ipTime = expanding ? interpolatedTime : 1 + (-interpolatedTime);
				learnedParams.height = (int) (targetHeight * ipTime);
				activity.learnedLayout.setAlpha(ipTime);

				// The final frame replaces the computed height with WRAP_CONTENT, so the expanded
				// layout follows its content instead of staying at targetHeight.
				if (interpolatedTime >= 1) {
					if (expanding) {
						learnedParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						activity.learnedLayout.setAlpha(1f);
					} else {
						learnedParams.height = 0;
						activity.learnedLayout.setVisibility(View.INVISIBLE);
						activity.learnedLayout.setAlpha(0f);
					}
				}

				// The params object was changed in place; setting it again makes the view lay out
				// with the new height.
				activity.learnedLayout.setLayoutParams(learnedParams);
				break;
			case 1:
				RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
				app.importer.ImportPanel dataProvider = (app.importer.ImportPanel) target;

				float ipTime1 = expanding ? interpolatedTime : 1 + (-interpolatedTime);
				layoutParams1.height = (int) (targetHeight * ipTime1);
				((LinearLayout) dataProvider.panel).setAlpha(ipTime1);

				if (interpolatedTime >= 1) {
					if (expanding) {
						layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						((LinearLayout) dataProvider.panel).setAlpha(1f);
					} else {
						layoutParams1.height = 0;
						((LinearLayout) dataProvider.panel).setVisibility(View.INVISIBLE);
						((LinearLayout) dataProvider.panel).setAlpha(0f);
					}
				}

				((LinearLayout) dataProvider.panel).setLayoutParams(layoutParams1);
				break;
			case 2:
				LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) layoutParams;
				ReminderPanel reminderPanel = (ReminderPanel) target;

				float ipTime12 = expanding ? interpolatedTime : 1 + (-interpolatedTime);
				params3.height = (int) (targetHeight * ipTime12);
				reminderPanel.weekRow.setAlpha(ipTime12);

				if (interpolatedTime >= 1) {
					if (expanding) {
						params3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						reminderPanel.weekRow.setAlpha(1f);
					} else {
						params3.height = 0;
						reminderPanel.weekRow.setVisibility(View.INVISIBLE);
						reminderPanel.weekRow.setAlpha(0f);
					}
				}

				reminderPanel.weekRow.setLayoutParams(params3);
				break;
			default:
				View completedHeader = (ViewGroup) target;

				float ipTime123 = expanding ? interpolatedTime : 1 + (-interpolatedTime);
				layoutParams.height = (int) (targetHeight * ipTime123);
				completedHeader.setAlpha(ipTime123);

				if (interpolatedTime >= 1) {
					if (expanding) {
						// Unlike modes 0 to 2, this branch ends at the fixed targetHeight and
						// hides with GONE instead of INVISIBLE.
						layoutParams.height = targetHeight;
						completedHeader.setAlpha(1f);
					} else {
						layoutParams.height = 0;
						completedHeader.setVisibility(View.GONE);
						completedHeader.setAlpha(0f);
					}
				}

				completedHeader.setLayoutParams(layoutParams);
				break;
		}
	}
}
