/*
 * Handles clicks on AMain's main screen and its confirm dialogs; the mode fixed at construction
 * picks the action. Modes 1, 18, 19, 20 and 21 show a yes/no dialog whose confirm button carries a
 * new listener in mode 12, 10, 9, 16 or 11. Those target modes run the matching MainActionTask,
 * and all of them except 12 also leave multi-select. The screen-opening modes 3, 4 and 5 guard
 * with drawerOpenFlag, so a second tap does not start a second activity. AMain.multiSelectMode and
 * AMain.gridState are static, so they are shared by every AMain instance.
 */
package app.listeners;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.navigation.BackPressListener;

import com.torrefen.ALanguageAdd;
import com.torrefen.AMain;
import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.ATrainSelect;
import com.torrefen.AWordAdd;
import com.torrefen.lite.R;
import com.torrefen.tag.ATags;

import java.util.ArrayList;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final AMain activity;

    public MainMenuClickListener(AMain activity, int type) {
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int i = mode;
        AMain activity = this.activity;

        switch (i) {
            case 0: {
                // Opens the tag selection with false; the default mode passes true.
                activity.openTagsSelect(false);
                return;
            }
            case 1: {
                Integer num = 8388611;
                // The dialog appears only in multi-select mode with at least one selected id;
                // otherwise the click does nothing.
                if (AMain.multiSelectMode) {
                    final AMain mainActivity = this.activity;
                    if (!mainActivity.getSelectedIds().isEmpty()) {
                        Button button = new Button(mainActivity);
                        // Confirming runs mode 12, which only executes MainActionTask 1; unlike
                        // the other confirm targets, it stays in multi-select and does not refresh
                        // the screen.
                        button.setOnClickListener(new MainMenuClickListener(mainActivity, 12));
                        String string = mainActivity.getString(R.string.are_you_sure_you_want_to_delete_all_statistics_of_selected_words);
                        // The dialog body is the word count label, then ": ", then the selection
                        // size; with three words selected it ends in ": 3".
                        String string2 = mainActivity.getString(R.string.word_count) + ": " + mainActivity.getSelectedIds().size();
                        mainActivity.getAppComponent().getDialogHelper().showConfirmDialog(mainActivity, string, string2, button, mainActivity.getString(R.string.yes), mainActivity.getString(R.string.no), true, true, num, num);
                    }
                }
                return;
            }
            case 2: {
                // gridState is static, so the stored grid state is shared by every AMain
                // instance.
                Parcelable gridState = activity.gridView.onSaveInstanceState();
                AMain.gridState = gridState;
                return;
            }
            case 3: {
                // Training cannot start during multi-select, or when ensureDictionaryExists
                // returns false.
                if (!AMain.multiSelectMode && activity.ensureDictionaryExists()) {
                    boolean[] flags = activity.drawerOpenFlag;
                    // drawerOpenFlag[0] is set before the activity starts and is not cleared in
                    // this class; while it is true, modes 3, 4 and 5 do nothing, so repeated taps
                    // start only one activity.
                    if (!flags[0]) {
                        flags[0] = true;
                        // A registered back-press listener is fired first, and then the training
                        // screen still opens.
                        BackPressListener listener = activity.backPressListener;
                        if (listener != null) {
                            listener.onBackPressed();
                        }
                        Intent intent = new Intent(activity, ATrainSelect.class);
                        intent.putExtra("dictionary_id", activity.getCurrentDictionaryId());
                        activity.startActivityForResult(intent, 0);
                        return;
                    }
                    return;
                }
                return;
            }
            case 4: {
                // The keyboard is hidden first on every path through this mode.
                activity.hideKeyboard();
                BackPressListener listener2 = activity.backPressListener;
                // If a back-press listener is registered, the click only fires it and no add
                // screen opens.
                if (listener2 != null) {
                    listener2.onBackPressed();
                    return;
                } else if (!activity.ensureDictionaryExists() || activity.dictionariesMissing) {
                    return;
                } else {
                    boolean[] flags2 = activity.drawerOpenFlag;
                    if (!flags2[0]) {
                        flags2[0] = true;
                        Intent intent2 = new Intent(activity, AWordAdd.class);
                        intent2.putExtra("dictionary_id", activity.getCurrentDictionaryId());
                        // Tags parsed from the search text are passed as a String array under id,
                        // and only when there is at least one.
                        ArrayList<String> tagNames = activity.extractTags(activity.searchInput.getText().toString());
                        if (!(tagNames == null || tagNames.isEmpty())) {
                            intent2.putExtra("id", (String[]) tagNames.toArray(new String[0]));
                        }
                        // The search query prefills the new word's name under name; a null or
                        // empty query is not sent.
                        String query = activity.getSearchQuery();
                        if (query != null && !query.isEmpty()) {
                            intent2.putExtra("name", query);
                        }
                        activity.startActivityForResult(intent2, 0);
                        return;
                    }
                    return;
                }
            }
            case 5: {
                if (activity.ensureDictionaryExists()) {
                    boolean[] flags3 = activity.drawerOpenFlag;
                    if (!flags3[0]) {
                        flags3[0] = true;
                        // The tags screen is opened in main mode and is told it was started from
                        // AMain.
                        Intent intent3 = new Intent(activity, ATags.class);
                        intent3.putExtra("dictionary_id", activity.getCurrentDictionaryId());
                        intent3.putExtra("main_mode", true);
                        intent3.putExtra("from_amain", true);
                        activity.startActivityForResult(intent3, 0);
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                EditText searchInput = activity.searchInput;
                // The text is cleared only when it is non-empty; then the field gets focus and the
                // soft keyboard is requested, and a null InputMethodManager only skips the
                // keyboard.
                if (searchInput.getText() != null && activity.searchInput.getText().length() > 0) {
                    activity.searchInput.setText("");
                }
                activity.searchInput.requestFocus();
                InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
                if (manager != null) {
                    manager.showSoftInput(activity.searchInput, 1);
                    return;
                }
                return;
            }
            case 7: {
                AppSettings settings = activity.getAppComponent().getSettings();
                EditText input = activity.searchInput;
                // The clipboard text replaces the current selection in the search field through
                // the settings object.
                settings.replaceSelectedText(input, AppSettings.getClipboardText(activity));
                return;
            }
            case 8: {
                activity.hideKeyboard();
                return;
            }
            case 9: {
                // Confirm target of mode 19: runs MainActionTask 2, then leaves multi-select. The
                // grid state is saved before the selection is cleared, the drawer menu is updated,
                // and the UI is refreshed.
                activity.getDataProvider().execute(new MainActionTask(activity, 2));
                Parcelable gridState2 = activity.gridView.onSaveInstanceState();
                AMain.gridState = gridState2;
                // Clearing multiSelectMode affects every AMain because the field is static;
                // selectedIds is reset to null, not emptied.
                AMain.multiSelectMode = false;
                activity.selectedIds = null;
                ANavigationDrawerFragment fragment = activity.navigationDrawer;
                if (fragment != null) {
                    fragment.updateMenuVisibility(false);
                    activity.navigationDrawer.applyLayoutDirection();
                }
                activity.refreshUi();
                activity.scheduleDelayedRefresh();
                return;
            }
            case 10: {
                // Confirm target of mode 18; same exit steps as mode 9, with task 0.
                activity.getDataProvider().execute(new MainActionTask(activity, 0));
                Parcelable gridState3 = activity.gridView.onSaveInstanceState();
                AMain.gridState = gridState3;
                AMain.multiSelectMode = false;
                activity.selectedIds = null;
                ANavigationDrawerFragment fragment2 = activity.navigationDrawer;
                if (fragment2 != null) {
                    fragment2.updateMenuVisibility(false);
                    activity.navigationDrawer.applyLayoutDirection();
                }
                activity.refreshUi();
                activity.scheduleDelayedRefresh();
                return;
            }
            case 11: {
                // Confirm target of mode 21; same steps as mode 9 with task 4, except
                // applyLayoutDirection runs after the refresh calls rather than right after the
                // menu update.
                activity.getDataProvider().execute(new MainActionTask(activity, 4));
                Parcelable gridState4 = activity.gridView.onSaveInstanceState();
                AMain.gridState = gridState4;
                AMain.multiSelectMode = false;
                activity.selectedIds = null;
                ANavigationDrawerFragment fragment3 = activity.navigationDrawer;
                if (fragment3 != null) {
                    fragment3.updateMenuVisibility(false);
                }
                activity.refreshUi();
                activity.scheduleDelayedRefresh();
                ANavigationDrawerFragment fragment4 = activity.navigationDrawer;
                if (fragment4 != null) {
                    fragment4.applyLayoutDirection();
                    return;
                }
                return;
            }
            case 12: {
                // Confirm target of mode 1; it runs task 1 only, so multi-select, the selection
                // and the grid state are left as they are.
                activity.getDataProvider().execute(new MainActionTask(activity, 1));
                return;
            }
            case 13: {
                // Closes the rating dialog and does nothing else.
                activity.ratingDialog.dismiss();
                return;
            }
            case 14: {
                Intent intent4 = new Intent(activity, ALanguageAdd.class);
                // Opens ALanguageAdd with id 1 before dismissing the rating dialog.
                intent4.putExtra("id", 1);
                activity.startActivityForResult(intent4, 0);
                activity.ratingDialog.dismiss();
                return;
            }
            case 15: {
                // Passes true to setAllSelected; mode 17 passes false.
                activity.setAllSelected(true);
                return;
            }
            case 16: {
                // Confirm target of mode 20; same exit steps as mode 9, with task 3.
                activity.getDataProvider().execute(new MainActionTask(activity, 3));
                Parcelable gridState5 = activity.gridView.onSaveInstanceState();
                AMain.gridState = gridState5;
                AMain.multiSelectMode = false;
                activity.selectedIds = null;
                ANavigationDrawerFragment fragment5 = activity.navigationDrawer;
                if (fragment5 != null) {
                    fragment5.updateMenuVisibility(false);
                    activity.navigationDrawer.applyLayoutDirection();
                }
                activity.refreshUi();
                activity.scheduleDelayedRefresh();
                return;
            }
            case 17: {
                activity.setAllSelected(false);
                return;
            }
            case 18: {
                Integer num3 = 8388611;
                // Same dialog pattern as mode 1, but confirming runs mode 10.
                if (AMain.multiSelectMode) {
                    final AMain mainActivity2 = this.activity;
                    if (!mainActivity2.getSelectedIds().isEmpty()) {
                        Button button2 = new Button(mainActivity2);
                        button2.setOnClickListener(new MainMenuClickListener(mainActivity2, 10));
                        String string3 = mainActivity2.getString(R.string.are_you_sure_you_want_to_reset_the_rating_of_the_selected_words);
                        String string4 = mainActivity2.getString(R.string.word_count) + ": " + mainActivity2.getSelectedIds().size();
                        mainActivity2.getAppComponent().getDialogHelper().showConfirmDialog(mainActivity2, string3, string4, button2, mainActivity2.getString(R.string.yes), mainActivity2.getString(R.string.no), true, true, num3, num3);
                        return;
                    }
                    return;
                }
                return;
            }
            case 19: {
                Integer num5 = 8388611;
                // Same dialog pattern as mode 1, but confirming runs mode 9.
                if (AMain.multiSelectMode) {
                    final AMain mainActivity3 = this.activity;
                    if (!mainActivity3.getSelectedIds().isEmpty()) {
                        Button button3 = new Button(mainActivity3);
                        button3.setOnClickListener(new MainMenuClickListener(mainActivity3, 9));
                        String string7 = mainActivity3.getString(R.string.do_you_really_want_to_mark_the_selected_words_as_learned);
                        String string8 = mainActivity3.getString(R.string.word_count) + ": " + mainActivity3.getSelectedIds().size();
                        mainActivity3.getAppComponent().getDialogHelper().showConfirmDialog(mainActivity3, string7, string8, button3, mainActivity3.getString(R.string.yes), mainActivity3.getString(R.string.no), true, true, num5, num5);
                        return;
                    }
                    return;
                }
                return;
            }
            case 20: {
                Integer num6 = 8388611;
                // Same dialog pattern as mode 1, but confirming runs mode 16.
                if (AMain.multiSelectMode) {
                    final AMain mainActivity4 = this.activity;
                    if (!mainActivity4.getSelectedIds().isEmpty()) {
                        Button button4 = new Button(mainActivity4);
                        button4.setOnClickListener(new MainMenuClickListener(mainActivity4, 16));
                        String string9 = mainActivity4.getString(R.string.do_you_really_want_to_mark_the_selected_words_as_not_learned);
                        String string10 = mainActivity4.getString(R.string.word_count) + ": " + mainActivity4.getSelectedIds().size();
                        mainActivity4.getAppComponent().getDialogHelper().showConfirmDialog(mainActivity4, string9, string10, button4, mainActivity4.getString(R.string.yes), mainActivity4.getString(R.string.no), true, true, num6, num6);
                        return;
                    }
                    return;
                }
                return;
            }
            case 21: {
                Integer num7 = 8388611;
                // Same dialog pattern as mode 1, but confirming runs mode 11.
                if (AMain.multiSelectMode) {
                    final AMain mainActivity5 = this.activity;
                    if (!mainActivity5.getSelectedIds().isEmpty()) {
                        Button button5 = new Button(mainActivity5);
                        button5.setOnClickListener(new MainMenuClickListener(mainActivity5, 11));
                        String string11 = mainActivity5.getString(R.string.are_you_sure_you_want_to_delete_the_selected_words);
                        String string12 = mainActivity5.getString(R.string.word_count) + ": " + mainActivity5.getSelectedIds().size();
                        mainActivity5.getAppComponent().getDialogHelper().showConfirmDialog(mainActivity5, string11, string12, button5, mainActivity5.getString(R.string.yes), mainActivity5.getString(R.string.no), true, true, num7, num7);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // Any mode outside 0 to 21 opens the tag selection with true.
                activity.openTagsSelect(true);
                return;
            }
        }
    }
}
