/*
 * Shows a dialog-sized screen where the user sets up a training run: the dictionary to train, the
 * sorting, the maximum word count, tags and a "learned" percentage range. onCreate binds every
 * view, styles them through applyTheme, hides the grid and posts the screen setup
 * (DispatchRunnable kind 7) 50 ms later. applySelection rebuilds both range spinners and hands
 * their adapters single-element arrays that this class writes to. startTraining rewrites the
 * type-4 filter rows and opens ATrain5_1, whose result onActivityResult reads back into tags. One
 * DatabaseHelper and one AppComponent are created lazily and shared through several getter
 * aliases.
 */
package com.torrefen;

import app.dispatch.MessageHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.navigation.BackPressListener;
import app.hint.HintView;

import app.listeners.UpdateTask;
import app.listeners.DelayedTask;
import app.listeners.ColorSpinnerAdapter;
import app.listeners.TaskRunner;
import app.listeners.AppConstants;
import app.listeners.SelectRunnable;
import app.listeners.AppSettings;

import styling.ViewStyler;

import app.task.DispatchRunnable;

import com.torrefen.view.FlowLayout;

import app.cache.DatabaseHelper;
import app.cache.TrainingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.progress.AppComponent;
import app.progress.ButtonBinder;

public class ATrainSelect extends Activity {
	public MessageHandler rotateTask;
	public Timer timer;
	public Spinner wordsSelectedSpinner;
	public Spinner sortingSpinner;
	public LinearLayout sortingLayout;
	public RelativeLayout sortingContainer;
	public TextView sortingHead;
	public TextView sortingValue;
	public TextView headTextView;
	public GridView gridView;
	public AppComponent themeManager;
	public TextView wordsSelected;
	public TextView wordsHead;
	public BackPressListener backPressListener;
	/** The first-run hint on show (MainTask 0 / SelectRunnable 1). */
	public HintView v_hint;
	public static final int DEFAULT_INDEX = 0;
	public boolean isActive;
	public boolean isResumed;
	public ViewPager viewPager;
	public LinearLayout mainLayout1;
	public LinearLayout mainLayout2;
	public TextView headText;
	public View[] mainViews;
	/**
	 * Empty until the first applySelection call, so getFromValue and getToValue return their
	 * defaults (0 and 100) before then.
	 */
	public Integer[] fromChoices = new Integer[] {};
	public Integer[] toChoices = new Integer[] {};
	public TextView tagsHead;
	public Spinner maxWordsCountSpinner;
	public Spinner learnedToSpinner;
	public Spinner learnedFromSpinner;
	public TextView learnedFromHead;
	public TextView learnedToHead;
	public Integer pendingRate;
	public ImageView progressRotate;
	public LinearLayout maskLayout;
	public LinearLayout wordsLayout;
	public RelativeLayout tagsContainer;
	public FlowLayout tagsFlow;
	public RelativeLayout wordsContainer;
	public LinearLayout tagsLayout;
	public RelativeLayout maxWordsCountContainer;
	public LinearLayout maxWordsCountLayout;
	public TextView maxWordsCountValue;
	public TextView maxWordsCountHead;
	public Integer selectedLimit;

	public TextView wordsCountHead;
	public TextView wordsCount;
	public RelativeLayout wordsCountWithExampleContainer;
	public LinearLayout learnedLayout;
	public TextView wordsCountWithExampleHead;
	public TextView wordsCountWithExample;
	public TextView learnedToText;
	public TextView learnedFromText;
	public TextView learnedHead;
	public RelativeLayout learnedContainer;

	/**
	 * Stays true until applySelection runs for the first time.
	 */
	public boolean initialSelection = true;
	/**
	 * Single-element arrays, so an adapter given the array sees any later write to index 0 without
	 * being rebuilt; applySelection sets fromHolder[0] to the lower bound and toHolder[0] to the
	 * upper bound minus one.
	 */
	public final int[] fromHolder = {0};
	public final int[] toHolder = {100};
	/**
	 * Sent to the training screen, and used as the suffix of the sorting preference key, which
	 * gives each dictionary its own saved sorting.
	 */
	public long dictionaryId;
	/**
	 * Raw list of trimmed, non-empty tag strings; null until onActivityResult sets it, and an
	 * empty list once it has been cleared.
	 */
	public List tags;

