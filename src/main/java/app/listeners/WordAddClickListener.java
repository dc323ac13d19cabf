/*
 * Drives the word-add screen's buttons: clearing and focusing fields, opening edit sections,
 * pasting from the clipboard, opening tag, drawing and web search screens, and saving a new word.
 * Every branch reads and writes the screen's own fields and helpers, and saving goes through the
 * screen's data helper with WordTask instances. The tag, drawing and image search branches do
 * nothing while the screen's tagsCleared flag is set, and they set it before starting their
 * screen, so repeated taps start one screen only. The site branch sets the flag without checking
 * it.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import app.accountui.TranslateTask;
import app.core.ProfileInstallerHelper;
import app.loginview.ClickDispatcher;
import app.cache.DatabaseHelper;
import app.model2.DictionaryEntry;
import app.model2.IdValue;
import app.model2.Language;
import app.model2.UserWord;
import app.progress.AppComponent;
import app.progress.WordHelper;
import search.SearchLinks;
import app.cytadex.UpdateTask;
import app.messages.ActionMessage;

import com.torrefen.APainter;
import com.torrefen.AWordAdd;
import com.torrefen.lite.R;
import com.torrefen.tag.ATags;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the word-add screen. Each instance is bound to one action code, and onClick
 * branches on that code; any unlisted code opens the voice menu.
 */
public final class WordAddClickListener implements View.OnClickListener {

    /**
     * Chosen at construction; case 6 itself builds an instance with code 17 for the tag section's
     * button.
     */
    public final int action;

    public final AWordAdd wordAdd;

