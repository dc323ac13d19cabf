package com.torrefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import app.util.MultiTypeHolder;

import app.dispatch2.TaskRunnable;

import app.navigation.BackPressListener;
import app.hint.HintView;

import app.dispatch.MessageHandler;

import app.listeners.MainActionTask;
import app.listeners.MainListAdapter;
import app.listeners.EditorActionHandler;
import app.listeners.DrawerToggleListener;
import app.listeners.NavigationDrawerCallbacks;
import app.listeners.MainMenuClickListener;
import app.listeners.DialogListener;
import app.listeners.MainTask;
import app.listeners.LongPressListener;
import app.listeners.DialogDismissListener;
import app.listeners.AppConstants;
import app.listeners.RatingDialogListener;
import app.listeners.ItemClickHandler2;
import app.listeners.AppSettings;
import app.listeners.ItemLongClickListener;
import app.listeners.MultiTextWatcher;
import app.listeners.TouchDispatcher;

import com.torrefen.synch.ASignIn;
import com.torrefen.synch.AUserInfo;
import com.torrefen.tag.ATagAdd;
import com.torrefen.tag.ATagsSelect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import app.model2.DictionaryEntry;
import app.model2.Dictionary;
import app.model2.WordBase;
import app.model2.BaseEntity;
import app.model2.Language;

import app.progress.AdController;
import app.progress.AppComponent;
import app.progress.AppConfig;

import app.widget.WordRowView2;

import app.cache.DatabaseHelper;

import billing.purchase.BillingManager;

import com.torrefen.lite.R;

public class AMain extends AppCompatActivity implements NavigationDrawerCallbacks {

	public static Boolean initialLaunchFlag;
	public static Parcelable gridState;
	public static boolean multiSelectMode;
	/** Other names under which listeners read initialLaunchFlag's class; read only into unused locals. */
	/** True while the add button is being dragged (LongPressListener, TouchDispatcher); a tap then does nothing. */
	public boolean dictionariesMissing;
	public Dialog ratingDialog;
	public BillingManager drawerHelper;
	public AdController adController;
	public LinearLayout adContainer;
	public DrawerLayout drawerLayout;
	public boolean wasRestored;
	public boolean searchFocused;
	public boolean pendingSearch;
	public List<Long> selectedIds;
	public ArrayList dictionaryTags;
	public Timer searchTimer;
	public MessageHandler pendingAction;
	public BackPressListener backPressListener;
	/** The first-run hint on show (MainTask 0 / SelectRunnable 1). */
	public HintView hintDialog;
	public HintView trainShowcase;
	public long currentDictionaryId;
	public int scrollOffset;
	public int scrollState;
	public Timer hideTimer;
	public AppComponent appComponent;
	public DatabaseHelper dataProvider;
	public ANavigationDrawerFragment navigationDrawer;
	public GridView gridView;
	public LinearLayout mainLayout;
	public EditText searchInput;
	public Button searchClearButton;
	public LinearLayout searchPastLayout;
	public TextView tagsTitle;
	public LinearLayout headLayout;
	public RelativeLayout contentPanel;
	public LinearLayout addIconLayout;
	public LinearLayout tagsLayout;
	public LinearLayout searchLayout;
	public MultiTypeHolder settingsHolder;
	public AudioManager audioManager;
	public LinearLayout addLayout;
	public boolean fontScaleApplied;
	public final boolean[] activityStarted = {false};
	public final DictionaryEntry[] selectedDictionary = new DictionaryEntry[1];
	public String searchInputText = "";
	public final boolean[] drawerOpenFlag = {false};
	public MainListAdapter gridAdapter = null;
	public boolean searchOnInputChange = true;

	/**
	 * Appends every way of joining tags[index..] with a single space or underscore between
	 * neighbours to out, giving 2^(n-index-1) strings. For {"a","b","c"} from index 0 it adds "a b
	 * c", "a b_c", "a_b c" and "a_b_c", in that order. More than 10 tags, an empty or null array,
	 * or an index outside the array adds nothing, so there are at most 512 results. out must not
	 * be null. A passed currentCombo is appended to in place.
	 */
	public static void buildTagCombos(int index, String[] tags, StringBuilder currentCombo, ArrayList<String> out) {
		if (index < 0 || tags == null || tags.length == 0 || tags.length > 10) {
			return;
		}
		if (index >= tags.length) {
			return;
		}

		StringBuilder combo = (currentCombo == null)
				? new StringBuilder()
				: currentCombo;

		combo.append(tags[index]);

		if (index == tags.length - 1) {
			// Последний элемент: завершаем комбинацию.
			out.add(combo.toString());
			return;
		}

		// Ветка с пробелом
		StringBuilder spaceBranch = new StringBuilder(combo.toString() + " ");
		buildTagCombos(index + 1, tags, spaceBranch, out);

		// Ветка с подчёркиванием
		StringBuilder underscoreBranch = new StringBuilder(combo.toString() + "_");
		buildTagCombos(index + 1, tags, underscoreBranch, out);
	}

