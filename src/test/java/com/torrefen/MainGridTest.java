/*
 * Runs the main screen under Robolectric on words written straight into the test database through
 * TestData, and reads the grid back as plain text rows. freshProcess resets the static fields of
 * AMain and the drawer and reloads settings, so each test starts as a new process would.
 * MassActionTest and SignedInStartTest reuse freshProcess together with rows, position and tapRow.
 * rows turns each WordRowView2 child into a string, position finds the first row with a given
 * prefix, and tapRow clicks that row and lets the program run. Each test seeds words, launches
 * through AppDriver, waits for AMain and then checks rows, the extras of started screens and view
 * visibility.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;
import app.widget.WordRowView2;
import com.torrefen.lite.R;

/** The main screen's word grid and its search field, on words put in through the program's DAOs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainGridTest {

    /**
     * What a new process of the program starts with: the main screen's static state (other tests
     * ran in this JVM before).
     */
    @Before
    public void newProcess() {
        freshProcess();
    }

    /**
     * The cleared fields are static, so they outlive an activity instance. Without this, a grid
     * state or selection mode left by an earlier test in the same JVM would carry into the next
     * launch.
     */
    static void freshProcess() {
        AMain.initialLaunchFlag = null;
        AMain.multiSelectMode = false;
        AMain.gridState = null;
        ANavigationDrawerFragment.stateViewList = null;
        // Nobody signed in: the settings of this test's empty database.
        app.listeners.AppSettings.loadSettingsFromDb(TestData.db());
    }

    /** The grid's rows as the user reads them: "name = translation" for a word, the label for other rows. */
    static List<String> rows(AMain main) {
        List<String> rows = new ArrayList<>();
        // Only the children attached to the grid are read, so rows scrolled out of view are not
        // listed.
        for (int i = 0; i < main.gridView.getChildCount(); i++) {
            WordRowView2 row = (WordRowView2) main.gridView.getChildAt(i);
            // rowType 1 is read as a word row with a title and a subtitle. Any other type is read
            // from its addText, which is how the "show learned words" and "add new word" rows are
            // found by their labels.
            rows.add(row.rowType == 1 ? row.titleView.getText() + " = " + row.subtitleView.getText()
                    : String.valueOf(row.addText.getText()));
        }
        return rows;
    }

    static int position(AMain main, String start) {
        List<String> rows = rows(main);
        // The match is a case-insensitive prefix, so "hund" finds "Hund = dog". The first match
        // wins, and no match fails the test with every row listed.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).toLowerCase().startsWith(start.toLowerCase())) return i;
        throw new AssertionError("no row " + start + " in " + rows);
    }

    static void tapRow(AppDriver app, AMain main, String start) {
        int i = position(main, start);
        // The child index is passed as the adapter position with id 0, so this assumes the grid's
        // first child is position 0.
        main.gridView.performItemClick(main.gridView.getChildAt(i), i, 0);
        // Gives the click time to take effect before the caller checks the result.
        app.run(300);
    }

    @Test
    public void wordGridOpensTheWordScreensAndShowsLearnedWordsOnRequest() {
        DictionaryEntry german = TestData.dictionary(Language.GERMAN.id);
        UserWord hund = TestData.word(german, "Hund", "dog");
        TestData.word(german, "Katze", "cat");
        UserWord haus = TestData.word(german, "Haus", "house");
        // A closed word counts as learned: the grid leaves it out until the "show learned words"
        // row is tapped.
        TestData.db().getWordDao().updateClosedFlags(java.util.Collections.singletonList(haus), true);

        AppDriver app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        app.run(500);
        List<String> rows = rows(main);
        assertTrue(rows.toString(), rows.contains("Hund = dog"));
        assertTrue(rows.toString(), rows.contains("Katze = cat"));
        assertFalse(rows.toString(), rows.contains("Haus = house"));

        // "show learned words" brings the learned word in.
        tapRow(app, main, main.getString(R.string.show_learned_words));
        assertTrue(rows(main).toString(), rows(main).contains("Haus = house"));
        app.screenshot("grid");

        // A word opens its editor; a second quick tap opens no second one.
        int i = position(main, "Hund");
        View row = main.gridView.getChildAt(i);
        // Two clicks with no run in between act as a fast double tap. The count of AWordEdit in
        // app.shown() below must stay 1.
        main.gridView.performItemClick(row, i, 0);
        main.gridView.performItemClick(row, i, 0);
        AWordEdit edit = app.runUntil(AWordEdit.class, 2000);
        // The editor gets the word through the long extra "id". The default 0 would fail the
        // comparison if the extra were missing.
        assertEquals((long) hund.id, edit.getIntent().getLongExtra("id", 0));
        assertEquals(app.shown().toString(), 1, app.shown().stream().filter("AWordEdit"::equals).count());
        main = app.backTo(AMain.class);

        // The add button opens the add screen for this dictionary.
        app.click(R.id.m_ll_add);
        AWordAdd add = app.runUntil(AWordAdd.class, 2000);
        // The add screen gets the current dictionary as the long extra "dictionary_id".
        assertEquals((long) german.id, add.getIntent().getLongExtra("dictionary_id", 0));
    }

    @Test
    public void searchFiltersTheGridAndPasteAndClearFillAndEmptyTheField() {
        DictionaryEntry german = TestData.dictionary(Language.GERMAN.id);
        TestData.word(german, "Hund", "dog");
        TestData.word(german, "Katze", "cat");
        AppDriver app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        app.run(500);
        // Nothing on the clipboard: no paste button.
        assertEquals(View.GONE, main.findViewById(R.id.m_ll_search_past).getVisibility());

        main.searchInput.setText("hun");
        // Search changes are waited for in real time with runReal, 400 ms each time, here and
        // below.
        app.runReal(400);
        List<String> rows = rows(main);
        assertTrue(rows.toString(), rows.contains("Hund = dog"));
        assertFalse(rows.toString(), rows.contains("Katze = cat"));

        // A word that is not there: only the row that offers to add it.
        main.searchInput.setText("Maus");
        app.runReal(400);
        rows = rows(main);
        assertFalse(rows.toString(), rows.contains("Hund = dog"));
        tapRow(app, main, main.getString(R.string.add_new_word));
        AWordAdd add = app.runUntil(AWordAdd.class, 2000);
        // The text typed in the search field reaches AWordAdd as its "name" extra.
        assertEquals("Maus", add.getIntent().getStringExtra("name"));
        main = app.backTo(AMain.class);

        // The clear button empties the field and brings every word back.
        app.click(R.id.m_btn_search_clean);
        app.runReal(400);
        assertEquals("", main.searchInput.getText().toString());
        assertTrue(rows(main).containsAll(List.of("Hund = dog", "Katze = cat")));

        // Text on the clipboard: the paste button shows and puts it into the field.
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", "Katze"));
        // refreshUi is called once the clip is set, and the paste row's visibility is read after
        // it.
        main.refreshUi();
        app.run(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.m_ll_search_past).getVisibility());
        app.click(R.id.m_ll_search_past);
        app.runReal(400);
        assertEquals("Katze", main.searchInput.getText().toString());
        rows = rows(main);
        assertTrue(rows.toString(), rows.contains("Katze = cat"));
        assertFalse(rows.toString(), rows.contains("Hund = dog"));
    }
}
