/*
 * Routes taps on settings list rows to the matching action on the owning AProperty screen. The
 * list type is fixed at construction. Types 0 and 1 react only to the first two rows of their
 * list, acting on the tapped MenuItemView's mode. Every other type falls through to a general
 * dispatch on the row's mode. That dispatch opens sub-panels through populateSelectedList and
 * switchPanel, launches VIEW intents or account activities, flips a stored flag, or builds the
 * difficulty-level and voice panels inside fieldPanel. The listener keeps no mutable state of its
 * own, so each tap reads and writes fields on the AProperty instance and statics in AppSettings
 * and AppConstants directly.
 */
package app.importer;

import android.view.Gravity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import styling.ViewStyler;

import app.listeners.ActionClickListener3;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.ClickDispatcher;

import app.dialog.DialogHelper;
import app.dictionary.ui.VoicePropertyPanel;
import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.progress.AppComponent;
import app.settings.MenuItemView;
import levels.Difficulty;
import app.widget.SpinnerAdapter2;
import ui.settings.SettingsItemListener;
import ui.settings.SettingsViews;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.ASynchSubscriptions;
import com.torrefen.synch.AUserInfo;

import java.util.List;

/**
 * One instance is attached per settings list, holding only the owning screen and the list type.
 */
public final class SettingsItemClickListener
implements AdapterView.OnItemClickListener {
    // Selects which of the settings lists this listener serves.
    public final int type;
    /**
     * Owning screen. Every branch reads its views and fields and calls back into it, and it also
     * serves as the Context for the Buttons, Intents, adapters and dialogs created here.
     */
    public final AProperty property;

    /**
     * Type 0 and 1 select the two lists handled at the top of onItemClick. Any other value sends
     * taps to the general switch on the row's mode.
     */
    public SettingsItemClickListener(AProperty aProperty, int n) {
        this.type = n;
        this.property = aProperty;
    }

    /**
     * Dispatch runs in two stages: first on the listener type, then, for types other than 0 and 1,
     * on the mode field of the tapped MenuItemView. The position argument is used only by the
     * bounds checks of types 0 and 1, and id is never read.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        AProperty aProperty2 = this.property;
        switch (this.type) {
            case 0: {
                // Only rows 0 and 1 react; a tap on any other position in this list is ignored.
                // The view is cast without an instanceof check, so the rows of this list must be
                // MenuItemView instances.
                if (position >= 0 && position < 2) {
                    int mode = ((MenuItemView) view).mode;
                    // Modes 11 and 12 share one pattern with different follow-up actions and
                    // request codes. A Button that is never added to a layout carries a
                    // PropertyClickListener (action 1 or 16) and is handed to
                    // requestStorageAccess, so the follow-up is bound to that button rather than
                    // run here. Any other mode does nothing.
                    if (mode == 11) {
                        Button button = new Button(aProperty2);
                        button.setOnClickListener(new PropertyClickListener(aProperty2, 1));
                        aProperty2.getAppContainer().getPermissionHelper().requestStorageAccess(aProperty2, 1002, button);
                    } else if (mode == 12) {
                        Button button = new Button(aProperty2);
                        button.setOnClickListener(new PropertyClickListener(aProperty2, 16));
                        aProperty2.getAppContainer().getPermissionHelper().requestStorageAccess(aProperty2, 1003, button);
                    }
                }
                // Type 0 never reaches the general mode switch below, whatever the position.
                return;
            }
            case 1: {
                if (position >= 0 && position < 2) {
                    int mode = ((MenuItemView) view).mode;
                    // Mode 29 puts its work in a ClickDispatcher (action 23) bound to the dialog
                    // helper, again behind a storage-access request. Mode 30 opens the folder
                    // picker directly. Any other mode returns before the menu is rebuilt.
                    if (mode == 29) {
                        DialogHelper dialogHelper = aProperty2.getAppContainer().getDialogHelper();
                        Button button = new Button(aProperty2);
                        button.setOnClickListener(new app.clicklistener.ClickDispatcher(23, aProperty2, dialogHelper));
                        aProperty2.getAppContainer().getPermissionHelper().requestStorageAccess(aProperty2, 1001, button);
                    } else {
                        if (mode != 30) {
                            return;
                        }
                        aProperty2.openFolderPicker();
                    }
                    // After mode 29 or 30, the main menu is rebuilt and the screen switches to
                    // panel 6 with the settings title. The last argument is false here, unlike the
                    // sub-panel openings below, which pass true.
                    aProperty2.populateMainMenu();
                    aProperty2.switchPanel(6, 0, aProperty2.getString(R.string.settings), false);
                }
                return;
            }
            // Any other type continues to the general mode switch after this statement.
            default:
                break;
        }
        // The general path is skipped while the resumed flag is set, which modes 19 and 22 do
        // before launching an activity for result. It is also skipped when the row is not a
        // MenuItemView, which is what makes the cast below valid.
        if (aProperty2.resumed || !(view instanceof MenuItemView)) {
            return;
        }
        MenuItemView menuItemView = (MenuItemView) view;
        // Only modes 4, 17 and 25 use the row's own spinner, opening its dropdown by simulating a
        // click on it.
        Spinner spinner = menuItemView.spinner;
        switch (menuItemView.mode) {
            // Modes 1, 6, 10 and 20 share one shape: fill the selected list for that mode, then
            // switch to the panel with the same number, passing its title and the true flag.
            case 1: {
                aProperty2.populateSelectedList(1);
                aProperty2.switchPanel(1, 1, aProperty2.getString(R.string.native_language), true);
                break;
            }
            case 2: {
                // The VIEW intents are wrapped in try/catch, so a device with no matching activity
                // only prints a stack trace instead of failing the tap.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The target address comes from the app constants held by the app container.
                    intent.setData(Uri.parse(aProperty2.getAppContainer().getAppConstants().marketUrl));
                    aProperty2.startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }
            case 3: {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Same as mode 2, but with a fixed address string instead of the configured
                    // one.
                    intent.setData(Uri.parse("market://details?id=com.example.app"));
                    aProperty2.startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }
            case 4:
            case 17: {
                spinner.performClick();
                break;
            }
            case 6: {
                aProperty2.populateSelectedList(6);
                aProperty2.switchPanel(6, 1, aProperty2.getString(R.string.create_backup_database_in_file), true);
                break;
            }
            case 7: {
                // Mode 7 mirrors the type 0 rows: follow-up action 4 rides on a Button passed to
                // the storage-access request under its own request code.
                Button button = new Button(aProperty2);
                button.setOnClickListener(new PropertyClickListener(aProperty2, 4));
                aProperty2.getAppContainer().getPermissionHelper().requestStorageAccess(aProperty2, 1000, button);
                break;
            }
            case 9: {
                // Mode 9 builds the dictionary chooser. A null or empty dictionary list skips the
                // whole setup, but panel 9 is still opened below, leaving the chooser
                // unconfigured.
                List list = aProperty2.getDictionaries();
                if (list != null && list.size() != 0) {
                    // With exactly one dictionary the chooser panel is hidden. Nothing in this
                    // branch makes it visible again when there are two or more.
                    if (list.size() < 2) {
                        aProperty2.selectedDictionaryPanel.setVisibility(View.GONE);
                    }
                    // titles holds one language title per dictionary in list order, so spinner
                    // position n matches list index n.
                    String[] titles = new String[list.size()];
                    int selected = 0;
                    for (int n = 0; n < list.size(); n++) {
                        DictionaryEntry entry = (DictionaryEntry) list.get(n);
                        Language language = entry.getLanguage(aProperty2.getAppContainer());
                        titles[n] = aProperty2.getResources().getString(language.titleRes);
                        // selected ends as the index of the dictionary whose id equals the current
                        // one. With no current dictionary the comparison is against 0, and with no
                        // match selected stays 0. If ids repeat, the last match wins. Example: ids
                        // 5, 8, 9 with current id 8 give selected 1.
                        long entryId = entry.id;
                        BaseEntity current = aProperty2.currentDictionary;
                        if (entryId == (current != null ? current.id : 0L)) {
                            selected = n;
                        }
                    }
                    // This Button is never added to a layout. It only carries an
                    // ActionClickListener3 (action 12) built with the titles, and it is clicked
                    // directly below when no selection change will happen.
                    Button button = new Button(aProperty2);
                    button.setOnClickListener(new ActionClickListener3(12, aProperty2, titles));
                    SpinnerAdapter2 spinnerAdapter2 = new SpinnerAdapter2(aProperty2, titles, aProperty2.getAppContainer());
                    // Row padding comes from the shared AppConstants.itemPadding, applied to the
                    // left and right only.
                    int padding = AppConstants.itemPadding;
                    spinnerAdapter2.setItemPadding(padding, 0, padding, 0);
                    spinnerAdapter2.textSize = 16;
                    spinnerAdapter2.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    aProperty2.dictionarySpinner.setAdapter(spinnerAdapter2);
                    aProperty2.dictionarySpinner.setOnItemSelectedListener(new ButtonTagSelectListener(button, 0));
                    aProperty2.selectedDictionaryPanel.setOnClickListener(new PropertyClickListener2(aProperty2, 1));
                    // Spinner does not report a new selection when setSelection is given the
                    // position it already holds. In that case the index is stored in the button's
                    // tag and the click is run directly. Otherwise setSelection is left to reach
                    // the selection listener.
                    if (aProperty2.dictionarySpinner.getSelectedItemPosition() == selected) {
                        button.setTag(Integer.valueOf(selected));
                        button.performClick();
                    } else {
                        aProperty2.dictionarySpinner.setSelection(selected);
                    }
                }
                aProperty2.switchPanel(9, 1, aProperty2.getString(R.string.parameters_of_words), true);
                break;
            }
            case 10: {
                aProperty2.populateSelectedList(10);
                aProperty2.switchPanel(10, 1, aProperty2.getString(R.string.export_and_import_of_the_words), true);
                break;
            }
            case 14: {
                String url;
                // The Russian page is chosen only when the app language setting is Russian; every
                // other language gets the English page.
                if (aProperty2.getAppContainer().getAppSettings().getLanguageEnum(aProperty2) == Language.RUSSIAN) {
                    url = "http://vocab-app.example/documentation/import/ru_privacy.html";
                } else {
                    url = "http://vocab-app.example/documentation/import/en_privacy.html";
                }
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    aProperty2.startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }
            case 15: {
                aProperty2.checkNotificationSettings();
                break;
            }
            case 18: {
                // The new value is written both to the static AppConstants.toggleEnabled and to
                // the stored setting, so the two stay in step. The checkbox drawable is then
                // chosen from that new value, and the settings and main menu are refreshed to
                // match.
                Context context = menuItemView.context;
                // Flip the stored option and show the matching checkbox state.
                AppConstants.toggleEnabled = !AppSettings.getToggleSetting(context);
                boolean enabled = AppConstants.toggleEnabled;
                AppSettings.setToggleSetting(context, enabled);
                View checkboxView = menuItemView.checkContainer;
                checkboxView.setBackgroundResource(AppSettings.getThemedDrawableId(enabled ? R.drawable.ic_menu_checkbox_1
                        : R.drawable.ic_menu_checkbox));
                aProperty2.refreshSettings();
                aProperty2.populateMainMenu();
                break;
            }
            case 19: {
                // resumed is set before launching, so further taps on the general path are ignored
                // until it is cleared. Users with a subscription get the user info screen and all
                // others get the sign-in screen, both with request code 0.
                aProperty2.resumed = true;
                if (AppConstants.hasSubscription()) {
                    aProperty2.startActivityForResult(new Intent(aProperty2, AUserInfo.class), 0);
                    break;
                }
                aProperty2.startActivityForResult(new Intent(aProperty2, ASignIn.class), 0);
                break;
            }
            case 20: {
                aProperty2.populateSelectedList(20);
                aProperty2.switchPanel(20, 1, aProperty2.getString(R.string.user_databases), true);
                break;
            }
            case 22: {
                // Same guard as mode 19, set before opening the subscriptions screen.
                aProperty2.resumed = true;
                aProperty2.startActivityForResult(new Intent(aProperty2, ASynchSubscriptions.class), 0);
                break;
            }
            case 23: {
                // A one-element array lets FeedbackLinkSpan refer to the dialog, which exists only
                // after createDialog returns at the end of this case. The span is built first and
                // the array slot is filled afterwards.
                Dialog[] dialogArray = {null};
                // The message is the help-translate text passed through joinLines with a newline,
                // with the thank-you text appended after it.
                String text = ViewStyler.joinLines(aProperty2.getResources()
                        .getString(R.string.you_can_help_translate_the_app), "\n")
                        .append(aProperty2.getResources().getString(R.string.thank_you)).toString();
                SpannableString spannable = new SpannableString(text);
                // Make the word containing the '@' address a clickable link.
                int atIndex = text.indexOf("@");
                // atIndex > 0 skips text with no '@' and text starting with '@'. The link runs
                // from the space before '@' to the nearer of the next space or newline after it.
                // If neither exists, end stays -1 and no span is set. Example: '@' at 6, the last
                // space before it at 4, the next space at 15 and a newline at 10 give start 4 and
                // end 10.
                if (atIndex > 0) {
                    int start = text.lastIndexOf(" ", atIndex);
                    int end = text.indexOf(" ", atIndex);
                    int lineEnd = text.indexOf("\n", atIndex);
                    if (end < 0) {
                        end = -1;
                    }
                    if (lineEnd >= 0) {
                        end = end >= 0 ? Math.min(lineEnd, end) : lineEnd;
                    }
                    // start > 0 also rejects a word at the very beginning of the text, where
                    // lastIndexOf returns -1. The click span and colour include the space at
                    // start, while the underline begins at start + 1, so that space is not
                    // underlined.
                    if (end > 0 && start > 0) {
                        spannable.setSpan(new FeedbackLinkSpan(aProperty2, dialogArray, 0), start, end, 33);
                        spannable.setSpan(new UnderlineSpan(), start + 1, end, 0);
                        spannable.setSpan(new ForegroundColorSpan(aProperty2.getResources()
                                .getColor(AppSettings.getThemedColorId(R.color.color_7))), start, end, 18);
                    }
                }
                // The dialog is stored in the array slot the span captured, so a tap on the link
                // can reach it. Only an OK button label is supplied.
                dialogArray[0] = aProperty2.getAppContainer().getDialogHelper()
                        .createDialog(aProperty2, null, spannable, null, null, null, null, aProperty2.getString(R.string.ok),
                        null, true, false, null, null);
                break;
            }
            case 24: {
                // Same construction as mode 23, using the feedback text and FeedbackLinkSpan
                // variant 1 instead of 0. start is computed after end here, which gives the same
                // bounds.
                Dialog[] dialogArray = {null};
                String text = ViewStyler.joinLines(aProperty2.getResources().getString(R.string.feedback_message), "\n")
                        .append(aProperty2.getResources().getString(R.string.thank_you)).toString();
                SpannableString spannable = new SpannableString(text);
                // Make the word containing the '@' address a clickable link.
                int atIndex = text.indexOf("@");
                if (atIndex > 0) {
                    int end = text.indexOf(" ", atIndex);
                    int lineEnd = text.indexOf("\n", atIndex);
                    if (end < 0) {
                        end = -1;
                    }
                    if (lineEnd >= 0) {
                        end = end >= 0 ? Math.min(lineEnd, end) : lineEnd;
                    }
                    int start = text.lastIndexOf(" ", atIndex);
                    if (end > 0 && start > 0) {
                        spannable.setSpan(new FeedbackLinkSpan(aProperty2, dialogArray, 1), start, end, 33);
                        spannable.setSpan(new UnderlineSpan(), start + 1, end, 0);
                        spannable.setSpan(new ForegroundColorSpan(aProperty2.getResources()
                                .getColor(AppSettings.getThemedColorId(R.color.color_7))), start, end, 18);
                    }
                }
                dialogArray[0] = aProperty2.getAppContainer().getDialogHelper()
                        .createDialog(aProperty2, null, spannable, null, null, null, null, aProperty2.getString(R.string.ok),
                        null, true, false, null, null);
                break;
            }
            case 25: {
                // Same spinner opening as modes 4 and 17.
                spinner.performClick();
                break;
            }
            case 26: {
                // Mode 26 replaces fieldPanel's content with a newly inflated difficulty-level
                // layout and hides the main list panel. The SettingsViews holder is reused from
                // pendingTask when present, so on each visit its fields are rebound to the new
                // layout.
                aProperty2.fieldPanel.removeAllViews();
                aProperty2.fieldPanel.setVisibility(View.VISIBLE);
                aProperty2.selectedMainPanel.setVisibility(View.GONE);
                SettingsViews settingsViews = aProperty2.pendingTask;
                if (settingsViews == null) {
                    settingsViews = new SettingsViews();
                }
                aProperty2.pendingTask = settingsViews;
                // Action 7 is passed on to SettingsItemListener together with the level table.
                // exerciseCount fills every exercise heading, and textSize is the size applied to
                // the labels below.
                PropertyClickListener levelChangedListener = new PropertyClickListener(aProperty2, 7);
                Integer exerciseCount = 1;
                Integer textSize = 15;
                // One new AppComponent is shared by the spinner adapter, the level listener,
                // bindLevel and the text sizing chain.
                AppComponent appComponent = new AppComponent();
                View layout = aProperty2.getLayoutInflater()
                        .inflate(R.layout.a_difficulty_level, null, false);
                // Every findViewById result is cast directly, so the layout must hold each of
                // these ids with the matching view type.
                settingsViews.root = (RelativeLayout) layout.findViewById(R.id.dl_rl_difficulty_level);
                settingsViews.container = (LinearLayout) layout.findViewById(R.id.dl_ll_difficulty_level_fone);
                settingsViews.titleLabel = (TextView) layout.findViewById(R.id.dl_tv_difficulty_level_head);
                settingsViews.difficultyLabel = (TextView) layout.findViewById(R.id.dl_tv_difficulty_level);
                settingsViews.levelSpinner = (Spinner) layout.findViewById(R.id.dl_sp_difficulty_level);
                settingsViews.infoLabel = (TextView) layout.findViewById(R.id.dl_tv_info);
                settingsViews.exercisesHead = (TextView) layout.findViewById(R.id.dl_tv_exercises_info_head);
                settingsViews.train1Head = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train1_head);
                settingsViews.train1Correct = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train1_correct);
                settingsViews.train1Wrong = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train1_wrong);
                settingsViews.train2Head = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train2_head);
                settingsViews.train2Correct = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train2_correct);
                settingsViews.train2Wrong = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train2_wrong);
                settingsViews.train3Head = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train3_head);
                settingsViews.train3Correct = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train3_correct);
                settingsViews.train3Wrong = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train3_wrong);
                settingsViews.train4Head = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train4_head);
                settingsViews.train4Correct = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train4_correct);
                settingsViews.train4Wrong = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train4_wrong);
                settingsViews.train5Head = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train5_head);
                settingsViews.train5Correct = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train5_correct);
                settingsViews.train5Wrong = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train5_wrong);
                settingsViews.train6Head = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train6_head);
                settingsViews.train6Correct = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train6_correct);
                settingsViews.train6Wrong = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train6_wrong);
                settingsViews.train7Head = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train7_head);
                settingsViews.train7Correct = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train7_correct);
                settingsViews.train7Wrong = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train7_wrong);
                settingsViews.train8Head = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train8_head);
                settingsViews.train8Correct = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train8_correct);
                settingsViews.train8Wrong = (TextView) layout.findViewById(R.id.dl_ll_exercises_info_train8_wrong);
                settingsViews.exercisesHead.setText(aProperty2.getResources().getText(R.string.training_amount2));
                // Each heading is the formatted count, a colon and the exercise name. Heading 8 is
                // set before headings 6 and 7, which does not change the result.
                settingsViews.train1Head.setText(AppSettings.formatInteger(exerciseCount) + ": "
                        + aProperty2.getResources().getText(R.string.search_in_translations));
                settingsViews.train2Head.setText(AppSettings.formatInteger(exerciseCount) + ": "
                        + aProperty2.getResources().getText(R.string.search_in_words));
                settingsViews.train3Head.setText(AppSettings.formatInteger(exerciseCount) + ": "
                        + aProperty2.getResources().getText(R.string.match_words_and_translations));
                settingsViews.train4Head.setText(AppSettings.formatInteger(exerciseCount) + ": "
                        + aProperty2.getResources().getText(R.string.write_word_by_translation));
                settingsViews.train5Head.setText(AppSettings.formatInteger(exerciseCount) + ": "
                        + aProperty2.getResources().getText(R.string.write_translation_by_word));
                settingsViews.train8Head.setText(AppSettings.formatInteger(exerciseCount) + ": "
                        + aProperty2.getResources().getText(R.string.writing_words_in_examples));
                settingsViews.train6Head.setText(AppSettings.formatInteger(exerciseCount) + ": "
                        + aProperty2.getResources().getText(R.string.sound_word_translate));
                settingsViews.train7Head.setText(AppSettings.formatInteger(exerciseCount) + ": "
                        + aProperty2.getResources().getText(R.string.sound_translate_word));
                // levels and levelNames are parallel arrays: spinner position i shows
                // levelNames[i] and stands for levels[i].
                Difficulty[] levels = {Difficulty.VERY_EASY, Difficulty.EASY, Difficulty.MEDIUM, Difficulty.HARD,
                        Difficulty.VERY_HARD};
                Object[] levelNames = {aProperty2.getResources().getString(R.string.very_easy),
                        aProperty2.getResources().getString(R.string.easy),
                        aProperty2.getResources().getString(R.string.medium),
                        aProperty2.getResources().getString(R.string.hard),
                        aProperty2.getResources().getString(R.string.very_hard)};
                SpinnerAdapter2 spinnerAdapter2 = new SpinnerAdapter2(aProperty2, levelNames, appComponent);
                int padding = AppConstants.itemPadding;
                spinnerAdapter2.setItemPadding(padding, 0, padding, 0);
                spinnerAdapter2.textSize = 15;
                spinnerAdapter2.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                settingsViews.levelSpinner.setAdapter(spinnerAdapter2);
                settingsViews.levelSpinner.setOnItemSelectedListener(new SettingsItemListener(settingsViews, levelNames,
                        appComponent, aProperty2, levels, levelChangedListener));
                // Taps on the container go to ClickDispatcher action 15 together with the views
                // holder.
                settingsViews.container.setOnClickListener(new ClickDispatcher(settingsViews, 15));
                // Map the stored level to its spinner position; unknown values fall back to medium.
                int level = AppSettings.getSdlSetting(aProperty2);
                int selected = 0;
                // Example: a stored 3 gives position 3 (HARD), a stored 2 or 7 both give 2
                // (MEDIUM), and 0 keeps position 0 (VERY_EASY).
                if (level != 0) {
                    if (level == 1) {
                        selected = 1;
                    } else if (level == 3) {
                        selected = 3;
                    } else if (level == 4) {
                        selected = 4;
                    } else {
                        selected = 2;
                    }
                }
                // bindLevel is called with the same level right after setSelection, so the labels
                // are filled at once without waiting for the selection listener.
                settingsViews.levelSpinner.setSelection(selected);
                settingsViews.bindLevel(aProperty2, levels[selected], appComponent);
                // applyTextSize returns a style that is passed into the next call, so the calls
                // form a chain over the labels. The result of the last call in the chain is
                // discarded.
                AppSettings textStyle = appComponent.getTextStyle();
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.difficultyLabel, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.titleLabel, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.infoLabel, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.exercisesHead, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train1Head, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train1Correct, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train1Wrong, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train2Head, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train2Correct, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train2Wrong, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train3Head, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train3Correct, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train3Wrong, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train4Head, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train4Correct, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train4Wrong, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train5Head, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train5Correct, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train5Wrong, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train6Head, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train6Correct, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train6Wrong, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train7Head, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train7Correct, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train7Wrong, textSize, appComponent);
                textStyle = ViewStyler.applyTextSize(textStyle, settingsViews.train8Head, textSize, appComponent);
                ViewStyler.applyTextSize(textStyle, settingsViews.train8Correct, textSize, appComponent);
                AppSettings.setTextSize(textSize, settingsViews.train8Wrong);
                AppSettings.applyBackgroundResource(aProperty2, settingsViews.container, settingsViews.root);
                // Titles get color_1, the chosen level label gets the link colour, and every
                // remaining label gets color_2.
                ViewStyler.applyTextColor(R.color.color_1, aProperty2.getResources(), settingsViews.titleLabel);
                ViewStyler.applyTextColor(R.color.link, aProperty2.getResources(), settingsViews.difficultyLabel);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.infoLabel);
                ViewStyler.applyTextColor(R.color.color_1, aProperty2.getResources(), settingsViews.exercisesHead);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train1Head);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train1Correct);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train1Wrong);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train2Head);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train2Correct);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train2Wrong);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train3Head);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train3Correct);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train3Wrong);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train4Head);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train4Correct);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train4Wrong);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train5Head);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train5Correct);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train5Wrong);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train6Head);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train6Correct);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train6Wrong);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train7Head);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train7Correct);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train7Wrong);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train8Head);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train8Correct);
                ViewStyler.applyTextColor(R.color.color_2, aProperty2.getResources(), settingsViews.train8Wrong);
                // The popup background is resolved through getThemedColorId, like the other themed
                // resources here.
                settingsViews.levelSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
                // The layout is added with -1 for both width and height, which is MATCH_PARENT,
                // before switching to panel 26.
                aProperty2.fieldPanel.addView(layout, -1, -1);
                aProperty2.switchPanel(26, 1, aProperty2.getString(R.string.difficulty_level), true);
                break;
            }
            case 27: {
                // Mode 27 uses the same panel swap as mode 26. The VoicePropertyPanel kept in
                // syncManager is reused across visits and created only when absent.
                aProperty2.fieldPanel.removeAllViews();
                aProperty2.fieldPanel.setVisibility(View.VISIBLE);
                aProperty2.selectedMainPanel.setVisibility(View.GONE);
                VoicePropertyPanel voicePanel = aProperty2.syncManager;
                if (voicePanel == null) {
                    voicePanel = new VoicePropertyPanel();
                }
                aProperty2.syncManager = voicePanel;
                BaseEntity current = aProperty2.currentDictionary;
                // createView receives the current dictionary id, or 0 when no dictionary is
                // current, plus the screen's startedFlag.
                View panelView = voicePanel.createView(aProperty2, current != null ? current.id : 0L, aProperty2.startedFlag);
                aProperty2.fieldPanel.addView(panelView, -1, -1);
                aProperty2.switchPanel(27, 1, aProperty2.getString(R.string.voice_pack), true);
                break;
            }
            // Modes not listed above leave the screen unchanged.
            default:
                break;
        }
    }
}
