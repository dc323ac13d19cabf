/*
 * Drives the main screen's navigation drawer through AppDriver under Robolectric with native
 * graphics, so the screenshot is really drawn. tapHome clicks the action bar's home button,
 * drawerOpen reads the drawer state, and drawerRows and tapDrawerRow read and tap the drawer grid
 * by its visible labels. Each test seeds dictionaries through TestData before AppDriver.launch,
 * waits for every opened screen with runUntil and returns with backTo before the next tap, because
 * the drawer belongs to the AMain that is current.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.model2.DictionaryEntry;
import app.model2.Language;
import app.widget.WordRowView;
import com.torrefen.lite.R;
import com.torrefen.property.AProperty;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.ASignIn;
import stubserver.StubServer;

/** The main screen's drawer: the dictionaries and the other screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {

    /**
     * JUnit runs this before every test method, so each test starts from MainGridTest.freshProcess
     * whatever order the tests run in.
     */
    @Before
    public void newProcess() {
        MainGridTest.freshProcess();
    }

    /** The action bar's home button (the drawer's), as the user taps it. */
    static void tapHome(AppDriver app, AMain main) {
        // The button is found as a child of AppCompat's action bar view, not by an id of its own.
        View bar = main.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        ImageButton home = find((ViewGroup) bar);
        home.performClick();
        // Advancing the app 500 ms gives the drawer time to finish opening or closing before
        // callers check drawerOpen.
        app.run(500);
    }

    /**
     * Only direct children are searched and the first ImageButton wins; if there is none, the test
     * ends with an AssertionError.
     */
    private static ImageButton find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ImageButton) return (ImageButton) v;
        }
        throw new AssertionError("no home button");
    }

    static boolean drawerOpen() {
        // Reads static fields of ANavigationDrawerFragment, so no AMain argument is needed.
        return ANavigationDrawerFragment.drawerLayout.isDrawerOpen(ANavigationDrawerFragment.drawerView);
    }

    /** The drawer's rows: the language of each dictionary, then the fixed items. */
    static List<String> drawerRows(AMain main) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < main.navigationDrawer.resultGrid.getChildCount(); i++) {
            WordRowView row = (WordRowView) main.navigationDrawer.resultGrid.getChildAt(i);
            // Rows with state 1 hold their label in primaryText and the others in actionHint,
            // which yields the list asserted below: the dictionary languages, then Add, Statistics
            // and Settings.
            rows.add(String.valueOf(row.state == 1 ? row.primaryText.getText() : row.actionHint.getText()));
        }
        return rows;
    }

    static void tapDrawerRow(AppDriver app, AMain main, String label) {
        // The child index is also passed as the adapter position, which matches while the grid
        // shows its first row; a missing label fails with the whole list in the message.
        int i = drawerRows(main).indexOf(label);
        assertTrue(label + " in " + drawerRows(main), i >= 0);
        main.navigationDrawer.resultGrid.performItemClick(main.navigationDrawer.resultGrid.getChildAt(i), i, 0);
        app.run(500);
    }

    @Test
    public void drawerSwitchesTheDictionaryAndOpensItsScreens() {
        DictionaryEntry german = TestData.dictionary(Language.GERMAN.id);
        TestData.word(german, "Hund", "dog");
        DictionaryEntry french = TestData.dictionary(Language.FRENCH.id);
        TestData.word(french, "chat", "cat");

        AppDriver app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        app.run(500);
        assertTrue(MainGridTest.rows(main).toString(), MainGridTest.rows(main).contains("Hund = dog"));
        assertFalse(drawerOpen());

        tapHome(app, main);
        // The message adds isDrawerVisible, so a failure shows whether the drawer moved at all.
        assertTrue("visible " + ANavigationDrawerFragment.drawerLayout.isDrawerVisible(ANavigationDrawerFragment.drawerView), drawerOpen());
        app.screenshot("drawer");
        assertEquals(List.of("German", "French", main.getString(R.string.add), main.getString(R.string.statistics),
                main.getString(R.string.settings)), drawerRows(main));

        // Another dictionary: the drawer closes, the grid and the title change, the choice is kept.
        tapDrawerRow(app, main, "French");
        assertFalse(drawerOpen());
        assertEquals(french.id, main.getCurrentDictionaryId());
        assertTrue(MainGridTest.rows(main).contains("chat = cat"));
        assertFalse(MainGridTest.rows(main).contains("Hund = dog"));
        assertEquals("French", main.getSupportActionBar().getTitle().toString());
        // Read with default 0, so the check fails if nothing was saved.
        assertEquals((long) french.id, main.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getLong("SETTINGS_LAST_DICTIONARY", 0));

        // Statistics; a second tap at once (on Add) opens nothing more.
        tapHome(app, main);
        // Add is tapped right after Statistics, before runUntil waits for AStatistics; app.shown
        // must then hold no ALanguageAdd, so only the first choice opened a screen.
        tapDrawerRow(app, main, main.getString(R.string.statistics));
        tapDrawerRow(app, main, main.getString(R.string.add));
        app.runUntil(AStatistics.class, 2000);
        assertFalse(app.shown().contains("ALanguageAdd"));
        main = app.backTo(AMain.class);

        tapHome(app, main);
        tapDrawerRow(app, main, main.getString(R.string.add));
        app.runUntil(ALanguageAdd.class, 2000);
        main = app.backTo(AMain.class);

        tapHome(app, main);
        tapDrawerRow(app, main, main.getString(R.string.settings));
        AProperty property = app.runUntil(AProperty.class, 2000);
        // After the switch above, Settings must pass the French dictionary's id.
        assertEquals((long) french.id, property.getIntent().getLongExtra("dictionary_id", 0));
        main = app.backTo(AMain.class);

        // The cloud tab: not signed in, so the sign-in screen.
        tapHome(app, main);
        app.click(R.id.m_ll_cloud);
        app.runUntil(ASignIn.class, 2000);
        main = app.backTo(AMain.class);

        // The share tab is hidden by the code; its action sends the program's text to a chooser.
        View share = main.findViewById(R.id.m_ll_share);
        assertEquals(View.GONE, share.getVisibility());
        // performClick runs the click listener although the view is GONE, so the share action is
        // tested even though the user cannot reach it.
        share.performClick();
        app.run(300);
        // The chooser is the last implicit intent AppDriver recorded; the sent text need only
        // contain promote_text.
        Intent chooser = app.implicitIntents().get(app.implicitIntents().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.promote_text)));

        // The home button closes the open drawer again.
        tapHome(app, main);
        assertTrue(drawerOpen());
        // The first tap opens the drawer and the second closes it.
        tapHome(app, main);
        assertFalse(drawerOpen());
    }

    @Test
    public void wordSetRowsOpenTheServerAndUserSets() throws Exception {
        // The stub runs only for this test and is stopped in finally even when an assertion fails.
        StubServer.start();
        try {
            // An English dictionary for a Russian speaker: the grid offers both kinds of word sets.
            DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
            TestData.word(english, "dog", "собака");
            // The native language, as the settings screen saves it.
            new app.progress.AppComponent().getSettings().saveLanguageId(org.robolectric.RuntimeEnvironment.getApplication(), Language.RUSSIAN.id);
            AppDriver app = AppDriver.launch();
            AMain main = app.runUntil(AMain.class, 5000);
            app.run(500);
            MainGridTest.tapRow(app, main, main.getString(R.string.server_word_sets));
            AWordPackage sets = app.runUntil(AWordPackage.class, 3000);
            assertEquals((long) english.id, sets.getIntent().getLongExtra("id", 0));
            main = app.backTo(AMain.class);
            // Two quick taps open one screen.
            int row = MainGridTest.position(main, main.getString(R.string.users_word_sets));
            // Two clicks on the same row with no app.run between them; the count of
            // AWordPackageUsers in app.shown must be exactly 1.
            main.gridView.performItemClick(main.gridView.getChildAt(row), row, 0);
            main.gridView.performItemClick(main.gridView.getChildAt(row), row, 0);
            AWordPackageUsers users = app.runUntil(AWordPackageUsers.class, 3000);
            assertEquals((long) english.id, users.getIntent().getLongExtra("id", 0));
            assertEquals(1, app.shown().stream().filter("AWordPackageUsers"::equals).count());
        } finally {
            StubServer.stop();
        }
    }
}
