/*
 * Drives the new-word screen as a user would: the screen opened from the main list, each field
 * filled or pasted, the tag picker round trip, the speech menu and link buttons, and launches from
 * share and process-text intents. Tests build the app state with WordScreensBase helpers such as
 * startOnMain, openAdd and dictionary. They act through app.click and setText and let the looper
 * run. Results are then read back from the database with stored() and tagNames(), or from the
 * implicit intents the app sent. Each refused save is checked by its dialog text, and by the
 * screen staying open.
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
 * AWordAdd: from AMain's add button (every part of a word, paste, the voice menu, the links) and from
 * a share or "process text" intent delivered as Android delivers it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordAddTest extends WordScreensBase {
    @Test
    public void addTwoWordsWithAllTheirParts() throws Exception {
        // The returned entry is the dictionary the new words are saved to and later looked up in.
        DictionaryEntry dictionary = startOnMain();

        AWordAdd add = openAdd();
        // The mistake: save before a word is typed. The code refuses it with a message.
        app.click(R.id.wa_btn_ok);
        assertTrue(dialogText(), dialogText().contains(add.getString(R.string.you_have_not_entered_the_word)));
        ShadowDialog.getLatestDialog().dismiss();
        // After the refusal the screen stays open with its fields untouched.
        assertFalse(add.isFinishing());

        add.nameEdit.setText("cat");
        add.translationEdit.setText("кошка");
        // The addition, tag, example and transcription fields are hidden until their "show" link
        // is tapped, so each click comes before the matching setText.
        app.click(R.id.wa_tv_translation_addition_show);
        add.additionEditText.setText("кот");
        app.click(R.id.wa_tv_tag_show);
        add.tagEditText.setText("animals");
        app.click(R.id.wa_tv_example_show);
        add.exampleEdit.setText("The cat sleeps.");
        add.exampleTranslationEdit.setText("Кошка спит.");
        app.click(R.id.wa_tv_transcription_show);
        add.transcriptionEdit.setText("kæt");
        // The looper runs so the filled layout is settled before the screenshot.
        app.run(300);
        app.screenshot("add-filled");
        app.click(R.id.wa_btn_ok);
        // A successful save leaves the add screen and returns to the main list.
        app.runUntil(AMain.class, 3000);

        UserWord cat = stored(dictionary, "cat");
        assertNotNull(cat);
        assertEquals("кошка", cat.translation);
        assertEquals("кот", cat.translationAddition);
        assertEquals("kæt", cat.transcription);
        // The example sentence is stored in note and its translation in alias.
        assertEquals("The cat sleeps.", cat.note);
        assertEquals("Кошка спит.", cat.alias);
        assertEquals("animals", tagNames(cat));
        app.run(300);
        assertNotNull("the new word is in AMain's list", mainRow("cat"));

        // The second word: pasted into the word field, its tag picked from the suggestions.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set before the screen opens, so the paste button has "dog" to put into the
        // word field.
        clipboard.setPrimaryClip(ClipData.newPlainText("word", "dog"));
        add = openAdd();
        app.click(R.id.wa_ll_name_past);
        assertEquals("dog", add.nameEdit.getText().toString());
        add.translationEdit.setText("собака");
        app.click(R.id.wa_tv_tag_show);
        // The tag strip offers exactly one suggestion, the "animals" tag the first save created.
        assertEquals(1, add.tagSelectLayout.getChildCount());
        app.click(add.tagSelectLayout.getChildAt(0));
        // A second tag, made in the tag list (ATags in several-choice mode, its add row) and handed back with the first.
        app.click(R.id.wa_btn_tag_select);
        com.torrefen.tag.ATags tags = app.runUntil(com.torrefen.tag.ATags.class, 2000);
        app.run(300);
        // Item 0 of the tag grid is the add row, which opens the tag-add screen.
        tags.tagGrid.performItemClick(tags.tagGrid.getChildAt(0), 0, 0);
        com.torrefen.tag.ATagAdd tagAdd = app.runUntil(com.torrefen.tag.ATagAdd.class, 2000);
        tagAdd.nameField.setText("pets");
        // Saving the new tag returns to the tag list, where it is chosen along with "animals".
        app.click(R.id.ata_ll_save);
        app.runUntil(com.torrefen.tag.ATags.class, 2000);
        app.run(300);
        app.screenshot("tag-picker");
        // OK hands both tags back to the add screen.
        app.click(R.id.at_ll_ok);
        app.runUntil(AWordAdd.class, 2000);
        app.click(R.id.wa_btn_ok);
        app.runUntil(AMain.class, 3000);

        UserWord dog = stored(dictionary, "dog");
        assertNotNull(dog);
        assertEquals("собака", dog.translation);
        // Both tags are kept, joined by a comma: the suggested one and the one made in the tag
        // list.
        assertEquals("animals,pets", tagNames(dog));
        // Three words after adding two, so the dictionary from startOnMain already held one.
        assertEquals(3, TestData.db().getWordDao().countWords(dictionary.id));
    }

    @Test
    public void addScreenSpeaksTheWordAndOpensItsLinks() throws Exception {
        startOnMain();
        AWordAdd add = openAdd();
        // The screen makes its TextToSpeech while the looper runs; only then does the shadow's
        // last instance belong to it.
        app.run(500);
        // The device's speech engine reports that it is ready, as Android's does.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The init listener is called by hand with SUCCESS so the screen treats the speech engine
        // as ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The mistake: the voice menu's "listen" before a word is typed. The code asks for a word.
        app.click(R.id.wa_ll_speak);
        // Item 0 of the voice menu is the device-voice "listen".
        add.speakSpinner.setSelection(0);
        app.run(300);
        assertTrue(dialogText(), dialogText().contains(add.getString(R.string.you_have_not_entered_the_word)));
        ShadowDialog.getLatestDialog().dismiss();
        // The refusal happened before anything reached the speech engine.
        assertEquals(null, shadowOf(tts).getLastSpokenText());

        add.nameEdit.setText("cat");
        // The looper runs so the screen reacts to the typed word; the links checked below show
        // once it has.
        app.run(700);
        // The voice menu: its first item speaks the word with the device's voice.
        app.click(R.id.wa_ll_speak);
        add.speakSpinner.setSelection(0);
        app.run(300);
        assertEquals("cat", shadowOf(tts).getLastSpokenText());

        // The meaning links and the pronunciation videos open in the browser.
        assertEquals(View.VISIBLE, add.infoLink1.getVisibility());
        app.click(add.infoLink1Text);
        app.click(add.infoLink2Text);
        app.click(R.id.wa_ll_youtube_pronunciation_show);
        // The two meaning links and the video button each sent one implicit intent, three in all.
        List<Intent> sent = app.implicitIntents();
        assertEquals(3, sent.size());
        for (Intent intent : sent) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Every link is built from the typed word, so "cat" appears in each data string.
            assertTrue(intent.getDataString(), intent.getDataString().contains("cat"));
        }
    }

    @Test
    public void sharedAndSelectedTextBecomesTheWord() throws Exception {
        DictionaryEntry dictionary = dictionary(2);
        // The server must be up before launch, since the app is started fresh here.
        StubServer.start();

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "apple");
        // delivered() shapes the share intent for the launch, and the app opens straight on the
        // add screen with the shared text as the word.
        app = AppDriver.launch(delivered(share));
        AWordAdd add = app.runUntil(AWordAdd.class, 2000);
        app.run(300);
        assertEquals("apple", add.nameEdit.getText().toString());
        add.translationEdit.setText("яблоко");
        app.click(R.id.wa_btn_ok);
        // Launched from a share, the add screen finishes after saving instead of returning to the
        // main list.
        assertTrue(add.isFinishing());
        assertEquals("яблоко", stored(dictionary, "apple").translation);
        // Each intent gets its own launch, so the first app is closed before the second starts.
        app.close();

        Intent process = new Intent(Intent.ACTION_PROCESS_TEXT);
        process.setType("text/plain");
        process.putExtra(Intent.EXTRA_PROCESS_TEXT, "pear");
        app = AppDriver.launch(delivered(process));
        add = app.runUntil(AWordAdd.class, 2000);
        app.run(300);
        // The process-text extra fills the word field the same way the share text does.
        assertEquals("pear", add.nameEdit.getText().toString());
        app.screenshot("process-text");
        // The mistake: save without a translation. The code refuses it with a message.
        app.click(R.id.wa_btn_ok);
        assertTrue(dialogText(), dialogText().contains(add.getString(R.string.you_have_not_entered_the_main_translation)));
        ShadowDialog.getLatestDialog().dismiss();
        // Without a translation the save is refused and the screen stays open.
        assertFalse(add.isFinishing());
        add.translationEdit.setText("груша");
        app.click(R.id.wa_btn_ok);
        assertEquals("груша", stored(dictionary, "pear").translation);
    }
}
