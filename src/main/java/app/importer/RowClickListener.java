/*
 * Click handler that rebuilds a session's list container from scratch, adding one row per non-null
 * key of the entries map in its key order. Each row shows the key's modification time, or the key
 * itself, plus a size in KB taken first from the cached sizes and then from the content sizes. It
 * also shows an icon when the key has no content size. Two buttons that are never placed in the
 * layout carry the row's actions: the check button gets an ImportClickListener and the download
 * button a DispatchClickListener. The right slot gets a ClickDispatcher wrapping a
 * DelayedClickListener for the same key.
 */
package app.importer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.DatabaseHelper;
import app.importer2.DatabaseImporter;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.DispatchClickListener;
import app.listeners.ForwardClickListener;
import app.loginview.ClickDispatcher;
import app.progress.AppComponent;
import app.session.SessionHolder;
import app.util3.TaggedWrapper;
import app.widget.ItemRowLayout;
import app.widget.ToggleLongClickListener;

import com.torrefen.lite.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class RowClickListener implements View.OnClickListener {

	/**
	 * Content sizes by key; a key present here marks the row as linked, and its first element is
	 * the fallback size.
	 */
	public final Map<String,Object[]> sizes;
	public final DatabaseHelper store;
	public final DatabaseImporter pageInfo;
	public final HashMap<String, Calendar> times;
	/**
	 * Cached sizes by key; when a key is present here its first element takes precedence over
	 * sizes, and if that element is null no size is shown.
	 */
	public final Map<String,Object[]> cachedSizes;
	/**
	 * Only the keys are used, and their iteration order sets the order of the rows.
	 */
	public final TreeMap<String, Object[]> entries;
	public final Activity activity;
	public final View.OnClickListener menuAction;
	public final TaggedWrapper cache, downloadCache;
	public final Button actionButton;
	public final ArrayList<String> tags;
	/**
	 * Shared array passed unchanged to every row's ImportClickListener.
	 */
	public final boolean[] flags;
	public final SessionHolder holder;
	public final AppComponent controller;

	public RowClickListener(SessionHolder holder, final AppComponent controller, 
			TreeMap<String, Object[]> entries, HashMap<String, Calendar> modificationTimes,
			HashMap<String,Object[]> contentSizes, HashMap<String,Object[]> cachedSizes,
			Activity activity, ArrayList<String> tags, DatabaseImporter importer, 
			TaggedWrapper cache, DatabaseHelper store, TaggedWrapper downloadCache,
			View.OnClickListener menuAction, Button actionButton, boolean[] flags) { 
		this.holder = holder;
		this.controller = controller;
		this.entries = entries;
		this.times = modificationTimes;
		this.sizes = contentSizes;
		this.cachedSizes = cachedSizes;
		this.activity = activity;
		this.tags = tags;
		this.pageInfo = importer;
		this.cache = cache;
		this.downloadCache = downloadCache;
		this.store = store;
		this.menuAction = menuAction;
		this.actionButton = actionButton;
		this.flags = flags;
	}

	@Override
	public void onClick(View v) {                         
		// busy is cleared and the list emptied first, so each click gives one full fresh set of
		// rows rather than adding to the old ones.
		holder.busy = false;
		((LinearLayout) holder.listContainer).removeAllViews();    
		// The date format comes from app settings and the time format from the default locale;
		// both are built once per click and reused for every row.
		DateFormat dateFormat = controller.getAppSettings().getDateFormat();     
		DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault());
		final Set<String> keySet = entries.keySet();
		/** Populate list */
		for (String key : keySet) {
			// Null keys are skipped and never produce a row.
			if (key == null) continue;  
			Calendar calendar = times.get(key);
			String dateTime = key;
			if (calendar != null) {
				// A key with no time entry keeps the key as its title; otherwise the title is the
				// formatted date, a space, then the medium-style time.
				dateTime = dateFormat.format(calendar.getTime()) + " " + timeFormat.format(calendar.getTime());
			}
			// Linked means the key has a content size entry; it sets the row's flagged state,
			// hides the card icon and is passed to both click listeners.
			boolean linked = sizes != null && (sizes.containsKey(key));
			long value = -1;                                                                                  
			// Lookup order is cachedSizes, then sizes. value stays -1 when neither yields a first
			// element, and that hides the subtitle below. The cast expects a Long.
			if (cachedSizes != null && (cachedSizes.containsKey(key))) {                                                    
				Object[] values = cachedSizes.get(key);                                     
				if (values != null && values.length > 0 && values[0] != null) {
					value = (Long) values[0];                     
				}
			} else if (sizes != null && (sizes.containsKey(key))) {                                                         
				Object[] values = sizes.get(key);                      
				if (values != null && values.length > 0 && values[0] != null) {
					value = (Long) values[0];
				}
			}

			// Neither button is added to any layout. They only carry the listeners set at the end
			// of the loop and are handed to the row's forward and long-click listeners.
			Button checkButton = new Button(activity);
			Button downloadButton = new Button(activity);
			final View.OnClickListener delayedClickListener = new DelayedClickListener(activity, holder, key, tags, controller, pageInfo, linked);

			final ItemRowLayout row = new ItemRowLayout(activity.getApplicationContext());
			// New rows start unchecked and hidden; flagged is then set from linked a few steps
			// below.
			row.checked = false;
			row.flagged = false;        
			row.hidden = true;        

			RelativeLayout containerRow = new RelativeLayout(activity);
			row.setPaddingRelative(0, 0, 0, AppConstants.padMedium);
			row.setMinimumHeight(AppConstants.rowHeight);                                  
			containerRow.setPaddingRelative(0, 0, AppConstants.padSmall, 0);
			row.label = key;                                                 
			if (dateTime == null) {
				dateTime = key;
			}
			row.flagged = linked;

			Context context = activity.getApplicationContext();                                                                                                
			LinearLayout content = new LinearLayout(context);                 
			content.setOrientation(LinearLayout.VERTICAL);                        
			// Taps and long taps on the row go to listeners that hold the two hidden buttons.
			row.setOnClickListener(new ForwardClickListener(checkButton, 1));                            
			row.setOnLongClickListener(new ToggleLongClickListener(row, checkButton, downloadButton, 0));  

			LinearLayout firstRow = new LinearLayout(context);             
			firstRow.setOrientation(LinearLayout.HORIZONTAL);                     
			firstRow.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

			// The checkbox slot is stored as the row's centerSlot and is placed inside the button
			// container further down.
			LinearLayout leftSlot = row.centerSlot = new LinearLayout(context);                         
			leftSlot.setOrientation(LinearLayout.HORIZONTAL);                                           
			leftSlot.setBackgroundResource(R.drawable.ic_menu_checkbox);                                

			LinearLayout downloadContainer = new LinearLayout(context);                                 
			downloadContainer.setOrientation(LinearLayout.HORIZONTAL);                                            

			LinearLayout buttonContainer = row.swipeLayout = new LinearLayout(context);                 
			buttonContainer.setOrientation(LinearLayout.HORIZONTAL);                                    
			buttonContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);                    
			// The button container, stored as the row's swipeLayout, starts fully transparent and
			// invisible.
			buttonContainer.setAlpha(0.0f);                                                             
			buttonContainer.setVisibility(View.INVISIBLE); 

			LinearLayout rightSlot = row.rightSlot = new LinearLayout(context);                         
			rightSlot.setOrientation(LinearLayout.HORIZONTAL);                                          
			rightSlot.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);                                
			// Taps on the right slot go through a ClickDispatcher wrapping this row's
			// DelayedClickListener, and its long taps go to a second toggle listener.
			rightSlot.setOnClickListener(new ClickDispatcher(delayedClickListener, 26));    
			rightSlot.setOnLongClickListener(new ToggleLongClickListener(row, checkButton, downloadButton, 1));           

			TextView titleView = new TextView(context);    
			titleView.setSingleLine(true);                                                                
			titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);                                                                                                                         
			titleView.setEllipsize(TextUtils.TruncateAt.END);                                          

			TextView subtitleView = new TextView(context);                  
			subtitleView.setSingleLine(true);                                                             
			subtitleView.setPaddingRelative(0, 0, AppConstants.padSmall, 0);

			ImageView imageView = new ImageView(context);         
			imageView.setImageResource(R.drawable.ic_menu_memory_card);
			imageView.setPaddingRelative(0, AppConstants.padTiny, 0, AppConstants.padTiny);

			titleView.setText(dateTime);                   

			// The size is shown as value divided by 1024 with a KB suffix. For example, 2048 gives
			// 2 before amountFormat is applied, 0 still shows as 0KB, and -1 hides the subtitle.
			if (value >= 0) {
				Double size = new Double((double) value / 1024);
				subtitleView.setText(AppConstants.amountFormat.format(size) + "KB");    
			} else {
				subtitleView.setVisibility(View.GONE);
			}
			controller.getAppSettings().applyTextSize(16, titleView);         
			controller.getAppSettings().applyTextSize(13, subtitleView);         

			firstRow.addView(subtitleView);                                                               
			// The card icon appears only on rows without a content size entry.
			if (!linked) {      
				firstRow.addView(imageView, AppConstants.iconSize, AppConstants.iconSize);
			}

			content.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			content.addView(firstRow);                                                                     
			buttonContainer.addView(leftSlot, AppConstants.iconSizeLarge + AppConstants.padSmall, AppConstants.iconSizeLarge + AppConstants.padSmall);       
			rightSlot.addView(downloadContainer, AppConstants.iconSize + AppConstants.padSmall, AppConstants.iconSize + AppConstants.padSmall);                           
			// RelativeLayout converts the LinearLayout params into its own params type when the
			// view is added, which is why the casts to RelativeLayout.LayoutParams below work.
			containerRow.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// The button container and the right slot are both rowHeight wide and both pinned to
			// the end, so they take the same place at the row's end.
			containerRow.addView(buttonContainer, AppConstants.rowHeight, LayoutParams.MATCH_PARENT);               
			containerRow.addView(rightSlot, AppConstants.rowHeight, LayoutParams.MATCH_PARENT);   

			row.addView(containerRow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);             

			((RelativeLayout.LayoutParams) buttonContainer.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);               
			((RelativeLayout.LayoutParams) buttonContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);             
			// Rules are added to the existing params in place, and reassigning them requests a new
			// layout so the rules take effect.
			buttonContainer.setLayoutParams(buttonContainer.getLayoutParams());
			((RelativeLayout.LayoutParams) rightSlot.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL); 
			((RelativeLayout.LayoutParams) rightSlot.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);                       
			rightSlot.setLayoutParams(rightSlot.getLayoutParams());
			((RelativeLayout.LayoutParams) content.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);                           
			content.setLayoutParams(content.getLayoutParams());
			// End padding of rowHeight keeps the title and subtitle clear of the end-pinned slots.
			content.setPaddingRelative(AppConstants.padSmall, 0, AppConstants.rowHeight, 0);    
			// Colours are looked up through the themed ids for each row, so rows follow the
			// current theme at the time of the click.
			containerRow.setBackgroundColor(AppSettings.getThemedColorValue(context, R.color.white2));  
			row.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));  
			titleView.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));    
			subtitleView.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));  

			downloadContainer.setBackgroundDrawable(controller.getThemeHelper().getThemedDrawable(context, 
					R.drawable.ic_menu_share_3));

			// Each row gets its own ImportClickListener, bound to its key and linked flag, and set
			// on the hidden check button.
			final ImportClickListener listener = new ImportClickListener(holder, activity, row, controller, key, cache, store, downloadCache, menuAction, actionButton, pageInfo, linked, flags);
			checkButton.setOnClickListener(listener);         
			// Once its listeners are set, the row is appended to the list container at full width.
			downloadButton.setOnClickListener(new DispatchClickListener(5, holder, activity, row, controller));       
			((LinearLayout) holder.listContainer).addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
