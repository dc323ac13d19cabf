/*
 * Drives ATrain4, where an answer is typed into answerEdit. Mode 3 types the word from its
 * translation, mode 6 a translation from the word. The tests check that wrong text stores nothing,
 * that case is ignored, that a helped answer counts as wrong and that any of a word's
 * "#"-separated translations is accepted.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.model2.UserWord;
import app.model2.WordEntry;

/** ATrain4: the word typed from its translation (mode 3) or a translation from the word (mode 6). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Train4Test extends TrainFlow {

    @Test
    public void writeWordByTranslation_rightAndHelpedAnswersAreStored() {
        words(6);
        ATrain4 t = mode(3, ATrain4.class);
        UserWord first = asked(t.questionText, true);
        // A wrong answer is no answer yet: nothing is stored.
        t.answerEdit.setText("xyz");
        app.run(300);
        assertEquals(0, exercises().size());
        // The upper-case answer still counts, so letter case is ignored. It is stored at level 3
        // and the rate goes from 50 to 75.
        firstAnswerRight(t.answerEdit, first.name.toUpperCase(), first, 3);

        // The 2500 ms run lets the next question come up.
        app.run(2500);
        UserWord second = asked(t.questionText, true);
        assertFalse(second.id == first.id);
        // The field is cleared so that, after help, it holds only the given letter.
        t.answerEdit.setText("");
        // The help button gives away the first letter: the answer then counts as wrong.
        secondAnswerWithHelp(t.helpLayout, t.answerEdit, second);
    }

    @Test
    public void writeTranslationByWord_anyOfTheTranslationsCounts() {
        words(6);
        UserWord cat = word("cat");
        // Two translations, separated by "#". The change is stored before the app starts so the
        // training reads it.
        cat.translation = "Katze#Mieze";
        TestData.db().getWordDao().updateWord(cat);
        ATrain4 t = mode(6, ATrain4.class);
        UserWord asked = asked(t.questionText, false);
        // Answers each other asked word with its translation until cat is the question.
        while (asked.id != cat.id) {
            t.answerEdit.setText(asked.translation);
            app.run(2500);
            asked = asked(t.questionText, false);
        }
        int before = exercises().size();
        // The second translation in lower case is accepted.
        t.answerEdit.setText("mieze");
        app.run(300);
        List<WordEntry> stored = exercises();
        assertEquals(before + 1, stored.size());
        WordEntry last = stored.get(stored.size() - 1);
        assertEquals(cat.id, last.wordId);
        assertEquals(6, last.trainLevel);
        assertTrue(last.passed);
        // The first answer for cat is right, so its rate goes from 50 to 75.
        assertEquals(75, rate(cat.id));
    }
}
