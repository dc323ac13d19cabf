/*
 * Click handler whose mode chooses between three actions. Mode 0 sets the scroll view's bottom
 * padding to zero when not visible. Mode 1 shows the footer and pads the scroll view by its
 * height, or hides it, and in both cases resets expanded. Any other mode starts a sync on a
 * SyncManager, choosing image or exercise sync by list size. holder and controller are cast to
 * whatever each mode needs.
 */
package app.importer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.listeners.AppConstants;
import app.session.SessionHolder;
import app.sync2.SyncManager;

import java.util.List;

public final class ToggleClickListener implements View.OnClickListener {

	public final Object holder;
	public final Object controller;
	public final int mode;
	public final boolean visible;

	public ToggleClickListener(int mode, Object holder, Object controller, boolean visible) {
		this.mode = mode;
		this.holder = holder;
		this.visible = visible;
		this.controller = controller;
	}                                                             

	@Override
	public void onClick(View view) {
		switch (mode) {
		case 0:                                                                                    
			SessionHolder holder1 = (SessionHolder) holder;
			if (visible) {
			} else {
				((ScrollView) holder1.scrollView).setPaddingRelative(
						((ScrollView) holder1.scrollView).getPaddingLeft(), 
						((ScrollView) holder1.scrollView).getPaddingTop(), 
						((ScrollView) holder1.scrollView).getPaddingRight(),
						0);
			}
			break;
		case 1:  
			SessionHolder holder2 = (SessionHolder) holder;
			if (visible) {
				((LinearLayout) holder2.footerView).setVisibility(View.VISIBLE);
				// The footer reports height 0 before its first layout, so rowHeight plus
				// iconHeight is used as the padding instead.
				int height = ((LinearLayout) holder2.footerView).getHeight();       
				if (height <= 0) {
					height = AppConstants.rowHeight + AppConstants.iconHeight;
				}
				((ScrollView) holder2.scrollView).setPaddingRelative(
						((ScrollView) holder2.scrollView).getPaddingLeft(),
						((ScrollView) holder2.scrollView).getPaddingTop(),
						((ScrollView) holder2.scrollView).getPaddingRight(),
						height); 
			} else {
				((LinearLayout) holder2.footerView).setVisibility(View.INVISIBLE);
			}
			// expanded is reset whether the footer was shown or hidden.
			holder2.expanded = false;
			break;
		default: 
			final SyncManager syncManager = (SyncManager) holder;
			final List<?> words = (List<?>) controller;
			// When not visible and the list holds at least batchSize items, only images are synced
			// and exercises are skipped; with batchSize 50, a list of 50 takes that path.
			// Otherwise lastResult is cleared and exercises are synced.
			if ((!visible)                                               
					&& (words != null) 
					&& (words.size() >= syncManager.database.getSyncSettings().batchSize)) {   
				syncManager.syncImagesIfNeeded();                                  
				return;
			}
			syncManager.lastResult = null;
			syncManager.syncExercises();
		}
	}
}