	public LinearLayout filterButton;
	public LinearLayout filterIcon;
	public LinearLayout closeButton;
	public LinearLayout closeIcon;
	public DatabaseHelper dataManager;
	public ButtonBinder settings;
	public AudioManager audioManager;

	/**
	 * Always deletes the type-4 filter rows first, even when no dictionary is selected. It then
	 * inserts one TrainingItem per selected id. For example, {3, 7} with testId 5 leaves rows (4,
	 * null, 3) and (4, null, 7) and opens ATrain5_1 with test_id 5. A testId other than 4 or 5
	 * still rewrites the filters but starts nothing.
	 */
	public static void startTraining(ATrainSelect activity, long[] selectedDictionaries, int testId) {
		activity.getDataManager().getFilters().deleteByType(4);
		if (selectedDictionaries.length > 0) {
			ArrayList data = new ArrayList<>();

			long dictionaryId;

			for (int i = 0; i < selectedDictionaries.length; i++) {
				dictionaryId = selectedDictionaries[i];
				data.add(new TrainingItem(4, null, dictionaryId));
			}

			activity.getDataManager().getFilters().insertAll(data);
		}

		switch (testId) {
			case 4:
				Intent intent = new Intent(activity, ATrain5_1.class);
				// Passes this screen's dictionaryId; the selected ids reach the training screen
				// only through the filter rows written above.
				intent.putExtra("dictionary_id", activity.dictionaryId);


				intent.putExtra("test_id", 4);

				// Request code 0; the result comes back through onActivityResult.
				activity.startActivityForResult(intent, 0);

				break;

			case 5:
				Intent intent2 = new Intent(activity, ATrain5_1.class);
				intent2.putExtra("dictionary_id", activity.dictionaryId);


				intent2.putExtra("test_id", 5);

				activity.startActivityForResult(intent2, 0);

				break;
		}
	}

	/**
	 * Runs before onCreate, so it relies on getThemeManager creating the AppComponent on first
	 * use; the context it wraps gives the screen the app's chosen locale.
	 */
	@Override
	public final void attachBaseContext(Context base) {
		super.attachBaseContext(getThemeManager().getSettings().wrapContextLocale(base));
	}

	// get database manager
	public final DatabaseHelper getDataManager() {
		// Lazy creation: getDb and getDbHelper also call this method, so they share the same
		// helper instance.
		if (dataManager == null) {
			dataManager = new DatabaseHelper(this);
		}

		return dataManager;
	}

	// get theme manager
	public final AppComponent getThemeManager() {
		if (themeManager == null) {
			themeManager = new AppComponent();
		}

		return themeManager;
	}

	// get value selected in learnedFromSpinner
	public final int getFromValue() {
		// fromChoices holds 0..99, so once it has been filled the value equals the position. A
		// position of -1 (nothing selected) or one past an empty array falls back to 0.
		int selected = learnedFromSpinner.getSelectedItemPosition();

		if (selected < 0 || selected >= fromChoices.length) {
			return 0;
		}

		return fromChoices[selected];
	}

	// get value selected in learnedToSpinner
	public final int getToValue() {
		// toChoices holds 1..100, so the value is the position plus one. An invalid position falls
		// back to 100, the widest upper bound.
		int selected = learnedToSpinner.getSelectedItemPosition();

		if (selected < 0 || selected >= toChoices.length) {
			return 100;
		}

		return toChoices[selected];
	}

	// get selected tags
	public final ArrayList<String> getTags() {
		// Filled by TaskRunner kind 8 through the data manager; the size check reads whatever the
		// task has added by the time execute returns.
		final ArrayList<String> selectedTags = new ArrayList<String>();

		if (tags != null && tags.size() > 0) {
			getDataManager().execute(new TaskRunner(8, this, selectedTags));
		}

		// An empty selection is returned as null, so callers must treat null as "no tag filter".
		return selectedTags.size() == 0 ? null : selectedTags;
	}

