/*
 * Drives the flash cards of ATrain5_1. A reveal stores one passed exercise at the mode's level,
 * and a second tap on a revealed card adds nothing. Mode 4 shows the word on the card's front and
 * reveals the translation; mode 5 does the reverse.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.listeners.FlashcardView;
import app.model2.UserWord;
import app.model2.WordEntry;

/**
 * ATrain5_1 (modes 4 and 5): flash cards. ATrainSelect hands the chosen words over through the
 * Cache table; a card shows the word (4) or the translation (5) and a tap reveals the other side.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Train5Test extends TrainFlow {

    @Test
    public void soundWordTranslate_aRevealedCardIsStoredOnce() {
        words(6);
        ATrain5_1 t = mode(4, ATrain5_1.class);
        // One page per chosen word.
        assertEquals(6, t.pager.getAdapter().getCount());
        // The hand-over rows are used up.
        assertEquals(0, TestData.db().getCacheTable().getCacheByKey(4).size());

        FlashcardView card = t.getCurrentPage();
        // Paused, no card turns by itself (its timer runs on the wall clock).
        app.click(card.optionsRow);
        // The front of the card shows the word's name in mode 4.
        UserWord first = asked(card.frontPart, false);
        // A tap reveals the translation and stores the answer.
        app.click(card.answerView);
        assertEquals(first.translation, card.answerView.getText().toString());
        // A second tap on the revealed card stores nothing more.
        card.answerView.performClick();
        app.run(100);
        List<WordEntry> stored = exercises();
        assertEquals(1, stored.size());
        assertEquals(first.id, stored.get(0).wordId);
        assertEquals(4, stored.get(0).trainLevel);
        assertTrue(stored.get(0).passed);
        // A reveal takes the rate from 50 to 60.
        assertEquals(60, rate(first.id));

        // The next card follows by itself.
        app.run(3000);
        // The pager has moved to the second card.
        assertEquals(1, t.pager.getCurrentItem());
        assertNotEquals(first.id, asked(t.getCurrentPage().frontPart, false).id);
    }

    @Test
    public void soundTranslateWord_theCardShowsTheTranslation() {
        words(6);
        ATrain5_1 t = mode(5, ATrain5_1.class);
        FlashcardView card = t.getCurrentPage();
        app.click(card.optionsRow);
        // In mode 5 the front shows the translation.
        UserWord first = asked(card.frontPart, true);
        app.click(card.answerView);
        assertEquals(first.name, card.answerView.getText().toString());
        app.screenshot("revealed");
        List<WordEntry> stored = exercises();
        assertEquals(1, stored.size());
        // The stored row carries level 5.
        assertEquals(5, stored.get(0).trainLevel);
    }
}
