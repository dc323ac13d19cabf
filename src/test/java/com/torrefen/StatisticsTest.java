/*
 * Checks the statistics screen end to end. It stores two dictionaries, three words and four
 * answers through the program's DAOs, launches the program, opens the screen from the drawer, and
 * reads its six count labels as one joined string. One test compares the totals over all
 * dictionaries with those for a single dictionary picked in the spinner. The other deletes the
 * statistics through the confirm dialog and checks the database and the labels afterwards. data()
 * has to run before open(), because the launched program reads what is already stored.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.model2.DictionaryEntry;
import app.model2.UserWord;
import app.model2.WordEntry;
import app.widget.WordRowView;
import im.dacer.androidcharts.LineView;

import com.torrefen.lite.R;

/** AStatistics, opened from the navigation drawer of the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsTest {
    /**
     * Milliseconds in one day. It dates the chat answer three days back, so the answers over all
     * dictionaries cover four days: four answers over four days gives the expected average of 1.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    DictionaryEntry russian;
    DictionaryEntry other;
    UserWord cat;
    AppDriver app;

    /**
     * Two dictionaries: cat (rate 50) and dog (learned) with three answers today, two of them
     * right; chat in the other one with a right answer three days ago.
     */
    void data() {
        // Language ids 1 and 2. The spinner check below expects the first one to be labelled with
        // R.string.russian.
        russian = TestData.dictionary(1);
        other = TestData.dictionary(2);
        cat = TestData.word(russian, "cat", "Katze");
        UserWord dog = TestData.word(russian, "dog", "Hund");
        UserWord chat = TestData.word(other, "chat", "Katze");
        DatabaseHelper db = TestData.db();
        // Only cat gets a stored rate of 50. The delete test expects this rate to be reset to 0.
        db.getWordDao().updateRate(cat, 50);
        // Marking dog closed makes it the one learned word, so the expected counts read 1 learned
        // and 2 not learned.
        db.getWordDao().updateClosedFlags(Collections.singletonList(dog), true);
        // One timestamp is shared by all of today's answers, so they all fall on the same day.
        long now = System.currentTimeMillis();
        answer(cat, russian, true, now);
        answer(cat, russian, false, now);
        answer(dog, russian, true, now);
        answer(chat, other, true, now - 3 * DAY);
    }

    /**
     * Inserts an exercise row straight through the DAO, with no training screen involved. Its
     * trainLevel stays at the field's default.
     */
    static void answer(UserWord w, DictionaryEntry d, boolean passed, long time) {
        WordEntry e = new WordEntry();
        e.wordId = w.id;
        e.dictId = d.id;
        e.passed = passed;
        e.serverTime = time;
        TestData.db().getExerciseDao().insert(e);
    }

    /** Main screen, navigation drawer, "Statistics". */
    AStatistics open() {
        app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 15000);
        app.run(300);
        // The drawer's rows are only searched after the 300 ms run, which gives AMain time to fill
        // the grid.
        GridView drawer = main.navigationDrawer.resultGrid;
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            // The row whose state is 3 is the one taken as the statistics entry.
            if (row instanceof WordRowView && ((WordRowView) row).state == 3) {
                drawer.performItemClick(row, i, 0);
                // The 1000 ms run lets the item click start the new activity before runUntil waits
                // for it.
                app.run(1000);
                return app.runUntil(AStatistics.class, 500);
            }
        }
        throw new AssertionError("no statistics row in the drawer");
    }

    /**
     * Joins the labels in a fixed order: words, learned, not learned, answers, correct answers,
     * average per day.
     */
    static String counts(AStatistics s) {
        return s.countWords.getText() + " | " + s.countLearnedWords.getText() + " | " + s.countNotLearnedWords.getText()
                + " | " + s.countAnswers.getText() + " | " + s.countCorrectAnswers.getText() + " | " + s.averagePerDay.getText();
    }

    @Test
    public void countsForAllDictionariesAndForOne() {
        data();
        AStatistics s = open();
        // All: 3 words, 1 learned, 4 answers over 4 days.
        assertEquals("3 | 1 | 2 | 4 | 3 (75%) | 1", counts(s));
        assertEquals(View.VISIBLE, s.chartScroll.getVisibility());
        assertTrue(s.chartScroll.getChildAt(0) instanceof LineView);
        app.screenshot("all");

        // The spinner holds one more entry ahead of dictionaryList, so the list index is shifted
        // by one.
        int position = s.dictionaryList.indexOf(find(s, russian.id)) + 1;
        s.dictionarySpinner.setSelection(position);
        app.runReal(1000); // the counting starts on a java.util.Timer, in real time
        assertEquals(s.getString(R.string.russian), s.dictionarySpinner.getSelectedItem().toString());
        // For one dictionary: 2 words, 1 learned, 3 answers of which 2 are right. 2/3 shows as
        // 66%, truncated, and 3 answers on one day give an average of 3.
        assertEquals("2 | 1 | 1 | 3 | 2 (66%) | 3", counts(s));
    }

    /**
     * Looks the dictionary up by id because indexOf needs the screen's own instance, not the
     * test's copy.
     */
    static DictionaryEntry find(AStatistics s, long id) {
        for (DictionaryEntry d : s.dictionaryList) if (d.id == id) return d;
        throw new AssertionError("dictionary " + id);
    }

    @Test
    public void deleteEmptiesTheExercisesAndResetsTheRates() {
        data();
        AStatistics s = open();
        app.click(s.deleteStats);
        Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.are_you_sure_you_want_to_delete_all_statistics_of_this_dictionary),
                ((android.widget.TextView) confirm.findViewById(R.id.ve_tv_question)).getText().toString());
        // Confirms the deletion; the 1500 ms run lets it finish.
        confirm.findViewById(R.id.ve_btn_ok).performClick();
        app.run(1500);
        assertEquals(0, TestData.db().getExerciseDao().listByUser(AppConstants.currentUserId()).size());
        // cat's rate goes from 50 back to 0.
        assertEquals(0, TestData.db().getWordDao().getWordById2(cat.id).rate);
        // Word counts are unchanged. The answer counts are zero and the average label is empty.
        assertEquals("3 | 1 | 2 | 0 | 0 (0%) | ", counts(s));
    }
}
