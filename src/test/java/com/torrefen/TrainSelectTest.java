/*
 * Checks what the training-choice screen hands to the first training activity, or the dialog it
 * shows instead, as its filters change. Each test builds words through TrainFlow's words() and
 * TestData, opens the screen with start(), sets a spinner or picks tags, and lets the looper run
 * so the selection reaches the screen. Only then does it tap a mode with tapMode. A started
 * training is judged by the "id" long array in its intent.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

import app.model2.Dictionary;
import app.model2.UserWord;

import com.torrefen.lite.R;

/** ATrainSelect: which words go into a training. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainSelectTest extends TrainFlow {

    @Test
    public void theFiltersDecideTheWords_tooFewWordsStartNothing() {
        words(6);
        // Closing "cat" makes it the only word the learned-words filter can find, so selecting
        // that filter leaves one word, too few to start.
        TestData.db().getWordDao().updateClosedFlags(Collections.singletonList(word("cat")), true);
        ATrainSelect select = start();
        app.screenshot("choice");

        // Learned words only: just one, too few for a training.
        select.wordsSelectedSpinner.setSelection(1);
        // The spinner's choice reaches the screen through the looper, so it must run before the
        // mode tap or the old filter would still apply.
        app.run(300);
        tapMode(select, 0);
        Dialog alert = dialog();
        assertTrue(alert.isShowing());
        assertEquals(select.getString(R.string.too_few_words_for_the_test), text(alert, R.id.ve_tv_question));
        // The choice screen is still current, so the refusal started no activity.
        assertSame(select, app.current());
        alert.findViewById(R.id.ve_btn_ok).performClick();
        app.run(300);
        // The OK button is what closes the refusal; the next tap would otherwise land behind a
        // showing dialog.
        assertFalse(alert.isShowing());

        // All words, at most five of them.
        select.wordsSelectedSpinner.setSelection(2);
        select.maxWordsCountSpinner.setSelection(0);
        app.run(300);
        tapMode(select, 0);
        ATrain1 training = app.runUntil(ATrain1.class, 1000);
        // Six words qualify under the all-words filter, yet five ids arrive, so the count
        // spinner's cap decides the length, not the number of words.
        assertEquals(5, training.getIntent().getLongArrayExtra("id").length);
        // Starting the training records no exercise on its own.
        assertEquals(0, exercises().size());
    }

    /**
     * Tags chosen in the tag list (ATags from the choice screen) limit the words: one tag with a
     * single word starts nothing, two tags bring the words of either.
     */
    @Test
    public void chosenTagsLimitTheWords() {
        // The three tagged words are made after words(0), and the final id check expects exactly
        // those three.
        words(0);
        Dictionary animals = TestData.tag(dict, "animals");
        Dictionary home = TestData.tag(dict, "home");
        UserWord fox = TestData.word(dict, "fox", "Fuchs", animals);
        UserWord owl = TestData.word(dict, "owl", "Eule", animals);
        UserWord bed = TestData.word(dict, "bed", "Bett", home);
        ATrainSelect select = start();
        // All words, whatever their score.
        select.wordsSelectedSpinner.setSelection(2);

        app.click(select.tagsContainer);
        MassActionTest.chooseTag(app, "home");
        // The choice screen is looked up again after the tag list closes instead of reusing the
        // old reference.
        select = app.runUntil(ATrainSelect.class, 2000);
        app.run(700);
        // One chip for the one chosen tag.
        assertEquals(1, select.tagsFlow.getChildCount());
        tapMode(select, 0);
        // "home" holds only "bed", a single word, so the same refusal as for one learned word
        // appears.
        assertEquals(select.getString(R.string.too_few_words_for_the_test), text(dialog(), R.id.ve_tv_question));
        dialog().findViewById(R.id.ve_btn_ok).performClick();

        app.click(select.tagsContainer);
        MassActionTest.chooseTag(app, "animals");
        select = app.runUntil(ATrainSelect.class, 2000);
        app.run(700);
        // Two chips: the second pick in the tag list adds "animals" to "home" rather than
        // replacing it.
        assertEquals(2, select.tagsFlow.getChildCount());
        tapMode(select, 0);
        long[] ids = app.runUntil(ATrain1.class, 1000).getIntent().getLongArrayExtra("id");
        // The intent's order is not part of the check, so the ids are sorted; comparing them as
        // strings gives a readable failure message.
        Arrays.sort(ids);
        assertEquals(Arrays.toString(new long[]{fox.id, owl.id, bed.id}), Arrays.toString(ids));
    }
}
