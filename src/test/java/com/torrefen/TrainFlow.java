/*
 * The path a user takes to a training, shared by the training tests. words() stores a dictionary
 * of six words, mode() launches the program and walks from AMain's "train" action to the mode's
 * tile in ATrainSelect, and the helpers read back stored exercises and rates. They also map screen
 * text and grid cells to the words. words() must run before mode(), because the launched program
 * reads the stored words. dict, words and app are the state shared by all these steps.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.listeners.AppConstants;
import app.model2.DictionaryEntry;
import app.model2.UserWord;
import app.model2.WordEntry;
import app.widget.SelectedWordsView;
import app.widget.TrainingFeedbackView;

import com.torrefen.lite.R;

/**
 * The way a user reaches a training: a dictionary of six words (rate 50, each with an example),
 * the program started from its launcher, AMain's "train" button on the action bar, and a tap on
 * the mode's tile in ATrainSelect. Reads back what the trainings store.
 */
abstract class TrainFlow {
    /**
     * The order matters: words(n) gives sentences to the first n, so words(5) leaves only sun
     * without one.
     */
    static final String[][] WORDS = {{"cat", "Katze"}, {"dog", "Hund"}, {"house", "Haus"},
            {"tree", "Baum"}, {"water", "Wasser"}, {"sun", "Sonne"}};

    DictionaryEntry dict;
    /**
     * Holds the stored words with their ids set, in the order above, so text on screen can be
     * traced back to a word.
     */
    final List<UserWord> words = new ArrayList<>();
    AppDriver app;

    /** The six words, the first {@code withExamples} of them with an example sentence. */
    void words(int withExamples) {
        dict = TestData.dictionary(1);
        for (int i = 0; i < WORDS.length; i++) {
            UserWord w = new UserWord();
            w.dictId = dict.id;
            w.name = WORDS[i][0];
            w.translation = WORDS[i][1];
            // Every word starts at rate 50. The tests' expected 70, 75, 60 and 45 are changes from
            // it.
            w.rate = 50;
            if (i < withExamples) {
                // note is the sentence in the word's own language and alias the one with its
                // translation. Train8Test finds the asked word by alias.
                w.note = "I see the " + w.name + " here.";
                w.alias = "Ich sehe " + w.translation + ".";
            }
            w.id = TestData.db().getWordDao().addWord(w, true, true);
            words.add(w);
        }
    }

    /** From the launcher to ATrainSelect through AMain's "train" button. */
    ATrainSelect start() {
        app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 15000);

        app.run(300);
        // The Toolbar has no known id here, so it is found by type from the decor view.
        Toolbar toolbar = find(main.getWindow().getDecorView(), Toolbar.class);
        MenuItem train = toolbar.getMenu().findItem(R.id.mi_train);
        // The train item shows its own action view, so the click goes to that view.
        app.click(train.getActionView());
        ATrainSelect select = app.runUntil(ATrainSelect.class, 2000);
        // The 700 ms run lets the grid lay out its tiles before tapMode reads them.
        app.run(700);
        return select;
    }

    /** Taps the tile of the mode in ATrainSelect's grid. */
    void tapMode(ATrainSelect select, int mode) {
        GridView grid = select.gridView;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every child is taken to be a SelectedWordsView; its mode field tells the tiles
            // apart.
            SelectedWordsView tile = (SelectedWordsView) grid.getChildAt(i);
            if (tile.mode == mode) {
                grid.performItemClick(tile, i, 0);
                app.run(700);
                return;
            }
        }
        throw new AssertionError("no tile for mode " + mode);
    }

    <T extends Activity> T mode(int mode, Class<T> screen) {
        tapMode(start(), mode);
        return app.runUntil(screen, 2000);
    }

    /** The exercises stored for the dictionary, oldest first. */
    List<WordEntry> exercises() {
        // Read fresh on each call. Tests index the list as oldest first, so stored.get(0) is the
        // first answer.
        return TestData.db().getExerciseDao().listByDictionary(dict.id, AppConstants.currentUserId());
    }

    int rate(long wordId) {
        // Reads the rate from the database, not from the test's UserWord, which keeps its starting
        // value.
        return TestData.db().getWordDao().getWordById2(wordId).rate;
    }

    /** The word a training's question text (or a card's front) asks for: by its name, or by its translation. */
    UserWord asked(TextView question, boolean byTranslation) {
        String text = question.getText().toString();
        // Needs an exact match of the whole text and fails the test when no word matches.
        for (UserWord w : words) if ((byTranslation ? w.translation : w.name).equals(text)) return w;
        throw new AssertionError("question " + text);
    }

    /**
     * The session's first answer, typed right: one exercise is stored, at the mode's level and
     * passed, and the word's rate goes up to 75.
     */
    void firstAnswerRight(EditText field, String typed, UserWord w, int level) {
        field.setText(typed);
        app.run(300);
        List<WordEntry> stored = exercises();
        assertEquals(1, stored.size());
        assertEquals(level, stored.get(0).trainLevel);
        assertTrue(stored.get(0).passed);
        // One right answer takes the rate from 50 to 75.
        assertEquals(75, rate(w.id));
    }

    /**
     * The session's second answer, given with help: the help button gives away the word's first
     * letter, and the word typed in full after it is stored as a wrong answer (the rate drops to 45).
     */
    void secondAnswerWithHelp(View help, EditText field, UserWord w) {
        app.click(help);
        // After help the field holds only the first letter, for example "c" for cat.
        assertEquals(w.name.substring(0, 1), field.getText().toString());
        field.setText(w.name);
        app.run(300);
        app.screenshot("helped");
        List<WordEntry> stored = exercises();
        assertEquals(2, stored.size());
        assertFalse(stored.get(1).passed);
        // The helped answer is a failed row, and the rate drops from 75 to 45 if the word was
        // answered before, or from 50 to 45 otherwise; the second word asked is always a new one,
        // so 50 to 45.
        assertEquals(45, rate(w.id));
    }

    UserWord word(String name) {
        for (UserWord w : words) if (w.name.equals(name)) return w;
        throw new AssertionError(name);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        return d;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The cell of a training grid that shows the word with this id. */
    static TrainingFeedbackView cell(GridView grid, long wordId) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TrainingFeedbackView v = (TrainingFeedbackView) grid.getChildAt(i);
            // Cells that show no word are skipped; null is returned when the word is not on
            // screen.
            if (v.currentItem != null && v.currentItem.id == wordId) return v;
        }
        return null;
    }

    /** A cell of the grid whose word is none of these. */
    static TrainingFeedbackView otherCell(GridView grid, long... notIds) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TrainingFeedbackView v = (TrainingFeedbackView) grid.getChildAt(i);
            // A cell counts only if it shows a word; any id it matches clears it. With notIds {5},
            // a cell showing word 5 is skipped and one showing word 3 is returned.
            boolean other = v.currentItem != null;
            for (long id : notIds) other &= v.currentItem != null && v.currentItem.id != id;
            if (other) return v;
        }
        return null;
    }

    void tap(GridView grid, View cell) {
        // Clicks at the cell's own position, then runs 100 ms so the screen handles it.
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        app.run(100);
    }

    /**
     * Depth-first over the view tree: the first match in child order is returned, or null.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
