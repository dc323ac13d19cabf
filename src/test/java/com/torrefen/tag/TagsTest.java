/*
 * UI tests of the tag screens, run with nobody signed in, except the sharing test, which starts
 * its own server and signs in. Each test seeds the database through TestData, launches the app and
 * moves through it by clicks. It then checks both the stored tags (tagNames, sorted) and the cards
 * that ATags.tagGrid shows. In tagGrid, position 0 opens ATagAdd and the tags follow from position
 * 1 in alphabetical order. Dialogs are read through dialogText, which joins every visible,
 * non-empty text with '|', and are answered through clickDialogButton.
 */
package com.torrefen.tag;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrefen.AMain;
import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.sync2.SyncManager;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.UserWord;
import app.widget.StatsCardView;
import com.torrefen.synch.AccountSteps;
import stubserver.ServerState;
import stubserver.StubServer;

/**
 * The tag jobs from the program's start: the tag list (AMain → Tags) with its word counts, adding
 * tags, choosing tags for the words picked in AMain, renaming and deleting a tag, and the sharing
 * switch that needs the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagsTest {

    /** ATagAdd from the tag list: an empty name is refused, two named tags are stored and listed (and found by the search). */
    @Test
    public void addTags() {
        DictionaryEntry d = TestData.dictionary(2);
        TestData.word(d, "cat", "kot");
        AppDriver app = AppDriver.launch();
        app.runUntil(AMain.class, 5000);
        app.click(R.id.m_ll_tags);
        ATags tags = app.runUntil(ATags.class, 3000);

        // Position 0 of the grid is the "add" entry and opens ATagAdd.
        app.clickItem(tags.tagGrid, 0);
        app.runUntil(ATagAdd.class, 2000);
        app.click(R.id.ata_ll_save);
        // The message and then the "OK" button label, each followed by '|'.
        assertEquals("Please enter the text|OK|", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the dialog leaves the add screen open with nothing stored.
        assertTrue(app.current() instanceof ATagAdd);
        assertTrue(tagNames(d).isEmpty());

        addTag(app, tags, "animals");
        // Each save returns to a new ATags instance, so the reference is replaced.
        tags = addTag(app, tags, "home");
        app.screenshot("two-tags");

        assertEquals(List.of("animals", "home"), tagNames(d));
        assertEquals(List.of("animals", "home"), cardTitles(tags));

        // The search field filters the list.
        tags.searchInput.setText("HO");
        // Lets the filter apply before the cards are read.
        app.run(300);
        assertEquals(List.of("home"), cardTitles(tags));
    }

    /**
     * ATagsSelect from AMain's mass actions (OK without tags: MassActionTest): two tags chosen in
     * the tag list (several-choice mode) go onto the picked word, and the list then counts them;
     * a tag tapped in the list then filters the main screen's words.
     */
    @Test
    public void chooseTagsForWords() {
        DictionaryEntry d = TestData.dictionary(2);
        UserWord cat = TestData.word(d, "cat", "kot");
        UserWord dog = TestData.word(d, "dog", "pies");
        Dictionary animals = TestData.tag(d, "animals");
        Dictionary home = TestData.tag(d, "home");
        AppDriver app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);

        // Long-presses dog and picks spinner entry 2, which opens ATagsSelect.
        ATagsSelect select = openMassAction(app, main, "dog", 2);
        app.click(R.id.ts_rl_tags);
        ATags tags = app.runUntil(ATags.class, 2000);
        // Opened from ATagsSelect, the list shows its OK button for choosing several tags.
        assertEquals(View.VISIBLE, tags.findViewById(R.id.at_ll_ok).getVisibility());
        // Positions 1 and 2 are animals and home, after the "add" entry at 0.
        app.clickItem(tags.tagGrid, 1);
        app.clickItem(tags.tagGrid, 2);
        app.click(R.id.at_ll_ok);
        select = app.runUntil(ATagsSelect.class, 2000);
        // One chip for each chosen tag.
        assertEquals(2, select.tagsFlow.getChildCount());
        app.screenshot("chosen");
        app.click(R.id.ts_btn_ok);
        app.runUntil(AMain.class, 2000);

        // A word's tags are stored as local ids, each followed by '#'; tag ids 5 and 6 would give
        // "#5#6#".
        assertEquals("#" + animals.id + "#" + home.id + "#", word(dog).tags);
        // cat was not picked, so its tags stay null rather than an empty string.
        assertNull(word(cat).tags);

        app.click(R.id.m_ll_tags);
        tags = app.runUntil(ATags.class, 3000);
        // The word counts fill in later, so time is run before the subtitles are read.
        app.run(1000);
        app.screenshot("counted");
        List<String> subtitles = new ArrayList<>();
        for (StatsCardView card : cards(tags)) subtitles.add(card.subtitleView.getText().toString());
        assertEquals(List.of("Word count: 1", "Word count: 1"), subtitles);

        // A tap on a tag of the list shows its words on the main screen (the search "#tag").
        app.clickItem(tags.tagGrid, 1);
        main = app.runUntil(AMain.class, 2000);
        app.runReal(400);
        // The list fills the search with "#", the tag name and a trailing space.
        assertEquals("#animals ", main.searchInput.getText().toString());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < main.gridView.getChildCount(); i++) {
            View row = main.gridView.getChildAt(i);
            // Only word rows that are bound to an item are counted.
            if (row instanceof app.widget.WordRowView2 && ((app.widget.WordRowView2) row).item != null) {
                shown.add(((app.widget.WordRowView2) row).item.name);
            }
        }
        assertEquals(List.of("dog"), shown);
    }

    /**
     * ATagEdit from a long press in the tag list: a name that another tag has is refused, a new
     * name is stored, a deleted tag leaves the list and its words (which stay), and a tag deleted
     * with "remove all words" takes its words along (only its own).
     */
    @Test
    public void renameAndDeleteTag() {
        DictionaryEntry d = TestData.dictionary(2);
        Dictionary animals = TestData.tag(d, "animals");
        Dictionary home = TestData.tag(d, "home");
        UserWord dog = TestData.word(d, "dog", "pies", animals, home);
        UserWord cat = TestData.word(d, "cat", "kot", animals);
        AppDriver app = AppDriver.launch();
        app.runUntil(AMain.class, 5000);
        app.click(R.id.m_ll_tags);
        ATags tags = app.runUntil(ATags.class, 3000);

        // Position 2 is home, after "add" at 0 and animals at 1.
        ATagEdit edit = longClickItem(app, tags, 2);
        assertEquals("home", edit.nameField.getText().toString());
        // A name that another tag already has must be refused.
        edit.nameField.setText("animals");
        app.click(R.id.ate_ll_save);
        assertEquals("The tag already exists in the database|OK|", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        edit.nameField.setText("house");
        app.click(R.id.ate_ll_save);
        tags = app.runUntil(ATags.class, 2000);
        assertEquals(List.of("animals", "house"), tagNames(d));
        assertEquals(List.of("animals", "house"), cardTitles(tags));

        // After the rename the list is animals, house; position 1 is animals.
        edit = longClickItem(app, tags, 1);
        app.click(R.id.ate_tv_remove);
        // A plain "Yes" deletes only the tag; the words keep their other tags.
        clickDialogButton("Yes");
        app.run(500);
        tags = app.runUntil(ATags.class, 2000);
        assertEquals(List.of("house"), tagNames(d));
        assertEquals(List.of("house"), cardTitles(tags));
        // dog loses animals' id and keeps only home's id.
        assertEquals("#" + home.id + "#", word(dog).tags);

        // The last one deleted with its words: the question's check box ticked.
        longClickItem(app, tags, 1);
        app.click(R.id.ate_tv_remove);
        // Ticks the dialog's "remove all words" check box before confirming.
        clickDialogButton("Remove all words from this tag");
        clickDialogButton("Yes");
        app.run(500);
        tags = app.runUntil(ATags.class, 2000);
        assertEquals(List.of(), tagNames(d));
        // dog carried house, so it goes with it; cat lost its only tag, animals, earlier and
        // stays.
        assertNull(word(dog));
        assertNotNull(TestData.db().getWordDao().getWordById2(cat.id));
    }

    /**
     * Sharing a tag: without the cloud the switch is refused with the code's message; signed in,
     * with billing unpaid (the add screen tells of the three-tag limit), three tags may be shared
     * and the fourth is refused.
     */
    @Test
    public void sharingNeedsCloudAndSubscription() throws Exception {
        // A fresh start of the program: nobody signed in, no sync running.
        SyncManager.running = false;
        // The sync flags are static and are reset so that state from earlier tests cannot leak in.
        SyncManager.stage = 0;
        // Settings are reloaded from the database, so no signed-in user carries over.
        AppSettings.loadSettingsFromDb(TestData.db());
        // This class does not extend AccountTestBase, so it starts its own server; the finally
        // block stops it even when an assertion fails.
        ServerState server = StubServer.start().state();
        try {
            server.addEmailAccount("ann@example.com", "Secret#123x");
            DictionaryEntry d = TestData.dictionary(41);
            TestData.word(d, "Katze", "cat");
            AppDriver app = AppDriver.launch();
            app.runUntil(AMain.class, 5000);
            ATags tags = openTags(app);
            app.clickItem(tags.tagGrid, 0);
            ATagAdd add = app.runUntil(ATagAdd.class, 2000);
            app.click(R.id.ata_btn_share);
            // The share button's tag reads 0 when the tag is not shared and 1 when it is.
            assertEquals(0, add.shareButton.getTag());
            String message = dialogText();
            assertNotNull(message);
            // The full dialog text is used as the assertion message, so a failure shows what was
            // shown instead.
            assertTrue(message, message.startsWith("You can share the tag only when connected to the cloud|"));
            ShadowDialog.getLatestDialog().dismiss();
            // Closes the add screen and then the tag list to get back to the main screen before
            // signing in.
            app.click(R.id.ata_ll_close);
            app.click(R.id.at_ll_close);

            AccountSteps.signIn(app, "ann@example.com", "Secret#123x");
            assertTrue(AppConstants.hasSubscription());
            app.close();
            // The signed-in user's own dictionary; the program started again.
            d = TestData.dictionary(41);
            TestData.word(d, "Hund", "dog");
            app = AppDriver.launch();
            // The start syncs the account first: the server's replies and the start's poll come in real time.
            for (int i = 0; i < 100 && !(app.current() instanceof AMain); i++) app.runReal(100);
            app.runUntil(AMain.class, 5000);
            tags = openTags(app);
            for (String name : new String[]{"eins", "zwei", "drei", "vier"}) {
                app.clickItem(tags.tagGrid, 0);
                add = app.runUntil(ATagAdd.class, 2000);
                // The exact text includes two spaces before "Disable limit".
                assertEquals("You can open up to three tags for sharing.  Disable limit", add.subscribeInfoView.getText().toString());
                add.nameField.setText(name);
                app.click(R.id.ata_btn_share);
                // Three tags are shared already, so the fourth is refused and its switch stays
                // off.
                if (name.equals("vier")) {
                    assertEquals("You can open up to three tags for sharing|Disable limit|OK|", dialogText());
                    assertEquals(0, add.shareButton.getTag());
                    app.screenshot("limit");
                    ShadowDialog.getLatestDialog().dismiss();
                } else {
                    assertEquals(1, add.shareButton.getTag());
                }
                // Every tag is saved either way; vier is stored unshared.
                app.click(R.id.ata_ll_save);
                tags = app.runUntil(ATags.class, 2000);
            }
            // Only the first three were stored as shared.
            assertEquals(List.of("drei", "eins", "zwei"), TestData.sharedTags(d));
            assertEquals(List.of("drei", "eins", "vier", "zwei"), tagNames(d));
            app.close();
        } finally {
            // Stops the server that this test started.
            StubServer.stop();
        }
    }

    // ---- helpers ----

    private static ATags openTags(AppDriver app) {
        // Opens the tag list from the main screen.
        app.click(R.id.m_ll_tags);
        return app.runUntil(ATags.class, 3000);
    }

    /**
     * Opens ATagAdd through position 0, saves the name and returns the new ATags that appears
     * after the save.
     */
    private static ATags addTag(AppDriver app, ATags tags, String name) {
        app.clickItem(tags.tagGrid, 0);
        ATagAdd add = app.runUntil(ATagAdd.class, 2000);
        add.nameField.setText(name);
        app.click(R.id.ata_ll_save);
        return app.runUntil(ATags.class, 2000);
    }

    /** Long-presses the word row (unless words are being chosen), opens the edit menu and picks the mass action at this position. */
    private static ATagsSelect openMassAction(AppDriver app, AMain main, String wordName, int position) {
        // Lets the rows lay out before they are searched.
        app.run(500);
        int at = -1;
        for (int i = 0; i < main.gridView.getChildCount(); i++) {
            View row = main.gridView.getChildAt(i);
            if (row instanceof app.widget.WordRowView2 && ((app.widget.WordRowView2) row).item != null
                    && wordName.equals(((app.widget.WordRowView2) row).item.name)) {
                at = i;
            }
        }
        assertTrue("no row " + wordName, at >= 0);
        // The loop finds a child index; adding the first visible position turns it into an adapter
        // position.
        int pos = main.gridView.getFirstVisiblePosition() + at;
        // A long press starts the choice of words (later presses would toggle the row).
        if (!AMain.multiSelectMode) {
            main.gridView.getOnItemLongClickListener().onItemLongClick(main.gridView, main.gridView.getChildAt(at), pos,
                    main.gridView.getItemIdAtPosition(pos));
            app.run(300);
        }
        // The menu item's action view opens the edit menu; selecting in the spinner runs the mass
        // action.
        app.click(main.navigationDrawer.menuItem.getActionView());
        main.navigationDrawer.spinner.setSelection(position);
        return app.runUntil(ATagsSelect.class, 2000);
    }

    private static ATagEdit longClickItem(AppDriver app, ATags tags, int position) {
        // Turns the adapter position into a child index; the same position is passed as both
        // position and id.
        View v = tags.tagGrid.getChildAt(position - tags.tagGrid.getFirstVisiblePosition());
        tags.tagGrid.getOnItemLongClickListener().onItemLongClick(tags.tagGrid, v, position, position);
        app.run(300);
        return app.runUntil(ATagEdit.class, 2000);
    }

    private static UserWord word(UserWord w) {
        // Reads the word again from the database; the call is used below to check that a deleted
        // word is gone.
        return TestData.db().getWordDao().getWordById2(w.id);
    }

    private static List<String> tagNames(DictionaryEntry d) {
        List<String> names = new ArrayList<>();
        // A null list is treated as no tags.
        List list = TestData.db().getDictionaryStore().getTagsByDictionary(d.id);
        if (list != null) for (Object o : list) names.add(((Dictionary) o).dictName);
        // Sorting with null uses natural order, so the names come back alphabetical.
        names.sort(null);
        return names;
    }

    /**
     * Keeps only StatsCardView children, which skips the grid's other rows.
     */
    private static List<StatsCardView> cards(ATags tags) {
        List<StatsCardView> cards = new ArrayList<>();
        for (int i = 0; i < tags.tagGrid.getChildCount(); i++) {
            if (tags.tagGrid.getChildAt(i) instanceof StatsCardView) cards.add((StatsCardView) tags.tagGrid.getChildAt(i));
        }
        return cards;
    }

    private static List<String> cardTitles(ATags tags) {
        List<String> titles = new ArrayList<>();
        // Reads the title of each card currently laid out.
        for (StatsCardView card : cards(tags)) titles.add(card.titleView.getText().toString());
        return titles;
    }

    /** The texts of the dialog on top, joined with '|'; null when none shows. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or the latest one was dismissed.
        if (dialog == null || !dialog.isShowing()) return null;
        StringBuilder b = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        // Hidden views and everything inside them are skipped.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, which gives results such as "Please enter the text|OK|".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    private static void clickDialogButton(String text) {
        // Fails with the dialog's current text when no button carries the label.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text + " in " + dialogText(), button);
        button.performClick();
    }

    private static View find(View v, String text) {
        // contentEquals compares against any CharSequence, including styled text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // The clickable one is the text or the row around it.
            View c = v;
            while (c != null && !c.hasOnClickListeners() && c.getParent() instanceof View) c = (View) c.getParent();
            return c != null && c.hasOnClickListeners() ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        // No visible view in this subtree carries the text.
        return null;
    }
}
