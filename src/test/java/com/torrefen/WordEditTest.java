/*
 * Covers editing an existing word and sending a shared image to a word. The edit screen is opened
 * by tapping a row of the main list, then renamed, extended, tagged, marked learned and back,
 * shared and deleted, with every save checked in the database through stored() and tagNames(). The
 * word-select screen receives an image: picking a row opens the painter and then the editor, and a
 * typed new word leads to the painter and then the add screen. Each launch is a fresh app run
 * against the started StubServer, and the main list is reached again after every save before the
 * next tap.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.model2.Dictionary;
import app.model2.Language;
import app.progress.AppComponent;
import app.widget.WordRowView;
import app.widget.WordRowView2;
import app.model2.DictionaryEntry;
import app.model2.UserWord;
import com.torrefen.lite.R;
import stubserver.StubServer;

/**
 * AWordEdit from a tap on a word of AMain (save, tags, learned and not, statistics page, share, delete), and
 * AWordSelect, the target of a shared image (to a chosen word or a new one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordEditTest extends WordScreensBase {
    @Test
    public void editTwoWordsMarkOneLearnedShareAndDeleteIt() throws Exception {
        // A learner whose native language is Russian (the share button is offered to such users).
        new AppComponent().getSettings().saveLanguageSetting(RuntimeEnvironment.getApplication(), Language.RUSSIAN.id);
        // The dictionary holds two words made here, "cat" and "house", and the rename check relies
        // on "cat" already being present.
        DictionaryEntry dictionary = dictionary(2);
        TestData.word(dictionary, "cat", "кошка");
        TestData.word(dictionary, "house", "дом");
        StubServer.start();
        app = AppDriver.launch();
        app.runUntil(AMain.class, 10000);
        app.run(300);

        tapWord("house");
        AWordEdit edit = app.runUntil(AWordEdit.class, 3000);
        app.run(300);
        assertEquals("house", edit.nameEdit.getText().toString());
        // One chip for the single translation "дом".
        assertEquals(1, edit.translationFlow.getChildCount());
        // The mistake: renaming it to a word the dictionary has. The code refuses it.
        edit.nameEdit.setText("cat");
        app.click(R.id.we_ll_save);
        assertTrue(dialogText(), dialogText().contains(edit.getString(R.string.this_word_already_exists_in_your_dictionary)));
        ShadowDialog.getLatestDialog().dismiss();
        // Renaming onto an existing word is refused and the editor stays open.
        assertFalse(edit.isFinishing());

        edit.nameEdit.setText("home");
        // A text typed here is added to the existing translation, not put in its place: it is
        // saved as "дом#жилище", with '#' between the two.
        edit.translationEdit.setText("жилище");
        app.click(edit.transcriptionShow);
        edit.transcriptionEdit.setText("həʊm");
        app.click(edit.tagShow);
        edit.tagEdit.setText("buildings");
        app.click(edit.exampleShow);
        edit.exampleEdit.setText("Home sweet home.");
        edit.exampleTranslationEdit.setText("Дом, милый дом.");
        app.screenshot("edit-filled");
        app.click(R.id.we_ll_save);
        app.runUntil(AMain.class, 3000);
        UserWord home = stored(dictionary, "home");
        assertNotNull(home);
        // A rename changes the stored word, so no "house" is left behind.
        assertEquals(null, stored(dictionary, "house"));
        assertEquals("дом#жилище", home.translation);
        assertEquals("həʊm", home.transcription);
        assertEquals("Home sweet home.", home.note);
        assertEquals("Дом, милый дом.", home.alias);
        assertEquals("buildings", tagNames(home));
        app.run(300);
        assertNotNull("the new name is in AMain's list", mainRow("home"));

        // The second word: its statistics page, shared, a tag chosen, marked learned; then the first one deleted.
        tapWord("cat");
        edit = app.runUntil(AWordEdit.class, 3000);
        app.run(300);
        // The info link moves the pager to its second page; showFrames lets the page change run.
        app.click(R.id.we_tv_to_info);
        showFrames(700);
        assertEquals(1, edit.viewPager.getCurrentItem());
        // A word never trained shows the level-0 text.
        assertEquals(edit.getString(R.string.level_0_info), edit.getStatsPanel().percentInfoText.getText().toString());
        app.click(R.id.we2_ll_back);
        showFrames(700);
        assertEquals(0, edit.viewPager.getCurrentItem());
        // The share button shows because the language setting saved at the start is Russian.
        assertEquals(View.VISIBLE, edit.shareLayout.getVisibility());
        app.click(edit.shareLayout);
        // The last implicit intent is a chooser; the SEND intent it offers travels in its
        // EXTRA_INTENT.
        Intent chooser = app.implicitIntents().get(app.implicitIntents().size() - 1);
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("cat"));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("кошка"));

        // Its tag chosen in the tag list (ATags in several-choice mode) and handed back.
        app.click(R.id.we_btn_tag_select);
        MassActionTest.chooseTag(app, "buildings");
        // The editor is fetched again after the tag list hands the tag back.
        edit = app.runUntil(AWordEdit.class, 2000);

        // This button toggles the learned mark; the mark is only held on screen until the save.
        app.click(R.id.we_ll_hide_word);
        assertTrue(edit.isLearned());
        app.click(R.id.we_tv_to_info);
        showFrames(700);
        app.screenshot("edit-statistics");
        // The statistics page already shows the learned text before the save.
        assertEquals(edit.getString(R.string.level_closed_info), edit.getStatsPanel().percentInfoText.getText().toString());
        app.click(R.id.we2_ll_back);
        showFrames(700);
        app.click(R.id.we_ll_save);
        app.runUntil(AMain.class, 3000);
        assertTrue(stored(dictionary, "cat").closed);
        assertEquals("buildings", tagNames(stored(dictionary, "cat")));

        tapWord("home");
        edit = app.runUntil(AWordEdit.class, 3000);
        app.run(300);
        app.click(R.id.we_btn_remove);
        assertTrue(dialogText(), dialogText().contains(edit.getString(R.string.are_you_sure_you_want_to_delete_the_word)));
        clickDialogButton(edit.getString(R.string.yes));
        app.runUntil(AMain.class, 3000);
        assertEquals(null, stored(dictionary, "home"));

        // Not learned again: the learned word, shown on request, unmarked and saved.
        MainGridTest.tapRow(app, (AMain) app.current(), edit.getString(R.string.show_learned_words));
        tapWord("cat");
        edit = app.runUntil(AWordEdit.class, 3000);
        app.run(300);
        assertTrue(edit.isLearned());
        // A second tap on the same button clears the learned mark.
        app.click(R.id.we_ll_hide_word);
        app.click(R.id.we_ll_save);
        app.runUntil(AMain.class, 3000);
        assertFalse(stored(dictionary, "cat").closed);
        // Unmarking keeps the tag chosen earlier.
        assertEquals("buildings", tagNames(stored(dictionary, "cat")));
    }

    @Test
    public void sharedImageGoesToAChosenWordOrANewOne() throws Exception {
        StubServer.start();
        // The mistake: an image shared before any dictionary exists. The screen closes at once.
        app = AppDriver.launch(sharedImage());
        app.run(300);
        // Either no activity is left, or the one opened is already finishing.
        assertTrue(app.current() == null || app.current().isFinishing());
        app.close();

        DictionaryEntry dictionary = dictionary(2);
        TestData.word(dictionary, "house", "дом");
        TestData.word(dictionary, "cat", "кошка");

        // To a word of the list: its editor opens, then the painter with the picture.
        app = AppDriver.launch(sharedImage());
        AWordSelect select = app.runUntil(AWordSelect.class, 2000);
        app.run(300);
        app.screenshot("select");
        tapRow(select, "cat");
        APainter painter = app.runUntil(APainter.class, 3000);
        app.run(300);
        // The painter received the shared picture as its background.
        assertNotNull(painter.backgroundBitmap);
        app.click(R.id.vp_ll_save);
        AWordEdit edit = app.runUntil(AWordEdit.class, 3000);
        app.run(300);
        // Saving in the painter returns to the editor with one image attached, not yet written.
        assertEquals(1, edit.imageIds.size());
        app.click(R.id.we_ll_save);
        // The image is in the database after the editor's save.
        assertEquals(1, TestData.db().getImageDao().listByWord(stored(dictionary, "cat").id).size());
        app.close();

        // To a new word, typed into the search field: the add screen opens with it and the picture.
        app = AppDriver.launch(sharedImage());
        select = app.runUntil(AWordSelect.class, 2000);
        app.run(300);
        select.searchEdit.setText("dog");
        app.run(300);
        // null names no listed word; with "dog" typed in the search field, the row tapped leads to
        // the painter and then the add screen.
        tapRow(select, null);
        app.runUntil(APainter.class, 3000);
        app.run(300);
        app.click(R.id.vp_ll_save);
        AWordAdd add = app.runUntil(AWordAdd.class, 3000);
        app.run(300);
        // The add screen takes its word from the search text.
        assertEquals("dog", add.nameEdit.getText().toString());
        add.translationEdit.setText("собака");
        app.click(R.id.wa_btn_ok);
        UserWord dog = stored(dictionary, "dog");
        assertNotNull(dog);
        // The new word is saved with the picture from the painter.
        assertEquals(1, TestData.db().getImageDao().listByWord(dog.id).size());
    }
}
