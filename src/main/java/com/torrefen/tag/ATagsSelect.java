/*
 * A dialog that picks tags to add to, or delete from, the selected words whose ids arrive in the
 * long[] "tags" extra; without ids it finishes at once. onCreate loads the dictionary, reads the
 * add-or-remove flag from the boolean "id" extra, wires the close, OK, remove and tag-area views
 * to TagSelectClick handlers, and seeds selectedTags from saved state or from getLastSelectedTags.
 * Each onResume recolours the views, clears the tag flow and, when there is a selection, runs
 * TagsLoadCallback through executeAsync. onActivityResult replaces the selection with the names
 * returned under "tags".
 */
package com.torrefen.tag;

import styling.ViewStyler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;

import app.cache.DatabaseHelper;
import app.cache.DictionaryDao;

import app.model2.DictionaryEntry;

import app.progress.AppComponent;
import app.progress.ButtonBinder;

import tagging.TagSelectClick;
import tagging.TagsLoadCallback;

import com.torrefen.lite.R;
import com.torrefen.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ATagsSelect extends Activity {
  public DictionaryEntry dictionary;
  /**
   * Selected tag names; onSaveInstanceState treats each as a String.
   */
  public List selectedTags;
  /**
   * Must hold at least one id, or onCreate finishes.
   */
  public long[] selectedIds;
  public TextView headText, infoText, tagsHeadText;
  public Button okButton, removeButton;
  public LinearLayout closeLayout, closeIcon;
  public FlowLayout tagsFlow;
  public ButtonBinder selectionHelper;
  public AudioManager audioManager;
  /**
   * True shows the OK button and add-tag texts; false shows the remove button and delete texts.
   */
  public boolean addMode;
  public static final int DEFAULT_FLAG = 0;
  public AppComponent appContainer;
  public DatabaseHelper dbManager;

  public final DatabaseHelper getDbManager() {return dbManager == null ? dbManager = new DatabaseHelper(this) : dbManager; }
  public final AppComponent getAppContainer() { return appContainer == null ? appContainer = new AppComponent() : appContainer; }

  @Override
  public final void attachBaseContext(Context newBase) {
    super.attachBaseContext(getAppContainer().getTextSettings().wrapContextLocale(newBase));
  }

  /**
   * Returns 0 when the dictionary was not found or no id was given.
   */
  public final long getDictionaryId() { return dictionary != null ? dictionary.id : 0L; }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (data == null || (resultCode != RESULT_OK)) return;

    // Only results carrying "rate" change the selection, which defaults to DEFAULT_FLAG when
    // missing.
    if (data.hasExtra("rate")) {
      int tlen = data.getIntExtra("rate", DEFAULT_FLAG);
      String[] tags = data.getStringArrayExtra("tags");

      // A rate below 1 with no names clears the selection; a rate above 0 with names replaces it
      // with the trimmed, non-blank names; e.g. rate 2 with [" a ", ""] gives ["a"]. Any other
      // pairing leaves it unchanged.
      if (tlen < 1 && (tags == null || tags != null && tags.length == 0))
        selectedTags = new ArrayList();

      else if (tlen > 0 && tags != null) {
        selectedTags = new ArrayList();
        for (String tag : tags) {
          String cleanTag = tag != null ? tag.trim() : null;
          if (cleanTag != null && cleanTag.length() > 0)
            selectedTags.add(cleanTag);
        }
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.tags_select);

    getAppContainer().getPrimarySettings().isNightModeEnabled(this);
    // Unlike ATags, a touch outside closes this dialog.
    setFinishOnTouchOutside(true);
    getAppContainer().getTextSettings().initAppState(this, true, getDbManager());

    // Becomes true on any restore, so the stored last selection is not loaded over the restored
    // one.
    boolean savedTagsCheck = false;
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("L_TAG")) {
        String[] arr = savedInstanceState.getStringArray("L_TAG");
        if (arr != null) {
          selectedTags = selectedTags != null ? selectedTags : new ArrayList();
          Collections.addAll(selectedTags, arr);
        }
      }
      savedTagsCheck = true;
    }

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      try {
        long dictId = extras.getLong("dictionary_id");
        if (dictId > 0) {
          DictionaryDao dictionaryDao = getDbManager().getDictionaryDao();
          // Makes sure the app component exists before the lookup
          getAppContainer();
          dictionary = dictionaryDao.findDictionaryById(dictId);
        }

        // The boolean is read only when present, so addMode defaults to false, the remove form.
        if (extras.containsKey("id")) addMode = extras.getBoolean("id");
        if (extras.containsKey("tags")) selectedIds = extras.getLongArray("tags");

      } catch (Exception e) { e.printStackTrace(); }
    }

    if (selectedIds == null || selectedIds.length == 0) {
      // Returns before any view is looked up; a finish in onCreate goes straight to onDestroy, so
      // onResume never touches the null views.
      finish();
      return;
    }

    closeLayout = findViewById(R.id.ts_ll_close);
    closeIcon = findViewById(R.id.ts_ll_close_icon);
    okButton = findViewById(R.id.ts_btn_ok);
    removeButton = findViewById(R.id.ts_btn_remove);
    headText = findViewById(R.id.ts_tv_head);
    infoText = findViewById(R.id.ts_tv_info);
    tagsHeadText = findViewById(R.id.ts_tv_tags_head);
    tagsFlow = findViewById(R.id.ts_fl_tags);
    RelativeLayout tagsRelative = findViewById(R.id.ts_rl_tags);
    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The size comes from fixed AppFlags units rather than from the content.
    getAppContainer().getTextSettings().applyDialogSize(getWindow(), AppFlags.unitWidth * 4, AppFlags.unitHeight * 6, null
        , null, 0,0);

    tagsHeadText.setText(R.string.english_lessons);
    // Only the last setText shows, so the header reads the tags string followed by a colon.
    tagsHeadText.setText(getResources().getText(
        R.string.tags
    ) + ":");
    closeLayout.setOnClickListener(new TagSelectClick(this, 0));
    okButton.setOnClickListener(new TagSelectClick(this, 1));
    removeButton.setOnClickListener(new TagSelectClick(this, 2));
    tagsRelative.setOnClickListener(new TagSelectClick(this, 3));

    if (!savedTagsCheck) selectedTags = getAppContainer().getPrimarySettings().getLastSelectedTags(this, getDbManager(), getDictionaryId());

    infoText.setText(R.string.english_language
    );
    // This call sets the visible info text, replacing the one before it.
    infoText.setText(addMode ? R.string.select_the_tags_that_will_be_added_to_the_words
            : R.string.select_the_tags_that_will_be_deleted_from_the_selected_words
    );
    headText.setText(R.string.english_words);
    headText.setText(R.string.learn_english
    );
    // The last of these calls decides the title, chosen by addMode.
    headText.setText(addMode ? R.string.add_tag
        : R.string.remove_tag
    );

    // Exactly one of OK and remove is visible.
    okButton.setVisibility(addMode ? View.VISIBLE : View.GONE);
    removeButton.setVisibility(addMode ? View.GONE : View.VISIBLE);

    getAppContainer().getTextSettings().applyTextSize(18, headText);
    getAppContainer().getTextSettings().applyTextSize(16, tagsHeadText);
    getAppContainer().getTextSettings().applyTextSize(16, infoText);
    getAppContainer().getTextSettings().applyTextSize(15, okButton);
    getAppContainer().getTextSettings().applyTextSize(15, removeButton);
  }

  @Override
  public final void onResume() {
    super.onResume();

    getAppContainer().getPrimarySettings().isNightModeEnabled(this);
    // Colours and the close icon are applied again on every resume.
    okButton.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.white1)));
    removeButton.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.white1)
    ));

    ViewStyler.setTextColorRes(R.color.color_7, getResources(), headText);
    ViewStyler.setTextColorRes(R.color.color_2, getResources(), infoText);
    ViewStyler.setTextColorRes(R.color.color_1, getResources(), tagsHeadText);
    closeIcon.setBackgroundDrawable(getAppContainer().getViewSettings().getDrawableForTheme(this
        , R.drawable.ic_menu_cancel_black_3
    ));

    // The flow is cleared before each reload, so with a null selection it stays empty.
    tagsFlow.removeAllViews();
    if (selectedTags == null) return;

    // The tags are loaded asynchronously through the database helper.
    getDbManager().executeAsync(new TagsLoadCallback(this));
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_VOLUME_UP:
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        return true;

      case KeyEvent.KEYCODE_VOLUME_DOWN:
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return true;

      // Back always runs the close handler and is consumed; nothing happens if closeLayout was
      // never found.
      case KeyEvent.KEYCODE_BACK: if (closeLayout != null) closeLayout.performClick();
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void onDestroy() { super.onDestroy(); }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // An empty selection is not saved; a restore then leaves selectedTags null, and onResume shows
    // no tags.
    if (selectedTags != null && selectedTags.size() > 0)
      outState.putStringArray("L_TAG", (String[]) selectedTags.toArray(new String[selectedTags.size()]));
    super.onSaveInstanceState(outState);
  }
}
