/*
 * Runs a settings screen as an Activity built on a pager. The first page is a grid of menu
 * entries; the other pages hold a chosen sub-list, an editable field area and a per-account
 * database summary. onCreate binds the layout and listeners, builds the main menu and posts a
 * start action. Menu choices go through switchPanel, which records currentMode, adjusts panel
 * visibility and posts the page change, while populateSelectedList fills the second page's grid.
 * The lazily built AppComponent, DatabaseHelper and dictionary list are shared by every method,
 * and onResume drops the first two so they are rebuilt. Permission prompts, pickers and child
 * activities report back through onRequestPermissionsResult and onActivityResult, which dispatch
 * on request codes to export, restore, folder and file handling.
 */
package com.torrefen.property;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.importer2.DatabaseImporter;

import com.torrefen.lite.R;
import com.torrefen.view.ViewPageZ;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.DelayedTask;
import app.listeners.ItemClickHandler2;
import common.LanguageAdapter;
import app.listeners.PageChangeListener;
import app.listeners.UpdateTask;
import app.listeners.WordTask;

import app.progress.AppComponent;

import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.cache.DictionaryDao;

import app.events.Callback;

import app.dialog.DialogHelper;

import app.clicklistener.ClickDispatcher;

import export.ExportOptions;
import export.RowComparator;

import app.stream.KeyExtractor;

import app.util.MultiTypeHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.Setting;
import app.model2.UserProfile;

import app.importer.AccountClickListener;
import app.importer.AccountListAdapter;
import app.importer.CopyDbClickListener;
import app.importer.ImportPanel;
import app.importer.WordListAdapter;
import app.importer.MenuAdapter;
import app.importer.PropertyClickListener2;
import app.importer.MessageCallback;
import app.importer.OptionListAdapter;
import app.importer.PageSwitchTask;
import app.importer.PropertyActionTask;
import app.importer.PropertyClickListener;
import app.importer.PropertyPagerAdapter;
import app.importer.RestoreBackupTask;
import app.importer.SettingsItemClickListener;
import panels.UserDbInfoHolder;
import app.importer.ChapterPanel;

import permissions.NotificationHelper;
import permissions.PermissionHelper;

import app.core.ProfileInstallerHelper;

import app.reminder.ReminderPanel;
import app.reminder.ReminderViews;

import app.session.SessionHolder;

import app.listeners.SortComparator;

import styling.ViewStyler;

import app.dictionary.ui.VoicePropertyPanel;

import app.tasks.ErrorTaskHolder;

import text.TextUtil;

import ui.settings.SettingsViews;

import app.widget.InterstitialManager;

import app.util3.TaggedWrapper;

/**
 * Listener and task objects are built with this activity plus an integer argument, and one class
 * appears with different integers on different views. For example, PropertyClickListener gets 3 on
 * the close area and 8, 12 and 13 on the three buttons created in onCreate, so the integer is what
 * tells these instances apart.
 */
public class AProperty extends Activity {
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_PROPERTY = DEFAULT_INDEX;

    /**
     * When non-null, onResume refreshes this panel and onActivityResult sends it the XLS export
     * result (request 50245) and tag-filter results. This happens only when the title does not
     * show the notifications string, because that screen is checked first in both methods.
     */
    public ChapterPanel wordExportPanel;
    /**
     * Holds the file chosen under request 8429: onActivityResult stores the Uri here, sets the
     * fileView label to the file-selected string and makes menuLayout visible.
     */
    public ImportPanel filePicker;
    public SessionHolder serviceHolder;
    /**
     * Used by onResume and onActivityResult only while titleView shows the notifications string.
     * onResume calls bindViews on it there without a null check, so it must be assigned before
     * that title is shown.
     */
    public ReminderPanel ratingDialog;
    public ReminderViews sessionHelper;
    /**
     * Receives onResume and every activity result forwarded from this screen. onStop stops its
     * ttsHelper; onDestroy shuts ttsHelper down, cancels and clears refreshTimer and disconnects
     * billingManager.
     */
    public VoicePropertyPanel syncManager;
    public MultiTypeHolder bannerLoader;
    public AudioManager audioManager;
    /**
     * Cached result of getDictionaries. populateMainMenu sets it to null first, so each rebuild of
     * the main menu reads the dictionaries again instead of showing a stale count.
     */
    public List dictionaries;
    public Button helpButton;
    public ErrorTaskHolder lifecycleTask;
    public DictionaryEntry currentDictionary;
    public boolean resumed;
    public InterstitialManager menuHelper;
    /**
     * Last menu id passed to switchPanel. onResume reloads the account list instead of the main
     * menu when this is 20.
     */
    public int currentMode;
    public AppComponent appContainer;
    public DatabaseHelper databaseHelper;
    public ProfileInstallerHelper cache;
    public LinearLayout rootLayout;
    public LinearLayout mainLayout;
    public TextView titleView;
    public LinearLayout folderLayout;
    public LinearLayout folderIconLayout;
    public ViewPageZ pager;
    public GridView mainGrid;
    public RelativeLayout mainPanel4;
    /**
     * Filled in onCreate with the main grid followed by the page 2, page 3 and page 4 containers,
     * in that order.
     */
    public View[] panels;
    public Button leftButton;
    public LinearLayout closeLayout;
    public LinearLayout closeIconLayout;
    public Button rightButton;
    public PropertyClickListener backClickListener;
    public Button menuButton;
    public LinearLayout backgroundLayout;
    public GridView selectedGrid;
    public RelativeLayout selectedMainPanel;
    public RelativeLayout selectedDictionaryPanel;
    public Spinner dictionarySpinner;
    public TextView selectedDictionaryView;
    public RelativeLayout fieldPanel;
    public RelativeLayout userInfoContainer;
    /**
     * Created by the first showUserDbInfo call and reused afterwards. Its refreshListener is also
     * fired from onActivityResult for request 5003.
     */
    public UserDbInfoHolder userInfoViews;
    public SettingsViews pendingTask;
    /**
     * A one-element array rather than a boolean, so the same holder can be passed to
     * DatabaseImporter.restore. onStart sets it true and onDestroy sets it false, and code holding
     * the array sees those later changes because it shares the array, not a copied value.
     */
    public final boolean[] startedFlag = new boolean[]{false};

    /**
     * Creates the component on first use, and again after onResume has set the field to null, so
     * callers never receive null. This also covers attachBaseContext, which runs before onCreate
     * and already needs the component.
     */
    public final AppComponent getAppContainer() {
        if (appContainer == null) {
            appContainer = new AppComponent();
        }
        return appContainer;
    }

    /** The name the shared listeners use for getAppContainer. */
    public final AppComponent getAppComponent() {
        return getAppContainer();
    }

    /**
     * Lazily creates one ProfileInstallerHelper with argument 25 and keeps it. Several populate
     * branches call this only for that side effect and ignore the return value.
     */
    public final ProfileInstallerHelper getCache() {
        if (cache == null) {
            cache = new ProfileInstallerHelper(25);
        }
        return cache;
    }

