/*
 * Manages a navigation drawer that lists dictionaries in a grid, plus a bottom bar, a train
 * action, and a mass-action menu backed by a spinner. onAttach stores the host activity, which
 * must implement NavigationDrawerCallbacks. The fragment shares state through two public arrays:
 * slot 0 of dictionaryEntries holds the selected dictionary, and slot 0 of flags blocks drawer
 * taps. The grid's scroll state is saved into the static stateViewList whenever the fragment
 * pauses, stops, loses its view or opens an item, and applyLayoutDirection restores it after
 * rebuilding the adapter on resume. openNavigationItem either selects a dictionary, saving its id
 * to preferences and re-highlighting rows, or launches one of the other activities.
 */
package com.torrefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.listeners.ActionClickListener2;
import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.listeners.DrawerClickListener;
import app.listeners.DrawerLongClickListener;
import app.listeners.DrawerToggleListener;
import app.listeners.ItemClickHandler;
import app.listeners.Language;
import app.listeners.MainMenuClickListener;
import app.listeners.MultiModeAdapter;
import app.listeners.NavigationDrawerCallbacks;
import app.listeners.SpinnerSelectListener2;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;

import app.cache.DatabaseHelper;
import app.cache.DictionaryDao;

import app.model2.DictionaryEntry;

import app.progress.AppComponent;

import app.widget.SpinnerAdapter2;
import app.widget.WordRowView;

