/*
 * Activity that lets the user pick from a grid of tags belonging to one dictionary, chosen in a
 * spinner, with a search field above the grid. onCreate first reads a stored image-search target.
 * When that target names a new word, or an existing word that can be loaded, the activity forwards
 * to the add or edit screen with any shared image and then finishes. Otherwise it fills the
 * spinner from the user's dictionaries, preselects the last used one, and loadWordList loads that
 * dictionary's tags and sets a fresh grid adapter. Clicks and delayed work go to listener and task
 * objects keyed by number, which call back through the alias methods at the end. Theme colors are
 * re-applied on every resume.
 */
package com.torrefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.cache.DatabaseHelper;
import app.dispatch2.TaskRunnable;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.DelayedTask;
import app.listeners.DelegatingClickListener;
import app.listeners.ItemClickHandler2;
import app.listeners.SelectActionListener;
import app.listeners.SpinnerSelectListener;
import app.listeners.WordSelectAdapter;
import app.model2.DictionaryEntry;
import app.model2.UserWord;
import app.progress.AppComponent;
import styling.ViewStyler;
import app.widget.SpinnerAdapter2;

import com.torrefen.lite.R;

import java.util.ArrayList;
import java.util.List;

public class AWordSelect extends Activity {

    /**
     * Created lazily by getDbHelper, so read it through that getter rather than directly.
     */
    public DatabaseHelper dbHelper;
    public TextView headText;
    public Uri imageUri;
    /**
     * Created lazily by getAppComponent. attachBaseContext already needs it, before onCreate has
     * run.
     */
    public AppComponent appComponent;

    @Override
    public final void attachBaseContext(Context newBase) {
        AppSettings appSettings = getAppComponent().getAppSettings();
        super.attachBaseContext(appSettings.wrapContextLocale(newBase));
    }

    /**
     * Uses the spinner position as an index into dictionaries. A position at or past the end of
     * the list yields 0, which loadWordList treats as "no dictionary" and answers by closing.
     */
    public final long getSelectedDictionaryId() {
        if (dictionarySpinner.getSelectedItemPosition() < dictionaries.size()) {
            DictionaryEntry dic = (DictionaryEntry) dictionaries.get(dictionarySpinner.getSelectedItemPosition());
            return dic.id;
        }
        return 0L;
    }

