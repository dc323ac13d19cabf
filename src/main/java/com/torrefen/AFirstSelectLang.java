package com.torrefen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.cache.DatabaseHelper;
import app.listeners.AppSettings;
import app.listeners.EditorActionHandler;
import app.listeners.ItemClickHandler;
import app.listeners.LanguageAdapter;
import app.listeners.MultiTextWatcher;
import app.listeners.SelectLangClickListener;
import app.listeners.SpinnerSelectListener2;
import app.model2.Language;
import app.progress.AppComponent;
import app.util.MultiTypeHolder;
import app.widget.SpinnerAdapter2;

import com.torrefen.lite.R;

/**
 * First start with no words: the user picks the native language (the spinner, saved as the
 * interface language) and the language to learn (the list, filtered by the search field). "Done"
 * creates the first dictionary in that language (SelectLangClickListener 0, DictionaryInsertTask,
 * FirstLangDoneListener) and opens AMain.
 */
public class AFirstSelectLang extends Activity {

    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_MODE = 0;
    public static final int ITEM_SPACING = 0;
    public static final int launchMode = 0;

    /** The native languages offered by the spinner, in spinner order. */
    public List selectableLanguages;
    /** The native language now in use. */
    public Language currentLanguage;
    /** The languages to learn shown in the list: all languages matching the search text. */
    public List languages;
    public Spinner languageSpinner;
    /** The language to learn; never null once onCreate has run. */
    public Language selectedLanguage;
    public GridView languageList;
    public EditText searchEdit;
    public DatabaseHelper database;

    public TextView nativeLanguageText;
    public MultiTypeHolder progressHolder;

    public AppComponent appComponent;

    public final AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = new AppComponent();
        }
        return appComponent;
    }

    public final AppComponent getAppHelper() {
        return getAppComponent();
    }

    public final AppComponent getComponent() {
        return getAppComponent();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(getAppComponent().getSettings().wrapContextLocale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.first_select_lang);

        database = new DatabaseHelper(this);
        getAppComponent().getSettings().initAppState(this, false, database);
        AppSettings.isNightModeEnabled(this);

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.fsl_ll_main);
        RelativeLayout nativeLayout = (RelativeLayout) findViewById(R.id.fsl_rl_native);
        nativeLanguageText = (TextView) findViewById(R.id.fsl_tv_native);
        languageSpinner = (Spinner) findViewById(R.id.fsl_sp_native);
        searchEdit = (EditText) findViewById(R.id.fsl_et_search);
        LinearLayout cleanLayout = (LinearLayout) findViewById(R.id.fsl_ll_search_clean);
        languageList = (GridView) findViewById(R.id.fsl_gv_languages);
        Button doneButton = (Button) findViewById(R.id.fsl_btn_done);

        // The language to learn survives a recreate (a change of the native language).
        selectedLanguage = Language.ENGLISH;
        if (savedInstanceState != null) {
            Language saved = findLanguage(savedInstanceState.getInt("selected_language", 0));
            if (saved != null) {
                selectedLanguage = saved;
            }
        }

        currentLanguage = getAppComponent().getSettings().getLanguageEnum(this);
        nativeLanguageText.setText(currentLanguage.getTitle(this));

        selectableLanguages = new ArrayList();
        Collections.addAll(selectableLanguages, Language.values());
        sortByTitle(selectableLanguages);
        String[] titles = new String[selectableLanguages.size()];
        int currentPosition = 0;
        for (int i = 0; i < titles.length; i++) {
            Language language = (Language) selectableLanguages.get(i);
            titles[i] = language.getTitle(this);
            if (language.id == currentLanguage.id) {
                currentPosition = i;
            }
        }
        SpinnerAdapter2 adapter = new SpinnerAdapter2(this, titles, getAppComponent());
        languageSpinner.setAdapter(adapter);
        languageSpinner.setSelection(currentPosition);
        languageSpinner.setOnItemSelectedListener(new SpinnerSelectListener2(this, 0));
        nativeLayout.setOnClickListener(new SelectLangClickListener(this, 1));

        searchEdit.addTextChangedListener(new MultiTextWatcher(this, 0));
        searchEdit.setOnEditorActionListener(new EditorActionHandler(this, 0));
        cleanLayout.setOnClickListener(new SelectLangClickListener(this, 2));
        mainLayout.setOnClickListener(new SelectLangClickListener(this, 3));
        doneButton.setOnClickListener(new SelectLangClickListener(this, 0));

        languageList.setOnItemClickListener(new ItemClickHandler(this, 0));
        updateLanguageList();

        getAppComponent().getSettings().applyTextSize(18, nativeLanguageText);
        getAppComponent().getSettings().applyTextSize(17, searchEdit);
        getAppComponent().getSettings().applyTextSize(18, doneButton);
        mainLayout.setBackgroundColor(AppSettings.getThemedColor(this, R.color.white1));
    }

    /**
     * Fills the list with the languages whose title, own name or code matches the search text,
     * sorted by title.
     */
    public final void updateLanguageList() {
        String query = searchEdit.getText() == null ? "" : searchEdit.getText().toString().trim().toLowerCase(Locale.getDefault());
        List list = new ArrayList();
        for (Language language : Language.values()) {
            if (query.length() > 0
                    && !language.getTitle(this).toLowerCase(Locale.getDefault()).contains(query)
                    && !language.nativeTitle.toLowerCase(Locale.getDefault()).contains(query)
                    && !language.langKey.equals(query)) {
                continue;
            }
            list.add(language);
        }
        sortByTitle(list);
        languages = list;
        languageList.setAdapter(new LanguageAdapter(this, this));
    }

    /**
     * The native language was saved; the screen is built again so that its texts follow it.
     */
    public final void refreshLanguage() {
        currentLanguage = getAppComponent().getSettings().getLanguageEnum(this);
        recreate();
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        searchEdit.clearFocus();
    }

    /** Shows the progress while the first dictionary is prepared. */
    public final void showProgress() {
        hideKeyboard();
        if (progressHolder == null) {
            progressHolder = new MultiTypeHolder(3);
            progressHolder.showProgress(app.listeners.AppFlags.unitSize * 5, this, true);
            progressHolder.setMessageText(getResources().getString(R.string.loading));
            progressHolder.makeNonCancelable();
        }
    }

    /** Goes on with the chosen languages, as the done button does. */
    public final void proceed() {
        hideKeyboard();
        new SelectLangClickListener(this, 0).onClick(null);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedLanguage != null) {
            outState.putInt("selected_language", selectedLanguage.id);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (progressHolder != null) {
            progressHolder.dismissDialog();
        }
        progressHolder = null;
    }

    private static Language findLanguage(int id) {
        for (Language language : Language.values()) {
            if (language.id == id) {
                return language;
            }
        }
        return null;
    }

    private void sortByTitle(List list) {
        Collections.sort((List<Language>) list, (a, b) -> a.getTitle(this).compareToIgnoreCase(b.getTitle(this)));
    }
}