    public WordAddClickListener(AWordAdd wordAdd, int action) {
        this.action = action;
        this.wordAdd = wordAdd;

    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                int i1 = AWordAdd.DEFAULT_FLAG;
                // Clears the word and refocuses its field, then stops any running search and
                // translation. Each task is cancelled with interruption allowed, its static busy
                // flag is cleared and its reference is dropped, so these null checks skip it on
                // the next tap.
                wordAdd.setWordText("");
                wordAdd.focusAndShowKeyboard(wordAdd.submitTag);
                if(wordAdd.searchTask != null) {
                    wordAdd.searchTask.cancel(true);
                    UpdateTask.running = false;
                    wordAdd.searchTask = null;
                }
                if (wordAdd.translationTask != null) {
                    wordAdd.translationTask.cancel(true);
                    TranslateTask.translating = false;
                    wordAdd.translationTask = null;
                }
                break;
            case 1:
                wordAdd.translationEdit.setText("");
                wordAdd.focusAndShowKeyboard(wordAdd.translationEdit);
                break;
            case 2:
                int i11 = AWordAdd.DEFAULT_FLAG;
                // Any open back handler is dismissed first. The section opens only while its
                // read-only view is showing, and a new button, whose listener is handed to
                // setSectionVisible, goes with it.
                if (wordAdd.backHandler != null)
                    wordAdd.backHandler.dismiss();
                if (wordAdd.additionShow.getVisibility() == View.VISIBLE) {
                    wordAdd.focusAndShowKeyboard(wordAdd.additionEditText);
                    Button button = new Button(wordAdd);
                    button.setOnClickListener(new ActionClickListener2(1));
                    wordAdd.setSectionVisible(true,
                            wordAdd.translationAdditionMain, wordAdd.additionShow,
                            wordAdd.additionEdit, button);
                }
                break;
            case 3:
                int i = AWordAdd.DEFAULT_FLAG;
                // Looks up the selected dictionary and hands it, with the data helper, to
                // WordHelper.runAsync. The screen then finishes in every case, even without a data
                // helper.
                WordHelper wordHelper = wordAdd.getAppComponent().wordHelper();
                DatabaseHelper dataHelper = wordAdd.getDataHelper();
                Long val = wordAdd.getSelectedDictionaryId();
                // Its result is unused; the call throws if the helper is null.
                wordHelper.getClass();
                if (dataHelper != null) {
                    // A session is opened here only when none is open, and the finally block
                    // closes only that one; an already open session is reused and left open.
                    if (!DatabaseHelper.isSessionOpen()) {
                        try {
                            dataHelper.openSession();
                            WordHelper.runAsync(dataHelper, dataHelper.dictionaryDao().findById(val));
                        }
                        finally {
                            dataHelper.closeSession();
                        }
                    }
                    else {
                        WordHelper.runAsync(dataHelper, dataHelper.dictionaryDao().findById(val));
                    }
                }
                wordAdd.finish();
                break;
            case 4:
                int i2 = AWordAdd.DEFAULT_FLAG;
                // Pending translation, addition and tag input are committed first, so the lists
                // read below include them. The example fields are then normalized in place.
                wordAdd.submitTranslation();
                wordAdd.submitAddition();
                wordAdd.submitTag();
                wordAdd.exampleEdit.setText(wordAdd.getAppComponent().textFormatter().normalize(wordAdd.exampleEdit.getText().toString(), false, true));
                wordAdd.exampleTranslationEdit.setText(wordAdd.getAppComponent().textFormatter().normalize(wordAdd.exampleTranslationEdit.getText().toString(), true, true));

                String dictText = wordAdd.dictionaryText();
                String translations = null;

                // Translation values are joined with #, so house and home give house#home. With no
                // entries the result stays null, which the checks below report as a missing main
                // translation.
                if (wordAdd.translations != null) {
                    StringBuilder sb = null;
                    for (IdValue el : (List<IdValue>) wordAdd.translations) {
                        if (sb == null) {
                            sb = new StringBuilder();
                            sb.append(el.value);
                        }
                        else {
                            sb.append("#").append(el.value);
                        }
                    }
                    if (sb != null)
                        translations = sb.toString();
                }
                String translationAdditions = null;

                if (wordAdd.additionalTranslations != null) {
                    StringBuilder sb = null;
                    for (IdValue el : (List<IdValue>) wordAdd.additionalTranslations) {
                        if (sb == null) {
                            sb = new StringBuilder();
                            sb.append(el.value);
                        }
                        else {
                            sb.append("#").append(el.value);
                        }
                    }
                    if (sb != null)
                        translationAdditions = sb.toString();
                }

                // The normalized example texts are read again, with the last argument false, to
                // count their lines.
                String mainTranslationsText = wordAdd.getAppComponent().textFormatter().normalize(wordAdd.exampleEdit.getText().toString(), false, false);
                String additionTranslationsText = wordAdd.getAppComponent().textFormatter().normalize(wordAdd.exampleTranslationEdit.getText().toString(), true, false);

                ArrayList<String> mainTranslationsLines = wordAdd.getAppComponent().textSettings().splitAndTrim(mainTranslationsText, "\n");
                ArrayList<String> additionTranslationsLines = wordAdd.getAppComponent().textSettings().splitAndTrim(additionTranslationsText, "\n");

                // A null split result counts as zero lines.
                if (mainTranslationsLines == null)
                    mainTranslationsLines = new ArrayList<String>();

                if (additionTranslationsLines == null)
                    additionTranslationsLines = new ArrayList<String>();

                // Drop trailing empty lines of the example translations
                for (int j = additionTranslationsLines.size()-1; j>=0; j--) {
                    String s  = additionTranslationsLines.get(j);
                    // Whitespace-only lines count as empty. For lines a, blank, empty, only a
                    // remains; the loop stops at the first filled line, so blank lines between
                    // filled ones stay.
                    boolean empty = s == null || s.trim().length() == 0;
                    if (empty)
                        additionTranslationsLines.remove(j);
                    else
                        break;
                }

                // Zero means valid; otherwise it holds the string resource of the first failed
                // check. The checks run in order: empty word, no main translation, duplicate name
                // in the dictionary, then more example translation lines than example lines, so 3
                // against 2 fails.
                int error2 = 0;
                Long dictionaryId2 = wordAdd.getSelectedDictionaryId();

                // Without a selected dictionary, nothing is validated or saved and no message
                // appears.
                if (dictionaryId2 != null) {
                    // The duplicate count runs on every save that has a selected dictionary, even
                    // when the word text is empty.
                    boolean exists = wordAdd.getDataHelper().wordDao().countByName(dictionaryId2, dictText) > 0;

                    if (dictText == null || dictText.length() == 0) {
                        error2 = R.string.you_have_not_entered_the_word;
                    } else if (translations == null || translations.length() == 0) {
                        error2 = R.string.you_have_not_entered_the_main_translation;
                    } else if (exists) {
                        error2 = R.string.this_word_already_exists_in_your_dictionary;
                    } else if (additionTranslationsLines.size() > mainTranslationsLines.size()) {
                        error2 = R.string.the_number_of_lines_of_translations_is_more_than;
                    }

                        if (error2 > 0) {
                            wordAdd.getAppComponent().dialogs().showMessage(wordAdd, wordAdd.getString(error2), null);
                        } else {
                            if (wordAdd.imageHelper == null)
                                wordAdd.imageHelper = new ProfileInstallerHelper(8);

                            // Combines the two line lists into two strings; element 0 becomes the
                            // note and element 1 the alias.
                            String[] notesAndExamples = ProfileInstallerHelper.joinEntries(mainTranslationsLines, additionTranslationsLines);

                            String note = notesAndExamples[0];
                            String example = notesAndExamples[1];

                            ArrayList<String> newTags = new ArrayList<String>();
                            // Tag work is queued only when tags were entered. newTags is passed to
                            // WordTask mode 3 and set on the word below only if it is non-empty
                            // when checked.
                            if (!wordAdd.getTagStorage().isEmpty())
                                wordAdd.getDataHelper().execute(new WordTask(3, wordAdd, dictionaryId2, newTags));

                            // Fields of the new word: the name from the dictionary text, the
                            // translation as the #-joined list, the additions as cleaned below,
                            // the transcription as typed, and the note and alias from the combined
                            // example lines.
                            UserWord userWord = new UserWord();
                            userWord.name = dictText;
                            userWord.translation = translations;

                            if (translationAdditions != null)
                                translationAdditions = translationAdditions.replaceAll("\\r", "#").replaceAll("\\n", "#").replaceAll(" {2}", " ");

                            userWord.translationAddition = translationAdditions;
                            userWord.dictId = dictionaryId2;
                            userWord.transcription = wordAdd.transcriptionEdit.getText().toString();
                            userWord.note = note;
                            userWord.alias = example;

                            if (newTags.size() > 0) {
                                userWord.setTagList(newTags);
                            }

                            // WordTask mode 4 receives the built word and the dictionary id; the
                            // screen's close layout is then clicked if it exists.
                            wordAdd.getDataHelper().execute(new WordTask(4, wordAdd, userWord, dictionaryId2));

                            View nextView = wordAdd.closeLayout;
                            if (nextView != null) {
                                nextView.performClick();
                            }
                        }
                }

                break;
            case 5:
                wordAdd.additionEditText.setText("");
                wordAdd.focusAndShowKeyboard(wordAdd.additionEditText);
                break;
            case 6:
                int i3 = AWordAdd.DEFAULT_FLAG;
                if (wordAdd.backHandler != null)
                    wordAdd.backHandler.dismiss();
                // Same opening pattern as the addition section. The button carries code 17, which
                // focuses the tag field and scrolls it into view, and the suggestions and example
                // layout are refreshed afterwards.
                if (wordAdd.tagShow.getVisibility() == View.VISIBLE) {
                    Button button2 = new Button(wordAdd);
                    button2.setOnClickListener(new WordAddClickListener(wordAdd, 17));
                    wordAdd.setSectionVisible(true,
                            wordAdd.tagMain, wordAdd.tagShow,
                            wordAdd.tagEditLayout, button2);
                    wordAdd.refreshTagSuggestions();
                    wordAdd.setExampleLayoutVisible(true);
                }
                break;
            case 7:
                wordAdd.tagEditText.setText("");
                wordAdd.focusAndShowKeyboard(wordAdd.tagEditText);
                break;
            case 8:
                if (!wordAdd.tagsCleared) {
                    wordAdd.submitTag();

                    // Current tags are sent as a string array extra only when storage is
                    // non-empty, along with the dictionary id and an id of 1. The result returns
                    // with request code 0.
                    ActionMessage tagStorage = wordAdd.getTagStorage();

                    String[] arr = null;
                    if (!tagStorage.isEmpty()) {
                        List<String> data = (List<String>) tagStorage.getItems();
                        arr = new String[data.size()];
                        arr = data.toArray(arr);
                    }

                    wordAdd.tagsCleared = true;
                    Intent intent = new Intent(wordAdd, ATags.class);
                    // This uses getDictionaryId, not the selected dictionary id used when saving.
                    intent.putExtra("dictionary_id", wordAdd.getDictionaryId());

                    if (arr != null)
                        intent.putExtra("tags", arr);

                    intent.putExtra("id", 1);
                    wordAdd.startActivityForResult(intent, 0);
                }
                break;
            case 9:
                int i4 = AWordAdd.DEFAULT_FLAG;
                if(wordAdd.backHandler != null)
                    wordAdd.backHandler.dismiss();
                // Same as the addition section, but through setExampleSectionVisible, which also
                // gets both example layouts, their frames and their paste buttons.
                if (wordAdd.exampleShow.getVisibility() == View.VISIBLE) {
                    wordAdd.focusAndShowKeyboard(wordAdd.exampleEdit);
                    Button button2 = new Button(wordAdd);
                    button2.setOnClickListener(new ActionClickListener2(1));
                    wordAdd.setExampleSectionVisible(true,
                            wordAdd.exampleMainFrame, wordAdd.exampleShow,
                            wordAdd.exampleEditFrame, button2,
                            wordAdd.exampleLayout, wordAdd.exampleTranslationLayout,
                            wordAdd.exampleRelativeLayout, wordAdd.exampleTranslationRelativeLayout,
                            wordAdd.examplePastButton, wordAdd.exampleTranslationPastButton);
                }

                break;
            case 10:
                wordAdd.dictionarySpinner.performClick();
                break;
            case 11:
                int i14 = AWordAdd.DEFAULT_FLAG;
                AppSettings u = wordAdd.getAppComponent().inputSettings();
                EditText exampleEdit = wordAdd.exampleEdit;
                wordAdd.getAppComponent().inputSettings().getClass();
                // Pastes clipboard text into the example field, replacing its selection; the
                // getClass calls only throw if the settings object is null.
                String text = AppSettings.getClipboardText(wordAdd);
                u.getClass();
                AppSettings.replaceSelectedText(exampleEdit, text);
                break;
            case 12:
                if (!wordAdd.tagsCleared) {
                    // Both static painter buffers are cleared before the painter starts.
                    APainter.savedImageBytes = null;
                    APainter.backgroundBytes = null;
                    wordAdd.tagsCleared = true;
                    Intent intent = new Intent(wordAdd, APainter.class);
                    wordAdd.startActivityForResult(intent, 0);
                }
                break;
            case 13:
                int i5 = AWordAdd.DEFAULT_FLAG;
                Button button3 = new Button(wordAdd);
                button3.setOnClickListener(new ClickDispatcher(wordAdd, 10));
                wordAdd.getAppComponent().popups().showPopup(wordAdd, 2032, button3);
                break;
            case 14:
                int i6a = AWordAdd.DEFAULT_FLAG;
                wordAdd.getAppComponent().languageSettings().getClass();
                // The image search target is saved first, even when no search is started.
                AppSettings.saveGoogleImageSearchTarget(wordAdd, true, null);
                if (!wordAdd.tagsCleared) {
                    String text2 = wordAdd.dictionaryText();

                    // Only a null word text shows the message; otherwise tagsCleared is set before
                    // the browser is started.
                    if (text2 == null) {
                        wordAdd.getAppComponent().dialogs().showMessage(wordAdd, wordAdd.getString(R.string.please_enter_a_word_to_start_the_search), null);
                    }
                    else {
                        wordAdd.tagsCleared = true;

                        try {
                            Intent intent0 = new Intent("android.intent.action.VIEW");
                            AppComponent appComponent0 = wordAdd.getAppComponent();
                            Language currentLanguage = appComponent0.languageSettings().getLanguage(wordAdd);
                            String exampleText = null;

                            // A Russian UI language uses the google.ru host and any other language
                            // uses google.com. The word is encoded with Uri.encode, so ice cream
                            // becomes ice%20cream.
                            if (currentLanguage == Language.RUSSIAN)
                                exampleText = "https://www.google.ru/search?tbm=isch&q=" + Uri.encode(text2);
                            else
                                exampleText = "https://www.google.com/search?tbm=isch&q=" + Uri.encode(text2);

                            intent0.setData(Uri.parse(exampleText));
                            wordAdd.startActivity(intent0);
                        }
                        catch (ActivityNotFoundException e2)
                        {
                            e2.printStackTrace();
                        }
                    }
                }
                break;
            case 15:
                int i6 = AWordAdd.DEFAULT_FLAG;

                Language currentLanguage0 = wordAdd.getAppComponent().languageSettings().getLanguage(wordAdd);
                // The site URL comes from the flags helper for the current UI language.
                String exampleText0 = wordAdd.getAppComponent().flags().getSiteUrl(currentLanguage0);

                // Unlike the tag, drawing and image search branches, this one sets tagsCleared
                // without checking it first.
                wordAdd.tagsCleared = true;

                try {
                    Intent intent4 = new Intent("android.intent.action.VIEW");
                    intent4.setData(Uri.parse(exampleText0));
                    wordAdd.startActivity(intent4);
                }
                catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 16:
                int i15 = AWordAdd.DEFAULT_FLAG;
                AppSettings u0 = wordAdd.getAppComponent().inputSettings();
                EditText translationEdit = wordAdd.exampleTranslationEdit;
                wordAdd.getAppComponent().inputSettings().getClass();
                String clipboardText = AppSettings.getClipboardText(wordAdd);
                u0.getClass();
                AppSettings.replaceSelectedText(translationEdit, clipboardText);
                break;
            case 17:
                // The view scrolls only when the position of the tag row plus the margin lies
                // below the visible bottom. It then scrolls by the tags layout height plus
                // padding, so scrollY 200, height 300 and padding 20 give a target of 520.
                wordAdd.tagEditText.requestFocus();
                Rect scrollBounds = new Rect();
                ScrollView scroll = wordAdd.scrollView;
                scroll.getDrawingRect(scrollBounds);
                // getDrawingRect gives the visible area in content coordinates, so its bottom
                // already includes the scroll offset and compares directly with the row's Y.
                float childTop = (float) wordAdd.tagMain.getY() + AppFlags.tagScrollMargin;
                float scrollBottom = scrollBounds.bottom;
                if(scrollBottom < childTop) {
                    int scrollY = scroll.getScrollY();
                    int layoutHeight = wordAdd.tagEditLayout.getHeight();
                    scroll.smoothScrollTo(0, scrollY + layoutHeight + AppFlags.scrollPadding);
                }
                break;
            case 18:
                // Same opening pattern as the addition section, for the transcription field.
                if(wordAdd.transcriptionShow.getVisibility() == View.VISIBLE) {
                    wordAdd.focusAndShowKeyboard(wordAdd.transcriptionEdit);
                    Button button4 = new Button(wordAdd);
                    button4.setOnClickListener(new ActionClickListener2(1));
                    wordAdd.setSectionVisible(true,
                            wordAdd.transcriptionMain,  wordAdd.transcriptionShow,
                            wordAdd.transcriptionEditLayout, button4);
                }
                break;
            case 19:
                wordAdd.transcriptionEdit.setText("");
                wordAdd.focusAndShowKeyboard(wordAdd.transcriptionEdit);
                break;
            case 20:
                // The hint frame is animated away only while it is visible; WordAddTask code 6 is
                // passed to animateFrame with it.
                if (wordAdd.hintFrame.getVisibility() == View.VISIBLE)
                    wordAdd.animateFrame(true, wordAdd.hintFrame, new WordAddTask(wordAdd, 6));
                break;
            case 21:
                String text3 = null;
                if (wordAdd.submitTag.getText() != null)
                    text3 = wordAdd.submitTag.getText().toString();
                // Codes 1 and 2 select which search link is built from the word field text; a null
                // URL shows the enter-a-word message.
                String text4 = SearchLinks.buildUrl(1, text3);
                if (text4 == null) {
                    wordAdd.getAppComponent().dialogs().showMessage(wordAdd, wordAdd.getString(R.string.please_enter_a_word_to_start_the_search), null);
                }
                else {
                    // Without an app to open the link, the exception is only logged.
                    try {
                        Intent intent0 = new Intent("android.intent.action.VIEW");
                        intent0.setData(Uri.parse(text4));
                        wordAdd.startActivity(intent0);
                    }
                    catch (ActivityNotFoundException e2)
                    {
                        e2.printStackTrace();
                    }
                }
                break;
            case 22:
                String text5 = null;
                if (wordAdd.submitTag.getText() != null)
                    text5 = wordAdd.submitTag.getText().toString();
                // Same flow as the previous case, with link code 2.
                String text6 = SearchLinks.buildUrl(2, text5);
                if (text6 == null) {
                    wordAdd.getAppComponent().dialogs().showMessage(wordAdd, wordAdd.getString(R.string.please_enter_a_word_to_start_the_search), null);
                }
                else {
                    try {
                        Intent intent0 = new Intent("android.intent.action.VIEW");
                        intent0.setData(Uri.parse(text6));
                        wordAdd.startActivity(intent0);
                    }
                    catch (ActivityNotFoundException e2)
                    {
                        e2.printStackTrace();
                    }
                }
                break;
            case 23:
                DictionaryEntry currentDictionary15 = wordAdd.dictionaryItem;

                // This URL is built from the dictionary text and the dictionary, not from the
                // word field.
                String text7 = wordAdd.helperInfo.buildUrl(wordAdd.dictionaryText(), currentDictionary15);
                if (text7 == null) {
                    wordAdd.getAppComponent().dialogs().showMessage(wordAdd, wordAdd.getString(R.string.please_enter_a_word_to_start_the_search), null);
                }
                else {
                    try {
                        Intent intent0 = new Intent("android.intent.action.VIEW");
                        intent0.setData(Uri.parse(text7));
                        wordAdd.startActivity(intent0);
                    }
                    catch (ActivityNotFoundException e2)
                    {
                        e2.printStackTrace();
                    }
                }
                break;
            // Any unlisted action code (24, the voice button) opens the voice menu.
            default:
                wordAdd.speakSpinner.performClick();
                break;
        }
    }
}