    public final AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = new AppComponent();
        }
        return appComponent;
    }

    /**
     * Static, so one value is shared by every instance. loadWordList restores the grid's scroll
     * state from it whenever it is non-null.
     */
    public static Parcelable gridState;

    public LinearLayout fonePanel;
    public LinearLayout closeLayout;
    public LinearLayout closeIcon;
    public GridView gridView;
    public EditText searchEdit;
    public LinearLayout searchCleanLayout;
    public LinearLayout searchPastLayout;
    /**
     * Holds DictionaryEntry objects, in the same order as the spinner labels.
     */
    public List dictionaries;
    public LinearLayout dictionaryLayout;
    public Spinner dictionarySpinner;
    public TextView dictionaryText;
    public boolean firstLoad;
    /**
     * Replaced on each loadWordList call with the tags of the selected dictionary.
     */
    public ArrayList selectedWords;
    public AudioManager audioManager;
    public LinearLayout searchBackground;

    public RelativeLayout searchLayout;

    /**
     * Empty input gives null. If the text contains '#', it is split on single spaces and each word
     * containing '#' is dropped: "red #car fast" gives "red fast", and "#a #b" gives null. Text
     * with no '#' is returned unchanged.
     */
    public final String getSearchText() {

        String text;
        if (searchEdit.getText() != null && searchEdit.getText().length() > 0) {
            text = searchEdit.getText().toString();
            if (text.contains("#")) {

                String[] parts = text.split(" ");
                StringBuilder sb = new StringBuilder();

                if (parts.length > 0) {
                    for (String part: parts) {

                        if (!part.contains("#")) {
                            if (sb.length() > 0) {
                                sb.append(" ");
                            }
                            sb.append(part);
                        }

                    }
                    if (sb.length() > 0) {
                        return sb.toString();
                    }
                }

                return null;
            }
            else {
                return text;
            }
        }
        else {
            return null;
        }
    }

    public final void hideKeyboard()
    {
        // searchEdit is still null when onCreate forwarded to another screen before
        // setContentView, and onDestroy calls this method in that case too.
        if (searchEdit == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        searchEdit.clearFocus();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getAppComponent().getPreferenceSettings().isNightModeEnabled(this);

        Intent intent = getIntent();

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String type = intent.getType();
        // A shared image arrives as EXTRA_STREAM. It is kept so it can be passed on, as the
        // "Image" extra, to the add or edit screen.
        if (type != null && type.startsWith("image/")) {
            imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }

        // Pending target of an image search: a mode part ("a" means a new word)
        // and, after "_", the id of the word to edit
        SharedPreferences searchPrefs = getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        String searchTarget = searchPrefs.getString("SETT_WORD_ID_WHEN_GOOGLE_IMAGE_SEARCH2", null);
        Object[] googleSearch;
        if (searchTarget == null) {
            googleSearch = null;
        } else if (!searchTarget.contains("_")) {
            // Without an id, only the add flag can be set. "a" opens the add screen, and any other
            // value leads to nothing, so the normal selection screen is shown.
            googleSearch = new Object[]{searchTarget.equals("a"), null};
        } else {
            // Examples: "e_42" gives mode "e" and id 42, which means edit word 42. "_42" gives a
            // null mode, so not add, with id 42. "a_" gives add with a null id.
            int separator = searchTarget.indexOf("_");
            String mode = separator > 0 ? searchTarget.substring(0, separator) : null;
            int idStart = separator + 1;
            String idText = idStart < searchTarget.length() ? searchTarget.substring(idStart) : null;
            Long targetId = idText != null && idText.length() > 0 ? Long.valueOf(Long.parseLong(idText)) : null;
            googleSearch = new Object[]{mode != null && mode.equals("a"), targetId};
        }
        // Called right after reading and before the value is acted on, on every creation.
        getAppComponent().getPreferenceSettings().removeGoogleSearchTarget(this);
        if (googleSearch != null && googleSearch.length == 2) {

            Boolean isAdd = null;
            if (googleSearch[0] != null) {
                isAdd = (Boolean) googleSearch[0];
            }
            if (isAdd != null) {
                if (isAdd) {
                    Intent gdIntent = new Intent(this, AWordAdd.class);
                    if (imageUri != null) {
                        gdIntent.putExtra("Image", imageUri);
                    }
                    // REORDER_TO_FRONT brings an already running instance of the target forward.
                    // The read-URI grant lets the target open the shared image.
                    gdIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    gdIntent.putExtra("10", true);
                    startActivity(gdIntent);
                    finish();
                    return;
                } else {
                    UserWord word = null;
                    Long progressId = null;
                    if (googleSearch[1] != null) {
                        progressId = (Long) googleSearch[1];
                    }
                    if (progressId != null) {
                        // The id is checked against the database, so a target naming a word that
                        // no longer exists falls through to the normal selection screen.
                        word = getDbHelper().getWordDao().getWord(progressId);
                    }
                    if (word != null) {
                        Intent gdIntent = new Intent(this, AWordEdit.class);
                        gdIntent.putExtra("id", progressId);
                        if (imageUri != null) {
                            gdIntent.putExtra("Image", imageUri);
                        }
                        gdIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        gdIntent.putExtra("10", true);
                        startActivity(gdIntent);
                        finish();
                        return;
                    }
                }
            }
        }

        setFinishOnTouchOutside(false);

        AppSettings appSettings = getAppComponent().getAppSettings();
        appSettings.initAppState(this, true, getDbHelper());

        long lastDicId = 0;
        // The last used dictionary is read only on a fresh start. On recreation lastDicId stays 0,
        // so no entry matches it and index 0 is preselected.
        if (savedInstanceState == null) {
            SharedPreferences prefs = getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
            getAppComponent().getSettingsHelper();
            lastDicId = prefs.getLong("SETTINGS_LAST_DICTIONARY", 0);
        }

        setContentView(R.layout.activity_word_select);

        fonePanel = findViewById(R.id.aws_ll_fone);

        closeLayout = findViewById(R.id.aws_ll_close);

        closeIcon = findViewById(R.id.aws_ll_close_icon);

        gridView = findViewById(R.id.aws_gv_main);
        searchEdit = findViewById(R.id.aws_et_search);

        FrameLayout nameCleanPastLayout = findViewById(R.id.aws_fl_name_clean_past);

        searchCleanLayout = findViewById(R.id.aws_ll_search_clean);

        searchPastLayout = findViewById(R.id.aws_ll_search_past);

        // This button is never added to the layout. It receives only the code-4 listener.
        Button deletePastButton = new Button(this);

        dictionaryLayout = findViewById(R.id.aws_ll_dictionary);
        dictionarySpinner = findViewById(R.id.aws_sp_dictionary);
        dictionaryText = findViewById(R.id.aws_tv_dictionary);
        headText = findViewById(R.id.aws_tv_head);

        searchBackground = findViewById(R.id.aws_ll_search_background);

        searchLayout = findViewById(R.id.aws_rl_search);

        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        View.OnClickListener deleteSearchClick = new SelectActionListener(this, 0);
        View.OnClickListener cleanButtonClick = new SelectActionListener(this, 1);
        View.OnClickListener pastClick = new SelectActionListener(this, 2);

        searchCleanLayout.setOnClickListener(cleanButtonClick);

        getAppComponent().getSearchSettings().bindSearchField(this, searchEdit, searchCleanLayout,
                searchPastLayout, nameCleanPastLayout, deleteSearchClick, pastClick);
        String clipboardText = getAppComponent().getClipboardSettings().getClipboardText(this);
        final boolean clipboardTextShow = clipboardText != null && clipboardText.length() > 0;

        // The paste control is shown only when the clipboard holds non-empty text.
        searchPastLayout.setVisibility(clipboardTextShow ? View.VISIBLE : View.GONE);

        closeLayout.setOnClickListener(new SelectActionListener(this, 3));
        deletePastButton.setOnClickListener(new SelectActionListener(this, 4));

        appSettings.applyTextSize(18, searchEdit);
        appSettings.applyTextSize(18, dictionaryText);
        appSettings.applyTextSize(18, headText);

        // On a new instance the field is null, so the list is loaded from the database here.
        List dicArr = dictionaries;
        if (dicArr == null) {
            dicArr = getDbHelper().getDictionaryDao().getAllForUser();
        }

        dictionaries = dicArr;
        if (dicArr != null && dicArr.size() >= 1) {
            String[] dicArrStr = new String[dicArr.size()];
            int selectedItemIndex = 0;

            for (int i = 0; i < dicArr.size(); i++) {
                DictionaryEntry d = (DictionaryEntry) dicArr.get(i);
                // Spinner labels are the language keys in upper case, at the same indices as
                // dictionaries.
                dicArrStr[i] = d.getLanguage(getAppComponent()).langKey.toUpperCase();
                if (lastDicId > 0 && lastDicId == d.id) {
                    selectedItemIndex = i;
                }
            }

            SpinnerAdapter2 adapter = new SpinnerAdapter2(this, dicArrStr, getAppComponent());
            adapter.gravity = Gravity.CENTER;
            adapter.setItemPadding(AppConstants.spinnerPadding, 0, AppConstants.spinnerPadding, 0);
            dictionarySpinner.setAdapter(adapter);
            dictionarySpinner.setOnItemSelectedListener(new SpinnerSelectListener(6, this, dicArrStr));
            dictionaryLayout.setOnClickListener(new SelectActionListener(this, 5));

            // The list is loaded here directly only when index 0 is selected. For any other index,
            // this method does not load it.
            dictionarySpinner.setSelection(selectedItemIndex);
            if (selectedItemIndex == 0) {
                loadWordList();
            }

            // With a single dictionary the chooser is hidden, but that dictionary stays selected.
            if (dicArr.size() < 2) {
                dictionaryLayout.setVisibility(View.GONE);
            }
        }
        else {
            // No dictionaries: the code simulates a tap on the close control (listener code 3).
            closeLayout.performClick();
        }

        if (searchEdit != null) {
            if (searchEdit.getText() == null || searchEdit.getText().length() < 1) {
                // When the search box is empty, task 18 is posted so that it runs after the view
                // is attached.
                searchEdit.post(new DelayedTask(this, 18));
            }
        }
    }

    // Collects every joining of the words from index i on, with a space or an
    // underscore between each pair; arrays of more than 10 words are ignored
    public static void buildCombinations(int i, String[] str, StringBuilder sb, ArrayList<String> result) {

        // result must not be null. For n words there are 2^(n-1) results, so at most 512. Example:
        // {"a","b","c"} gives "a b c", "a b_c", "a_b c", "a_b_c" in that order, because the space
        // branch recurses before the underscore branch.
        if (i < 0 || str == null || str.length == 0 || str.length > 10 || i >= str.length) {
            return;
        }
        if (sb == null) {
            sb = new StringBuilder();
        }

        sb.append(str[i]);
        if (i == str.length - 1) {
            result.add(sb.toString());
            return;
        }

        // Each branch gets its own copy of the prefix, so the two recursions never see each
        // other's appends.
        StringBuilder sb1 = new StringBuilder(sb + " ");
        buildCombinations(i + 1, str, sb1, result);

        StringBuilder sb2 = new StringBuilder(sb + "_");
        buildCombinations(i + 1, str, sb2, result);
    }

    public final DatabaseHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(this);
        }
        return dbHelper;
    }

    public final void loadWordList() {

        // An id below 1 means no usable dictionary is selected, so the screen takes the close path
        // instead of showing an empty grid.
        if (getSelectedDictionaryId() < 1) {
            closeLayout.performClick();
            return;
        }

        // The result is cast, so getTagsByDictionaryId must return an ArrayList or a
        // ClassCastException follows.
        selectedWords = (ArrayList) getDbHelper().getTagStorage()
                .getTagsByDictionaryId(getSelectedDictionaryId());

        AdapterView.OnItemClickListener itemClickHandler;

        // Each call sets a fresh adapter. The saved gridState is applied afterwards so that the
        // scroll position survives a reload.
        final WordSelectAdapter gridAdapter = new WordSelectAdapter(this, this);
        gridView.setAdapter(gridAdapter);
        itemClickHandler = new ItemClickHandler2(this, gridAdapter, 1);
        gridView.setOnItemClickListener(itemClickHandler);

        if (gridState != null) {
            gridView.onRestoreInstanceState(gridState);
        }

        Handler goToTop;
        goToTop = new Handler();
        // The Handler is created on the calling thread's looper, and task 22 runs there 55 ms
        // later, after the grid has been laid out.
        goToTop.postDelayed(new TaskRunnable(this, 22), 55);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Both volume keys always change the music stream with the system volume UI shown, and the
        // event is consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    public final void addMenuButton(View.OnClickListener clickListener) {
        Button menuButton = new Button(this);
        // The given listener is wrapped in DelegatingClickListener with code 1, and the unattached
        // button carrying it is handed to the storage helper with request code 2012.
        View.OnClickListener clickListener2 = new DelegatingClickListener(clickListener, 1);
        menuButton.setOnClickListener(clickListener2);

        getAppComponent().getStorageHelper().requestStorageAccess(this, 2012, menuButton);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Colors and drawables are resolved again on every resume, not only in onCreate, so a
        // theme change made while the screen was away shows up when it returns.
        getAppComponent().getPreferenceSettings().isNightModeEnabled(this);
        if (AppConstants.statusBarColorSupported) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, getAppComponent().getThemeSettings()
                        .getAltThemedColorId(AppSettings.getThemedColorId(R.color.white1))));
            }
        }

        ViewStyler.setBackgroundColorRes(R.color.white1, getResources(), fonePanel);
        ViewStyler.setTextColorRes(R.color.color_7, getResources(), headText);

        closeIcon.setBackgroundDrawable(getAppComponent().getThemeSettings()
                .getDrawableForTheme(this, R.drawable.ic_menu_cancel_black_3));
        AppSettings themeSettings = getAppComponent().getThemeSettings();
        themeSettings.applyEditRowColors(this, searchBackground, searchLayout, searchEdit, searchPastLayout,
                searchCleanLayout, 0);

        dictionarySpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
        ViewStyler.setTextColorRes(R.color.color_2, getResources(), dictionaryText);
    }

    // ---- The names under which the listeners and tasks reach the members above.

    public final AppComponent getContainer() { return getAppComponent(); }
    public final AppComponent getAppContainer() { return getAppComponent(); }
    public final long currentDictionaryId() { return getSelectedDictionaryId(); }
    /**
     * Reloads the tag list for the currently selected dictionary, or closes when none is selected.
     */
    public final void updateList() { loadWordList(); }

}
