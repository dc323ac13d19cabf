/*
 * Drives AMain's multi-select mode: a long press on a grid row enters selection mode, and the
 * action bar's mass-action item then opens a spinner that the tests pick by index. As the comments
 * and assertions show, 0 selects all, 1 deselects all, 2 adds a tag, 3 removes a tag, 4 marks as
 * learned, 5 marks as not learned, 6 resets the score, 7 deletes statistics and 8 deletes.
 * Destructive actions show a confirmation dialog, which question reads and answer clicks through
 * Robolectric's latest dialog. Results are checked in the database through the DAOs as well as in
 * the grid. The tag test also walks through ATagsSelect and ATags and comes back to AMain with the
 * selection kept.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cache.WordDao;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;
import app.model2.WordEntry;
import com.torrefen.lite.R;

/** The mass-action spinner of the main screen on words selected by a long press. */
@RunWith(RobolectricTestRunner.class)
public class MassActionTest {

    @Before
    public void newProcess() {
        // The same static reset as the grid test, so no selection mode or grid state leaks in from
        // an earlier test.
        MainGridTest.freshProcess();
    }

    static void longPress(AppDriver app, AMain main, String name) {
        int i = MainGridTest.position(main, name);
        View row = main.gridView.getChildAt(i);
        // The grid's long-click listener is called directly, with the child index as the position
        // and 0 as the id.
        main.gridView.getOnItemLongClickListener().onItemLongClick(main.gridView, row, i, 0);
        app.run(300);
    }

    /** Opens the mass-action spinner (its button in the action bar) and picks the item at this position. */
    static void action(AppDriver app, AMain main, int position) {
        ANavigationDrawerFragment drawer = main.navigationDrawer;
        // The menu item must be visible here: the test checks that it is hidden before any long
        // press.
        assertTrue("the mass-action button shows in selection mode", drawer.menuItem.isVisible());
        // Clicking the action view opens the list as a user would; the item itself is then picked
        // with setSelection.
        drawer.menuItem.getActionView().performClick();
        drawer.spinner.setSelection(position);
        app.run(300);
    }