import app.util.ConnectionUtil;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class ANavigationDrawerFragment extends Fragment {

    /**
     * Created lazily by getSettings; use that accessor rather than the field, which is null until
     * first use.
     */
    public AppComponent settings;

    /**
     * Shared preference key tracking whether the user has learned the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    public Activity appActivityInstance;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    public DrawerToggleListener drawerToggle;

    // Flag when user learned drawer
    public boolean learnedNavigationDrawer;

    // View
    public SpinnerMD spinner;
    public MenuItem menuItem;
    public boolean searchVisible = false;
    public GridView resultGrid;

    /**
     * Static so that the scroll position outlives this fragment instance; it is written before the
     * grid is left and read after each adapter rebuild.
     */
    public static Parcelable stateViewList;
    /**
     * Static and not assigned in this class, so every use checks for null before closing the
     * drawer.
     */
    public static DrawerLayout drawerLayout;
    public static View drawerView;

    public Button shareButton;
    public LinearLayout editButtonLayout;

    public RelativeLayout sMainLayout;
    public LinearLayout sBMLayout;

    /**
     * Slot 0 is the selected dictionary; a null or empty array makes setSelectedDictionary a no-op
     * on the array and getSelectedDictionaryId return 0.
     */
    public DictionaryEntry[] dictionaryEntries;
    public int selectedPosition = 0;
    public DatabaseHelper dialogHelper;
    public Language themeHelper;
    public MainMenuClickListener editReceiver;
    public MainMenuClickListener syncReceiver;
    public MainMenuClickListener selectAllReceiver;
    public MainMenuClickListener deselectAllReceiver;
    public MainMenuClickListener addTagReceiver;
    public MainMenuClickListener removeTagReceiver;
    public MainMenuClickListener exportReceiver;
    public MainMenuClickListener cloudReceiver;
    public MainMenuClickListener resetReceiver;
    public MainMenuClickListener refreshReceiver;
    public MainMenuClickListener trainReceiver;
    /**
     * The mass-action spinner's items 0-8 (select all, deselect all, add tag, remove tag, learned,
     * not learned, reset score, delete statistics, remove); AMain sets them and
     * SpinnerSelectListener2 clicks them.
     */
    public MainMenuClickListener wordsListener;
    public MainMenuClickListener pinnedWordsListener;
    public MainMenuClickListener myLinksListener;
    public MainMenuClickListener cloudListener;
    public MainMenuClickListener dictionaryListener;
    public MainMenuClickListener pagesListener;
    public MainMenuClickListener translatorListener;
    public MainMenuClickListener grammarListener;
    public MainMenuClickListener usefulLinksListener;
    public MenuItem trainMenuItem;

    /**
     * Slot 0 is set by suppressNextDrawerClose before an activity is launched, and
     * openNavigationItem ignores taps while it is true; nothing in this class clears it.
     */
    public boolean[] flags;

    public ANavigationDrawerFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated
        // awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to false, so a user with no stored value counts as not having learned the
        // drawer yet.
        learnedNavigationDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            // Uses the same key that onSaveInstanceState writes.
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        }

        selectedPosition = selectedPosition;
        collapseSearch();

        // A drawer left open by a previous instance is closed when the fragment is recreated.
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(drawerView)) {
                drawerLayout.closeDrawer(drawerView, true);
            }
        }

        // Installs a VM policy built with no detections or penalties, replacing whatever VM policy
        // was set before.
        StrictMode
                .setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in
        // the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container,
                false);

        resultGrid = (GridView) rootView
                .findViewById(R.id.m_gv_main);
        editButtonLayout = (LinearLayout) rootView
                .findViewById(R.id.m_ll_edit);

        LinearLayout tabShareButton = (LinearLayout) rootView
                .findViewById(R.id.m_ll_share);

        LinearLayout tabCloudButton = (LinearLayout) rootView
                .findViewById(R.id.m_ll_cloud);

        // These two buttons are built in code and are not added to the inflated layout here;
        // shareButton is kept as a field because applyLayoutDirection sets its direction.
        Button pasteButton = new Button(getHostActivity());
        shareButton = new Button(getHostActivity());

        sMainLayout = (RelativeLayout) rootView
                .findViewById(R.id.m_ll_main);

        sBMLayout = (LinearLayout) rootView
                .findViewById(R.id.m_ll_bottom_menu);

        // For beta version
        TextView betaView = (TextView) rootView
                .findViewById(R.id.m_tv_beta);

        betaView.setVisibility(View.GONE);

        // DrawerClickListener ids: edit 0, share tab 3, cloud tab 4, paste 5, share button 6; ids
        // 1, 2 and 7 are bound in onPrepareOptionsMenu.
        editButtonLayout
                .setOnClickListener(new DrawerClickListener(this, 0));

        tabShareButton
                .setOnClickListener(new DrawerClickListener(this, 3));
        tabShareButton.setVisibility(View.GONE);
        tabCloudButton
                .setOnClickListener(new DrawerClickListener(this, 4));

        pasteButton.setOnClickListener(new DrawerClickListener(this, 5));

        shareButton
                .setOnClickListener(new DrawerClickListener(this, 6));

        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Runs before any item is handled, so opening the drawer or starting training never leaves
        // the soft keyboard up.
        hideKeyboard();

        // Let the drawer toggle handle the home button
        DrawerToggleListener toggle = this.drawerToggle;
        if (item != null && item.getItemId() == android.R.id.home) {
            toggle.toggle();
            return true;
        }

        // The train item is consumed even when no trainReceiver is set; every other id returns
        // false, so the host can handle it.
        if (item.getItemId() == R.id.mi_train) {

            boolean trainFlag = AppFlags.trainFlag;
            if(trainReceiver != null)
            {
                trainReceiver.onClick(null);
            }

            return true;
        } else
            return false;
    }

    @Override
    public final void onPause() {
        super.onPause();

        hideKeyboard();

        // Saved on pause, stop and view destruction so that whichever runs last leaves the newest
        // scroll position.
        stateViewList = resultGrid.onSaveInstanceState();
    }

    @Override
    public final void onStop() {
        super.onStop();

        hideKeyboard();

        stateViewList = resultGrid.onSaveInstanceState();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        hideKeyboard();

        stateViewList = resultGrid.onSaveInstanceState();
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        hideKeyboard();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Re-checks on every resume that the selected dictionary still exists in the database. If
        // findById returns null, the selection is cleared (flags load for language 0) and the
        // action bar title is reset to the app name in color -1, which is opaque white as an ARGB
        // int.
        super.onResume();

        // Check if selected dictionary exists
        DictionaryDao dictionaryDao = getDialogHelper().getDictionaryDao();
        long selectedId = getSelectedDictionaryId();
        getSettings();
        DictionaryEntry entrySelected = dictionaryDao.findById(selectedId);

        if (entrySelected == null) {
            setSelectedDictionary(null);

            // Set new title
            ActionBar actionBar = null;
            if (getActivity() != null) {
                actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            }

            if (actionBar != null) {
                getSettings().themeSettings().getClass();
                String title = getString(R.string.app_name);

                SpannableString s = new SpannableString(title);
                int color = -1;
                s.setSpan(new ForegroundColorSpan(color), 0, s.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                actionBar.setTitle(s);
            }
        }

        // Also rebuilds the grid adapter and restores the scroll state, so the list refreshes on
        // every resume.
        applyLayoutDirection();

        hideKeyboard();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Keeps the toggle's indicator in step with the drawer's open state after rotation or
        // other configuration changes.
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.syncState();
    }

    @Override
    public final void onAttach(Activity activity) {
        // The activity is stored before the cast check, and getHostActivity prefers it over
        // getActivity. A host that does not implement NavigationDrawerCallbacks fails here with a
        // clear message rather than later.
        super.onAttach(activity);
        appActivityInstance = activity;
        try {
            NavigationDrawerCallbacks cb = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Same key that onCreate reads back.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    /**
     * Dispatches on the row's state. State 0 opens ALanguageAdd with no extras, so it shows the
     * new-dictionary header, and state 1 selects the row's dictionary. States 2, 4 and 3 open
     * AProperty with "dictionary_id", AWordPackage with "id", and AStatistics. Every launch
     * collapses search and sets the suppress flag first, and other states only save the scroll
     * position.
     */
    public final void openNavigationItem(WordRowView object) {

        if(flags != null && flags.length > 0 && flags[0])
        {
            return;
        }

        stateViewList = resultGrid.onSaveInstanceState();

        switch (object.state) {
            case 0:
                collapseSearch();
                suppressNextDrawerClose();

                Intent intent =  new Intent(getHostActivity(),
                        ALanguageAdd.class);
                startActivityForResult(intent, 0);
                break;
            case 1:
                // A selection row with no dictionary does nothing, leaving the current selection
                // and the drawer unchanged.
                if(object.item != null){
                    setSelectedDictionary(object.item);

                    // Reset the initial launch flag on selection
                    AMain.initialLaunchFlag = Boolean.FALSE;

                    Context context = getHostActivity();
                    getSettings().appSettings();
                    // Saves the chosen id in the "SWOOTWORDS_SETTINGS" file under
                    // "SETTINGS_LAST_DICTIONARY"; apply writes asynchronously and does not block
                    // the UI thread.
                    SharedPreferences.Editor ed = context
                            .getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                    getSettings().settingsKeys();
                    ed.putLong("SETTINGS_LAST_DICTIONARY", object.item.id);
                    ed.apply();

                    // Only rows currently attached to the grid are re-highlighted, each comparing
                    // its dictionary with the newly selected id.
                    for (int o = 0; o < resultGrid.getChildCount(); o++) {
                        View dv = resultGrid.getChildAt(o);
                        if (dv instanceof WordRowView) {
                            WordRowView l2 = (WordRowView) dv;
                            l2.highlightIfSelected(getSelectedDictionaryId(),getSettings());
                        }
                    }

                    collapseSearch();
                    if (drawerLayout != null) {
                        if (drawerLayout.isDrawerOpen(drawerView)) {
                            drawerLayout.closeDrawer(drawerView, true);
                        }
                    }
                }
                break;
            case 2:
                collapseSearch();
                suppressNextDrawerClose();

                Intent i2 = new Intent(getHostActivity(), AProperty.class);
                i2.putExtra("dictionary_id",getSelectedDictionaryId());
                startActivityForResult(i2, 0);
                break;
            case 4:
                collapseSearch();
                suppressNextDrawerClose();

                Intent i3 = new Intent(getHostActivity(),
                        AWordPackage.class);
                i3.putExtra("id",getSelectedDictionaryId());
                startActivityForResult(i3, 0);
                break;
            case 3:
                collapseSearch();
                suppressNextDrawerClose();

                Intent i5 = new Intent(getHostActivity(), AStatistics.class);
                startActivityForResult(i5, 0);
                break;
        }
    }

    /**
     * Runs every time the menu is prepared: the refresh and sync receivers fire first, then the
     * action views and their listeners are rebuilt. The mass-action item starts hidden, and
     * updateMenuVisibility switches between it and the train item.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        if(refreshReceiver != null)
        {
            refreshReceiver.onClick(null);
        }

        if(syncReceiver != null)
        {
            syncReceiver.onClick(null);
        }

        trainMenuItem = menu.findItem(R.id.mi_train);
        menuItem = menu.findItem(R.id.mi_menu);

        if (trainMenuItem != null) {
            trainMenuItem.setActionView(R.layout.view_buton);
            trainMenuItem.getActionView().setOnClickListener(new DrawerClickListener(this, 7));
            trainMenuItem.getActionView().setOnLongClickListener(new DrawerLongClickListener(this, 0));
        }

        if (menuItem != null) {
            menuItem.setVisible(false);

            menuItem.setActionView(R.layout.view_menu);
            menuItem.getActionView().setOnClickListener(new ActionClickListener2(0));
            menuItem.getActionView().setOnLongClickListener(new DrawerLongClickListener(this, 1));

            // Adjust drop-down style
            RelativeLayout inputOptionsContainer = (RelativeLayout) menuItem.getActionView();
            LinearLayout innerLayout = null;
            // Finds the spinner and the clickable inner layout among the action view's direct
            // children; if several match, the last one wins.
            for (int i = 0; i < inputOptionsContainer.getChildCount(); i++) {
                if (inputOptionsContainer.getChildAt(i) instanceof SpinnerMD) {
                    spinner = (SpinnerMD) inputOptionsContainer.getChildAt(i);
                }
                if (inputOptionsContainer.getChildAt(i) instanceof LinearLayout) {
                    innerLayout = (LinearLayout) inputOptionsContainer
                            .getChildAt(i);
                }
            }

            if (innerLayout != null) {
                innerLayout.setOnClickListener(new DrawerClickListener(this, 1));
            }

            //Add sort parameters
            String[] sortList = {getString(R.string.select_all), getString(R.string.deselect_all),
                    getString(R.string.add_tag), getString(R.string.remove_tag),
                    getString(R.string.learned_hide_words), getString(R.string.not_learned),
                    getString(R.string.reset_score), getString(R.string.delete_stats2),
                    getString(R.string.remove)};

            SpinnerAdapter2 modeAdapter = new SpinnerAdapter2(getHostActivity(), sortList,getSettings());

            modeAdapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            modeAdapter.setItemPadding(AppFlags.itemPadding,
                    0, AppFlags.itemPadding, 0);

            spinner.setAdapter(modeAdapter);
            // The spinner takes no direct touches; taps go to the container (listener 2) and the
            // inner layout (listener 1).
            spinner.setClickable(false);
            spinner.setEnabled(false);

            spinner.itemSelectedListener = new SpinnerSelectListener2(this,1);

            inputOptionsContainer.setOnClickListener(new DrawerClickListener(this,2));

            spinner.setPopupBackgroundResource(
                    AppSettings.getThemedColorId(R.color.spinner_background));
        }

    }

    public final AppComponent getSettings() {
        if (settings == null) {
            settings = new AppComponent();
        }

        return settings;
    }

    public final DatabaseHelper getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new DatabaseHelper(
                    getHostActivity());
        }

        return dialogHelper;
    }

    /**
     * Uses editButtonLayout's window token, so it relies on onCreateView having run.
     */
    public final void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getHostActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editButtonLayout.getWindowToken(),
                    0);
        }
    }

    /**
     * Collapses search by clicking the edit button, reusing its handler; it does nothing while
     * searchVisible is false.
     */
    public final void collapseSearch(){
        if (searchVisible){
            if(editButtonLayout != null)
                editButtonLayout.performClick();
        }
    }

    public final void applyLayoutDirection()
    {
        // Apply RTL or LTR layout direction for the current locale
        getSettings().uiSettings().wrapContextLocale(getHostActivity());

        // The RTL or LTR decision comes from isRtlLocale and is applied to the decor view and each
        // container, so mixed directions do not appear after a locale change.
        boolean flag = getSettings().uiSettings()
                .isRtlLocale();

        if (flag) {
            getHostActivity().getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            resultGrid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            editButtonLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            shareButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            sMainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            sBMLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            editButtonLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getHostActivity().getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            resultGrid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            editButtonLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            shareButton.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            sMainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            sBMLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            editButtonLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        getSettings().appSettings()
                .isNightModeEnabled(getHostActivity());

        sMainLayout.setBackgroundColor(AppSettings
                .getThemedColorValue(getHostActivity(), R.color.white1));
        sBMLayout.setBackgroundColor(AppSettings
                .getThemedColorValue(getHostActivity(), R.color.color_5));

        // Converts the stored language setting into a Language value for this fragment.
        themeHelper = ConnectionUtil.toLanguage(getSettings().appSettings().getLanguageSetting(getHostActivity()));

        MultiModeAdapter languageViewAdapter = new MultiModeAdapter(this,
                getHostActivity());

        resultGrid.setAdapter(languageViewAdapter);

        // On Item click listener
        resultGrid.setOnItemClickListener(new ItemClickHandler(this,1));

        // Restored only after setAdapter, because the grid needs its adapter's items to map the
        // saved position onto rows.
        if (stateViewList != null) {
            resultGrid.onRestoreInstanceState(stateViewList);
        }
    }

    /**
     * Flags load for the dictionary's langId, or for 0 when dictionary is null, even if the
     * entries array is missing.
     */
    public final void setSelectedDictionary(DictionaryEntry dictionary) {
        if(dictionaryEntries != null && dictionaryEntries.length > 0) {
            dictionaryEntries[0] = dictionary;
        }

        // Load all flags
        getSettings().appSettings().loadAllFlags(getHostActivity(),
                dictionary != null ? dictionary.langId : 0);
    }

    /**
     * Returns 0 when the array is null or empty or slot 0 is null, so 0 stands for no selection.
     */
    public final long getSelectedDictionaryId(){
        long id = 0;
        if(dictionaryEntries != null && dictionaryEntries.length > 0) {
            id = dictionaryEntries[0] != null ? dictionaryEntries[0].id : 0;
        }
        return id;
    }

    /**
     * The mass-action menu and the train item are shown one at a time: edit mode shows the menu
     * and hides train.
     */
    public final void updateMenuVisibility(boolean isEditEnabled){
        if(menuItem != null)
            menuItem.setVisible(isEditEnabled);
        if(trainMenuItem != null)
            trainMenuItem.setVisible(!isEditEnabled);
    }

    public final void suppressNextDrawerClose() {
        if(flags != null && flags.length > 0) {
            flags[0] = true;
        }
    }

    /**
     * Falls back to getActivity when onAttach has not yet stored the host.
     */
    public final Activity getHostActivity() {
        return appActivityInstance != null ? appActivityInstance : getActivity();
    }

}
