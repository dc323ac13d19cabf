/*
 * Holds the views and state of one chapter panel, with two static helpers that act on it.
 * postUpdate hands the panel, helper and controller to a WordTask run through the helper's
 * runAsync, and does nothing when the helper is null. rebuildTags clears the panel's flow layout
 * and refills it with one chip per distinct tag. Each chip's button gets a click handler that
 * carries the tag, the chip view, the helper and the controller.
 */
package app.importer;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.listeners.ClickHandler;
import app.listeners.WordTask;
import app.progress.AppComponent;
import app.progress.ButtonBinder;
import app.util3.TaggedWrapper;
import app.widget.TagChipView;

import com.torrefen.lite.R;
import com.torrefen.view.FlowLayout;

import java.util.ArrayList;

public final class ChapterPanel {
	 
	public long lastUpdate;
	public TextView titleView, firstLabel, sizeView, subtitleView, thirdLabel, seventhLabel, eighthLabel, ninthLabel, tenthLabel, eleventhLabel, twelfthLabel;
	public TextView fourthLabel, fifthLabel, sixthLabel;
	public FlowLayout tagLayout;
	public Spinner firstSpinner, secondSpinner, thirdSpinner;
	public LinearLayout firstContent, secondContent, thirdContent, fourthContent;
	public RelativeLayout firstRow, secondRow, thirdRow, fourthRow;
	public Button actionButton;	

	/**
	 * Source list for rebuildTags; it may hold repeats, which are collapsed to a single chip each.
	 */
	public ArrayList<String> tags;                    
	public int[] sizes;
	public ButtonBinder listener;
	public TaggedWrapper provider;

	public static void postUpdate(ChapterPanel panel, DatabaseHelper helper, final AppComponent controller) {
		// A null helper leaves nothing to run the task on, so the update is skipped without any
		// error.
		if (helper == null) return;                       
		helper.runAsync(new WordTask(9, panel, helper, controller));
	}

	public static void rebuildTags(ChapterPanel panel, final Context context, final DatabaseHelper helper, final AppComponent controller) {
		if (panel.tagLayout == null) return;
		// Views are removed before the null check on tags, so a null list leaves the layout empty
		// rather than showing old chips.
		panel.tagLayout.removeAllViews();
		if (panel.tags == null) return;

		for (int i = 0; i < panel.tags.size(); i++) {
			String tag = panel.tags.get(i);
			boolean repeating = false;
			// Scans only later entries for an equal tag; for tags [a, b, a], index 0 is marked
			// repeating, so chips appear in the order b, a.
			for (int j = i + 1; j < panel.tags.size(); j++) {
				String tag2 = panel.tags.get(j);
				if (tag2.equals(tag)) { repeating = true; break; }
			}
			// Only the last occurrence of a repeated tag gets a chip
			if (repeating) continue;    
			Button button = new Button(context);
			TagChipView view = new TagChipView(context, tag, false, null, button, controller);
			view.setBackgroundResource(R.drawable.s_green);
			panel.tagLayout.addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			button.setOnClickListener(new ClickHandler(3, panel,  context, tag, view, helper, controller));
			// Layout params exist only once the chip has been added, so margins are applied after
			// addView; the cast expects the flow layout's own params type.
			FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) view.getLayoutParams();
			controller.getAppSettings().applyMargins(params, 0, 0, AppConstants.padSmall, AppConstants.padSmall);
		}
	}
	

} // ~ end of chapter panel
