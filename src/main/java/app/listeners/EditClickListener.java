/*
 * Drives the controls of the word-editing screen: one listener class whose action code, fixed at
 * construction, selects what a click does, from clipboard pastes, section expanders and field
 * clearing to web and image searches, the learned toggle, saving and deleting. Each branch reads
 * and writes fields of the AWordEdit activity directly. Some branches build a throwaway Button
 * carrying another listener, including this class with codes 28 and 29, and hand it to a dialog or
 * animation, so one click can set up a later action. Save (17) and delete (28) both set an OK
 * result carrying the word id and then click closeLayout.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.torrefen.AWordEdit;
import com.torrefen.lite.R;

import app.cache.DatabaseHelper;
import app.progress.WordHelper;
import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;
import search.SearchLinks;
import app.core.ProfileInstallerHelper;

import java.util.ArrayList;
import java.util.HashSet;

public final class EditClickListener implements View.OnClickListener {
    public final AWordEdit activity;
    public final int action;

    /**
     * action picks the branch in onClick; the class builds instances of itself with 28 (delete)
     * and 29 (tag scroll) as follow-up actions.
     */
    public EditClickListener(AWordEdit activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override// android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            // Cases 0 and 1 paste the clipboard over the current selection, in the example field
            // and in the example translation field respectively.
            case 0:
                AWordEdit aWordEdit = this.activity;
                HashSet CYRILLIC_LANGUAGES = AWordEdit.CYRILLIC_LANGUAGES;
                aWordEdit.getAppHelper().getInputSettings().getClass();
                EditText editText = aWordEdit.exampleEdit;
                aWordEdit.getAppHelper().getInputSettings().getClass();
                AppSettings.replaceSelectedText(editText, AppSettings.getClipboardText(aWordEdit));
                return;
            case 1:
                AWordEdit aWordEdit2 = this.activity;
                HashSet CYRILLIC_LANGUAGES2 = AWordEdit.CYRILLIC_LANGUAGES;
                aWordEdit2.getAppHelper().getInputSettings().getClass();
                EditText editText2 = aWordEdit2.exampleTranslationEdit;
                aWordEdit2.getAppHelper().getInputSettings().getClass();
                AppSettings.replaceSelectedText(editText2, AppSettings.getClipboardText(aWordEdit2));
                return;
            case 2:
                AWordEdit aWordEdit3 = this.activity;
                // The section opens only while its collapsed label is shown, so a second click on
                // an open section does nothing.
                if (aWordEdit3.transcriptionShow.getVisibility() == View.VISIBLE) {
                    // The keyboard is shown on the transcription field before the section animates
                    // open.
                    aWordEdit3.showKeyboard(aWordEdit3.transcriptionEdit);
                    Button button = new Button(aWordEdit3);
                    // The throwaway Button only carries a listener; it is handed to animateSection
                    // together with the section's frame, label and body.
                    button.setOnClickListener(new ActionClickListener2(2));
                    aWordEdit3.animateSection(true, aWordEdit3.transcriptionMainFrame, aWordEdit3.transcriptionShow, aWordEdit3.transcriptionRelative, button);
                    return;
                }
                return;
            case 3:
                AWordEdit aWordEdit4 = this.activity;
                HashSet CYRILLIC_LANGUAGES3 = AWordEdit.CYRILLIC_LANGUAGES;
                // Closes the soft keyboard without any other change.
                aWordEdit4.hideKeyboard();
                return;
            case 4:
                AWordEdit aWordEdit5 = this.activity;
                // Clears the transcription and reopens the keyboard on it for a fresh entry.
                aWordEdit5.transcriptionEdit.setText("");
                aWordEdit5.showKeyboard(aWordEdit5.transcriptionEdit);
                return;
            case 5:
                AWordEdit aWordEdit6 = this.activity;
                // Like case 2, the images panel opens only while its label is visible; a
                // WordEditTask with code 3 is passed along to the toggle.
                if (aWordEdit6.imagesShowText.getVisibility() == View.VISIBLE) {
                    aWordEdit6.toggleImagesPanel(true, aWordEdit6.imagesShowText, new WordEditTask(aWordEdit6, 3));
                    return;
                }
                return;
            case 6:
                AWordEdit aWordEdit7 = this.activity;
                HashSet CYRILLIC_LANGUAGES4 = AWordEdit.CYRILLIC_LANGUAGES;
                aWordEdit7.hideKeyboard();
                // Toggles the learned mark: the icon swaps, the tag on hideWordLayout gets the
                // opposite state (1 becomes 0, 0 becomes 1), and the first progress slot becomes
                // 100 when isLearned was false before the click and 50 when it was true.
                boolean zIsLearned = aWordEdit7.isLearned();
                int i = zIsLearned ? 1 : 0;
                View hideWordIcon = aWordEdit7.hideWordIcon;
                if (!zIsLearned) {
                    hideWordIcon.setBackgroundResource(AppSettings.getThemedDrawableId(R.drawable.ic_menu_checkbox_1));
                } else {
                    hideWordIcon.setBackgroundResource(AppSettings.getThemedDrawableId(R.drawable.ic_menu_checkbox));
                }
                aWordEdit7.hideWordLayout.setTag(Integer.valueOf(i ^ 1));
                aWordEdit7.wordProgressArray[0] = !zIsLearned ? 100 : 50;
                // The progress display is rebound only when the speech settings report ready;
                // otherwise only the icon, tag and array change.
                if (aWordEdit7.getSpeechSettings().isReady()) {
                    aWordEdit7.getSpeechSettings().bindWordProgress(aWordEdit7, aWordEdit7.wordEntry, aWordEdit7.isLearned(), aWordEdit7.getTranslationApi(), aWordEdit7.getAppHelper(), true);
                    return;
                }
                return;
            case 7:
                // Switches the pager to its second page, index 1.
                this.activity.viewPager.setCurrentItem(1);
                return;
            case 8:
                AWordEdit aWordEdit8 = this.activity;
                HashSet CYRILLIC_LANGUAGES5 = AWordEdit.CYRILLIC_LANGUAGES;
                // Cases 8 and 9 differ only in the search type passed to buildSearchUrl; a null
                // URL means there is no word, and a prompt is shown instead.
                String strT = SearchLinks.buildSearchUrl(1, aWordEdit8.getWordName());
                if (strT == null) {
                    aWordEdit8.getAppHelper().getDialogHelper().showMessage(aWordEdit8, aWordEdit8.getString(R.string.please_enter_a_word_to_start_the_search), null);
                    return;
                }
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(strT));
                    aWordEdit8.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            case 9:
                AWordEdit aWordEdit9 = this.activity;
                HashSet CYRILLIC_LANGUAGES6 = AWordEdit.CYRILLIC_LANGUAGES;
                String strT2 = SearchLinks.buildSearchUrl(2, aWordEdit9.getWordName());
                if (strT2 == null) {
                    aWordEdit9.getAppHelper().getDialogHelper().showMessage(aWordEdit9, aWordEdit9.getString(R.string.please_enter_a_word_to_start_the_search), null);
                    return;
                }
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(strT2));
                    aWordEdit9.startActivity(intent2);
                    return;
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                    return;
                }
            case 10:
                AWordEdit aWordEdit10 = this.activity;
                HashSet CYRILLIC_LANGUAGES7 = AWordEdit.CYRILLIC_LANGUAGES;
                aWordEdit10.getAppHelper().getLanguageSettings().getClass();
                // The image-search target is saved before the blocked check, so it is recorded
                // even when the search itself is skipped.
                AppSettings.saveGoogleImageSearchTarget(aWordEdit10, false, aWordEdit10.wordEntry.id);
                // searchBlocked is set just before launching, so repeated clicks open at most one
                // browser while it stays true; case 27 sets the same flag.
                if (aWordEdit10.searchBlocked) {
                    return;
                }
                String wordName = aWordEdit10.getWordName();
                if (wordName == null) {
                    aWordEdit10.getAppHelper().getDialogHelper().showMessage(aWordEdit10, aWordEdit10.getString(R.string.please_enter_a_word_to_start_the_search), null);
                    return;
                }
                aWordEdit10.searchBlocked = true;
                try {
                    Intent intent3 = new Intent("android.intent.action.VIEW");
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION.
                    intent3.addFlags(1);
                    // A Russian interface selects the Russian image-search host and any other
                    // language the international one; the word is appended after q= unchanged.
                    intent3.setData(Uri.parse((aWordEdit10.getAppHelper().getLanguageSettings().getInterfaceLanguage(aWordEdit10) == Language.RUSSIAN ? "https://www.google.ru/search?tbm=isch&q=" : "https://www.google.com/search?tbm=isch&q=").concat(wordName)));
                    aWordEdit10.startActivity(intent3);
                    return;
                } catch (ActivityNotFoundException e3) {
                    e3.printStackTrace();
                    return;
                }
            case 11:
                AWordEdit aWordEdit11 = this.activity;
                // The dictionary lookup link depends on both the word and the current dictionary;
                // null again means there is no word.
                String strU = aWordEdit11.searchLinkBuilder.buildUrl(aWordEdit11.getWordName(), aWordEdit11.currentDictionary);
                if (strU == null) {
                    aWordEdit11.getAppHelper().getDialogHelper().showMessage(aWordEdit11, aWordEdit11.getString(R.string.please_enter_a_word_to_start_the_search), null);
                    return;
                }
                try {
                    Intent intent4 = new Intent("android.intent.action.VIEW");
                    intent4.setData(Uri.parse(strU));
                    aWordEdit11.startActivity(intent4);
                    return;
                } catch (ActivityNotFoundException e4) {
                    e4.printStackTrace();
                    return;
                }
            case 12:
                // Delegates to actionButton, so this control runs whatever that button's listener
                // does.
                this.activity.actionButton.performClick();
                return;
            case 13:
                AWordEdit aWordEdit12 = this.activity;
                HashSet CYRILLIC_LANGUAGES8 = AWordEdit.CYRILLIC_LANGUAGES;
                aWordEdit12.setWordName("");
                aWordEdit12.wordNameEdit.requestFocus();
                // Cases 13 and 14 clear a field, focus it and request the soft keyboard with flag
                // 1, SHOW_IMPLICIT; a missing input service just skips that step.
                InputMethodManager inputMethodManager = (InputMethodManager) aWordEdit12.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(aWordEdit12.wordNameEdit, 1);
                    return;
                }
                return;
            case 14:
                AWordEdit aWordEdit13 = this.activity;
                aWordEdit13.translationInput.setText("");
                aWordEdit13.translationInput.requestFocus();
                InputMethodManager inputMethodManager2 = (InputMethodManager) aWordEdit13.getSystemService("input_method");
                if (inputMethodManager2 != null) {
                    inputMethodManager2.showSoftInput(aWordEdit13.translationInput, 1);
                    return;
                }
                return;
            case 15:
                AWordEdit aWordEdit14 = this.activity;
                HashSet CYRILLIC_LANGUAGES9 = AWordEdit.CYRILLIC_LANGUAGES;
                WordHelper wordHelperB = aWordEdit14.getAppHelper().getWordHelper();
                DatabaseHelper translationApi = aWordEdit14.getTranslationApi();
                DictionaryEntry dictionaryEntry = aWordEdit14.currentDictionary;
                wordHelperB.getClass();
                // Hands the current dictionary to runAsync and closes the screen right after the
                // call returns.
                WordHelper.runAsync(translationApi, dictionaryEntry);
                aWordEdit14.finish();
                return;
            case 16:
                AWordEdit aWordEdit15 = this.activity;
                HashSet CYRILLIC_LANGUAGES10 = AWordEdit.CYRILLIC_LANGUAGES;
                // Deletion is not done here: the Button carries action 28 and is handed to the
                // confirm dialog with the yes and no labels.
                Button button2 = new Button(aWordEdit15);
                button2.setOnClickListener(new EditClickListener(aWordEdit15, 28));
                String strString = aWordEdit15.getString(R.string.are_you_sure_you_want_to_delete_the_word);
                aWordEdit15.getAppHelper().getDialogHelper().showConfirm(aWordEdit15, strString, button2, null, null, R.string.yes, R.string.no);
                return;
            case 17:
                AWordEdit aWordEdit16 = this.activity;
                HashSet CYRILLIC_LANGUAGES11 = AWordEdit.CYRILLIC_LANGUAGES;
                // Commits any text still in the translation, addition and tag inputs before the
                // word is read, so an entry that was typed but not added is not lost.
                aWordEdit16.addTranslationFromInput();
                aWordEdit16.addAdditionFromInput();
                aWordEdit16.addTagFromInput();
                // The example texts are reformatted as numbered lists and written back, so the
                // user sees the normalised form; they are read again below in their stored form,
                // with the last argument false.
                String strFormatNumberedList = aWordEdit16.getAppHelper().getTextFormatter().formatNumberedList(aWordEdit16.exampleEdit.getText().toString(), false, true);
                String strFormatNumberedList2 = aWordEdit16.getAppHelper().getTextFormatter().formatNumberedList(aWordEdit16.exampleTranslationEdit.getText().toString(), true, true);
                aWordEdit16.exampleEdit.setText(R.string.english_text);
                aWordEdit16.exampleEdit.setText(strFormatNumberedList != null ? strFormatNumberedList : "");
                aWordEdit16.exampleTranslationEdit.setText(R.string.english_examples);
                aWordEdit16.exampleTranslationEdit.setText(strFormatNumberedList2 != null ? strFormatNumberedList2 : "");
                String wordName2 = aWordEdit16.getWordName();
                String strBuildTranslationText = aWordEdit16.buildTranslationText();
                String strBuildAdditionTranslationText = aWordEdit16.buildAdditionTranslationText();
                String strFormatNumberedList3 = aWordEdit16.getAppHelper().getTextFormatter().formatNumberedList(aWordEdit16.exampleEdit.getText().toString(), false, false);
                String strFormatNumberedList4 = aWordEdit16.getAppHelper().getTextFormatter().formatNumberedList(aWordEdit16.exampleTranslationEdit.getText().toString(), true, false);
                aWordEdit16.getAppHelper().getTextSettings().getClass();
                // Examples and their translations are split into lines; a null result becomes an
                // empty list, so the size check and the join below never see null.
                ArrayList arrayListSplitAndTrim = AppSettings.splitAndTrim(strFormatNumberedList3, "\n");
                aWordEdit16.getAppHelper().getTextSettings().getClass();
                ArrayList arrayListSplitAndTrim2 = AppSettings.splitAndTrim(strFormatNumberedList4, "\n");
                if (arrayListSplitAndTrim == null) {
                    arrayListSplitAndTrim = new ArrayList();
                }
                if (arrayListSplitAndTrim2 == null) {
                    arrayListSplitAndTrim2 = new ArrayList();
                }
                // Drop trailing blank lines of the example translations
                for (int size = arrayListSplitAndTrim2.size() - 1; size >= 0; size--) {
                    String str = (String) arrayListSplitAndTrim2.get(size);
                    String strTrim = str == null ? null : str.trim();
                    // A line counts as blank when it is null or whitespace only; the loop stops at
                    // the first non-blank line from the end, so blank lines in the middle stay.
                    if (strTrim != null && strTrim.length() != 0) {
                        break;
                    }
                    arrayListSplitAndTrim2.remove(size);
                }
                // i3 holds the message id of the first failing check, with 0 meaning valid; the
                // checks run in order: name, main translation, line counts, duplicate name.
                int i3 = 0;
                if (wordName2 == null || wordName2.length() == 0) {
                    i3 = R.string.you_have_not_entered_the_word;
                } else if (strBuildTranslationText == null || strBuildTranslationText.length() == 0) {
                    i3 = R.string.you_have_not_entered_the_main_translation;
                } else if (arrayListSplitAndTrim2.size() > arrayListSplitAndTrim.size()) {
                    i3 = R.string.the_number_of_lines_of_translations_is_more_than;
                } else {
                    ArrayList arrayListA1 = aWordEdit16.getTranslationApi().getWordDao().findWordsByName(aWordEdit16.currentDictionary.id, wordName2);
                    if (arrayListA1 != null) {
                        int size2 = arrayListA1.size();
                        int i4 = 0;
                        while (i4 < size2) {
                            Object obj = arrayListA1.get(i4);
                            i4++;
                            BaseEntity entity = (UserWord) obj;
                            // Any stored word with this name but another id is a duplicate;
                            // finding the edited word itself is allowed, so saving without
                            // renaming passes.
                            if (entity.id != aWordEdit16.wordEntry.id) {
                                i3 = R.string.this_word_already_exists_in_your_dictionary;
                                break;
                            }
                        }
                    }
                }
                if (i3 > 0) {
                    aWordEdit16.getAppHelper().getDialogHelper().showMessage(aWordEdit16, aWordEdit16.getString(i3), null);
                    return;
                }
                // The helper is created once with 8 and kept on the activity; joinEntries turns
                // the two line lists into the two strings stored as note and alias.
                ProfileInstallerHelper profileInstallerHelperN0 = aWordEdit16.exampleHelper;
                if (profileInstallerHelperN0 == null) {
                    profileInstallerHelperN0 = new ProfileInstallerHelper(8);
                }
                aWordEdit16.exampleHelper = profileInstallerHelperN0;
                String[] strArrJoinEntries = ProfileInstallerHelper.joinEntries(arrayListSplitAndTrim, arrayListSplitAndTrim2);
                String str2 = strArrJoinEntries[0];
                String str3 = strArrJoinEntries[1];
                // Line breaks in the addition become '#', the separator the word list later turns
                // back into ", ", and double spaces are reduced.
                String strReplaceAll = strBuildAdditionTranslationText != null ? strBuildAdditionTranslationText.replaceAll("\\r", "#").replaceAll("\\n", "#").replaceAll("  ", " ") : strBuildAdditionTranslationText;
                // The new UserWord carries only the edited fields; the word name goes to WordTask
                // separately.
                UserWord userWord = new UserWord();
                userWord.translation = strBuildTranslationText;
                userWord.translationAddition = strReplaceAll;
                userWord.note = str2;
                userWord.alias = str3;
                aWordEdit16.getTranslationApi().execute(new WordTask(aWordEdit16, wordName2, userWord));
                long j = aWordEdit16.wordEntry.id;
                Intent intent5 = new Intent();
                // The caller receives RESULT_OK (-1) with the word id and code 1 under "name";
                // deletion sends code 2 instead.
                intent5.putExtra("id", j);
                intent5.putExtra("name", 1);
                aWordEdit16.setResult(-1, intent5);
                // setResult comes before the close click, so the result is already in place when
                // the close handler finishes the activity.
                aWordEdit16.closeLayout.performClick();
                return;
            case 18:
                // Forwards to the hide-word row, so this control shares that row's listener.
                this.activity.hideWordLayout.performClick();
                return;
            case 19:
                AWordEdit aWordEdit17 = this.activity;
                HashSet CYRILLIC_LANGUAGES12 = AWordEdit.CYRILLIC_LANGUAGES;
                Button button3 = new Button(aWordEdit17);
                // An EditClickListener2 with code 3 is attached to the Button handed to the
                // feature dialog.
                button3.setOnClickListener(new EditClickListener2(aWordEdit17, 3));
                aWordEdit17.getAppHelper().getFeatureHelper().showFeatureDialog(aWordEdit17, 2010, button3);
                return;
            case 20:
                AWordEdit aWordEdit18 = this.activity;
                // Cases 20, 22 and 25 act like a done key: blank or whitespace-only input hides
                // the keyboard, anything else is added from that input.
                String strTrim2 = aWordEdit18.translationInput.getText() != null ? aWordEdit18.translationInput.getText().toString() : null;
                String strTrim3 = strTrim2 == null ? null : strTrim2.trim();
                if (strTrim3 == null || strTrim3.length() == 0) {
                    aWordEdit18.hideKeyboard();
                    return;
                } else {
                    aWordEdit18.addTranslationFromInput();
                    return;
                }
            case 21:
                AWordEdit aWordEdit19 = this.activity;
                if (aWordEdit19.additionShow.getVisibility() == View.VISIBLE) {
                    aWordEdit19.showKeyboard(aWordEdit19.additionInput);
                    Button button4 = new Button(aWordEdit19);
                    button4.setOnClickListener(new ActionClickListener2(2));
                    aWordEdit19.animateSection(true, aWordEdit19.additionMainFrame, aWordEdit19.additionShow, aWordEdit19.additionRelative, button4);
                    return;
                }
                return;
            case 22:
                AWordEdit aWordEdit20 = this.activity;
                String strTrim4 = aWordEdit20.additionInput.getText() != null ? aWordEdit20.additionInput.getText().toString() : null;
                String strTrim5 = strTrim4 == null ? null : strTrim4.trim();
                if (strTrim5 == null || strTrim5.length() == 0) {
                    aWordEdit20.hideKeyboard();
                    return;
                } else {
                    aWordEdit20.addAdditionFromInput();
                    return;
                }
            case 23:
                AWordEdit aWordEdit21 = this.activity;
                aWordEdit21.additionInput.setText("");
                aWordEdit21.showKeyboard(aWordEdit21.additionInput);
                return;
            case 24:
                AWordEdit aWordEdit22 = this.activity;
                if (aWordEdit22.tagShow.getVisibility() == View.VISIBLE) {
                    Button button5 = new Button(aWordEdit22);
                    // Action 29 reaches the default branch below, which scrolls the tag row into
                    // view.
                    button5.setOnClickListener(new EditClickListener(aWordEdit22, 29));
                    aWordEdit22.animateSection(true, aWordEdit22.tagMainFrame, aWordEdit22.tagShow, aWordEdit22.tagRelative, button5);
                    aWordEdit22.showTagSuggestions();
                    aWordEdit22.toggleTagSelectPanel(true);
                    return;
                }
                return;
            case 25:
                AWordEdit aWordEdit23 = this.activity;
                String strTrim6 = aWordEdit23.tagInput.getText() != null ? aWordEdit23.tagInput.getText().toString() : null;
                String strTrim7 = strTrim6 == null ? null : strTrim6.trim();
                if (strTrim7 == null || strTrim7.length() == 0) {
                    aWordEdit23.hideKeyboard();
                    return;
                } else {
                    aWordEdit23.addTagFromInput();
                    return;
                }
            case 26:
                AWordEdit aWordEdit24 = this.activity;
                aWordEdit24.tagInput.setText("");
                aWordEdit24.showKeyboard(aWordEdit24.tagInput);
                return;
            case 27:
                AWordEdit aWordEdit25 = this.activity;
                HashSet CYRILLIC_LANGUAGES13 = AWordEdit.CYRILLIC_LANGUAGES;
                Language languageM = aWordEdit25.getAppHelper().getLanguageSettings().getInterfaceLanguage(aWordEdit25);
                aWordEdit25.getAppHelper().getConstants().getClass();
                // The shared-image link depends on the interface language.
                String strShareImageUrl = AppConstants.getShareImageUrl(languageM);
                aWordEdit25.searchBlocked = true;
                try {
                    Intent intent6 = new Intent("android.intent.action.VIEW");
                    intent6.addFlags(1);
                    intent6.setData(Uri.parse(strShareImageUrl));
                    aWordEdit25.startActivity(intent6);
                    return;
                } catch (ActivityNotFoundException e5) {
                    e5.printStackTrace();
                    return;
                }
            case 28:
                AWordEdit aWordEdit26 = this.activity;
                HashSet CYRILLIC_LANGUAGES14 = AWordEdit.CYRILLIC_LANGUAGES;
                // Reached through the Button built in case 16; the word is deleted first, then the
                // result is set and the screen closed through closeLayout.
                aWordEdit26.getTranslationApi().getWordDao().deleteWord(aWordEdit26.wordEntry.id, aWordEdit26.getAppHelper(), true);
                long j2 = aWordEdit26.wordEntry.id;
                Intent intent7 = new Intent();
                intent7.putExtra("id", j2);
                intent7.putExtra("name", 2);
                aWordEdit26.setResult(-1, intent7);
                aWordEdit26.closeLayout.performClick();
                return;
            default:
                // The default branch serves action 29 and any other code not listed above.
                AWordEdit aWordEdit27 = this.activity;
                aWordEdit27.tagInput.requestFocus();
                // rect receives the visible window in scroll coordinates; e.g. a bottom of 800
                // with the tag row at y 900 and a scrollMargin of 40 scrolls, since 800 < 940.
                Rect rect = new Rect();
                aWordEdit27.scrollView.getDrawingRect(rect);
                // Scrolls only when the visible bottom is above the tag row plus a margin.
                // Otherwise the tags are already in view and nothing moves.
                if (rect.bottom < aWordEdit27.tagMainFrame.getY() + AppConstants.scrollMargin) {
                    ScrollView scrollView = aWordEdit27.scrollView;
                    // The new offset is the current scroll plus the tag input height and a medium
                    // margin, not the anchor's absolute position.
                    scrollView.smoothScrollTo(0, aWordEdit27.tagEditLayout.getHeight() + scrollView.getScrollY() + AppConstants.marginMedium);
                    return;
                }
                return;
        }
    }
}
