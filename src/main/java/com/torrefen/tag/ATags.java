/*
 * Shows a searchable grid of the tags that belong to one dictionary, either as a dialog sized to
 * the tag count or, with the main_mode extra, as a full themed screen. onCreate reads the
 * dictionary id, mode and preselected tag names from the intent, or restores the names from the
 * saved L_TAG array, then wires the views to TagsClick handlers. Each onResume calls applyTheme,
 * which reloads the tags from the database, drops selected names that no longer match a tag and
 * rebuilds the grid through updateTagList. The grid's scroll state lives in the static listState,
 * which every instance shares.
 */
package com.torrefen.tag;

import styling.ViewStyler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.listeners.EditorActionHandler;
import app.listeners.ItemClickHandler;
import app.listeners.ItemLongClickListener;

import app.cache.DatabaseHelper;
import app.cache.DictionaryDao;

import app.model2.Dictionary;
import app.model2.DictionaryEntry;

import app.progress.AppComponent;
import app.progress.WordHelper;

import scrolling.ScrollRunnable;

import tag.TagsClick;
import tag.TagAdapter;

import com.torrefen.lite.R;

import tag.TagsRefreshTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class ATags extends Activity {
  /**
   * Dictionary whose tags are listed; it stays null when the intent has no positive dictionary_id,
   * and applyTheme then loads nothing.
   */
  public DictionaryEntry dictionary;
  /**
   * Raw list of selected tag names; applyTheme and onSaveInstanceState treat every element as a
   * String, and onCreate guarantees it is non-null before the views are built.
   */
  public List selectedTags;
  public ArrayList<Dictionary> allTags;
  public TextView headText;
  public EditText searchInput;
  public LinearLayout closeLayout, closeIcon, searchLayout, searchCleanLayout, searchPasteLayout;
  public RelativeLayout searchRelative;
  public GridView tagGrid;
  public LinearLayout backgroundLayout, mainLayout;
  public TextView okText;
  public AudioManager audioManager;
  /**
   * Value of the "id" extra; 1 shows the OK button and adds one more paddingHeight to the dialog
   * height.
   */
  public int mode = 0;
  /**
   * Static, so a scroll position saved by one instance is restored by the next grid rebuild in any
   * instance.
   */
  public static Parcelable listState;
  public Timer timer;
  /**
   * Holds true from onStart until onDestroy.
   */
  public final boolean[] isStarted = new boolean[]{false};
  public boolean launchedFromAmain, refreshPending;
  public AppComponent appContainer;
  public DatabaseHelper dbManager;
  /**
   * When deferRefresh is true, the next onResume skips the delayed TagsRefreshTask and then resets
   * it, so only the first resume after a from_amain launch is skipped.
   */
  public boolean deferRefresh, mainMode;

  /**
   * Created lazily on first call; attachBaseContext runs before onCreate, so the component is
   * first built there.
   */
  public final AppComponent getAppContainer() { return appContainer == null ? appContainer = new AppComponent() : appContainer; }
  public final DatabaseHelper getDbManager() { return dbManager == null ? dbManager = new DatabaseHelper(this) : dbManager; }

  @Override
  public final void attachBaseContext(Context newBase) {
    super.attachBaseContext(getAppContainer().getTextSettings().wrapContextLocale(newBase));
  }

  /**
   * Needs searchInput from onCreate, because the window token comes from that field.
   */
  public final void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (imm != null) imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    searchInput.clearFocus();
  }

  /**
   * Passing true scrolls the grid back to the first visible row it had before the tags were
   * reloaded.
   */
  public final void applyTheme(boolean bl) {
    getAppContainer().getPrimarySettings().isNightModeEnabled(this);

    Window window = getWindow();
    if (window != null) {
      AppSettings.applySystemUiFlags(window);
      window.setStatusBarColor(AppSettings.getThemedColor(this, AppSettings.getThemedColorId(R.color.white1)));
    }

    if (mainMode) {
      AppSettings.applyWhiteBackground(mainLayout);
      ViewStyler.setBackgroundColorRes(R.color.white1, getResources(), backgroundLayout);
    }

    ViewStyler.setTextColorRes(R.color.white1, getResources(), okText);
    ViewStyler.setTextColorRes(R.color.color_7, getResources(), headText);
    closeIcon.setBackgroundDrawable(getAppContainer().getViewSettings().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black_3));

    getAppContainer().getViewSettings().applyEditRowColors(this, searchLayout, searchRelative, searchInput, searchPasteLayout, searchCleanLayout, 0);
    getAppContainer().getViewSettings().tintScrollBar(this, tagGrid, getAppContainer());

    // With no dictionary nothing is loaded and allTags keeps its previous value.
    if (dictionary != null) {
      // Captured before the reload, because updateTagList replaces the adapter.
      int pos = tagGrid.getFirstVisiblePosition();
      allTags = (ArrayList<Dictionary>) getDbManager().getDictionaryStore().getTagsByDictionary(dictionary != null ? dictionary.id : 0L);

      // Only the dialog form follows the tag count; a null result counts as zero tags.
      if (!mainMode) resizeWindow(allTags != null ? allTags.size() : 0);
      updateTagList();

      if (selectedTags != null) {
        List<Dictionary> enteredTags = allTags;
        List updatedList = new ArrayList();
        // Keep only the selected tags that still exist in the dictionary
        for (String tag : (List<String>) selectedTags) {
          WordHelper helper = getAppContainer().getWordHelper();
          boolean contains = false;
          if (enteredTags != null && (tag != null && tag.length() != 0)) {
            for (Dictionary tmpTag : enteredTags)
              if ((tmpTag != null)
                  && (tmpTag.dictName.equalsIgnoreCase(tag))) {
                contains = true; break;
              }
          }
          if (contains) updatedList.add(tag);
        }
        selectedTags = updatedList;
      }

      if (bl) {
        tagGrid.setSelection(pos);
        // setSelection jumps at once, and the posted ScrollRunnable runs again after the grid has
        // laid out.
        tagGrid.post(new ScrollRunnable(this, pos, 2));
      }
    }
  }

  /**
   * With a blank search, or when allTags is null or empty, the adapter gets allTags as is;
   * otherwise it gets a new list of tags whose name contains the trimmed search text, ignoring
   * case, so "ver" matches "Verbs" and "Adverbs".
   */
  public final void updateTagList() {
    List lv = allTags;
    if (allTags != null && allTags.size() != 0) {
      String search = searchInput.getText() != null
          ? searchInput.getText().toString().trim() : null;

      if (search != null && search.length() != 0) {
        lv = new ArrayList();
        search = search.toLowerCase();
        for (Dictionary tagItem : allTags)
          if (tagItem != null && tagItem.dictName != null
              && tagItem.dictName.toLowerCase().contains(search))
            lv.add(tagItem);
      }
    }

    // Сохраняем текущее состояние
    listState = tagGrid.onSaveInstanceState();
    TagAdapter adapter = new TagAdapter(this, lv);
    tagGrid.setAdapter(adapter);
    // The listeners are set again on every rebuild, together with the new adapter.
    tagGrid.setOnItemClickListener(new ItemClickHandler(this,3));
    tagGrid.setOnItemLongClickListener(new ItemLongClickListener(this,1));

    // Reapplying the state saved before setAdapter keeps the scroll position when the adapter is
    // replaced.
    if (listState != null) tagGrid.onRestoreInstanceState(listState);
    // Handler() binds to the calling thread's looper, so q_2 gets the shown list on the UI thread
    // 80 ms later.
    new Handler().postDelayed(new q_2(15, this,lv),80);
  }

  public final void resizeWindow(int tlen) {
    // Height is the tag rows clamped between minHeight and nine rows, plus two more unitHeight,
    // paddingHeight and extraHeight; e.g. with unitHeight 50, minHeight 100, padding 10, extra 20
    // and 3 tags: max(150,100)=150, min(150,450)=150, 150+100+10+20=280.
    int newHeight = Math.min(Math.max(tlen * AppFlags.unitHeight, AppFlags.minHeight),
        AppFlags.unitHeight * 9) + AppFlags.unitHeight + AppFlags.unitHeight + AppFlags.paddingHeight + AppFlags.extraHeight;
    if (mode == 1 ) newHeight += AppFlags.paddingHeight;
    // Width is screenWidth minus five unitHeight (or 0 when that is under five unitHeight), capped
    // by five unitWidth and by newHeight; e.g. 1080-250=830, min(830,500)=500, min(500,280)=280.
    int newWidth = Math.min(Math.min(AppFlags.screenWidth - (AppFlags.unitHeight * 5) >= (AppFlags.unitHeight * 5) ? AppFlags.screenWidth - (AppFlags.unitHeight * 5) : 0,
        AppFlags.unitWidth * 5), newHeight);
    int gravity = AppFlags.dialogGravity;

    // The window is reset to WRAP_CONTENT before applyDialogSize applies the computed size.
    getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    getAppContainer().getTextSettings().applyDialogSize(getWindow(), AppFlags.unitHeight * 9, newWidth, backgroundLayout, null, 0, gravity);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (data == null || (resultCode != RESULT_OK)) return;

    // The ATagAdd marker is passed on as this activity's own result with the value "cloudConnect",
    // and then the close handler runs.
    if (data.hasExtra(ATagAdd.class.getName())) {
      Intent intent = new Intent();
      intent.putExtra(ATagAdd.class.getName(), "cloudConnect");
      setResult(RESULT_OK, intent);
      closeLayout.performClick();
    }

    if (data.hasExtra("ADDED_TAG_NAME")) {
      String addedTag = data.getStringExtra("ADDED_TAG_NAME");
      // Duplicates are not checked; onResume, which runs after this, drops the name through
      // applyTheme if no tag has it.
      if (addedTag != null) selectedTags.add(addedTag);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Becomes true on any restore, so the intent's tags never overwrite a selection that was
    // restored, even when it is empty.
    boolean savedTagsCheck = false;
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("L_TAG")) {
        String[] arr = savedInstanceState.getStringArray("L_TAG");
        if (arr != null) Collections.addAll(selectedTags = new ArrayList(), arr);
      }
      savedTagsCheck = true;
    }

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      boolean isMainMode = extras.getBoolean("main_mode", false);

      try {
        long dictId = extras.getLong("dictionary_id");
        // Only positive ids are looked up; a missing extra reads as 0 and leaves dictionary null.
        if (dictId > 0) {
          DictionaryDao dictionaryDao = getDbManager().getDictionaryDao();
          // Makes sure the app component exists before the lookup
          getAppContainer();
          dictionary = dictionaryDao.findDictionaryById(dictId);
        }
        mode = extras.getInt("id", 0);

        if (!savedTagsCheck) {
          // Names are trimmed and blank ones skipped; an empty array leaves selectedTags null
          // until the fallback below.
          String[] tags = extras.getStringArray("tags");
          if (tags != null && tags.length > 0) {
            selectedTags = new ArrayList();
            for (String tag : tags) {
              String cleanTag = tag != null ? tag.trim() : null;
              if (cleanTag != null && cleanTag.length() > 0) selectedTags.add(cleanTag);
            }
          }
        }

        if (extras.containsKey("from_amain")) {
          launchedFromAmain = true;
          deferRefresh = true;
        }

      } catch (Exception e) { e.printStackTrace(); }

      if (isMainMode) {
        mainMode = true;
        super.setTheme(R.style.AppTheme);
        setTheme(R.style.AppTheme);
      }
    }

    getAppContainer().getPrimarySettings().isNightModeEnabled(this);
    // Touches outside the dialog do not close it.
    setFinishOnTouchOutside(false);
    getAppContainer().getTextSettings().initAppState(this, true, getDbManager());
    setContentView(R.layout.activity_tags);

    // From here selectedTags is never null.
    selectedTags = selectedTags != null ? selectedTags : new ArrayList();
    backgroundLayout = findViewById(R.id.at_ll_fone);
    headText = findViewById(R.id.at_tv_head);
    closeLayout = findViewById(R.id.at_ll_close);
    closeIcon = findViewById(R.id.at_ll_close_icon);
    tagGrid = findViewById(R.id.at_gv_main);
    searchInput = findViewById(R.id.at_et_search);
    FrameLayout nameCleanPasteLayout = findViewById(R.id.at_fl_name_clean_past);
    searchCleanLayout = findViewById(R.id.at_ll_search_clean);
    searchPasteLayout = findViewById(R.id.at_ll_search_past);
    LinearLayout okLayout = findViewById(R.id.at_ll_ok);
    okText = findViewById(R.id.at_tv_ok);
    Button addBtn = new Button(this);
    searchLayout = findViewById(R.id.at_ll_search);
    searchRelative = findViewById(R.id.at_rl_search);
    mainLayout = findViewById(R.id.at_ll_main);
    LinearLayout backgroundLayout1 = findViewById(R.id.at_ll_backgr);
    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    // Starts at the zero-tag size; applyTheme resizes it once the tags are loaded.
    if (!mainMode) resizeWindow(0);

    String clipboardText = getAppContainer().getSystemSettings().getClipboardText(this);
    // The paste control shows only if the clipboard holds text when the activity is created.
    searchPasteLayout.setVisibility(clipboardText != null && clipboardText.length() > 0 ? View.VISIBLE : View.GONE);

    TagsClick searchChangeHandler = new TagsClick(this, 0);
    searchInput.setOnEditorActionListener(new EditorActionHandler(this,2));
    searchCleanLayout.setOnClickListener(new TagsClick(this, 1));
    getAppContainer().getBindingSettings().bindSearchField(this, searchInput, searchCleanLayout, searchPasteLayout, nameCleanPasteLayout, searchChangeHandler, new TagsClick(this, 2));

    closeLayout.setOnClickListener(new TagsClick(this, 3));
    addBtn.setOnClickListener(new TagsClick(this, 4));
    okLayout.setOnClickListener(new TagsClick(this, 5));
    okLayout.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);

    getAppContainer().getTextSettings().applyTextSize(18, headText);
    getAppContainer().getTextSettings().applyTextSize(15, okText);
    getAppContainer().getTextSettings().applyTextSize(18, searchInput);

    if (mainMode) {
      super.setTheme(R.style.AppTheme);
      setTheme(R.style.AppTheme);
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    isStarted[0] = true;
  }

  @Override
  public final void onResume() {
    super.onResume();
    refreshPending = false;
    applyTheme(false);

    // A refresh is posted 500 ms after each resume unless deferRefresh is set.
    if (!deferRefresh) new Handler().postDelayed(new TagsRefreshTask(this), 500);
    deferRefresh = false;
  }

  @Override
  public final void onStop() {
    super.onStop();
    // The timer is cancelled and cleared, and the scroll state saved, in each of onPause, onStop
    // and onDestroy.
    if (timer != null) timer.cancel();
    timer = null;
    listState = tagGrid.onSaveInstanceState();
  }

  @Override
  public final void onPause() {
    super.onPause();
    if (timer != null) timer.cancel();
    timer = null;
    listState = tagGrid.onSaveInstanceState() ;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    isStarted[0] = false;
    if (timer != null) timer.cancel();
    timer = null;
    listState = tagGrid.onSaveInstanceState();
    hideKeyboard();
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_VOLUME_UP:
        // Volume keys change the music stream with the system volume UI and are consumed.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        return true;

      case KeyEvent.KEYCODE_VOLUME_DOWN:
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return true;

      case KeyEvent.KEYCODE_BACK:
        // Back first clears a non-empty search; only with an empty search does it run the close
        // handler, and it returns false without calling super.
        if (searchInput.getText() != null && searchInput.getText().length() > 0)
          searchInput.setText(null);
        else closeLayout.performClick();
        return false;

      default:
        return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // An empty selection is not saved, so a restore then starts with an empty list and ignores the
    // intent's tags.
    if (selectedTags != null && selectedTags.size() > 0)
      outState.putStringArray("L_TAG", (String[]) selectedTags.toArray(new String[selectedTags.size()]));
    super.onSaveInstanceState(outState);
  }
}