    /**
     * Lazily creates the helper bound to this activity. onResume clears the field, so the next
     * call after a resume builds a new one.
     */
    public final DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(this);
        }
        return databaseHelper;
    }

    /**
     * Queries the user's dictionaries through the DAO only while the cache is null. If the DAO
     * returns null, the field stays null and the next call queries again. The getAppContainer call
     * ensures the component exists before the query runs.
     */
    public final List getDictionaries() {
        if (dictionaries == null) {
            DictionaryDao dictionaryDao = getDatabaseHelper().getDictionaryDao();
            getAppContainer();
            dictionaries = dictionaryDao.getAllForUser();
        }
        return dictionaries;
    }

    /**
     * Returns the dictionary at the spinner position, using index 0 when the position is negative
     * (such as the spinner's invalid position -1) or past the end. For example, with 3
     * dictionaries and position 5 it returns the first entry. It returns null for a null or empty
     * list, and callers such as populateSelectedList(9) then skip the dictionary settings.
     */
    public final DictionaryEntry getSelectedDictionary() {
        List dictionaries = getDictionaries();
        return dictionaries != null && dictionaries.size() != 0 ?
                (DictionaryEntry) dictionaries.get(dictionarySpinner.getSelectedItemPosition() < dictionaries.size() &&
                        dictionarySpinner.getSelectedItemPosition() >= 0 ? dictionarySpinner.getSelectedItemPosition(): 0) : null;
    }

    /**
     * Rebuilds the summary page for one account: it inflates a fresh layout, themes it, counts the
     * account's rows in seven tables and shows it via switchPanel. The userProfile argument may be
     * null, meaning the local user; that case, like srvId below 1, is treated as local throughout.
     */
    public final void showUserDbInfo(UserProfile userProfile) {
        boolean debug = AppConstants.debug;

        // The container is emptied first so repeated calls for different profiles replace the
        // summary instead of stacking layouts.
        userInfoContainer.removeAllViews();
        userInfoContainer.setVisibility(View.VISIBLE);

        if (userInfoViews == null) {
            userInfoViews = new UserDbInfoHolder();
        }
        // One listener with argument 10 is shared by the sign-in and remove actions. It is kept on
        // userInfoViews so onActivityResult can fire it after a database move or sign-in (request
        // 5003).
        PropertyClickListener refreshListener = new PropertyClickListener(this, 10);

        DatabaseHelper databaseHelper = getDatabaseHelper();
        AppComponent appContainer = getAppContainer();
        // Every heading, count and action label below uses this size of 15.
        Integer textSize = 15;
        userInfoViews.refreshListener = refreshListener;

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.property_user_db_info, null, false);

        /*
            RelativeLayout for setting theme
         */
        userInfoViews.dictionariesRow = (RelativeLayout) layout.findViewById(R.id.pudi_rl_dictionaries);
        userInfoViews.wordsRow = (RelativeLayout) layout.findViewById(R.id.pudi_rl_words);
        userInfoViews.tagsRow = (RelativeLayout) layout.findViewById(R.id.pudi_rl_tags);
        userInfoViews.exercisesRow = (RelativeLayout) layout.findViewById(R.id.pudi_rl_exercises);
        userInfoViews.rateChangeRow = (RelativeLayout) layout.findViewById(R.id.pudi_rl_word_rate_change);
        userInfoViews.imagesRow = (RelativeLayout) layout.findViewById(R.id.pudi_rl_images);
        userInfoViews.wordPackageRow = (RelativeLayout) layout.findViewById(R.id.pudi_rl_word_package);

        /*
            LinearLayout for setting theme
         */
        userInfoViews.dictionariesBackground = (LinearLayout) layout.findViewById(R.id.pudi_ll_dictionaries_fone);
        userInfoViews.wordsBackground = (LinearLayout) layout.findViewById(R.id.pudi_ll_words_fone);
        userInfoViews.tagsBackground = (LinearLayout) layout.findViewById(R.id.pudi_ll_tags_fone);
        userInfoViews.exercisesBackground = (LinearLayout) layout.findViewById(R.id.pudi_ll_exercises_fone);
        userInfoViews.rateChangeBackground = (LinearLayout) layout.findViewById(R.id.pudi_ll_word_rate_change_fone);
        userInfoViews.imagesBackground = (LinearLayout) layout.findViewById(R.id.pudi_ll_images_fone);
        userInfoViews.wordPackageBackground = (LinearLayout) layout.findViewById(R.id.pudi_ll_word_package_fone);


        userInfoViews.dictionariesHead = (TextView) layout.findViewById(R.id.pudi_tv_dictionaries_head);
        userInfoViews.wordsHead = (TextView) layout.findViewById(R.id.pudi_tv_words_head);
        userInfoViews.tagsHead = (TextView) layout.findViewById(R.id.pudi_tv_tags_head);
        userInfoViews.exercisesHead = (TextView) layout.findViewById(R.id.pudi_tv_exercises_head);
        userInfoViews.rateChangeHead = (TextView) layout.findViewById(R.id.pudi_tv_word_rate_change_head);
        userInfoViews.imagesHead = (TextView) layout.findViewById(R.id.pudi_tv_images_head);
        userInfoViews.wordPackageHead = (TextView) layout.findViewById(R.id.pudi_tv_word_package_head);
        userInfoViews.dictionariesInfo = (TextView) layout.findViewById(R.id.pudi_tv_dictionaries_info);
        userInfoViews.wordsInfo = (TextView) layout.findViewById(R.id.pudi_tv_words_info);
        userInfoViews.tagsInfo = (TextView) layout.findViewById(R.id.pudi_tv_tags_info);
        userInfoViews.exercisesInfo = (TextView) layout.findViewById(R.id.pudi_tv_exercises_info);
        userInfoViews.rateChangeInfo = (TextView) layout.findViewById(R.id.pudi_tv_word_rate_change_info);
        userInfoViews.imagesInfo = (TextView) layout.findViewById(R.id.pudi_tv_images_info);
        userInfoViews.wordPackageInfo = (TextView) layout.findViewById(R.id.pudi_tv_word_package_info);
        LinearLayout signIn = (LinearLayout) layout.findViewById(R.id.pudi_ll_sign_in);
        LinearLayout copyToConnected = (LinearLayout) layout.findViewById(R.id.pudi_ll_copy_to_connected);
        LinearLayout copyToLocal = (LinearLayout) layout.findViewById(R.id.pudi_ll_copy_to_local);
        LinearLayout removeFromDevice = (LinearLayout) layout.findViewById(R.id.pudi_ll_remove);
        userInfoViews.signInText = (TextView) layout.findViewById(R.id.pudi_tv_sign_in);
        userInfoViews.copyToConnectedText = (TextView) layout.findViewById(R.id.pudi_tv_copy_to_connected);
        userInfoViews.copyToLocalText = (TextView) layout.findViewById(R.id.pudi_tv_copy_to_local);
        userInfoViews.removeText = (TextView) layout.findViewById(R.id.pudi_tv_remove);

        // Each action label gets an UnderlineSpan over its whole length. The content variable is
        // reused for each new SpannableString, so every label gets its own span object.
        SpannableString content = new SpannableString(getResources().getString(R.string.sign_in));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        userInfoViews.signInText.setText(content);
        signIn.setOnClickListener(new AccountClickListener(userProfile, this, appContainer, databaseHelper, refreshListener));

        content = new SpannableString(getResources().getString(R.string.copy_to_local_database));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        userInfoViews.copyToLocalText.setText(content);
        // This uses the same listener class as the connected-user copy below; the last argument, 0
        // here and 1 there, tells the two targets apart.
        copyToLocal.setOnClickListener(new CopyDbClickListener(userProfile, this, appContainer, 0));

        // Builds the label suffix. If the connected user's row exists, its display name is
        // appended as " (name)" after the base string; otherwise the base string is used alone.
        UserProfile connectedUserProfile = databaseHelper.getUserTable().findUserById(AppConstants.getConnectedUserId());
        String connectedUserLabel = connectedUserProfile != null ? connectedUserProfile.getDisplayName(appContainer): null;
        String copyToConnectedUserHint = getResources().getString(R.string.copy_to_database_to_connected_user) +
                (connectedUserLabel != null ? ViewStyler.wrapText(" (", connectedUserLabel, ")"): "");

        content = new SpannableString(copyToConnectedUserHint);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        userInfoViews.copyToConnectedText.setText(content);
        copyToConnected.setOnClickListener(new CopyDbClickListener(userProfile, this, appContainer, 1));

        // All four actions start hidden, and the branches below reveal only those that apply to
        // this profile.
        signIn.setVisibility(View.GONE);
        copyToLocal.setVisibility(View.GONE);
        copyToConnected.setVisibility(View.GONE);
        removeFromDevice.setVisibility(View.GONE);

        // Local profile (null or srvId below 1): only remove is offered, plus sign-in and
        // copy-to-connected when someone is signed in. For example, a null profile while signed
        // out shows only remove.
        if (userProfile == null || userProfile.srvId < 1) {
            removeFromDevice.setVisibility(View.VISIBLE);
            if (AppConstants.isSignedIn()) {
                signIn.setVisibility(View.VISIBLE);
                copyToConnected.setVisibility(View.VISIBLE);
            }
        } else if (!AppConstants.isSignedIn() || userProfile.srvId != AppConstants.subscriptionCheckId) {
            copyToLocal.setVisibility(View.VISIBLE);
            removeFromDevice.setVisibility(View.VISIBLE);
            if (AppConstants.isSignedIn())
                copyToConnected.setVisibility(View.VISIBLE);
            // Sign-in is offered for accountType 0, or when both email and nickname are present.
            if (userProfile.accountType == 0 || (userProfile.email != null && userProfile.nickname != null))
                signIn.setVisibility(View.VISIBLE);
        }

        content = new SpannableString(getResources().getString(R.string.delete_database_from_device));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        userInfoViews.removeText.setText(content);
        removeFromDevice.setOnClickListener(new AccountClickListener(this, appContainer, databaseHelper, userProfile, refreshListener));

        // applyTextSize returns the settings object to use for the next call, so the chain passes
        // it along label by label; the last label is sized directly on the final object.
        AppSettings textSettings = appContainer.getAppSettings();
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.dictionariesHead, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.dictionariesInfo, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.wordsHead, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.wordsInfo, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.tagsHead, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.tagsInfo, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.exercisesHead, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.exercisesInfo, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.rateChangeHead, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.rateChangeInfo, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.imagesHead, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.imagesInfo, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.wordPackageHead, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.wordPackageInfo, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.copyToConnectedText, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.signInText, textSize, appContainer);
        textSettings = ViewStyler.applyTextSize(textSettings, userInfoViews.copyToLocalText, textSize, appContainer);
        textSettings.setTextSize(textSize, userInfoViews.removeText);

        // Each of the seven rows gets the same treatment: a themed item background, heading in
        // color_1 and value in the themed color_7.
        appContainer.getThemeSettings().applyItemBackground(this, userInfoViews.dictionariesBackground, userInfoViews.dictionariesRow);
        ViewStyler.applyTextColorRes(R.color.color_1, getResources(), userInfoViews.dictionariesHead);
        userInfoViews.dictionariesInfo.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));

        appContainer.getThemeSettings().applyItemBackground(this, userInfoViews.wordsBackground, userInfoViews.wordsRow);
        ViewStyler.applyTextColorRes(R.color.color_1, getResources(), userInfoViews.wordsHead);
        userInfoViews.wordsInfo.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));

        appContainer.getThemeSettings().applyItemBackground(this, userInfoViews.tagsBackground, userInfoViews.tagsRow);
        ViewStyler.applyTextColorRes(R.color.color_1, getResources(), userInfoViews.tagsHead);
        userInfoViews.tagsInfo.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));

        appContainer.getThemeSettings().applyItemBackground(this, userInfoViews.exercisesBackground, userInfoViews.exercisesRow);
        ViewStyler.applyTextColorRes(R.color.color_1, getResources(), userInfoViews.exercisesHead);
        userInfoViews.exercisesInfo.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));

        appContainer.getThemeSettings().applyItemBackground(this, userInfoViews.rateChangeBackground, userInfoViews.rateChangeRow);
        ViewStyler.applyTextColorRes(R.color.color_1, getResources(), userInfoViews.rateChangeHead);
        userInfoViews.rateChangeInfo.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));

        appContainer.getThemeSettings().applyItemBackground(this, userInfoViews.imagesBackground, userInfoViews.imagesRow);
        ViewStyler.applyTextColorRes(R.color.color_1, getResources(), userInfoViews.imagesHead);
        userInfoViews.imagesInfo.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));

        appContainer.getThemeSettings().applyItemBackground(this, userInfoViews.wordPackageBackground, userInfoViews.wordPackageRow);
        ViewStyler.applyTextColorRes(R.color.color_1, getResources(), userInfoViews.wordPackageHead);
        ViewStyler.applyTextColorRes(R.color.color_7, getResources(), userInfoViews.wordPackageInfo);

        // The three copy and sign-in actions share color_7, while the remove action uses color_9
        // to stand apart.
        ViewStyler.applyTextColorRes(R.color.color_7, getResources(), userInfoViews.signInText);
        ViewStyler.applyTextColorRes(R.color.color_7, getResources(), userInfoViews.copyToLocalText);
        ViewStyler.applyTextColorRes(R.color.color_7, getResources(), userInfoViews.copyToConnectedText);
        ViewStyler.applyTextColorRes(R.color.color_9, getResources(), userInfoViews.removeText);

        // The counts are read inside try so the connection is released even when a DAO call
        // throws, and close runs only when open() returned true. userId is null for a local
        // profile and the server id otherwise. For example, srvId 42 counts only rows for 42, and
        // each count is shown through formatNumber.
        boolean opened = false;
        try {
            Long userId = (userProfile != null) && (userProfile.srvId > 0) ? userProfile.srvId: null;
            opened = databaseHelper.open();

            int number = databaseHelper.getDictionaryDao().countUserRows(userId);
            userInfoViews.dictionariesInfo.setText(appContainer.getAppSettings().formatNumber(number));

            number = databaseHelper.getWordDao().countUserRows(userId);
            userInfoViews.wordsInfo.setText(appContainer.getAppSettings().formatNumber(number));

            number = databaseHelper.getTagDao().countUserRows(userId);
            userInfoViews.tagsInfo.setText(appContainer.getAppSettings().formatNumber(number));

            number = databaseHelper.getExerciseDao().countUserRows(userId);
            userInfoViews.exercisesInfo.setText(appContainer.getAppSettings().formatNumber(number));

            number = databaseHelper.getWordRateChangeDao().countUserRows(userId);
            userInfoViews.rateChangeInfo.setText(appContainer.getAppSettings().formatNumber(number));

            number = databaseHelper.getImageDao().countUserRows(userId);
            userInfoViews.imagesInfo.setText(appContainer.getAppSettings().formatNumber(number));

            number = databaseHelper.getWordPackageDao().countUserRows(userId);
            userInfoViews.wordPackageInfo.setText(appContainer.getAppSettings().formatNumber(number));
        } finally {
            if (opened) {
                databaseHelper.close();
            }
        }

        // The layout fills the container in both directions.
        userInfoContainer.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Menu id 21 matches none of the visibility branches in switchPanel, so only currentMode
        // and the posted page change to page 2 apply. The title is the profile's email, or the
        // local-user string when no profile was given.
        switchPanel(21, 2, userProfile != null ? userProfile.email: getResources().getString(R.string.local_user), true);

    }

    /**
     * Resolves themed colours and drawables for the status bar, root and background layouts,
     * title, dictionary label, close icon, spinner popup and both grids. onResume calls it before
     * anything else, so every view bound in onCreate must already exist.
     */
    public final void applyTheme() {

        /*
                        Theme
                 */
        getAppContainer().getSettings().isNightModeEnabled(this);
        Window window = getWindow();
        // getWindow can be null, for example before the activity is attached, so the system UI
        // flags and status bar colour are set only when a window is present.
        if (window != null) {
            AppSettings.applySystemUiFlags(window);
            // The status bar colour goes through getThemedColorId first and then getThemedColor,
            // so it follows the same themed lookup as the other white1 uses.
            window.setStatusBarColor(
                    AppSettings.getThemedColor(this,
                            AppSettings.getThemedColorId(R.color.white1)));
        }
        AppSettings.applyWhiteBackground(rootLayout);

        ViewStyler.applyBackgroundColorRes(R.color.white1, getResources(), backgroundLayout);

        ViewStyler.applyTextColorRes(R.color.color_7, getResources(), titleView);

        ViewStyler.applyTextColorRes(R.color.color_2, getResources(), selectedDictionaryView);

        // The close icon drawable is chosen per theme by getDrawableForTheme rather than taken
        // directly from the resource.
        closeIconLayout.setBackgroundDrawable(
                getAppContainer().getThemeSettings().getDrawableForTheme(
                        this, R.drawable.ic_menu_cancel_black_2));
        dictionarySpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));

        getAppContainer().getThemeSettings().applyGridTheme(this, selectedGrid, getAppContainer());
        getAppContainer().getThemeSettings().applyGridTheme(this, mainGrid, getAppContainer());

    }

    /**
     * Applies the theme again after a display setting (night mode) changed.
     */
    public final void refreshSettings() {
        applyTheme();
    }

    /**
     * Rebuilds the main settings grid: it resets the dictionary cache, sets the layout direction
     * from the language setting, and fills a WordListAdapter with a list of item ids. Called from
     * onCreate and from onResume while page 0 is showing.
     */
    public final void populateMainMenu() {

        // Forces getDictionaries to query again, so entries that depend on dictionaries appear or
        // disappear after dictionaries are added or removed elsewhere.
        dictionaries = null;

        getAppContainer().getAppSettings().getLanguageSetting(this);
        // The same fifteen views are switched to RTL or LTR together, keyed on isRtlLocale. The
        // views created with new Button in onCreate are included, even though they are not in the
        // layout.
        if (getAppContainer().getAppSettings().isRtlLocale()) {
            rootLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            mainLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            titleView.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            closeLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            closeIconLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            leftButton.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            rightButton.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            pager.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            mainGrid.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            selectedGrid.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            selectedMainPanel.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            selectedDictionaryPanel.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            dictionarySpinner.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            selectedDictionaryView.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            menuButton.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        } else {
            rootLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            mainLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            titleView.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            closeLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            closeIconLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            leftButton.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            rightButton.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            pager.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            mainGrid.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            selectedGrid.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            selectedMainPanel.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            selectedDictionaryPanel.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            dictionarySpinner.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            selectedDictionaryView.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            menuButton.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
        }

        titleView.setText(R.string.settings);

        List dictionaries = getDictionaries();

        getCache();
        AppComponent appContainer = getAppContainer();
        PropertyClickListener2 callback = new PropertyClickListener2(this, 0);
        // Separator rows are the Integer 0 in the same list as real item ids. The adapter
        // therefore has to treat 0 as a divider, and no real menu entry may use id 0.
        Integer separator = 0;

        WordListAdapter adapter = new WordListAdapter();
        adapter.property = this;
        adapter.highlight = callback;

        // This is always true, since getAppContainer creates the component when missing. Without
        // it, the adapter would get neither helper nor items.
        if (appContainer != null) {
            adapter.helper = appContainer;

            // Dictionary-dependent entries 9, 15 and 27 need at least one dictionary. For example,
            // with none the list begins 1, 26, 17, 25, 0, and with one it begins 1, 26, 17, 9, 15,
            // 25, 27, 0.
            boolean visible = (dictionaries != null) && (dictionaries.size() > 0);

            ArrayList<Integer> menuItems = new ArrayList<>();
            adapter.items = menuItems;
            menuItems.add(1);
            menuItems.add(26);
            menuItems.add(17);
            if (visible) {
                menuItems.add(9);
                menuItems.add(15);
            }
            menuItems.add(25);
            if (visible) {
                menuItems.add(27);
            }

            menuItems.add(separator);
            menuItems.add(19);
            menuItems.add(20);
            menuItems.add(10);
            menuItems.add(6);
            menuItems.add(7);

            menuItems.add(separator);
            menuItems.add(24);

            // Entry 23 is added only when the current language's id is missing from the ids of all
            // Language constants; a null language never adds it.
            Language language = appContainer.getSettings().getLanguageEnum(this);
            HashSet<Object> languages = new HashSet<>();
            for (Language l: Language.values()) {
                languages.add(l.id);
            }
            if ((language != null) && !languages.contains(language.id)) {
                menuItems.add(23);
            }
            menuItems.add(22);
            menuItems.add(2);
            // Entry 3 appears only while dark mode is off.
            if (!appContainer.getDisplaySettings().isDarkModeEnabled(adapter.property)) {
                menuItems.add(3);
            }
            menuItems.add(14);

            menuItems.add(separator);
            menuItems.add(5);
        }

        mainGrid.setAdapter(adapter);

        // Clicks on the main grid go to SettingsItemClickListener with argument 2. The other uses
        // of that class in populateSelectedList pass 0 and 1.
        mainGrid.setOnItemClickListener(new SettingsItemClickListener(this, 2));

    }

    /**
     * Fills selectedGrid with the adapter and click handler for one sub-list: 1 languages, 9
     * dictionary options, 10 XLS import and export, 20 accounts, 6 backup targets. Any other id
     * leaves the grid unchanged.
     */
    public final void populateSelectedList(int selectedListId) {
        if (selectedListId == 1) {

            getCache();
            AppComponent appContainer = getAppContainer();

            LanguageAdapter adapter = new LanguageAdapter();
            adapter.activity = this;
            adapter.component = appContainer;

            // All Language constants are copied into a mutable list and sorted with
            // SortComparator(22) before being shown. The scroll bar is enabled only for this list.
            Language[] languages = Language.values();
            ArrayList l = new ArrayList<>();
            adapter.languages = l;
            Collections.addAll(l, languages);
            Collections.sort(l, new SortComparator(22));
            selectedGrid.setAdapter(adapter);
            selectedGrid.setVerticalScrollBarEnabled(true);

            selectedGrid.setOnItemClickListener(new ItemClickHandler2(this, adapter, 2));
        } else if (selectedListId == 9) {

            // Dictionary options depend on the spinner's current choice, so the spinner must be
            // bound before this runs.
            DictionaryEntry dictionary = getSelectedDictionary();

            getCache();
            DatabaseHelper databaseHelper = getDatabaseHelper();
            AppComponent appContainer = getAppContainer();

            // Items from 100 on are read from the settings table, the others from shared preferences
            Integer slidesItem = 103;
            Integer googleImageItem = 102;
            Integer meaning2Item = 101;
            Integer meaning1Item = 100;

            MenuAdapter adapter = new MenuAdapter();
            adapter.property = this;
            adapter.component = appContainer;

            // If the selected dictionary is null, items, titleResIds and checkStates stay
            // unassigned on the adapter, and it is still set on the grid below.
            if ((dictionary != null) && (databaseHelper != null) && (appContainer != null)) {
                int languageId = dictionary.getLanguage(appContainer).id;
                String languageSymbol = dictionary.getLanguage(appContainer).code.toLowerCase();
                // Meaning entries 100 and 101, and their stored rows, are included only when the
                // dictionary's langId equals Language.ENGLISH.id. Such a dictionary shows 10
                // entries; any other shows 8.
                boolean isRuDic = dictionary.langId == Language.ENGLISH.id;

                ArrayList<Integer> settings = new ArrayList<>();
                adapter.items = settings;
                settings.add(0);
                settings.add(1);
                settings.add(2);
                settings.add(3);
                settings.add(4);
                settings.add(5);
                settings.add(slidesItem);
                if (isRuDic) {
                    settings.add(meaning1Item);
                }
                if (isRuDic) {
                    settings.add(meaning2Item);
                }
                settings.add(googleImageItem);

                // Slot order: 0 is the slides row (key 26), 1 and 2 are the two meaning rows (keys
                // 3 and 4, scoped by the lower-cased language code), and 3 is the image-search row
                // (key 5). Slots 1 and 2 stay null when the meaning entries are absent.
                Setting[] storedSettings = new Setting[4];
                CacheTable settingDao = databaseHelper.getSettingDao();
                storedSettings[0] = settingDao.getSetting(26, null);
                if (isRuDic) {
                    settingDao = databaseHelper.getSettingDao();
                    storedSettings[1] = settingDao.getSetting(3, languageSymbol);
                }
                if (isRuDic) {
                    settingDao = databaseHelper.getSettingDao();
                    storedSettings[2] = settingDao.getSetting(4, languageSymbol);
                }
                settingDao = databaseHelper.getSettingDao();
                storedSettings[3] = settingDao.getSetting(5, null);

                // Titles are appended in exactly the order of the item ids above, so titleResIds,
                // items and checkStates stay parallel by index. Inserting an id without a matching
                // title shifts every later label.
                ArrayList<Integer> items = new ArrayList<>();
                adapter.titleResIds = items;
                items.add(R.string.show_transcription);
                items.add(R.string.show_additional_translations);
                items.add(R.string.show_examples2);
                items.add(R.string.show_images);
                items.add(R.string.download_data_from_the_server);
                items.add(R.string.mix_the_variants_of_translations_in_training);
                items.add(R.string.display_non_fitting_text_with_slides_in_trains);
                if (settings.contains(meaning1Item)) {
                    items.add(R.string.show_the_meaning_of_the_word_1);
                }
                if (settings.contains(meaning2Item)) {
                    items.add(R.string.show_the_meaning_of_the_word_2);
                }
                if (settings.contains(googleImageItem)) {
                    items.add(R.string.search_image_in_google);
                }

                ArrayList<Boolean> checkStates = new ArrayList<>();
                adapter.checkStates = checkStates;

                // Ids below 100 are read from the SWOOTWORDS_SETTINGS shared preferences for this
                // dictionary's language id. Ids 100 and above come from the stored rows, where a
                // missing row counts as checked. For example, no stored slides row gives true,
                // while a row with value 0 gives false.
                for (Integer setting : settings) {
                    if (setting < 100) {
                        Context context = adapter.property;
                        checkStates.add(appContainer.getSettings().getDictionarySetting(
                                context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE),
                                languageId, setting));
                    } else if (setting.equals(slidesItem)) {
                        Setting stored = storedSettings[0];
                        checkStates.add((stored == null) || (stored.value == 1));
                    } else if (setting.equals(meaning1Item)) {
                        Setting stored = storedSettings[1];
                        checkStates.add((stored == null) || (stored.value == 1));
                    } else if (setting.equals(meaning2Item)) {
                        Setting stored = storedSettings[2];
                        checkStates.add((stored == null) || (stored.value == 1));
                    } else if (setting.equals(googleImageItem)) {
                        Setting stored = storedSettings[3];
                        checkStates.add((stored == null) || (stored.value == 1));
                    }
                }
                adapter.titleResIds.size();
                adapter.items.size();
                boolean debug = AppConstants.debug;
            }
            selectedGrid.setAdapter(adapter);
            selectedGrid.setVerticalScrollBarEnabled(false);

            selectedGrid.setOnItemClickListener(new ItemClickHandler2(this, adapter, 3));
        } else if (selectedListId == 10) {

            getCache();
            AppComponent appContainer = getAppContainer();

            // Two options in order: import from XLS, then export to XLS. Clicks go to
            // SettingsItemClickListener with argument 0.
            OptionListAdapter adapter = new OptionListAdapter(1);
            adapter.items = new int[]{R.string.import_from_xls_file,
                    R.string.export_to_xls_file};
            adapter.property = this;
            adapter.dataStore = appContainer;

            selectedGrid.setAdapter(adapter);
            selectedGrid.setVerticalScrollBarEnabled(false);
            selectedGrid.setOnItemClickListener(new SettingsItemClickListener(this, 0));

        } else if (selectedListId == 20) {

            // Reads every row of the Users table through the static database handle. The table is
            // closed in finally even if the query throws. A null cursor leaves userProfiles null
            // and itemCount 0, and rows that readUser returns as null are skipped.
            ArrayList<UserProfile> userProfiles = null;
            CacheTable userTable = getDatabaseHelper().getUserTable();
            userTable.openDatabase();
            try {
                Cursor cursor = DatabaseHelper.database.query("Users", userTable.columns, null, null, null, null, null);
                if (cursor != null) {
                    userProfiles = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        UserProfile userProfile = CacheTable.readUser(cursor);
                        if (userProfile != null) {
                            userProfiles.add(userProfile);
                        }
                    }
                    cursor.close();
                }
            } finally {
                userTable.closeDatabase();
            }

            getCache();
            AppComponent appContainer = getAppContainer();

            AccountListAdapter adapter = new AccountListAdapter();
            adapter.property = this;
            adapter.component = appContainer;
            adapter.items = userProfiles;
            adapter.itemCount = userProfiles != null ? userProfiles.size(): 0;
            // hasActiveUser reflects AppConstants.isSignedIn at the time the list is built.
            adapter.hasActiveUser = AppConstants.isSignedIn();

            selectedGrid.setAdapter(adapter);
            selectedGrid.setVerticalScrollBarEnabled(false);

            // The click handler gets the same list the adapter shows.
            selectedGrid.setOnItemClickListener(new ItemClickHandler2(this, userProfiles, 4));

        } else if (selectedListId == 6) {

            getCache();
            AppComponent appContainer = getAppContainer();

            // Two backup targets in order: a copy in the app's system folder, or a folder the user
            // picks. Clicks go to SettingsItemClickListener with argument 1.
            OptionListAdapter adapter = new OptionListAdapter(0);
            adapter.items = new int[]{R.string.create_copy_in_application_system_folder,
                    R.string.select_folder_to_save};
            adapter.property = this;
            adapter.dataStore = appContainer;

            selectedGrid.setAdapter(adapter);
            selectedGrid.setVerticalScrollBarEnabled(false);

            selectedGrid.setOnItemClickListener(new SettingsItemClickListener(this, 1));

        }
    }

    /**
     * Records menu as currentMode and, when animate is true, sets which second-page views are
     * visible before the page changes. Ids 1, 10, 20 and 6 show the list only; 9 also shows the
     * dictionary picker; 7, 15, 27 and 26 show the field panel instead of the list. Any other id,
     * such as 21, or a false animate leaves visibility untouched.
     */
    public final void switchPanel(int menu, int page, String topic, boolean animate) {

        currentMode = menu;
        if (animate) {
            if (menu == 9) {
                List dictionaries = getDictionaries();
                // The dictionary picker is shown only when there is a choice to make. For example,
                // 1 dictionary hides it and 2 show it.
                boolean visible = (dictionaries != null) && (dictionaries.size() > 1);
                selectedMainPanel.setVisibility(View.VISIBLE);
                selectedDictionaryPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
                fieldPanel.setVisibility(View.GONE);
                selectedGrid.setVisibility(View.VISIBLE);
            } else if (menu == 7) {
                selectedMainPanel.setVisibility(View.GONE);
                selectedDictionaryPanel.setVisibility(View.GONE);
                fieldPanel.setVisibility(View.VISIBLE);
                selectedGrid.setVisibility(View.GONE);
            } else if (menu == 1) {
                selectedMainPanel.setVisibility(View.VISIBLE);
                selectedDictionaryPanel.setVisibility(View.GONE);
                fieldPanel.setVisibility(View.GONE);
                selectedGrid.setVisibility(View.VISIBLE);
            } else if (menu == 10) {
                selectedMainPanel.setVisibility(View.VISIBLE);
                selectedDictionaryPanel.setVisibility(View.GONE);
                fieldPanel.setVisibility(View.GONE);
                selectedGrid.setVisibility(View.VISIBLE);
            } else if (menu == 15) {
                selectedMainPanel.setVisibility(View.GONE);
                selectedDictionaryPanel.setVisibility(View.GONE);
                fieldPanel.setVisibility(View.VISIBLE);
                selectedGrid.setVisibility(View.GONE);
            } else if (menu == 27) {
                selectedMainPanel.setVisibility(View.GONE);
                selectedDictionaryPanel.setVisibility(View.GONE);
                fieldPanel.setVisibility(View.VISIBLE);
                selectedGrid.setVisibility(View.GONE);
            } else if (menu == 20) {
                selectedMainPanel.setVisibility(View.VISIBLE);
                selectedDictionaryPanel.setVisibility(View.GONE);
                fieldPanel.setVisibility(View.GONE);
                selectedGrid.setVisibility(View.VISIBLE);
            } else if (menu == 26) {
                selectedMainPanel.setVisibility(View.GONE);
                selectedDictionaryPanel.setVisibility(View.GONE);
                fieldPanel.setVisibility(View.VISIBLE);
                selectedGrid.setVisibility(View.GONE);
            } else if (menu == 6) {
                selectedMainPanel.setVisibility(View.VISIBLE);
                selectedDictionaryPanel.setVisibility(View.GONE);
                fieldPanel.setVisibility(View.GONE);
                selectedGrid.setVisibility(View.VISIBLE);
            }
        }

        // The page switch itself is done by PageSwitchTask, posted 50 ms later on this thread's
        // looper, so it runs after switchPanel returns and after the visibility changes above.
        Handler handler = new Handler();
        handler.postDelayed(new PageSwitchTask(this, page, topic, animate), 50);
    }

    /**
     * Checks each requirement for reminders in turn and stops at the first one missing, prompting
     * the user for it. Only when all pass does the UpdateTask start. A granted POST_NOTIFICATIONS
     * request (1005) calls this method again, so the chain resumes from the top.
     */
    public final void checkNotificationSettings() {
        UpdateTask t = new UpdateTask(this, 11);
        getAppContainer().getServices();

        int androidVersion = Build.VERSION.SDK_INT;
        // On Android 13 and later, notifications need the POST_NOTIFICATIONS runtime permission.
        // The answer arrives in onRequestPermissionsResult under request 1005.
        if (androidVersion >= Build.VERSION_CODES.TIRAMISU
                && PermissionHelper.checkPermission(this, "android.permission.POST_NOTIFICATIONS")
                != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermissions(this,
                    new String[]{"android.permission.POST_NOTIFICATIONS"},
                    1005);
            return;
        }
        // On Android 12 and later, exact alarms may be disabled. The user is sent to the system
        // screen for that access, with request code 1006.
        if (androidVersion >= Build.VERSION_CODES.S
                && !((AlarmManager) getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms()) {
            Toast.makeText(
                            this,
                            getResources().getString(R.string.please_enable_notifications_to_receive_alerts),
                            Toast.LENGTH_LONG)
                    .show();
            startActivityForResult(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"), 1006);
            return;
        }
        // Before Android 13 there is no runtime permission, so the enabled state is checked
        // directly. On Android 8 and later the app's notification settings open; on older versions
        // the app details screen opens.
        if (androidVersion < Build.VERSION_CODES.TIRAMISU && !new NotificationHelper(this).areEnabled()) {
            Toast.makeText(
                            this,
                            getResources().getString(R.string.please_enable_notifications_to_receive_alerts),
                            Toast.LENGTH_LONG)
                    .show();
            Intent intent;
            if (androidVersion >= Build.VERSION_CODES.O) {
                intent = new Intent(
                        Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else {
                intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts(
                                "package",
                                getPackageName(),
                                null));
            }
            startActivity(intent);
            return;
        }
        t.start();
    }

    /**
     * Runs before onCreate and wraps the base context with the app's chosen locale, so resources
     * loaded later use that language. This is why getAppContainer has to work before any view
     * exists.
     */
    @Override
    public final void attachBaseContext(Context newBase){
        super.attachBaseContext(getAppContainer().getAppSettings().wrapContextLocale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, as Android rejects feature
        // requests once content is set. Every findViewById below also depends on the content view
        // set here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setTheme(R.style.AppTheme);
        setContentView(R.layout.property);

        // Installs a VM policy built with no detections enabled, replacing any earlier policy.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        getAppContainer().getSettings().isNightModeEnabled(this);
        setFinishOnTouchOutside(false);
        getAppContainer().getAppSettings().initAppState(this, true, getDatabaseHelper());

        // getLong returns 0 for a missing dictionary_id, so the lookup runs only for a positive
        // id. Any exception during the lookup is swallowed, leaving currentDictionary unset.
        Bundle params = getIntent().getExtras();
        if (params != null) {
            try {
                long dictionaryId = params.getLong("dictionary_id");

                if (dictionaryId > 0) {
                    DictionaryDao dictionaryDao = getDatabaseHelper().getDictionaryDao();
                    getAppContainer();
                    currentDictionary = dictionaryDao.findDictionaryById(dictionaryId);
                }
            } catch (Exception e){
                e.getMessage();
                boolean debug = AppConstants.debug;
            }
        }

        rootLayout = (LinearLayout) findViewById(R.id.p_ll_fone);
        mainLayout = (LinearLayout) findViewById(R.id.p_ll_main);
        titleView = (TextView) findViewById(R.id.p_tv_head);
        folderLayout = (LinearLayout) findViewById(R.id.p_ll_folder);
        folderIconLayout = (LinearLayout) findViewById(R.id.p_ll_folder_icon);
        closeLayout = (LinearLayout) findViewById(R.id.p_ll_close);
        closeIconLayout = (LinearLayout) findViewById(R.id.p_ll_close_icon);
        // These buttons are created in code, not taken from the layout, and only receive listeners
        // and layout direction here.
        leftButton = new Button(this);
        rightButton = new Button(this);
        pager = (ViewPageZ) findViewById(R.id.p_vp_main);
        mainGrid = (GridView) findViewById(R.id.p_1_gv_main);
        selectedGrid = (GridView) findViewById(R.id.p_2_gv_selected);
        selectedMainPanel = (RelativeLayout) findViewById(R.id.p_2_rl_selected_main);
        selectedDictionaryPanel = (RelativeLayout) findViewById(R.id.p_2_rl_selected_dictionary);
        dictionarySpinner = (Spinner) findViewById(R.id.p_2_sp_selected_dictionary);
        selectedDictionaryView = (TextView) findViewById(R.id.p_2_tv_selected_dictionary);
        menuButton = new Button(this);
        backgroundLayout = (LinearLayout) findViewById(R.id.p_ll_backgr);

        RelativeLayout panel = (RelativeLayout) findViewById(R.id.p_2_rl_main);
        RelativeLayout panel2 = (RelativeLayout) findViewById(R.id.p_3_rl_main);
        mainPanel4 = (RelativeLayout) findViewById(R.id.p_4_rl_main);
        fieldPanel = (RelativeLayout) findViewById(R.id.p_2_rl_field);
        userInfoContainer = (RelativeLayout) findViewById(R.id.p_3_rl_field);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        /*
                Tabs
         */

        panels = new View[]{mainGrid, panel, panel2, mainPanel4};

        // Created after the pager views are bound and before the pager adapter is set.
        menuHelper = new InterstitialManager(this, getAppContainer());

        helpButton = new Button(this);
        helpButton.setOnClickListener(new PropertyClickListener(this, 0));

        // Old pager children are removed before the adapter is set, so the pages come only from
        // PropertyPagerAdapter.
        pager.removeAllViews();
        pager.setAdapter(new PropertyPagerAdapter(this));
        pager.setCurrentItem(android.R.attr.mode);
        pager.setOnPageChangeListener(new PageChangeListener(this, 4));

        closeLayout.setOnClickListener(new PropertyClickListener(this, 3));

        leftButton.setOnClickListener(new PropertyClickListener(this, 8));

        rightButton.setOnClickListener(new PropertyClickListener(this, 12));

        menuButton.setOnClickListener(new PropertyClickListener(this, 13));

        backClickListener = new PropertyClickListener(this, 14);

        folderLayout.setOnClickListener(new PropertyClickListener(this, 15));

        /*
        Text size
         */
        getAppContainer().getAppSettings().setTextSize(18, titleView);
        getAppContainer().getAppSettings().setTextSize(18, selectedDictionaryView);


        // The main menu is filled before the pager is moved to page 0, so the first page already
        // has its grid when shown.
        populateMainMenu();
        pager.setCurrentItem(0);

        // Posting to the pager defers PropertyActionTask with argument 2 until the pager's queued
        // work runs, after onCreate returns.
        pager.post(new PropertyActionTask(this, 2));


    }

    @Override
    public final void onPause() {
        super.onPause();

        if (filePicker != null) {
            Object pendingResult = filePicker.pendingResult;
        }
    }

    /**
     * The shared helper and component are dropped so the getters build new ones for this resume.
     * The screen then refreshes whichever panel is active: the notifications panel, the word
     * export panel, or neither.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // resumed is reset on every resume.
        resumed = false;

        databaseHelper = null;
        appContainer = null;

        applyTheme();

        // The notifications panel is recognised by comparing the title text with the notifications
        // string. If the title wording changes elsewhere, this branch and the one in
        // onActivityResult stop matching.
        if (titleView.getText().equals(getResources().getString(R.string.notifications))) {
            ReminderPanel panel = ratingDialog;
            DatabaseHelper db = getDatabaseHelper();
            AppComponent component = getAppContainer();
            // If a connection is already open it is reused and left open. Otherwise this code
            // opens one and closes it in finally, even when binding or loading throws.
            if (DatabaseHelper.isOpen()) {
                panel.bindViews(this, db, component);
                panel.loadData(db, component);
            } else {
                try {
                    db.open();
                    panel.bindViews(this, db, component);
                    panel.loadData(db, component);
                } finally {
                    db.close();
                }
            }
        } else if (wordExportPanel != null) {
            ChapterPanel panel = wordExportPanel;
            DatabaseHelper db = getDatabaseHelper();
            AppComponent component = getAppContainer();
            if (DatabaseHelper.isOpen()) {
                ChapterPanel.rebuildTags(panel, this, db, component);
                ChapterPanel.postUpdate(panel, db, component);
            } else {
                try {
                    db.open();
                    ChapterPanel.rebuildTags(panel, this, db, component);
                    ChapterPanel.postUpdate(panel, db, component);
                } finally {
                    db.close();
                }
            }
        } else if (pendingTask != null) {
            getDatabaseHelper();
            getAppContainer();
        }

        // The account list (mode 20) is rebuilt so accounts added or removed in other screens show
        // up. Otherwise the main menu is rebuilt only while page 0 is showing.
        if (currentMode == 20) {
            populateSelectedList(20);
        } else if (pager.getCurrentItem() == 0) {
            populateMainMenu();
        }
        if (syncManager != null) {
            syncManager.onResume(this, getAppContainer());
        }
    }

    /**
     * Dispatches permission answers by request code. Codes 1005 and 50276 rerun the action that
     * asked, 9465 and 82648 hand a restore task to the services object, and 1000 to 1004 pass a
     * freshly built OK button with the action to run.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1005) {
            // An empty result array, which arrives when the request is interrupted, counts as
            // denied. For example, results {GRANTED, DENIED} also give false and show the
            // missing-permission toast.
            boolean allGranted = grantResults.length != 0;
            if (allGranted) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            if (allGranted) {
                checkNotificationSettings();
            } else {
                Toast.makeText(this,
                        R.string.the_application_does_not_have_the_necessary_permissions,
                        Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Code 50276 comes from openFolderPicker's storage permission request. The picker runs
        // again only when the permission was granted.
        if (requestCode == 50276) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFolderPicker();
            }
            return;
        }
        // The two restore paths differ only in RestoreBackupTask's argument, 5 here and 0 for
        // 82648. Both are wrapped with tag 27. They use the appContainer field directly, so it
        // must be non-null at this point.
        if (requestCode == 9465) {
            appContainer.getServices().onPermissionResultWithTask(
                    this, 9465,
                    new TaggedWrapper(new RestoreBackupTask(this, 5), 27));
            return;
        }
        if (requestCode == 82648) {
            appContainer.getServices().onPermissionResultWithTask(
                    this, 82648,
                    new TaggedWrapper(new RestoreBackupTask(this, 0), 27));
            return;
        }
        // For 1000 to 1004, a new unattached Button carries the follow-up action as its click
        // listener, and the services object is given the code and that button.
        Button okButton;
        switch (requestCode) {
            case 1000:
                okButton = new Button(this);
                okButton.setOnClickListener(new PropertyClickListener(this, 4));
                getAppContainer().getServices().onPermissionResult(this, 1000, okButton);
                break;
            case 1001:
                DialogHelper dh = getAppContainer().getDialogHelper();
                okButton = new Button(this);
                okButton.setOnClickListener(new ClickDispatcher(23, this, dh));
                getAppContainer().getServices().onPermissionResult(this, 1001, okButton);
                break;
            case 1002:
                okButton = new Button(this);
                okButton.setOnClickListener(new PropertyClickListener(this, 1));
                getAppContainer().getServices().onPermissionResult(this, 1002, okButton);
                break;
            case 1003:
                okButton = new Button(this);
                okButton.setOnClickListener(new PropertyClickListener(this, 16));
                getAppContainer().getServices().onPermissionResult(this, 1003, okButton);
                break;
            case 1004:
                okButton = new Button(this);
                okButton.setOnClickListener(new PropertyClickListener(this, 5));
                getAppContainer().getServices().onPermissionResult(this, 1004, okButton);
                break;
        }
    }

    /**
     * Marks the activity as started in the shared flag read by the restore flow.
     */
    @Override
    public final void onStart() {
        super.onStart();
        startedFlag[0] = true;
    }

    /**
     * Only the speech output is stopped here; the other syncManager resources are released in
     * onDestroy.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (syncManager != null) {
            if (syncManager.ttsHelper != null) {
                syncManager.ttsHelper.stop();
            }
        }
    }

    /**
     * The started flag is cleared first, then pending tasks are cancelled. syncManager's helpers
     * are shut down one by one, each only if present, and the service holder's error task is
     * cancelled and its dialog dismissed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        startedFlag[0] = false;

        if (lifecycleTask != null) {
            lifecycleTask.cancel();
        }
        if (syncManager != null) {
            if (syncManager.ttsHelper != null)
                syncManager.ttsHelper.shutdown();
            if (syncManager.refreshTimer != null)
                syncManager.refreshTimer.cancel();
            syncManager.refreshTimer = null;
            if (syncManager.billingManager != null)
                syncManager.billingManager.disconnect();
        }

        if (serviceHolder != null) {
            ErrorTaskHolder task = (ErrorTaskHolder) serviceHolder.errorTask;
            if (task != null)
                task.cancel();
            // The dialog reference is cleared after dismissal, so a later cleanup does not dismiss
            // it twice.
            MultiTypeHolder loader = (MultiTypeHolder) serviceHolder.dialogHolder;
            if (loader != null) {
                loader.dismissDialog();
                serviceHolder.dialogHolder = null;
            }
        }
    }

    /**
     * Volume keys adjust the music stream with the system volume UI shown and are consumed. Back
     * is redirected to the close area's click listener, and any other key goes to the default
     * handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            // Back runs the close area's listener and returns false without calling the superclass
            // for this key.
            case KeyEvent.KEYCODE_BACK:
                closeLayout.performClick();
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes activity results: first to the notifications panel or the word export panel, then to
     * the account summary refresh and syncManager, and finally to the folder, restore and file
     * handlers, each chosen by request code. Several blocks can act on the same result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (titleView.getText().equals(getResources().getString(R.string.notifications))) {
            ReminderPanel panel = ratingDialog;
            if (panel != null) {
                DatabaseHelper db = getDatabaseHelper();
                AppComponent component = getAppContainer();

                // A tag-filter result carries a rate and tags. A rate below 1 with no tags clears
                // the selection, and a positive rate with tags keeps the trimmed non-empty tags.
                // Other combinations, such as rate 0 with tags, keep the previous selection, yet
                // applyTags still runs with it.
                if ((data != null) && (resultCode == RESULT_OK) && data.hasExtra("rate")) {
                    int rate = data.getIntExtra("rate", 0);
                    String[] tags = data.getStringArrayExtra("tags");

                    if ((rate < 1) && ((tags == null) || (tags.length == 0))) {
                        panel.selectedWords = new ArrayList<>();
                    } else if ((rate > 0) && (tags != null)) {
                        panel.selectedWords = new ArrayList<>();
                        for (String s: tags) {
                            s = s != null ? s.trim(): null;
                            if ((s != null) && (s.length() > 0)) {
                                panel.selectedWords.add(s);
                            }
                        }
                    }

                    panel.applyTags(panel.selectedWords, db, component);
                }
            }
        } else if (wordExportPanel != null) {
            ChapterPanel panel = wordExportPanel;
            AppComponent component = getAppContainer();
            DatabaseHelper db = getDatabaseHelper();

            if (data != null) {

                // Request 50245 carries the destination picked for the XLS export, given as a Uri
                // in the result data.
                if ((requestCode == 50245) && (resultCode == RESULT_OK)) {

                    Uri externalUri = data.getData();
                    // The sheet index comes from panel.sizes at the second spinner's position, or
                    // 0 when sizes is null or too short.
                    int sheetIndex = (panel.sizes != null) && (panel.sizes.length > panel.secondSpinner.getSelectedItemPosition())
                            ? panel.sizes[panel.secondSpinner.getSelectedItemPosition()] : 0;

                    // These column defaults are overwritten below whenever a language is set;
                    // without a language no file is written at all.
                    ExportOptions oo = new ExportOptions();
                    oo.translationColumn = 3;
                    oo.tagsColumn = 4;
                    oo.commentColumn = 5;
                    oo.searchQueryColumn = 6;

                    // WordTask fills the one-element array as an output slot, so words[0] stays
                    // null if the task produced no list, and the error message is shown.
                    List[] words = new List[1];
                    db.execute(new WordTask(10, panel, db, words));
                    List list = words[0];

                    // savedFile stays null unless every part is written, and null selects the
                    // error dialog below.
                    String savedFile = null;
                    if (list != null) {
                        String fileName = com.google.android.gms.ads.identifier.a_2.n("export-",
                                new SimpleDateFormat("yyyy-MM-dd--kk-mm-ss").format(new Date()));
                        String fileSuffix;
                        Language language = component.getSettings().getLanguageEnum(this);
                        String examplesLanguage = language != null ? language.code : null;
                        examplesLanguage = examplesLanguage == null ? null : examplesLanguage.trim();
                        // Russian locale formatting is enabled when the language code is ru,
                        // compared without case.
                        if (examplesLanguage != null) {
                            oo.russianLocale = examplesLanguage.equalsIgnoreCase("ru");
                            // Optional columns take the next free column index, or -1 when switched off
                            int column;
                            // Worked layout: outside debug with comments and search query both on,
                            // translation is -1, tags 3, comment 4 and search query 5. With
                            // comments off, search query moves to 4. In debug, translation stays
                            // at 3 and everything shifts up by one.
                            if (AppConstants.debug) {
                                oo.translationColumn = 3;
                                column = 4;
                            } else {
                                oo.translationColumn = -1;
                                column = 3;
                            }
                            oo.tagsColumn = column++;
                            if (AppConstants.exportComments) {
                                oo.commentColumn = column++;
                            } else {
                                oo.commentColumn = -1;
                            }
                            oo.searchQueryColumn = AppConstants.exportSearchQuery ? column : -1;

                            // Rows are sorted with RowComparator for the chosen sheet before
                            // splitting, so consecutive part files follow that order.
                            KeyExtractor first = new KeyExtractor(23);
                            Collections.sort(list, new RowComparator(sheetIndex, first));
                            // The connection is closed in finally only if this code opened it.
                            boolean open = false;
                            try {
                                open = db.open();
                                int i = 1;
                                boolean split = false;
                                // Trace for 25000 rows: parts of 10000, 10000 and 5000 are written
                                // as base--1, base--2 and base--3. Exactly 10000 rows give one
                                // file with no suffix, since only more than 10000 splits. split
                                // stays true once set, so the last part keeps its number.
                                while (true) {
                                    List subset = list;
                                    boolean done;
                                    // Files are written in parts of at most 10000 rows
                                    if (list.size() > 10000) {
                                        subset = list.subList(0, 10000);
                                        list = list.subList(10000, list.size());
                                        split = true;
                                        done = false;
                                    } else {
                                        done = true;
                                    }
                                    // A failure on any part stops the loop with savedFile still
                                    // null. Parts already written stay on disk and the error
                                    // dialog is shown.
                                    try {
                                        fileSuffix = fileName + (split ? "--" + i++ : "") + ".xls";
                                        oo.exportToXls(this, subset, externalUri, fileSuffix, db, component);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                    // The success message names the base file name with .xls, not
                                    // the individual part names.
                                    if (done) {
                                        savedFile = TextUtil.join(fileName, ".xls");
                                        break;
                                    }
                                }
                            } finally {
                                if (open) {
                                    db.close();
                                }
                            }
                        }
                    }

                    if (savedFile != null) {
                        String k = getResources().getString(R.string.file_successfully_saved_in_the_folder) +
                                " " + savedFile;
                        component.getDialogHelper().showMessage(
                                this, k, null);

                        // After a successful save the panel's provider runs at once, and a
                        // DelayedTask with argument 24 follows 300 ms later.
                        if (panel.provider != null) {
                            panel.provider.run();
                            new Handler().postDelayed(
                                    new DelayedTask(panel, 24),
                                    300);
                        }
                    } else {
                        component.getDialogHelper().showErrorMessage(this,
                                R.string.an_error_occurred_while_saving_the_file_check_the_flash_card, null);
                    }
                } else if ((resultCode == RESULT_OK) && (data.hasExtra("rate"))) {
                    int rate = data.getIntExtra("rate", 0);
                    String[] tags = data.getStringArrayExtra("tags");
                    if ((rate < 1) && ((tags == null) || (tags.length == 0)))
                        panel.tags = new ArrayList<>();
                    else if ((rate > 0) && (tags != null)) {
                        panel.tags = new ArrayList<>();
                        for (String tag: tags) {
                            tag = tag != null ? tag.trim(): null;
                            if ((tag != null) && (tag.length() > 0))
                                panel.tags.add(tag);
                        }
                    }
                }
            }

        }

        // Request 5003 refreshes the account summary when the database was moved or the user
        // signed in. If both extras are present, the refresh runs twice.
        if ((userInfoViews != null) && (requestCode == 5003) && (data != null)) {
            if (data.hasExtra("AMoveDB_isMoved")) {
                if (userInfoViews.refreshListener != null) {
                    userInfoViews.refreshListener.onClick(null);
                }
            }
            if (data.hasExtra("AUserRetypePass_signedIn")) {
                if (userInfoViews.refreshListener != null) {
                    userInfoViews.refreshListener.onClick(null);
                }
            }
        }

        // syncManager sees every result, whatever the request code, after the panel handling
        // above.
        if (null != syncManager) {
            syncManager.onActivityResult(this, resultCode, data);
        }

        // Request 50275 is the folder tree chosen in openFolderPicker. The Uri goes to a
        // TaggedWrapper built with 20 and false, with callbacks 0 and 1 as its two message
        // handlers.
        if ((requestCode == 50275) && (resultCode == RESULT_OK)) {
            if (data != null) {
                Uri docUri = data.getData();

                TaggedWrapper o = new TaggedWrapper(20, false);
                o.process(this, docUri,
                        getAppContainer(),
                        new MessageCallback(this, 0),
                        new MessageCallback(this, 1));
            }
        } else if ((requestCode == 48926) && (resultCode == RESULT_OK)) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri == null) {
                    appContainer.getDialogHelper().showErrorMessage(this, R.string.error_while_restoring_from_backup_file, null);
                    return;
                }

                PropertyClickListener listener = new PropertyClickListener(this, 2);

                // The two-slot counts array is shared by the importer and the ClickDispatcher, so
                // the dispatcher reads whatever the importer writes into it.
                int[] counts = new int[2];
                ClickDispatcher backClickHandler = new ClickDispatcher(24, this, counts);

                // startedFlag is passed so the restore can read whether this activity is still
                // started while it runs.
                DatabaseImporter importer = new DatabaseImporter(2);
                DatabaseHelper db = getDatabaseHelper();
                AppComponent component = getAppContainer();
                TaggedWrapper restoreTask = new TaggedWrapper(new RestoreBackupTask(this, 1), 27);
                Callback restoreDelegate = new RestoreBackupTask(this, 2);
                importer.restore(
                        this, db, component, counts,
                        null, uri, null,
                        startedFlag, backClickHandler,
                        listener,
                        restoreTask,
                        restoreDelegate);
            }

        } else if ((requestCode == 8429) && (resultCode == RESULT_OK) && (data != null)) {
            Uri uri = data.getData();
            if (filePicker != null) {
                filePicker.fileUri = uri;
                TextView label = (TextView) filePicker.fileView;
                if ((label != null) && (uri != null)) {
                    label.setText(getString(R.string.file_selected));
                    ((LinearLayout) filePicker.menuLayout).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Opens the system folder picker with request 50275. Before Android 13 it first needs
     * READ_EXTERNAL_STORAGE and, if that is missing, requests it with 50276;
     * onRequestPermissionsResult then calls this method again when the permission is granted.
     */
    public final void openFolderPicker() {
        ((AppComponent) appContainer.getServices().component).getAppSettings();
        // From Android 13 the document tree picker is opened without asking for storage
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startActivityForResult(
                    new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                    50275);
        } else {
            if (PermissionHelper.checkPermission(
                    this,
                    "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(
                        new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                        50275);
            } else {
                PermissionHelper.requestPermissions(
                        this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                        50276);
            }
        }
    }
}