	/** The names app.task.DispatchRunnable (kind 7, the screen setup) uses. */
	public final DatabaseHelper getDb() {
		return getDataManager();
	}

	public final AppComponent getApp() {
		return getThemeManager();
	}

	/** The screen itself: attachBaseContext gives it the app's language. */
	public final Context getLocalizedContext() {
		return this;
	}

	/**
	 * A negative argument keeps that spinner's current value, because applySelection reads the
	 * spinner value instead.
	 */
	public final void setLearnedRange(int from, int to) {
		applySelection(from, to);
	}

	// get settings manager
	public final AppSettings getThemeSettings() {
		return getThemeManager().getSettings();
	}

	// restart the repeating timer
	public final void startRotation() {
		// Cancels any earlier timer first, so only one repeating schedule runs at a time.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new Timer();
		// rotateTask wraps UpdateTask kind 6 and is replaced on every restart.
		rotateTask = new MessageHandler(new UpdateTask(this, 6));

		// DelayedTask kind 9 first runs after 500 ms and then every 500 ms on the Timer's own
		// background thread, not on the UI thread.
		timer.schedule(new DelayedTask(this, 9), 500L, 500L);
	}

	// fill the "learned from" and "learned to" spinners and select the given values
	public final void applySelection(int from, int to) {
		initialSelection = false;

		boolean enabled = AppConstants.enabled;

		// Each negative argument is replaced by the current spinner value, as setLearnedRange
		// allows.
		if (from < 0) {
			from = getFromValue();
		}
		if (to < 0) {
			to = getToValue();
		}

		// The checks run in this order. An upper bound below 1 becomes 100. A lower bound above 99
		// becomes 0, as does one that is not below the upper bound. For example, from = 40 and to
		// = 30 gives from = 0 and to = 30.
		if (to < 1) {
			to = 100;
		}

		if (from > 99) {
			from = 0;
		}
		if (from >= to) {
			from = 0;
		}

		fromChoices = new Integer[100];

		for (int i = 0; i < fromChoices.length; i++) {
			fromChoices[i] = i;
		}

		// to - 1 is the position of `to` in toChoices. For to = 30, toHolder[0] = 29 and
		// fromHolder[0] = 0.
		toHolder[0] = to - 1;
		fromHolder[0] = from;

		// The "from" adapter receives only the upper-bound holder and the "to" adapter only the
		// lower-bound holder.
		ColorSpinnerAdapter adapter = new ColorSpinnerAdapter(this, this, fromChoices);
		adapter.startBounds = null;
		adapter.endBounds = toHolder;
		learnedFromSpinner.setAdapter(adapter);
		toChoices = new Integer[100];

		// Fills 1..100, so each position is one less than its value.
		int counter = 1;
		for (int i = 0; i < toChoices.length; i++) {
			toChoices[i] = counter;
			counter++;
		}

		ColorSpinnerAdapter adapter2 = new ColorSpinnerAdapter(this, this, toChoices);
		adapter2.startBounds = fromHolder;
		adapter2.endBounds = null;
		learnedToSpinner.setAdapter(adapter2);

		int fromPosition = 0;
		int arrayIndex = 0;

		// Linear search for the position of `from`; if it is not found, the selection stays at
		// position 0.
		while (arrayIndex < fromChoices.length) {
			if (fromChoices[arrayIndex].equals(from)) {
				fromPosition = arrayIndex;
				break;
			}

			arrayIndex++;
		}

		// If `to` is not in 1..100, the selection defaults to the last position, whose value is
		// 100.
		int toPosition = toChoices.length - 1;
		int index2 = 0;

		while (index2 < toChoices.length) {
			if (toChoices[index2].equals(to)) {
				toPosition = index2;
				break;
			}

			index2++;
		}

		// Setting the selection after the adapters are attached can fire the spinners' selection
		// listeners.
		learnedFromSpinner.setSelection(fromPosition);
		learnedToSpinner.setSelection(toPosition);

		// Both labels show the normalized from and to values, formatted through the app settings.
		ViewStyler.setNumberText(from, getThemeSettings(), learnedFromText);
		learnedToText.setText(getThemeSettings().formatInteger(to));

		startRotation();
		// new Handler() binds to the calling thread's looper; SelectRunnable kind 2 runs 500 ms
		// later, alongside the restarted timer.
		new Handler().postDelayed(new SelectRunnable(this, 2), 500L);
	}

