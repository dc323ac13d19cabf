/*
 * Runs a first start from launch to the main screen: the spinner sets the native language, the
 * search field filters the languages to learn, a row tap picks one and the done button creates the
 * dictionary. prefs is taken once, while the screen is re-fetched after the spinner change,
 * because that change rebuilds it.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.listeners.LangItemView;
import com.torrefen.lite.R;
import app.model2.DictionaryEntry;
import app.model2.Language;

/** The first start: AStart opens the language choice; choosing the languages makes the first dictionary and opens AMain. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void newProcess() {
        MainGridTest.freshProcess();
    }

    /**
     * Compares by identity, which suits enum constants; a language missing from the list fails the
     * test instead of returning -1.
     */
    private static int position(List list, Language language) {
        for (int i = 0; i < list.size(); i++) if (list.get(i) == language) return i;
        throw new AssertionError(language + " not offered");
    }

    @Test
    public void firstRunChoosesLanguagesAndMakesTheDictionary() {
        AppDriver app = AppDriver.launch();
        AFirstSelectLang select = app.runUntil(AFirstSelectLang.class, 3000);
        SharedPreferences prefs = select.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        assertFalse(prefs.getBoolean("SETT_DEMO_DATA_CREATED", false));

        // The native language: the spinner (the screen is built again in that language).
        select.languageSpinner.setSelection(position(select.selectableLanguages, Language.RUSSIAN));
        app.run(300);
        // The old reference is the screen from before the rebuild, so the current one is fetched
        // again.
        select = app.runUntil(AFirstSelectLang.class, 1000);
        assertEquals(Language.RUSSIAN.id, prefs.getInt("SETTINGS_LANGUAGE_APP", 0));

        // A search that matches no language empties the list; the clean button brings all back.
        int all = select.languages.size();
        // The count taken just before lets the clean button be checked to bring back the full
        // list.
        select.searchEdit.setText("xyzzy");
        app.run(300);
        assertEquals(0, select.languageList.getCount());
        app.click(R.id.fsl_ll_search_clean);
        assertEquals("", select.searchEdit.getText().toString());
        assertEquals(all, select.languageList.getCount());

        // The language to learn: search for it, tap its row.
        select.searchEdit.setText("Deutsch");
        app.run(300);
        // "Deutsch" must leave exactly one language, German, so row 0 is the one tapped.
        assertEquals(1, select.languages.size());
        View row = select.languageList.getChildAt(0);
        assertEquals(Language.GERMAN, ((LangItemView) row).language);
        select.languageList.performItemClick(row, 0, 0);

        app.click(R.id.fsl_btn_done);
        AMain main = app.runUntil(AMain.class, 3000);

        List<DictionaryEntry> dictionaries = TestData.db().getDictionaryDao().getAllDictionaries();
        assertEquals(1, dictionaries.size());
        assertEquals(Language.GERMAN.id, dictionaries.get(0).langId);
        // After done, the flag is set and the only dictionary is both the saved last dictionary
        // and AMain's current one.
        assertTrue(prefs.getBoolean("SETT_DEMO_DATA_CREATED", false));
        assertEquals((long) dictionaries.get(0).id, prefs.getLong("SETTINGS_LAST_DICTIONARY", 0));
        assertEquals((long) dictionaries.get(0).id, main.getCurrentDictionaryId());
    }
}
