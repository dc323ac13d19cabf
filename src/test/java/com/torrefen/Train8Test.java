/*
 * Drives ATrain8, mode 8, where the word is typed into its example sentence. Words without an
 * example are left out. Typing a different word stores nothing, and the right and helped answers
 * follow TrainFlow's shared checks.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.model2.UserWord;

/** ATrain8 (mode 8): the word typed into its example sentence, where it is blanked out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Train8Test extends TrainFlow {

    /**
     * The word is blanked out of the example, so the asked word is found by its alias sentence
     * instead.
     */
    UserWord asked(ATrain8 t) {
        String example = t.exampleText.getText().toString();
        // Words stored without an example have a null alias and are skipped.
        for (UserWord w : words) if (w.alias != null && example.contains(w.alias)) return w;
        throw new AssertionError("example " + example);
    }

    @Test
    public void wordsInExamples_rightAndHelpedAnswersAreStored() {
        // The sixth word has no example: it is left out of this training.
        words(5);
        ATrain8 t = mode(8, ATrain8.class);
        // Only the five words with examples are handed to the training.
        assertEquals(5, t.getIntent().getLongArrayExtra("id").length);
        UserWord first = asked(t);
        assertTrue(t.exampleText.getText().toString().contains("I see the ___"));
        assertFalse(t.exampleText.getText().toString().contains(first.name + " here"));
        // Another word is no answer: nothing is stored, the field keeps what was typed.
        String other = first.name.equals("dog") ? "cat" : "dog";
        t.answerField.setText(other);
        app.run(300);
        assertEquals(0, exercises().size());
        assertEquals(other, t.answerField.getText().toString());
        // The right answer is stored at level 8.
        firstAnswerRight(t.answerField, first.name, first, 8);

        app.run(2500);
        UserWord second = asked(t);
        assertFalse(second.id == first.id);
        secondAnswerWithHelp(t.wordHelpButton, t.answerField, second);
    }
}
