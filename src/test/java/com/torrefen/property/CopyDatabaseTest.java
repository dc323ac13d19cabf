/*
 * ACopyDB's copy is driven from the settings screen's user list. twoUsers seeds a local English
 * dictionary plus user 7's English and German ones. copyToLocal walks the list to that user's copy
 * button, confirms, and waits until ACopyDB has finished and settings show again. The tests read
 * back the local dictionaries to see that words merge by name and that a second copy adds nothing.
 */
package com.torrefen.property;

import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.TextView;

import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.lite.R;
import com.torrefen.property.view.ACopyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import app.model2.DictionaryEntry;
import app.model2.Language;

/**
 * Settings → user databases → a user who signed in on this device before → copy to the local
 * database: ACopyDB copies that user's dictionaries and words into the local user's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class CopyDatabaseTest {

    /** A local dictionary with "cat", and user 7's database: en (cat, house) and de (Hund, Katze). */
    static void twoUsers() {
        // The local "cat" is also in user 7's English dictionary, so the copy meets a name already
        // present.
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        TestData.word(english, "cat", "кошка");
        TestData.user(7, "anna@example.com");
        DictionaryEntry annasEnglish = TestData.dictionary(Language.ENGLISH.id, 7);
        TestData.word(annasEnglish, "cat", "кот");
        TestData.word(annasEnglish, "house", "дом");
        DictionaryEntry annasGerman = TestData.dictionary(DataSteps.language("de").id, 7);
        TestData.word(annasGerman, "Hund", "собака");
        TestData.word(annasGerman, "Katze", "кошка");
    }

    /** User databases → the second row (the first user after the local one) → copy to local → yes. */
    static void copyToLocal(AppDriver app, AProperty p) {
        DataSteps.tapRow(app, p.mainGrid, 20);
        GridView users = p.selectedGrid;
        // Position 1 is the user after the local one at position 0.
        users.performItemClick(users.getChildAt(1), 1, 0);
        app.run(500);
        app.click(R.id.pudi_ll_copy_to_local);
        DataSteps.confirm(app);
        // ACopyDB opens after the confirm; 400 ms let it draw before the screenshot, and up to 6 s
        // are allowed for it to finish and return to AProperty.
        app.runUntil(ACopyDB.class, 1000);
        app.run(400);
        app.screenshot("copying");
        app.runUntil(AProperty.class, 6000);
    }

    @Test
    public void copiesTheUsersDictionariesIntoTheLocalOnes() {
        twoUsers();
        AppDriver app = AppDriver.launch();
        AProperty p = DataSteps.openSettings(app);

        copyToLocal(app, p);

        Map<String, String> en = DataSteps.words("en");
        // Two English words, not three: the copied "cat" joins the local one instead of adding a
        // row, while "house" is new.
        assertEquals("cat is there once, house came", 2, en.size());
        assertTrue(en.containsKey("house"));
        Map<String, String> de = DataSteps.words("de");
        assertEquals(2, de.size());
        assertEquals("собака", de.get("Hund"));
        // The panel's 4 is 2 English plus 2 German local words, and user 7 still counts its own 4
        // rows.
        assertEquals("кошка", de.get("Katze"));
        // the user's own database stays as it was
        assertEquals(4, TestData.db().getWordDao().countUserRows(7L));
        // the user's info panel shows the new counts of the local database
        assertEquals("4", ((TextView) p.findViewById(R.id.pudi_tv_words_info)).getText().toString());
    }

    @Test
    public void copyingTheSameUserAgainCombinesInsteadOfDoubling() {
        twoUsers();
        AppDriver app = AppDriver.launch();
        AProperty p = DataSteps.openSettings(app);
        copyToLocal(app, p);
        while (p.pager.getCurrentItem() > 0) app.click(R.id.p_ll_close);

        // The second copy takes the same steps once the pager is back on its first page.
        copyToLocal(app, p);

        // After two copies there is still one local dictionary per language, with two words in
        // each.
        assertEquals(2, TestData.db().getDictionaryDao().getAllForUser().size());
        assertEquals(2, DataSteps.words("en").size());
        assertEquals(2, DataSteps.words("de").size());
    }
}