	/**
	 * Rebuilds the main screen. Theme colours are applied only between onStart and onDestroy. The
	 * very first call only sets the marker tag on tagsTitle and returns, so the grid is first
	 * filled on a later call.
	 */
	public final void refreshUi() {
		if (activityStarted[0]) {
			getAppComponent().getSettings().isNightModeEnabled(this);

			drawerLayout.setBackgroundColor(getAppComponent().getThemeSettings().getThemedColor(this, AppSettings.getThemedColorId(R.color.color_17)));

			headLayout.setBackgroundColor(getAppComponent().getThemeSettings().getThemedColor(this, AppSettings.getThemedColorId(R.color.color_17)));
			Window window = getWindow();
			if (window != null) {
				AppSettings.applySystemUiFlags(window);
				window.setStatusBarColor(AppSettings.getThemedColor(this, AppSettings.getThemedColorId(R.color.color_17)));
			}
			if (getSupportActionBar() != null) {
				ActionBar themedActionBar = getSupportActionBar();
				themedActionBar.setBackgroundDrawable(new ColorDrawable(getAppComponent().getThemeSettings().getThemedColor(this, AppSettings.getThemedColorId(R.color.color_17))));
			}

			contentPanel.setBackgroundColor(getResources().getColor(R.color.white1));
			addIconLayout.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.ic_menu_add2));

