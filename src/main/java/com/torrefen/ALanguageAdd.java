/*
 * Shows a dialog-sized language picker: a header, a search field with a clear button, and a grid
 * of languages. The launching intent's "id" extra sets the mode, which selects the header text.
 * Views and their listeners are bound once in onCreate. Each onResume re-applies theme colors and
 * attaches a new grid adapter and item-click listener. The back key is routed through the close
 * button's click listener, and the settings component and database helper are created lazily on
 * first use.
 */
package com.torrefen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.listeners.EditorActionHandler2;
import app.listeners.ItemClickListener;
import app.listeners.LanguageAddClickListener;
import app.listeners.MultiModeAdapter;
import app.listeners.MultiTextWatcher;

import com.torrefen.lite.R;

import app.cache.DatabaseHelper;

import app.progress.AppComponent;

/**
 * Window is sized from AppFlags units rather than by the layout, and it stays open when the user
 * touches outside it.
 */
public class ALanguageAdd extends Activity {

    public DatabaseHelper dialogHelper;
    public AppComponent settings;
    /**
     * Mode read from the "id" extra: 0 shows the new-dictionary header, while 1 and 2 show the
     * native-language header, and 2 also applies language index 0 before the views are bound. Any
     * other value leaves the header text from the layout.
     */
    public int mode = 0;
    public LinearLayout closeLayout;
    public LinearLayout closeIconLayout;
    public TextView headerText;
    public GridView resultGrid;
    public EditText searchInput;
    public LinearLayout cleanLayout;

    public LinearLayout searchLayout;
    public RelativeLayout searchContainer;

    // Modes
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.language_add);

        getSettings().appSettings()
                .isNightModeEnabled(ALanguageAdd.this);

        // With no extras the mode stays 0; getInt also falls back to DEFAULT_MODE when the key is
        // missing.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            try {
                mode = b.getInt("id", DEFAULT_MODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.setFinishOnTouchOutside(false);

        // getDialogHelper builds the DatabaseHelper here on first use, so the helper exists before
        // any listener needs it.
        getSettings().uiSettings().initAppState(this,true,getDialogHelper());

        if(mode == 2)
            getSettings().uiSettings().applyLanguage(this,0);

        searchLayout = (LinearLayout) findViewById(R.id.la_ll_search);
        searchContainer = (RelativeLayout) findViewById(R.id.la_rl_search);

        LinearLayout mainFone = (LinearLayout) findViewById(R.id.la_ll_fone);
        headerText = (TextView) findViewById(R.id.la_tv_head);
        closeLayout = (LinearLayout) findViewById(R.id.la_ll_close);
        closeIconLayout = (LinearLayout) findViewById(R.id.la_ll_close_icon);
        resultGrid = (GridView) findViewById(R.id.la_gv_main);
        searchInput = (EditText) findViewById(R.id.la_et_search);
        cleanLayout = (LinearLayout) findViewById(R.id.la_ll_search_clean);

        switch(mode){
            case DEFAULT_MODE:
                headerText.setText(R.string.new_dictionary);
                break;
            case 1:
            case 2:
                headerText.setText(R.string.native_language);
                break;
        }

        // Width is 8 width units plus padding and height is 7 height units; for example, widthUnit
        // 50 and widthPadding 10 give 410 by 7·heightUnit.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        getSettings().uiSettings().applyDialogSize(getWindow(),
                AppFlags.widthUnit*8+AppFlags.widthPadding, AppFlags.heightUnit*7,
                mainFone, null, 0, 0);

        // Listener ids: clear button 0, search binding 1, close button 2; the watcher and editor
        // handler carry their own ids.
        searchInput.addTextChangedListener(new MultiTextWatcher(this,1));
        searchInput.setOnEditorActionListener(new EditorActionHandler2(this,0));
        cleanLayout.setOnClickListener(new LanguageAddClickListener(this,0));

        getSettings().inputHelper().bindSearchField(this, searchInput, cleanLayout,
                null, null, null, new LanguageAddClickListener(this,1));

        closeLayout.setOnClickListener(new LanguageAddClickListener(this,2));

        getSettings().uiSettings().applyTextSize(18,headerText);
        getSettings().uiSettings().applyTextSize(15,searchInput);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Runs before onCreate, so getSettings creates the AppComponent here first, and every resource
     * lookup then uses the locale-wrapped context.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(getSettings().uiSettings().wrapContextLocale(newBase));
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back reuses the close button's handler so both exits behave the same; the key is
            // consumed even when closeLayout is null.
            case KeyEvent.KEYCODE_BACK: {
                if (closeLayout != null) {
                    closeLayout.performClick();
                }

                return true;

            }
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        getSettings().appSettings()
                .isNightModeEnabled(this);

        // Theme-dependent drawables and colors are reapplied on every resume so that a night-mode
        // change made elsewhere takes effect.
        closeIconLayout.setBackgroundDrawable(getSettings().themeSettings().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black_2));

        int color = getResources().getColor(AppSettings.getThemedColorId(R.color.color_7));
        headerText.setTextColor(color);

        getSettings().themeSettings().applyEditRowColors(this, searchLayout, searchContainer, searchInput, null, cleanLayout, 0);

        getSettings().themeSettings().tintScrollBar(this,resultGrid,getSettings());

        // A fresh adapter is built on each resume, so the grid reloads its data whenever the
        // dialog returns to the foreground.
        MultiModeAdapter languageViewAdapter = new MultiModeAdapter(this,this);
        resultGrid.setAdapter(languageViewAdapter);

        // On Item click listener
        resultGrid.setOnItemClickListener(new ItemClickListener(0,this,languageViewAdapter));
    }

    public final DatabaseHelper getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new DatabaseHelper(this);
        }

        return dialogHelper;
    }

    public final AppComponent getSettings() {
        if (settings == null) {
            settings = new AppComponent();
        }

        return settings;
    }

    /**
     * Uses searchInput's window token, so it must be called after onCreate has bound the views;
     * clearing focus stops the field from reopening the keyboard.
     */
    public static void hideKeyboard(ALanguageAdd c) {
        InputMethodManager imm = (InputMethodManager) c
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(c.searchInput.getWindowToken(),
                    0);
        }
        c.searchInput.clearFocus();
    }
}