	// save sorting
	public final void saveSorting() {
		// The spinner position is stored, not a sorting value, so it is only meaningful against
		// the same spinner item order. For example, dictionaryId 12 gives the key
		// "SETT_TRAINING_SORTING_12".
		int position = sortingSpinner.getSelectedItemPosition();
		SharedPreferences.Editor editor = getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
		editor.putInt("SETT_TRAINING_SORTING_" + dictionaryId, position);
		// apply() updates the in-memory preferences at once and writes them to disk in the
		// background.
		editor.apply();
	}

	// apply selected theme
	public final void applyTheme() {
		// Window size is reset to WRAP_CONTENT before applyDialogSize sets it to 5 width units by
		// 10 height units. When extraPaddingEnabled is set, one more height unit plus extraPadding
		// is added.
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		getThemeManager().getSettings().applyDialogSize(
				getWindow(),
				AppConstants.widthUnit * 5,
				(AppConstants.heightUnit * 10
						 + (AppConstants.extraPaddingEnabled
								 ? AppConstants.heightUnit + AppConstants.extraPadding
								 : 0)),
				null, null, 0, 0);

		getThemeManager().getPrefs()
				.isNightModeEnabled(this);

		// Guards against a missing window or decor view before painting the background.
		if (getWindow() != null && getWindow().getDecorView() != null) {
			getWindow().getDecorView()
					.setBackgroundResource(
							AppSettings.getNightDrawable(
									com.torrefen.lite.R.drawable.s_white_2));
		}

		filterIcon.setBackgroundDrawable(
				getThemeManager().getIcons()
						.getDrawableForTheme(this,
								com.torrefen.lite.R.drawable.ic_menu_controls));

		ViewStyler.setTextColor(com.torrefen.lite.R.color.color_7, getResources(), headText);
		ViewStyler.setTextColor(com.torrefen.lite.R.color.color_1, getResources(), maxWordsCountHead);
		ViewStyler.setTextColor(com.torrefen.lite.R.color.color_1, getResources(), sortingHead);
		ViewStyler.setTextColor(com.torrefen.lite.R.color.color_1, getResources(), wordsHead);
		ViewStyler.setTextColor(com.torrefen.lite.R.color.color_1, getResources(), tagsHead);
		ViewStyler.setTextColor(com.torrefen.lite.R.color.color_1, getResources(), learnedToHead);
		ViewStyler.setTextColor(com.torrefen.lite.R.color.color_1, getResources(), learnedFromHead);
		ViewStyler.setTextColor(com.torrefen.lite.R.color.color_1, getResources(), learnedHead);
		ViewStyler.setTextColor(com.torrefen.lite.R.color.color_1, getResources(), wordsCountHead);
		ViewStyler.setTextColor(com.torrefen.lite.R.color.color_1, getResources(),
				wordsCountWithExampleHead);

		sortingSpinner.setPopupBackgroundResource(
				AppSettings.getThemedColorId(com.torrefen.lite.R.color.spinner_background));
		maxWordsCountSpinner.setPopupBackgroundResource(
				AppSettings.getThemedColorId(com.torrefen.lite.R.color.spinner_background));
		learnedFromSpinner.setPopupBackgroundResource(
				AppSettings.getThemedColorId(com.torrefen.lite.R.color.spinner_background));
		learnedToSpinner.setPopupBackgroundResource(
				AppSettings.getThemedColorId(com.torrefen.lite.R.color.spinner_background));
		wordsSelectedSpinner.setPopupBackgroundResource(
				AppSettings.getThemedColorId(com.torrefen.lite.R.color.spinner_background));

		// The arrow drawable is mirrored for right-to-left layouts.
		int iconId = AppSettings.mirrorDrawableForRtl(com.torrefen.lite.R.drawable.arrow_to_left);

		// Reads the ViewPager's current page, so viewPager must be bound before this runs. Page 0
		// shows the cancel icon and any other page shows the arrow.
		closeIcon.setBackgroundDrawable(
				getThemeManager().getIcons()
						.getDrawableForTheme(this,
								viewPager.getCurrentItem() ==
										0 ? com.torrefen.lite.R.drawable.ic_menu_cancel_black_2 : iconId));

		ViewStyler.setLayoutColor(com.torrefen.lite.R.color.color_22, getResources(), maskLayout);
		ViewStyler.setContainerColor(com.torrefen.lite.R.color.white2, getResources(), maxWordsCountContainer);
		ViewStyler.setLayoutColor(com.torrefen.lite.R.color.color_10, getResources(), maxWordsCountLayout);
		ViewStyler.setContainerColor(com.torrefen.lite.R.color.white2, getResources(), sortingContainer);
		ViewStyler.setLayoutColor(com.torrefen.lite.R.color.color_10, getResources(), sortingLayout);
		ViewStyler.setContainerColor(com.torrefen.lite.R.color.white2, getResources(), wordsContainer);
		ViewStyler.setLayoutColor(com.torrefen.lite.R.color.color_10, getResources(), wordsLayout);
		ViewStyler.setContainerColor(com.torrefen.lite.R.color.white2, getResources(), tagsContainer);
		ViewStyler.setLayoutColor(com.torrefen.lite.R.color.color_10, getResources(), tagsLayout);
		ViewStyler.setContainerColor(com.torrefen.lite.R.color.white2, getResources(), learnedContainer);
		ViewStyler.setLayoutColor(com.torrefen.lite.R.color.color_10, getResources(), learnedLayout);

		filterIcon.setBackgroundDrawable(
				getThemeManager().getIcons()
						.getDrawableForTheme(this,
								com.torrefen.lite.R.drawable.ic_menu_controls));

		// Sizes are 18 for the title, 16 for section heads and values, and 15 for the smaller
		// labels.
		Integer headTextSize = 18;
		Integer defaultTextSize = 16;
		Integer smallTextSize = 15;

		getThemeManager().getSettings().applyTextSize(headTextSize, headText);
		getThemeManager().getSettings().applyTextSize(defaultTextSize, wordsHead);
		getThemeManager().getSettings().applyTextSize(defaultTextSize, sortingHead);
		getThemeManager().getSettings().applyTextSize(defaultTextSize, tagsHead);
		getThemeManager().getSettings().applyTextSize(defaultTextSize, wordsSelected);
		getThemeManager().getSettings().applyTextSize(defaultTextSize, sortingValue);
		getThemeManager().getSettings().applyTextSize(smallTextSize, headTextView);
		getThemeManager().getSettings().applyTextSize(smallTextSize, learnedToHead);
		getThemeManager().getSettings().applyTextSize(smallTextSize, learnedToText);
		getThemeManager().getSettings().applyTextSize(smallTextSize, learnedFromText);
		getThemeManager().getSettings().applyTextSize(smallTextSize, learnedFromHead);
		getThemeManager().getSettings().applyTextSize(smallTextSize, learnedHead);
		getThemeManager().getSettings().applyTextSize(smallTextSize, wordsCount);
		getThemeManager().getSettings().applyTextSize(smallTextSize, wordsCountHead);
		getThemeManager().getSettings().applyTextSize(smallTextSize, wordsCountWithExample);
		getThemeManager().getSettings().applyTextSize(smallTextSize, wordsCountWithExampleHead);
		getThemeManager().getSettings().applyTextSize(smallTextSize, maxWordsCountHead);
		getThemeManager().getSettings().applyTextSize(smallTextSize, maxWordsCountValue);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent response) {
		// Runs only for RESULT_OK responses carrying "rate"; requestCode is not checked.
		if (response != null && resultCode == Activity.RESULT_OK && response.hasExtra("rate")) {
			int rate = response.getIntExtra("rate", 0);
			String[] selectedTags = response.getStringArrayExtra("tags");

			// A rate below 1 with no tags clears the list, and a positive rate with a tag array
			// rebuilds it. Any other combination leaves tags as it was.
			if (rate < 1 && (selectedTags == null || selectedTags.length == 0)) {
				tags = new ArrayList();
			} else if (rate > 0 && selectedTags != null) {
				tags = new ArrayList();
				String[] arr = selectedTags;

				int count = arr.length;

				// Trims each entry and drops nulls and blanks. For example, {" a ", "", null, "b"}
				// becomes ["a", "b"].
				for (int i = 0; i < count; i++) {
					String current = arr[i];

					if (current != null) {
						current = current.trim();
					}

					if (current != null && current.length() > 0) {
						tags.add(current);
					}
				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle data) {
		super.onCreate(data);
		// Feature 1 is Window.FEATURE_NO_TITLE. Android requires it to be requested before
		// setContentView, or it throws.
		requestWindowFeature(1);
		setContentView(com.torrefen.lite.R.layout.train_select);

		closeButton = (LinearLayout) findViewById(com.torrefen.lite.R.id.ts_ll_close);
		closeIcon = (LinearLayout) findViewById(com.torrefen.lite.R.id.ts_ll_close_icon);
		filterButton = (LinearLayout) findViewById(com.torrefen.lite.R.id.ts_ll_filter);
		filterIcon = (LinearLayout) findViewById(com.torrefen.lite.R.id.ts_ll_filter_icon);
		viewPager = (ViewPager) findViewById(com.torrefen.lite.R.id.ts_vp_main);
		gridView = (GridView) findViewById(com.torrefen.lite.R.id.ts_gv_1_main);
		headTextView = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_1_head);
		wordsCountHead = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_2_words_count_head);
		wordsCount = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_2_words_count);
		wordsCountWithExampleHead = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_2_words_count_with_example_head);
		wordsCountWithExample = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_2_words_count_with_example);
		headText = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_head);

		mainLayout1 = (LinearLayout) findViewById(com.torrefen.lite.R.id.ts_ll_1_main);
		mainLayout2 = (LinearLayout) findViewById(com.torrefen.lite.R.id.ts_ll_2_main);

		wordsContainer = (RelativeLayout) findViewById(com.torrefen.lite.R.id.ts_rl_words);
		wordsLayout = (LinearLayout) findViewById(com.torrefen.lite.R.id.ts_ll_words);
		wordsHead = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_words_head);
		wordsSelected = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_words_selected);
		wordsSelectedSpinner = (Spinner) findViewById(com.torrefen.lite.R.id.ts_sp_words_selected);

		sortingLayout = (LinearLayout) findViewById(com.torrefen.lite.R.id.ts_ll_sorting);
		sortingContainer = (RelativeLayout) findViewById(com.torrefen.lite.R.id.ts_rl_sorting);
		sortingHead = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_sorting_head);
		sortingValue = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_sorting);
		sortingSpinner = (Spinner) findViewById(com.torrefen.lite.R.id.ts_sp_sorting);

		tagsHead = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_tags_head);
		tagsFlow = (FlowLayout) findViewById(com.torrefen.lite.R.id.ts_fl_tags);
		tagsContainer = (RelativeLayout) findViewById(com.torrefen.lite.R.id.ts_rl_tags);
		tagsLayout = (LinearLayout) findViewById(com.torrefen.lite.R.id.ts_ll_tags);
		progressRotate = (ImageView) findViewById(com.torrefen.lite.R.id.ts_iv_progress_rotate);
		maskLayout = (LinearLayout) findViewById(com.torrefen.lite.R.id.ts_ll_mask);
		maxWordsCountLayout = (LinearLayout) findViewById(com.torrefen.lite.R.id.ts_ll_max_words_count);
		maxWordsCountContainer = (RelativeLayout) findViewById(com.torrefen.lite.R.id.ts_rl_max_words_count);
		maxWordsCountHead = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_max_words_count_head);
		maxWordsCountValue = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_max_words_count);
		maxWordsCountSpinner = (Spinner) findViewById(com.torrefen.lite.R.id.ts_sp_max_words_count);

		learnedContainer = (RelativeLayout) findViewById(com.torrefen.lite.R.id.ts_rl_learned);
		learnedLayout = (LinearLayout) findViewById(com.torrefen.lite.R.id.ts_ll_learned);
		learnedFromSpinner = (Spinner) findViewById(com.torrefen.lite.R.id.ts_sp_learned_from);
		learnedToHead = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_learned_to_head);
		learnedToSpinner = (Spinner) findViewById(com.torrefen.lite.R.id.ts_sp_learned_to);
		learnedToText = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_learned_to);
		learnedFromText = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_learned_from);
		learnedFromHead = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_learned_from_head);
		learnedHead = (TextView) findViewById(com.torrefen.lite.R.id.ts_tv_learned_head);
		wordsCountWithExampleContainer = (RelativeLayout) findViewById(com.torrefen.lite.R.id.ts_rl_2_words_count_with_example);
		// The two page layouts, kept in order so they can be handled by index.
		mainViews = new View[] {mainLayout1, mainLayout2};

		getThemeManager().getPrefs()
				.isNightModeEnabled(this);

		// Called before applyTheme, because applyTheme reads the settings and icons from the same
		// AppComponent.
		getThemeManager().getSettings().initAppState(this, true, getDataManager());
		applyTheme();

		// The grid starts fully transparent and stays hidden until something sets its alpha again.
		gridView.setAlpha(0.0F);

		// Posted 50 ms later so the setup runs after onCreate returns; the saved-state bundle,
		// which can be null, is passed along.
		new Handler().postDelayed(new DispatchRunnable(7, this, data, false), 50L);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// isActive is true only between onStart and onDestroy.
		isActive = false;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Key codes 25 and 24 are volume down and up. They adjust the music stream with the
			// volume UI shown, and the key is consumed even when audioManager is null.
			case 25:
				if (audioManager != null) {
					audioManager.adjustStreamVolume(3, -1, 1);
				}

				return true;

			case 24:
				if (audioManager != null) {
					audioManager.adjustStreamVolume(3, 1, 1);
				}

				return true;
		}

		// Key code 4 is Back. A registered backPressListener takes priority; otherwise the screen
		// reacts as if the close button were tapped.
		if (keyCode == 4) {
			if (backPressListener != null) {
				backPressListener.onBackPressed();
			} else {
				closeButton.performClick();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reset on every resume; SelectRunnable kind 3 is posted 51 ms later.
		isResumed = false;
		new Handler().postDelayed(new SelectRunnable(this, 3), 51L);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Saves the spinner positions, which can be -1 when nothing is selected.
		outState.putInt("sp_words_selected_pos", wordsSelectedSpinner.getSelectedItemPosition());
		outState.putInt("sp_sorting_pos", sortingSpinner.getSelectedItemPosition());

		// "L_TAG" is written only when tags is non-empty, so a missing key means no tags. The cast
		// relies on every element being a String, as onActivityResult adds.
		if (tags != null && tags.size() > 0) {
			outState.putStringArray("L_TAG", (String[]) tags.toArray(new String[tags.size()]));
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Set when the screen becomes visible; onDestroy clears it.
		isActive = true;
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	// ---- Names the listeners of this screen use

	public final DatabaseHelper getDbHelper()
	{
		// Alias of getDataManager, so it returns the same lazily created instance.
		return getDataManager();
	}

	public final AppComponent getUiHelper()
	{
		// Alias of getThemeManager, so it returns the same AppComponent that attachBaseContext
		// created.
		return getThemeManager();
	}
}