			adContainer.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.s_backgr_repeat_1));

			addLayout.setBackgroundResource(AppSettings.getThemedDrawableId(R.drawable.s_yellow_3));

			getAppComponent().getThemeSettings().tintScrollBar(this, gridView, getAppComponent());
		}
		// The first call only marks the screen as initialized.
		if (tagsTitle.getTag() == null) {
			tagsTitle.setTag(1);
			return;
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			String appName = getString(R.string.app_name);
			SpannableString title = new SpannableString(appName);
			// -1 is opaque white, and 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, which covers the
			// whole title.
			title.setSpan(new ForegroundColorSpan(-1), 0, title.length(), 18);
			actionBar.setTitle(title);
		}

		String clipboardText = getAppComponent().getClipboardHelper().getClipboardText(this);
		searchPastLayout.setVisibility(clipboardText == null || clipboardText.isEmpty() ? View.GONE : View.VISIBLE);
		loadDefaultDictionary();
		// The selected dictionary differs from the one the grid was last built for. The stored id
		// is updated before the recursive call, so that call does not come back into this branch.
		if (!hasNoDictionary() && getCurrentDictionaryId() != currentDictionaryId) {
			currentDictionaryId = getCurrentDictionaryId();
			if (searchInput.getText().length() == 0) {
				refreshUi();
			} else {
				// With search text present, the field is cleared instead and this call ends
				// without rebuilding the grid.
				searchInput.setText(null);
			}
			return;
		}
		if (!hasNoDictionary()) {
			Language nativeLanguage = getAppComponent().getSettings().getLanguageEnum(this);
			if (getCurrentDictionary() != null && nativeLanguage.id == getCurrentDictionary().langId) {
				long lastAsk = getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getLong("SETT_LAST_ASK_ABOUT_EQUALS_NATIVE_LANG_AND_DICTIONARY", 0L);
				// Ask at most once an hour.
				if (lastAsk < new Date().getTime() - 3600000L) {
					SharedPreferences preferences = getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
					// On the first check with no demo data, nothing is shown. Only the timestamp
					// below is written, so the question can appear at the earliest an hour later.
					if (lastAsk > 0L || preferences.getBoolean("SETT_DEMO_DATA_CREATED", false)) {

						// Any earlier copy of this dialog is dismissed first, so repeated
						// refreshes never stack two of them.
						if (ratingDialog != null) {
							ratingDialog.dismiss();
							ratingDialog = null;
						}
						ratingDialog = new Dialog(this);
						// 1 is Window.FEATURE_NO_TITLE. It has to be requested before
						// setContentView.
						ratingDialog.requestWindowFeature(1);
						ratingDialog.setContentView(R.layout.view_rating_question);
						ratingDialog.show();

						TextView vrq_tv_head = (TextView) ratingDialog.findViewById(R.id.vrq_tv_head);
						TextView vrq_tv_question = (TextView) ratingDialog.findViewById(R.id.vrq_tv_question);
						LinearLayout vrq_ll_close = (LinearLayout) ratingDialog.findViewById(R.id.vrq_ll_close);
						Button vrq_btn_already_did = (Button) ratingDialog.findViewById(R.id.vrq_btn_already_did);
						Button vrq_btn_rate = (Button) ratingDialog.findViewById(R.id.vrq_btn_rate);

						getAppComponent().getLocaleSettings().applyDialogSize(ratingDialog.getWindow(), AppConstants.ratingBaseA * 4, 0, null, null, 0, 0);
						vrq_tv_question.setText(getString(R.string.the_language_of_dictionary_is_the_same_as_the_native_language));
						vrq_btn_already_did.setText(getString(R.string.change_the_native_language));
						vrq_ll_close.setOnClickListener(new MainMenuClickListener(this, 13));
						vrq_btn_already_did.setOnClickListener(new MainMenuClickListener(this, 14));
						vrq_btn_rate.setText(null);
						vrq_btn_rate.setVisibility(View.GONE);
						vrq_tv_head.setVisibility(View.INVISIBLE);

						getAppComponent().getLocaleSettings().applyTextSize(16, vrq_tv_question);
						getAppComponent().getLocaleSettings().applyTextSize(14, vrq_btn_already_did);
						vrq_tv_head.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));
						vrq_ll_close.setBackgroundDrawable(getAppComponent().getThemeSettings().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black));
						vrq_tv_question.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));
						vrq_btn_already_did.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_9)));
						vrq_btn_rate.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_9)));
					}
					// The time is saved whether or not the dialog was shown, which restarts the
					// one-hour wait.
					SharedPreferences.Editor editor = getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
					editor.putLong("SETT_LAST_ASK_ABOUT_EQUALS_NATIVE_LANG_AND_DICTIONARY", new Date().getTime());
					editor.apply();
				}
			}
		}
		if (!hasNoDictionary()) {
			// With no dictionary the previous tag list is kept as it was.
			dictionaryTags = (ArrayList) getDataProvider().getTagDao().getTagsByDictionary(getCurrentDictionaryId());
		}
		searchInput.setHint(R.string.search);
		tagsTitle.setText("#  " + getResources().getString(R.string.tags));

		if (actionBar != null) {
			// Falls back to the activity title when there is no dictionary or its language is not
			// found.
			String dictionaryTitle = getTitle().toString();
			if (!hasNoDictionary() && getCurrentDictionary() != null) {
				Language dictionaryLanguage = getAppComponent().getWordHelper().fromCode(getCurrentDictionary().langId);
				if (dictionaryLanguage != null) {
					dictionaryTitle = getString(dictionaryLanguage.titleRes);
				}
			}

			SpannableString title = new SpannableString(dictionaryTitle);
			title.setSpan(new ForegroundColorSpan(-1), 0, dictionaryTitle.length(), 18);
			actionBar.setTitle(title);
		}

		// A new adapter is built on every refresh. gridAdapter always points to the one now
		// attached to the grid.
		MainListAdapter adapter = new MainListAdapter(this, this);
		gridAdapter = adapter;
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickHandler2(this, adapter, 0));
		gridView.setOnItemLongClickListener(new ItemLongClickListener(this, 0));
		// Brings back the scroll position saved in the static gridState when the screen was
		// paused, stopped, destroyed or sent to another screen.
		if (gridState != null) gridView.onRestoreInstanceState(gridState);
		new Handler().postDelayed(new MainTask(this, 4), 55L);
	}

	/**
	 * Picks a dictionary only when none is selected. The id saved under SETTINGS_LAST_DICTIONARY
	 * wins if it is above 0. Otherwise the first dictionary of the user is used, and with no
	 * dictionaries the selection stays null.
	 */
	public final void loadDefaultDictionary() {
		if (hasNoDictionary()) {
			SharedPreferences preferences = getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
			long lastUsedDictionaryId = preferences.getLong("SETTINGS_LAST_DICTIONARY", -1L);
			if (lastUsedDictionaryId > 0L) {
				setCurrentDictionary(getDataProvider().getDictionaryDao().findDictionaryById(Long.valueOf(lastUsedDictionaryId)));
			} else {
				ArrayList<DictionaryEntry> allDictionaries = getDataProvider().getDictionaryDao().getAllForUser();
				setCurrentDictionary(allDictionaries != null && !allDictionaries.isEmpty() ? allDictionaries.get(0) : null);
			}
		}
		// Covers a saved id whose dictionary can no longer be found, by falling back to the first
		// dictionary.
		if (hasNoDictionary()) {
			ArrayList<DictionaryEntry> allDictionaries2 = getDataProvider().getDictionaryDao().getAllForUser();
			setCurrentDictionary(allDictionaries2 != null && !allDictionaries2.isEmpty() ? allDictionaries2.get(0) : null);
		}
	}

	/**
	 * Removes every copy of id. selectedIds is replaced by a new list, so a reference taken to the
	 * old list earlier keeps its old contents.
	 */
	public final void removeSelected(Long id) {
		List<Long> result = new ArrayList<Long>();
		for (Long i : getSelectedIds()) {
			if (!i.equals(id)) {
				result.add(i);
			}
		}
		selectedIds = result;
	}

	/**
	 * The first loop updates the check state of the rows now on screen. The second loop covers
	 * every adapter item, including rows scrolled out of view. Clearing down to an empty list also
	 * leaves multi-select mode.
	 */
	public final void setAllSelected(boolean selected) {
		if (gridView == null || gridView.getAdapter() == null) {
			return;
		}
		for (int i = 0; i < gridView.getChildCount(); i++) {
			WordRowView2 v = (WordRowView2) gridView.getChildAt(i);
			// Only rows of type 1 carry a selectable word.
			if (v != null && v.rowType == 1) {
				v.setChecked(selected, getAppComponent());
				if (selected) {
					addSelected(v.item.id);
				} else {
					removeSelected(v.item.id);
				}
			}
		}
		for (WordBase entry : ((MainListAdapter) gridView.getAdapter()).items) {
			if (selected) {
				if (!isSelected(entry.id)) {
					addSelected(entry.id);
				}
			} else {
				if (isSelected(entry.id)) {
					removeSelected(entry.id);
				}
			}
		}
		if (!selected && getSelectedIds().isEmpty()) {
			clearSelection();
		}
	}

	/**
	 * Also stores the dictionary's language in settings, or 0 when dictionary is null.
	 */
	public final void setCurrentDictionary(DictionaryEntry dictionary) {
		if (selectedDictionary != null && selectedDictionary.length > 0) {
			selectedDictionary[0] = dictionary;
		}
		getAppComponent().getSettings().setDictionaryLanguage(this, dictionary != null ? dictionary.langId : 0);
	}

	@Override
	public final void attachBaseContext(Context newBase) {
		// getAppComponent creates its component lazily, so it can be used here, before onCreate
		// has run.
		super.attachBaseContext(getAppComponent().getLocaleSettings().wrapContextLocale(newBase));
	}

	/**
	 * Does nothing outside multi-select mode or with nothing selected. The grid position is saved
	 * so that refreshUi can restore it after the tag screen closes.
	 */
	public final void openTagsSelect(boolean massive) {
		if (!multiSelectMode || getSelectedIds().isEmpty()) {
			return;
		}
		long[] ids = new long[getSelectedIds().size()];
		for (int i = 0; i < getSelectedIds().size(); i++) {
			ids[i] = getSelectedIds().get(i);
		}
		gridState = gridView.onSaveInstanceState();
		Intent intent = new Intent(this, ATagsSelect.class);
		intent.putExtra("dictionary_id", getCurrentDictionaryId());
		intent.putExtra("tags", ids);
		// The boolean massive travels under the key "id".
		intent.putExtra("id", massive);
		startActivityForResult(intent, 0);
	}

	/**
	 * Skips ids that are already present, so the list never holds duplicates. The check is a
	 * linear scan.
	 */
	public final void addSelected(Long id) {
		selectedIds = getSelectedIds();
		for (Long i : selectedIds) {
			if (i.equals(id)) {
				return;
			}
		}
		selectedIds.add(id);
	}

	public final boolean ensureDictionaryExists() {
		if (hasNoDictionary()) {
			getAppComponent().getDialogHelper().showMessage(this, R.string.please_add_at_least_one_dictionary, null);
			return false;
		}
		return true;
	}

	/**
	 * Resets the static mode flag and the id list, then hides the drawer items that belong to
	 * selection.
	 */
	public final void clearSelection() {
		multiSelectMode = false;
		selectedIds = null;
		for (int i = 0; i < gridView.getChildCount(); i++) {
			WordRowView2 v = (WordRowView2) gridView.getChildAt(i);
			if (v != null && v.rowType == 1) {
				v.animateAddButton(false, true);
			}
		}
		if (navigationDrawer != null) {
			navigationDrawer.updateMenuVisibility(false);
		}
	}

	/**
	 * Does nothing outside multi-select mode. Unchecking the last selected row ends the mode, and
	 * clearSelection then resets the other rows and the drawer.
	 */
	public final void toggleSelection(WordRowView2 row) {
		if (multiSelectMode) {
			boolean wasChecked = row.checked;
			row.setChecked(!wasChecked, getAppComponent());
			if (!wasChecked) {
				addSelected(row.item.id);
			} else {
				removeSelected(row.item.id);
				if (getSelectedIds().isEmpty()) {
					multiSelectMode = false;
					selectedIds = null;
					row.animateAddButton(false, true);
				}
			}
			if (!multiSelectMode) {
				clearSelection();
			}
		}
	}

	public final void scheduleDelayedRefresh() {
		new Handler().postDelayed(new MainTask(this, 3), 500L);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Results without data are ignored.
		if (data != null && resultCode == Activity.RESULT_OK) {
			if (data.getBooleanExtra("isMassive", false)) {
				if (selectedIds != null) {
					// Keep only the selected words that are still shown in the grid.
					Set<Long> visibleIds;
					if (gridAdapter != null) {
						visibleIds = new HashSet<Long>();
						for (WordBase word : gridAdapter.items) {
							visibleIds.add(word.id);
						}
					} else {
						visibleIds = Collections.emptySet();
					}
					// Uses a HashSet so that retainAll does not scan the adapter list once for
					// each selected id.
					selectedIds.retainAll(visibleIds);
				}
				// A null list counts as empty.
				if (selectedIds == null ? true : selectedIds.isEmpty()) {
					setAllSelected(false);
				}
			}

			if (data.hasExtra("tags")) {
				Dictionary tag = getDataProvider().getTagDao().findTagById(data.getLongExtra("tags", 0L));
				String tagName = tag != null && tag.dictName != null ? tag.dictName.trim() : null;
				if (tagName != null && tagName.length() > 0) {
					// Spaces become underscores so the tag stays one space-free word. extractTags
					// splits on spaces, so "phrasal verbs" is saved as "#phrasal_verbs ".
					String tagKey = tagName.replace(" ", "_");
					SharedPreferences.Editor editor = getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
					editor.remove("MTS");
					editor.apply();
					// onResume later compares this saved search with the text in the field.
					getAppComponent().getSettings().saveLatestNotUniqueString(this, "MTS", "#" + tagKey + " ");
					return;
				}
			} else {
				if (data.hasExtra("ChangeDictionarySelected")) {
					long dictionaryId = data.getLongExtra("ChangeDictionarySelected", 0L);
					setCurrentDictionary(getDataProvider().getDictionaryDao().findDictionaryById(Long.valueOf(dictionaryId)));
					return;
				}

				if (data.hasExtra(ATagAdd.class.getName())) {
					Intent cloudIntent = new Intent();
					cloudIntent.putExtra(ATagAdd.class.getName(), "cloudConnect");

					// Sets the result that this activity hands back to whoever started it, before
					// it opens the account screen.
					setResult(-1, cloudIntent);

					if (AppConstants.hasSubscription()) {
						startActivityForResult(new Intent(this, AUserInfo.class), 0);
					} else {
						startActivityForResult(new Intent(this, ASignIn.class), 0);
					}
					if (navigationDrawer != null) {
						DrawerLayout layout = ANavigationDrawerFragment.drawerLayout;
						if (layout != null && ANavigationDrawerFragment.drawerView != null) {
							layout.openDrawer(ANavigationDrawerFragment.drawerView);
						}
					}
				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		getAppComponent().getSettings().isNightModeEnabled(this);
		getAppComponent().getLocaleSettings().initAppState(this, true, getDataProvider());

		multiSelectMode = false;
		boolean restored = savedInstanceState != null;

		BaseEntity preloadedData;
		Bundle arg = getIntent().getExtras();
		// The "id" extra is read only on a fresh launch, not when state is being restored. A
		// failed lookup means no word editor is opened.
		if (arg != null && !restored) {
			try {
				preloadedData = arg.containsKey("id") ? getDataProvider().getBaseTable().findById(arg.getLong("id")) : null;
			} catch (Exception e) {
				preloadedData = null;
			}
		} else {
			preloadedData = null;
		}

		getDataProvider().setOnChange(new MainActionTask(this, 5));

		// A null static flag becomes false. A value that is already set is kept.
		initialLaunchFlag = initialLaunchFlag != null && initialLaunchFlag;

		navigationDrawer = (ANavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		gridView = (GridView) findViewById(R.id.m_gv_main);
		mainLayout = (LinearLayout) findViewById(R.id.m_ll_main);
		searchInput = (EditText) findViewById(R.id.m_et_search);
		searchClearButton = (Button) findViewById(R.id.m_btn_search_clean);
		searchPastLayout = (LinearLayout) findViewById(R.id.m_ll_search_past);

		addLayout = (LinearLayout) findViewById(R.id.m_ll_add);
		tagsLayout = (LinearLayout) findViewById(R.id.m_ll_tags);
		searchLayout = (LinearLayout) findViewById(R.id.m_ll_search);
		tagsTitle = (TextView) findViewById(R.id.m_tv_tags);

		headLayout = (LinearLayout) findViewById(R.id.m_ll_head);

		contentPanel = (RelativeLayout) findViewById(R.id.m_rl_fone);
		addIconLayout = (LinearLayout) findViewById(R.id.m_ll_add_icon);

		adContainer = (LinearLayout) findViewById(R.id.m_ad);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		getAppComponent().getDialogHelper();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			String appName = getString(R.string.app_name);
			SpannableString title = new SpannableString(appName);
			title.setSpan(new ForegroundColorSpan(-1), 0, title.length(), 18);
			actionBar.setTitle(title);
		}

		drawerHelper = new BillingManager(this, new DialogListener(this));
		ViewCompat.setOnApplyWindowInsetsListener(drawerLayout, new DialogListener(this));
		drawerLayout.post(new MainTask(this, 2));
		addLayout.setOnClickListener(new MainMenuClickListener(this, 4));
		addLayout.setOnLongClickListener(new LongPressListener(this, 0));
		addLayout.setOnTouchListener(new TouchDispatcher(this, 0));
		tagsLayout.setOnClickListener(new MainMenuClickListener(this, 5));
		searchInput.addTextChangedListener(new MultiTextWatcher(this, 2));
		searchInput.setOnEditorActionListener(new EditorActionHandler(this, 1));
		searchClearButton.setOnClickListener(new MainMenuClickListener(this, 6));
		searchPastLayout.setOnClickListener(new MainMenuClickListener(this, 7));
		mainLayout.setOnClickListener(new MainMenuClickListener(this, 8));

		loadDefaultDictionary();

		currentDictionaryId = getCurrentDictionaryId();

		// Navigation drawer setup.
		ANavigationDrawerFragment drawerFragment = navigationDrawer;
		DrawerLayout fragmentDrawerLayout = drawerLayout;
		// These static fields are what onKeyDown, onCreateOptionsMenu and onActivityResult use to
		// find and open or close the drawer.
		ANavigationDrawerFragment.drawerView = drawerFragment.getActivity().findViewById(R.id.navigation_drawer);
		ANavigationDrawerFragment.drawerLayout = fragmentDrawerLayout;
		// The drawer fragment gets the same array object, so a change made on either side is seen
		// by both.
		drawerFragment.flags = drawerOpenFlag;
		ActionBar drawerActionBar;
		if (drawerFragment.getActivity() != null) {
			drawerActionBar = ((AppCompatActivity) drawerFragment.getActivity()).getSupportActionBar();
		} else {
			drawerActionBar = null;
		}
		drawerActionBar.setDisplayHomeAsUpEnabled(true);
		drawerActionBar.setHomeButtonEnabled(true);
		Context context = drawerFragment.getContext();
		Toolbar toolbar = new Toolbar(context, null);
		FragmentActivity activity = drawerFragment.getActivity();
		drawerFragment.drawerToggle = new DrawerToggleListener(drawerFragment, activity, ANavigationDrawerFragment.drawerLayout, toolbar);
		// Tints the overflow icon white (-1).
		toolbar.getOverflowIcon().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
		ANavigationDrawerFragment.drawerLayout.post(new TaskRunnable(drawerFragment, 12));
		ANavigationDrawerFragment.drawerLayout.setDrawerListener(drawerFragment.drawerToggle);

		// Restore the last tag search.
		String savedTagSearch = getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getString("MTS", "");
		// The flag is false only while the saved search is written into the field, and true again
		// right after.
		searchOnInputChange = false;
		searchInputText = savedTagSearch;
		searchInput.setText(savedTagSearch);
		searchOnInputChange = true;

		Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_settings);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeAsUpIndicator(drawable);
			getSupportActionBar().setElevation(0.0F);
		}

		getAppComponent().getLocaleSettings().applyTextSize(18, tagsTitle);
		getAppComponent().getLocaleSettings().applyTextSize(18, searchInput);

		AdController controller = new AdController();
		// The controller is marked inactive before init.
		controller.active = false;
		controller.init(this, mainLayout, adContainer, mainLayout.getPaddingLeft(), mainLayout.getPaddingTop(), mainLayout.getPaddingRight(), mainLayout.getPaddingBottom(), null, getAppComponent());
		adController = controller;

		if (preloadedData != null && preloadedData.id > 0L) {
			Intent intent = new Intent(this, AWordEdit.class);
			intent.putExtra("id", preloadedData.id);
			startActivityForResult(intent, 0);
		}

		MainMenuClickListener listener15 = new MainMenuClickListener(this, 15);

		MainMenuClickListener listener17 = new MainMenuClickListener(this, 17);

		MainMenuClickListener listener18 = new MainMenuClickListener(this, 18);

		MainMenuClickListener listener19 = new MainMenuClickListener(this, 19);

		MainMenuClickListener listener20 = new MainMenuClickListener(this, 20);

		MainMenuClickListener listener21 = new MainMenuClickListener(this, 21);

		MainMenuClickListener listener22 = new MainMenuClickListener(this, 22);

		MainMenuClickListener listener0 = new MainMenuClickListener(this, 0);

		MainMenuClickListener listener1 = new MainMenuClickListener(this, 1);

		MainMenuClickListener listener2 = new MainMenuClickListener(this, 2);

		navigationDrawer.updateMenuVisibility(false);

		ANavigationDrawerFragment menuFragment = navigationDrawer;

		MainMenuClickListener listener3 = new MainMenuClickListener(this, 3);
		// The drawer slots are not in numeric order of the listener codes. For example, the fourth
		// slot uses code 1 and the sixth uses code 0.
		menuFragment.wordsListener = listener15;
		menuFragment.pinnedWordsListener = listener17;
		menuFragment.translatorListener = listener18;
		menuFragment.grammarListener = listener1;
		menuFragment.myLinksListener = listener22;
		menuFragment.cloudListener = listener0;
		menuFragment.dictionaryListener = listener19;
		menuFragment.pagesListener = listener20;
		menuFragment.usefulLinksListener = listener21;
		// Shares the one-element array, so a dictionary chosen here is seen by the drawer, and the
		// other way round.
		menuFragment.dictionaryEntries = selectedDictionary;
		menuFragment.refreshReceiver = listener2;
		menuFragment.trainReceiver = listener3;

		addLayout.setBackgroundResource(AppSettings.getThemedDrawableId(R.drawable.s_yellow_3));

		// The key is "hint_" plus the class name. When that flag is unset and the language id is
		// not 41, task 0 is posted after 200 ms. Otherwise task 1 is posted after 50 ms.
		if (!getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getBoolean("hint_".concat(getClass().getSimpleName()), false)) {
			Language language = getAppComponent().getSettings().getLanguageEnum(this);
			if (language == null || language.id != 41) {
				new Handler().postDelayed(new MainTask(this, 0), 200L);
				return;
			}
		}
		new Handler().postDelayed(new MainTask(this, 1), 50L);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		hideKeyboard();
		// While the drawer is open, the main menu is not inflated and the screen is not refreshed.
		if (ANavigationDrawerFragment.drawerLayout != null && ANavigationDrawerFragment.drawerLayout.isDrawerOpen(ANavigationDrawerFragment.drawerView)) {
			return super.onCreateOptionsMenu(menu);
		}

		getMenuInflater().inflate(R.menu.main, menu);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		// Every time the menu is created, the screen is rebuilt too.
		refreshUi();
		return true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		activityStarted[0] = false;
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		hideTimer = null;
		if (searchTimer != null) {
			searchTimer.cancel();
		}
		searchTimer = null;
		pendingAction = null;

		if (drawerHelper != null) {
			drawerHelper.disconnect();
		}

		// Stored in the static field so that the next instance of this screen can restore the
		// scroll position.
		gridState = gridView.onSaveInstanceState();

		APainter.savedImageBytes = null;
		getAppComponent().getLifecycleHelper(this).release();

		if (adController != null)
			adController.destroy();

		hideKeyboard();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// 24 and 25 are KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN. They always change the
			// music stream and are consumed.
			case 24: {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;
			}
			case 25: {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;
			}
		}

		// Back is handled in this order: close the drawer, then drop the selection, then clear the
		// search, then the listener. Only when none of these applies does the system get the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ANavigationDrawerFragment.drawerLayout != null && ANavigationDrawerFragment.drawerLayout.isDrawerOpen(ANavigationDrawerFragment.drawerView)) {
				ANavigationDrawerFragment.drawerLayout.closeDrawer(ANavigationDrawerFragment.drawerView, true);
				return true;
			}

			if (multiSelectMode) {
				// Сбрасываем выделение всех записей
				setAllSelected(false);
				return true;
			} else if (searchInput.getText() != null && searchInput.getText().toString().trim().length() > 0) {
				// Очищаем поле поиска
				searchClearButton.performClick();
				return true;
			} else if (backPressListener != null) {
				backPressListener.onBackPressed();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		gridState = gridView.onSaveInstanceState();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		super.onPause();
		hideKeyboard();
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		hideTimer = null;
		if (searchTimer != null) {
			searchTimer.cancel();
		}
		searchTimer = null;
		pendingAction = null;
		gridState = gridView.onSaveInstanceState();
		if (adController != null) {
			adController.pause();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// The flag array is shared with the drawer fragment, so this also resets the fragment's
		// view of the flag.
		drawerOpenFlag[0] = false;

		getAppComponent().getLocaleSettings().wrapContextLocale(this);

		if (getAppComponent().getLocaleSettings().isRtl()) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

			gridView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

			mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

			searchInput.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			searchPastLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

			addLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			tagsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			searchLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			tagsTitle.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

			headLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

			contentPanel.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			addIconLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

			adContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		} else {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

			gridView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

			mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

			searchInput.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			searchPastLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

			addLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			tagsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			searchLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			tagsTitle.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

			headLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

			contentPanel.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			addIconLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

			adContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}

		tagsLayout.setBackground(getResources().getDrawable(R.drawable.fone_21));
		searchLayout.setBackground(getResources().getDrawable(R.drawable.fone_31));

		String currentSearch = "";
		if (searchInput.getText() != null) {
			currentSearch = searchInput.getText().toString();
		}
		String savedTagSearch = getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getString("MTS", "");
		// When the saved tag search already matches the field, the screen is refreshed directly.
		// Otherwise only the field text is replaced here.
		if (savedTagSearch.equals(currentSearch)) {
			refreshUi();
		} else {
			searchInput.setText(savedTagSearch);
		}
		scheduleDelayedRefresh();
		hideKeyboard();

		SharedPreferences preferences = getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
		SharedPreferences.Editor editor = preferences.edit();
		// The counter runs only while this flag is true or unset.
		if (preferences.getBoolean("SETT_RATING_DO_NOT_SHOW", true)) {
			// Counts resumes; the rating question is shown when the counter wraps to -1.
			int timerCount = preferences.getInt("SETT_RATING_COUNT_TIMER", 0) + 1;
			if (timerCount >= 55) {
				timerCount = -1;
			}
			editor.putInt("SETT_RATING_COUNT_TIMER", timerCount);
			editor.apply();
			if (timerCount <= -1) {
				hideKeyboard();
				Dialog ratingDialog = new Dialog(this);
				ratingDialog.requestWindowFeature(1);
				ratingDialog.setContentView(R.layout.view_rating_question);
				ratingDialog.show();

				TextView vrq_tv_head = (TextView) ratingDialog.findViewById(R.id.vrq_tv_head);
				TextView vrq_tv_question = (TextView) ratingDialog.findViewById(R.id.vrq_tv_question);
				LinearLayout vrq_ll_close = (LinearLayout) ratingDialog.findViewById(R.id.vrq_ll_close);
				Button vrq_btn_already_did = (Button) ratingDialog.findViewById(R.id.vrq_btn_already_did);
				Button vrq_btn_rate = (Button) ratingDialog.findViewById(R.id.vrq_btn_rate);

				// Uses ratingBaseB * 8 as the size, where the language question in refreshUi uses
				// ratingBaseA * 4.
				getAppComponent().getLocaleSettings().applyDialogSize(ratingDialog.getWindow(), AppConstants.ratingBaseB * 8, 0, null, null, 0, 0);
				vrq_tv_question.setText(getString(R.string.we_will_be_glad_if_you_will_appreciate_the_application));
				vrq_ll_close.setOnClickListener(new DialogDismissListener(ratingDialog, 0));
				vrq_btn_already_did.setOnClickListener(new RatingDialogListener(this, preferences, ratingDialog, 0));
				vrq_btn_rate.setOnClickListener(new RatingDialogListener(this, preferences, ratingDialog, 1));

				getAppComponent().getLocaleSettings().applyTextSize(18, vrq_tv_head);
				getAppComponent().getLocaleSettings().applyTextSize(15, vrq_tv_question);
				getAppComponent().getLocaleSettings().applyTextSize(15, vrq_btn_rate);
				getAppComponent().getLocaleSettings().applyTextSize(15, vrq_btn_already_did);

				vrq_tv_head.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));
				vrq_ll_close.setBackgroundDrawable(getAppComponent().getThemeSettings().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black));
				vrq_tv_question.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));
				vrq_btn_already_did.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_9)));
				vrq_btn_rate.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_9)));
			}
		}

		getAppComponent().getSettings().clearGoogleSearchTarget(this);

		if (adController != null) adController.resume();
	}

	@Override
	public final void onStart() {
		super.onStart();
		activityStarted[0] = true;
	}

	@Override
	public final void onStop() {
		// Only hideTimer is cancelled here. searchTimer is left running until onPause or
		// onDestroy.
		super.onStop();
		hideKeyboard();
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		hideTimer = null;

		getAppComponent().getLifecycleHelper(this).stopSync();

		gridState = gridView.onSaveInstanceState();
	}

	/**
	 * Created lazily because onCreate and attachBaseContext can reach it before any field setup
	 * has run.
	 */
	public final DatabaseHelper getDataProvider() {
		if (dataProvider == null) {
			dataProvider = new DatabaseHelper(this);
		}
		return dataProvider;
	}

	/**
	 * Returns 0 when no dictionary is selected.
	 */
	public final long getCurrentDictionaryId() {
		if (selectedDictionary != null && selectedDictionary.length > 0) {
			BaseEntity dictionary = selectedDictionary[0];
			if (dictionary != null) {
				return dictionary.id;
			}
		}
		return 0L;
	}

	public final DictionaryEntry getCurrentDictionary() {
		if (selectedDictionary != null && selectedDictionary.length > 0) {
			return selectedDictionary[0];
		}
		return null;
	}

	/**
	 * Never returns null. It creates and stores an empty list when needed.
	 */
	public final List<Long> getSelectedIds() {
		if (selectedIds == null) {
			selectedIds = new ArrayList<Long>();
		}
		return selectedIds;
	}

	public final AppComponent getAppComponent() {
		if (appComponent == null) {
			appComponent = new AppComponent();
		}
		return appComponent;
	}

	/** Other names under which listeners reach getAppComponent(). */
	public final AppComponent services() {
		return getAppComponent();
	}

	public final AppComponent getAppContainer() {
		return getAppComponent();
	}

	public final AppComponent getApp() {
		return getAppComponent();
	}

	/** MessageHandler 2 reads the database helper under this name. */
	public final DatabaseHelper getDbManager() {
		return getDataProvider();
	}

	public final void toggleItemSelection(WordRowView2 row) {
		toggleSelection(row);
	}

	/** The store address the rating dialog opens. */
	public final AppConfig getAppConfig() {
		return getAppComponent().getAppConfig();
	}

	/**
	 * Returns the search text without any words that contain '#', with the words left joined by
	 * single spaces. For example, "#verbs run fast" gives "run fast". It returns null for an empty
	 * field or for text made only of tags.
	 */
	public final String getSearchQuery() {
		String variableValue = null;
		if (searchInput.getText() != null && searchInput.getText().length() > 0) {
			variableValue = searchInput.getText().toString();
			// If the searchInput text contains a '#' character, remove the tags from the string
			if (variableValue.contains("#")) {

				// Split the string into words
				String[] words = variableValue.split(" ");

				// Create a new StringBuilder
				StringBuilder stringBuilder = new StringBuilder();

				// Iterate through the words in the string
				for (String word : words) {
					// If the word does not contain '#', add it to the StringBuilder
					if (!word.contains("#")) {
						// Add a space between words
						if (stringBuilder.length() > 0) {
							stringBuilder.append(" ");
						}
						stringBuilder.append(word);
					}
				}

				// Check if the StringBuilder contains any text
				if (stringBuilder.length() > 0) {
					variableValue = stringBuilder.toString();
				} else {
					// If the StringBuilder is empty, return null
					variableValue = null;
				}
			}
		}
		return variableValue;
	}

	/**
	 * Returns null when normalizeAndTrim returns null. Text with no '#' gives an empty list. Only
	 * words that start with '#' and have more after it count, without the '#', so "#a b #c #"
	 * gives [a, c].
	 */
	public final ArrayList<String> extractTags(String tagName) {
		ArrayList<String> variableValue = null;
		String tagString = getAppComponent().getTextHelper().normalizeAndTrim(tagName);

		if (tagString != null) {
			variableValue = new ArrayList<String>();
			if (tagString.contains("#")) {
				for (String tag : tagString.split(" ")) {
					tag = getAppComponent().getTextHelper().normalizeAndTrim(tag);
					if (tag != null && tag.indexOf("#") == 0 && tag.substring(1).length() > 0) {
						variableValue.add(tag.substring(1));
					}
				}
			}
		}

		return variableValue;
	}

	public final boolean isSelected(Long id) {
		for (Long selectedId : getSelectedIds()) {
			if (selectedId.equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Also clears the focus of the search field, whether or not the input manager could be
	 * obtained.
	 */
	public final void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View input = searchInput;
		if (input != null) {
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
			}

			searchInput.clearFocus();
		}
	}

	/**
	 * True when the shared slot holds no dictionary. That is the normal state before
	 * loadDefaultDictionary finds one.
	 */
	public final boolean hasNoDictionary() {
		return selectedDictionary == null || selectedDictionary.length < 1 || selectedDictionary[0] == null;
	}
}
