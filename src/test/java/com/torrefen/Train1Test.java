/*
 * Drives ATrain1 through TrainFlow and checks what each answer stores. Mode 0 asks a word and
 * shows translations; mode 1 does the reverse. The tests check stored exercises, their level and
 * passed flag, and the word rates, which all start at 50. They also cover the ignored second tap,
 * a wrong tap counting against two words, the end-of-round dialog and the way back to the main
 * screen. Further tests cover a shown answer, the "learned" menu item and spoken questions.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import app.model2.UserWord;
import app.model2.WordEntry;

import com.torrefen.lite.R;

/** ATrain1: the word (mode 0) or its translation (mode 1) and the answers to tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Train1Test extends TrainFlow {

    @Test
    public void searchInTranslations_rightAndWrongAreStored_closeEndsTheSession() {
        words(6);
        ATrain1 t = mode(0, ATrain1.class);
        GridView grid = t.mainGrid;
        // As many answers as half the free screen height holds, at least four.
        assertEquals(4, grid.getChildCount());

        // The asked word is found by matching the question text against the words' names.
        UserWord first = asked(t.questionText, false);
        tap(grid, cell(grid, first.id));
        // A second tap while the next word is coming counts for nothing.
        tap(grid, otherCell(grid, first.id));
        List<WordEntry> stored = exercises();
        assertEquals(1, stored.size());
        assertEquals(first.id, stored.get(0).wordId);
        assertEquals(0, stored.get(0).trainLevel);
        assertTrue(stored.get(0).passed);
        // A right answer takes the rate from 50 to 70.
        assertEquals(70, rate(first.id));

        // The 1500 ms run lets the next question replace the first.
        app.run(1500);
        UserWord second = asked(t.questionText, false);
        assertFalse(second.id == first.id);
        app.screenshot("question");
        // The wrong answer counts against both words: the one asked and the one tapped.
        UserWord tapped = otherCell(grid, second.id).currentItem;
        tap(grid, cell(grid, tapped.id));
        stored = exercises();
        assertEquals(3, stored.size());
        assertFalse(stored.get(1).passed);
        assertFalse(stored.get(2).passed);
        assertEquals(45, rate(second.id));
        // A wrong tap takes 5 off each word. If the tapped word is first it drops from 70 to 65;
        // otherwise it drops from 50 to 45.
        assertEquals(tapped.id == first.id ? 65 : 45, rate(tapped.id));

        // The right one still has to be found; then the rest of the round.
        tap(grid, cell(grid, second.id));
        app.run(1500);
        // Answers the rest of the round until the end dialog shows. The bound of 10 makes the test
        // fail at dialog() instead of looping forever.
        for (int i = 0; i < 10 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            tap(grid, cell(grid, asked(t.questionText, false).id));
            app.run(1500);
        }
        Dialog end = dialog();
        assertTrue(end.isShowing());
        assertEquals(t.getString(R.string.train_passed), text(end, R.id.ve_tv_question));
        // Cancel on the end dialog leads back to ATrainSelect rather than starting again.
        end.findViewById(R.id.ve_btn_cancel).performClick();
        app.run(500);
        // Back on the choice of words, whose close button leads to the main screen.
        ATrainSelect select = app.runUntil(ATrainSelect.class, 500);
        app.click(select.closeButton);
        app.runUntil(AMain.class, 500);
    }

    @Test
    public void searchInWords_aShownAnswerEarnsNoCredit() {
        words(6);
        ATrain1 t = mode(1, ATrain1.class);
        GridView grid = t.mainGrid;
        // The question is the translation; the rows are the words.
        UserWord first = asked(t.questionText, true);
        // In mode 1 the grid cells show the words' names.
        assertEquals(first.name, cell(grid, first.id).primaryLabel.getText().toString());

        // Showing the answer first means the right tap is stored as failed, at level 1, and the
        // rate drops from 50 to 45.
        app.click(t.showAnswerLayout);
        tap(grid, cell(grid, first.id));
        List<WordEntry> stored = exercises();
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).trainLevel);
        assertFalse(stored.get(0).passed);
        assertEquals(45, rate(first.id));
    }

    @Test
    public void propertyMenu_learnedMarksTheAskedWord() {
        words(6);
        ATrain1 t = mode(0, ATrain1.class);
        UserWord asked = asked(t.questionText, false);
        // Opens the property menu, whose item list is read from editSpinner's adapter.
        app.click(t.propertyLayout);
        // The second item of the menu: "learned".
        assertEquals(t.getString(R.string.learned2), ((android.widget.TextView) t.editSpinner.getAdapter()
                .getView(1, null, t.editSpinner).findViewById(R.id.si2_tv_title)).getText().toString());
        t.editSpinner.setSelection(1);
        app.run(300);
        UserWord stored = TestData.db().getWordDao().getWordById2(asked.id);
        // Choosing "learned" closes the word and sets its rate to 100.
        assertTrue(stored.closed);
        assertEquals(100, stored.rate);
    }

    /** The question's sound, on by default in this mode: the asked word is spoken in its dictionary's language. */
    @Test
    public void searchInTranslations_theAskedWordIsSpoken() {
        // No examples are needed here; words(0) stores none.
        words(0);
        ATrain1 t = mode(0, ATrain1.class);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test fires the engine's init callback with SUCCESS itself, so the screen goes on to
        // speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        app.run(300);
        assertEquals(asked(t.questionText, false).name, shadowOf(tts).getLastSpokenText());
        // The dictionary made with language id 1 is spoken with a "ru" locale.
        assertEquals("ru", shadowOf(tts).getCurrentLanguage().getLanguage());
    }
}
