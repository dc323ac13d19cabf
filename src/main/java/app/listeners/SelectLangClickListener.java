/*
 * Handles the buttons of the first-run language screen, with the behavior chosen by action. Action
 * 0 confirms the choice, 1 opens the language spinner, 2 clears the search box and shows the
 * keyboard, and any other action hides the keyboard. Confirming saves the spinner's language,
 * inserts a new dictionary for the selected language and leaves the rest to a
 * DictionaryInsertTask.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.model2.DictionaryEntry;
import app.model2.Language;

import com.torrefen.AFirstSelectLang;

import java.util.Date;

public final class SelectLangClickListener implements View.OnClickListener {
    public final AFirstSelectLang lang;
    public final int action;

    public SelectLangClickListener(AFirstSelectLang lang, int action) {
        this.action = action;
        this.lang = lang;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Nothing happens unless both languages are set.
                if (this.lang.selectedLanguage != null && this.lang.currentLanguage != null) {
                    int selectedItem = this.lang.languageSpinner.getSelectedItemPosition();
                    // The language is saved only when the spinner position indexes a non-null
                    // entry. A position of -1 (no selection) or one past the end of the list skips
                    // the save, but the dictionary is still created.
                    if (selectedItem < this.lang.selectableLanguages.size() && selectedItem > -1 && this.lang.selectableLanguages.get(selectedItem) != null) {
                        this.lang.getAppComponent().getSettings().saveLanguageId(this.lang, ((Language) this.lang.selectableLanguages.get(selectedItem)).id);
                    }

                    // The new dictionary takes selectedLanguage's id with status 0, and the id
                    // returned by insertDictionary is written back into it before it is handed on.
                    DictionaryEntry temp = new DictionaryEntry();
                    temp.langId = this.lang.selectedLanguage.id;
                    temp.status = 0;
                    temp.id = this.lang.database.getDictionaryDao().insertDictionary(temp, true);
                    this.lang.showProgress();
                    // The current time in milliseconds goes to the task posted 200 ms later, after
                    // the progress view is shown.
                    long later = (new Date()).getTime();
                    (new Handler()).postDelayed(new DictionaryInsertTask(this.lang, temp, later, 0), 200L);
                }
                break;
            case 1:
                this.lang.languageSpinner.performClick();
                break;
            case 2:
                this.lang.searchEdit.setText("");
                this.lang.searchEdit.requestFocus();
                View edit = this.lang.searchEdit;
                edit.requestFocus();
                // "input_method" is the input method service name; the manager can be null, so the
                // keyboard call is guarded.
                InputMethodManager showManager = (InputMethodManager) this.lang.getSystemService("input_method");
                if (showManager != null) {
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    showManager.showSoftInput(edit, 1);
                }
                break;
            default:
                InputMethodManager hideManager = (InputMethodManager) this.lang.getSystemService("input_method");
                if (hideManager != null) {
                    hideManager.hideSoftInputFromWindow(this.lang.searchEdit.getWindowToken(), 0);
                }
                this.lang.searchEdit.clearFocus();
        }

    }
}