    /** The question the confirmation dialog asks, or null when none shows. */
    static String question() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed is still returned by getLatestDialog, so
        // isShowing is checked as well.
        if (d == null || !d.isShowing()) return null;
        // Both texts are joined with " / ": for example, the learned-words question, then the
        // word_count label followed by ": 1".
        return ((TextView) d.findViewById(R.id.ve_tv_question)).getText() + " / "
                + ((TextView) d.findViewById(R.id.ve_tv_question_bottom)).getText();
    }

    static void answer(AppDriver app, boolean yes) {
        // Always acts on the latest dialog, so call it only after an action that asks; with no
        // dialog at all, getLatestDialog returns null and this line throws.
        ShadowDialog.getLatestDialog().findViewById(yes ? R.id.ve_btn_ok : R.id.ve_btn_cancel).performClick();
        // 1500 ms gives the confirmed action time to finish before the DAO is read.
        app.run(1500);
    }

    static long exercisesOf(UserWord word) {
        // Lists every exercise of the word's dictionary, passing null as the second argument, and
        // counts those whose wordId matches.
        return TestData.db().getExerciseDao().listByDictionary(word.dictId, null).stream().filter(e -> e.wordId == word.id).count();
    }

    @Test
    public void selectedWordsAreMarkedResetClearedAndDeleted() {
        DictionaryEntry german = TestData.dictionary(Language.GERMAN.id);
        UserWord hund = TestData.word(german, "Hund", "dog");
        UserWord katze = TestData.word(german, "Katze", "cat");
        UserWord maus = TestData.word(german, "Maus", "mouse");
        WordDao words = TestData.db().getWordDao();
        // Non-zero rates of 40 and 60 let the reset below show a change: both must become 0.
        words.updateRate(katze, 40);
        words.updateRate(maus, 60);
        // One passed exercise for Maus gives the statistics deletion something to remove: the
        // count is 1 before and 0 after.
        WordEntry exercise = new WordEntry();
        exercise.wordId = maus.id;
        exercise.dictId = german.id;
        exercise.passed = true;
        TestData.db().getExerciseDao().insert(exercise);
        assertEquals(1, exercisesOf(maus));

        AppDriver app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        app.run(500);
        assertFalse(main.navigationDrawer.menuItem.isVisible());

        // A mistake: everything deselected, then "remove": no word is selected, nothing is asked or deleted.
        longPress(app, main, "Hund");
        // Position 1 deselects all, which ends selection mode, as the next assertion checks.
        action(app, main, 1);
        assertFalse(AMain.multiSelectMode);
        // The menu item is now hidden, so the spinner is set directly to 8 (delete). With nothing
        // selected, no question shows and all three words remain.
        main.navigationDrawer.spinner.setSelection(8);
        app.run(300);
        assertNull(question());
        assertEquals(3, words.getWordsInListFiltered(german.id, null, false).size());

        // Learned: asked, then the word is closed and leaves the grid.
        longPress(app, main, "Hund");
        action(app, main, 4);
        assertEquals(main.getString(R.string.do_you_really_want_to_mark_the_selected_words_as_learned)
                + " / " + main.getString(R.string.word_count) + ": 1", question());
        answer(app, true);
        assertTrue(words.getWordById(hund.id).closed);
        assertFalse(MainGridTest.rows(main).contains("Hund = dog"));

        // Select all, reset the score: the rates of every word shown go to 0.
        longPress(app, main, "Katze");
        action(app, main, 0);
        assertEquals(2, main.getSelectedIds().size());
        action(app, main, 6);
        answer(app, true);
        assertEquals(0, words.getWordById(katze.id).rate);
        assertEquals(0, words.getWordById(maus.id).rate);

        // Delete the statistics of one word: its exercises go.
        longPress(app, main, "Maus");
        action(app, main, 7);
        assertNotNull(question());
        answer(app, true);
        // An extra run after the answer before the exercises are counted.
        app.run(1500);
        assertEquals(0, exercisesOf(maus));

        // Not learned, on the learned word shown again.
        MainGridTest.tapRow(app, main, main.getString(R.string.show_learned_words));
        longPress(app, main, "Hund");
        action(app, main, 5);
        answer(app, true);
        assertFalse(words.getWordById(hund.id).closed);

        // Delete: "no" keeps the word, "yes" deletes it.
        longPress(app, main, "Maus");
        action(app, main, 8);
        // After "no", selection mode remains, so the action is picked again without a new long
        // press.
        answer(app, false);
        assertNotNull(words.getWordById(maus.id));
        action(app, main, 8);
        answer(app, true);
        assertNull(words.getWordById(maus.id));
        // The deleted word must also be gone from the grid, not only from the database.
        List<String> rows = MainGridTest.rows(main);
        assertFalse(rows.toString(), rows.contains("Maus = mouse"));
    }

    /** In ATags (opened from ATagsSelect's tag row), taps the card of this tag and confirms. */
    static void chooseTag(AppDriver app, String name) {
        com.torrefen.tag.ATags tags = app.runUntil(com.torrefen.tag.ATags.class, 2000);
        app.run(500);
        // Only StatsCardView children whose word has a dictName equal to the tag name are taken;
        // other children of the tag grid are skipped.
        for (int i = 0; i < tags.tagGrid.getChildCount(); i++) {
            View card = tags.tagGrid.getChildAt(i);
            if (card instanceof app.widget.StatsCardView && ((app.widget.StatsCardView) card).word != null
                    && name.equals(((app.widget.StatsCardView) card).word.dictName)) {
                tags.tagGrid.performItemClick(card, i, 0);
                app.run(300);
                // After the card is tapped, the OK row confirms the choice, and the caller then
                // waits for ATagsSelect again.
                tags.findViewById(R.id.at_ll_ok).performClick();
                app.run(500);
                return;
            }
        }
        // Fails with the tag name when no card matches.
        throw new AssertionError("no tag card " + name);
    }

    @Test
    public void tagsAreAddedToAndRemovedFromTheSelectedWords() {
        DictionaryEntry german = TestData.dictionary(Language.GERMAN.id);
        UserWord hund = TestData.word(german, "Hund", "dog");
        UserWord katze = TestData.word(german, "Katze", "cat");
        // The tag is a Dictionary row tied to the German dictionary by dictId. insertTag returns
        // the id that hasTag is checked against.
        app.model2.Dictionary tag = new app.model2.Dictionary();
        tag.dictId = german.id;
        tag.dictName = "Tiere";
        long tagId = TestData.db().getTagDao().insertTag(tag, true);
        WordDao words = TestData.db().getWordDao();

        AppDriver app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        app.run(500);

        // A mistake: OK with no tag chosen only closes the panel.
        longPress(app, main, "Hund");
        // Select all, then position 2 opens ATagsSelect for adding a tag.
        action(app, main, 0);
        action(app, main, 2);
        com.torrefen.tag.ATagsSelect select = app.runUntil(com.torrefen.tag.ATagsSelect.class, 2000);
        assertEquals(View.VISIBLE, select.okButton.getVisibility());
        // OK with no tag picked returns to AMain, and no word gets a tag.
        select.okButton.performClick();
        main = app.runUntil(AMain.class, 2000);
        assertFalse(words.getWordById(hund.id).hasTags());

        // Add a tag to both words.
        action(app, main, 2);
        select = app.runUntil(com.torrefen.tag.ATagsSelect.class, 2000);
        // The tags row opens ATags, where chooseTag picks the card and confirms.
        select.findViewById(R.id.ts_rl_tags).performClick();
        app.run(300);
        chooseTag(app, "Tiere");
        select = app.runUntil(com.torrefen.tag.ATagsSelect.class, 2000);
        select.okButton.performClick();
        main = app.runUntil(AMain.class, 2000);
        assertTrue(words.getWordById(hund.id).hasTag(tagId));
        assertTrue(words.getWordById(katze.id).hasTag(tagId));

        // The words stay selected; a tap on Hund leaves it out. Remove the tag from Katze.
        assertTrue(AMain.multiSelectMode);
        MainGridTest.tapRow(app, main, "Hund");
        assertEquals(List.of(katze.id), main.getSelectedIds());
        // Position 3 opens ATagsSelect in remove mode, in which removeButton is shown.
        action(app, main, 3);
        select = app.runUntil(com.torrefen.tag.ATagsSelect.class, 2000);
        assertEquals(View.VISIBLE, select.removeButton.getVisibility());
        select.findViewById(R.id.ts_rl_tags).performClick();
        app.run(300);
        chooseTag(app, "Tiere");
        select = app.runUntil(com.torrefen.tag.ATagsSelect.class, 2000);
        select.removeButton.performClick();
        main = app.runUntil(AMain.class, 2000);
        assertFalse(words.getWordById(katze.id).hasTag(tagId));
        // Hund was deselected before the removal, so it keeps the tag.
        assertTrue(words.getWordById(hund.id).hasTag(tagId));
    }
}
