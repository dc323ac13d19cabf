/*
 * Exercises ALanguageAdd in its two uses from AMain, reached through the dialog and through the
 * drawer, on top of WordScreensBase, which supplies app, startOnMain, the dialog helpers and
 * tapLanguage. The header tells the modes apart: native_language when the native language is
 * changed, new_dictionary when a dictionary is added. Each pick returns to AMain, after which the
 * settings or the database are checked.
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
 * ALanguageAdd from AMain: the native language changed (mode 1, AMain's question when it equals the
 * dictionary's) and a new dictionary from the drawer (mode 0).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageAddTest extends WordScreensBase {
    @Test
    public void nativeLanguageChangedAndDictionaryAdded() throws Exception {
        // The question asserted next comes up on its own because the dictionary's language equals
        // the native one.
        DictionaryEntry english = startOnMain();
        AMain main = (AMain) app.current();
        // The dictionary's language is the native one: AMain offers to change the native language.
        assertTrue(dialogText(), dialogText().contains(main.getString(R.string.the_language_of_dictionary_is_the_same_as_the_native_language)));
        clickDialogButton(main.getString(R.string.change_the_native_language));
        ALanguageAdd languages = app.runUntil(ALanguageAdd.class, 2000);
        assertEquals(main.getString(R.string.native_language), languages.headerText.getText().toString());
        languages.searchInput.setText("Rus");
        app.run(300);
        tapLanguage(languages, main.getString(R.string.russian));
        app.runUntil(AMain.class, 2000);
        // Read back through AppComponent's settings, which must now hold Russian.
        assertEquals(Language.RUSSIAN, new AppComponent().getSettings().getLanguageEnum(main));

        // A new dictionary from the drawer's "add language" row.
        main.drawerLayout.openDrawer(GravityCompat.START);
        app.run(500);
        GridView drawer = main.navigationDrawer.resultGrid;
        View addRow = null;
        for (int i = 0; i < drawer.getChildCount(); i++) {
            // The add row is the WordRowView with state 0; if several match, the loop keeps the
            // last.
            if (drawer.getChildAt(i) instanceof WordRowView && ((WordRowView) drawer.getChildAt(i)).state == 0) addRow = drawer.getChildAt(i);
        }
        assertNotNull(addRow);
        // getPositionForView turns the child into its adapter position, so the click stays right
        // even if the grid is scrolled.
        drawer.performItemClick(addRow, drawer.getPositionForView(addRow), 0);
        app.run(300);
        languages = app.runUntil(ALanguageAdd.class, 2000);
        assertEquals(main.getString(R.string.new_dictionary), languages.headerText.getText().toString());
        // The mistake: looking for the language the user already learns. The list leaves it out.
        languages.searchInput.setText("English");
        app.run(300);
        // English is the language of the existing dictionary, so in this mode a search for it
        // finds nothing.
        assertEquals(0, languages.resultGrid.getCount());
        languages.searchInput.setText("German");
        app.run(300);
        tapLanguage(languages, main.getString(R.string.german));
        app.runUntil(AMain.class, 2000);
        List all = TestData.db().getDictionaryDao().getAllForUser();
        // Two dictionaries, the existing English one and the new German one; the loop accepts
        // German at either position.
        assertEquals(2, all.size());
        boolean german = false;
        for (Object d : all) german |= ((DictionaryEntry) d).langId == Language.GERMAN.id;
        assertTrue(german);
    }
}
