/*
 * Checks the two dialogs AMain opens unasked, using the counter and flags kept in the
 * SWOOTWORDS_SETTINGS preferences. Dialogs are compared by identity through
 * ShadowDialog.getLatestDialog: a new question shows as a different latest dialog, no question as
 * the same one. A visit is made by opening AWordAdd and closing it, which brings AMain back.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.model2.DictionaryEntry;
import app.model2.Language;
import com.torrefen.lite.R;

/** The questions the main screen asks by itself: rate the program, and change a native language equal to the dictionary's. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {

    @Before
    public void newProcess() {
        MainGridTest.freshProcess();
    }

    /**
     * Opens the preferences file the app writes, so a test can seed values before launch and read
     * them after.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
    }

    static String question(Dialog d) {
        return ((TextView) d.findViewById(R.id.vrq_tv_question)).getText().toString();
    }

    @Test
    public void ratingQuestionComesOnTheFiftyFifthVisitAndNotAfterAnAnswer() {
        DictionaryEntry german = TestData.dictionary(Language.GERMAN.id);
        TestData.word(german, "Hund", "dog");
        // 53 visits of the main screen so far.
        prefs().edit().putInt("SETT_RATING_COUNT_TIMER", 53).commit();

        // With 53 stored, the launch visit makes it 54 and the return from AWordAdd makes 55, the
        // visit that asks.
        AppDriver app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        app.run(500);
        // Whatever dialog is latest at visit 54; the rating dialog later must be a different
        // object.
        Dialog before = ShadowDialog.getLatestDialog();
        assertEquals(54, prefs().getInt("SETT_RATING_COUNT_TIMER", 0));

        // The 55th visit (back from the add screen) asks.
        app.click(R.id.m_ll_add);
        app.runUntil(AWordAdd.class, 2000);
        app.click(R.id.wa_ll_close);
        main = app.runUntil(AMain.class, 2000);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotSame(before, rating);
        assertTrue(rating.isShowing());
        assertEquals(main.getString(R.string.we_will_be_glad_if_you_will_appreciate_the_application), question(rating));

        // "Rate" opens the store page and ends the questions.
        rating.findViewById(R.id.vrq_btn_rate).performClick();
        app.run(300);
        assertFalse(rating.isShowing());
        Intent view = app.implicitIntents().get(app.implicitIntents().size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(main.getAppConfig().getStoreConfig().ratingUrl, view.getDataString());
        // Read with default true, so the assertion passes only if the key was written as false.
        assertFalse(prefs().getBoolean("SETT_RATING_DO_NOT_SHOW", true));

        // Answered: no more counting, no question on the next visits.
        prefs().edit().putInt("SETT_RATING_COUNT_TIMER", 54).commit();
        // The counter was put back to 54, so one more counted visit would reach 55; since it stays
        // 54 and the latest dialog is still the rating one, there was neither counting nor asking.
        app.click(R.id.m_ll_add);
        app.runUntil(AWordAdd.class, 2000);
        app.click(R.id.wa_ll_close);
        app.runUntil(AMain.class, 2000);
        assertEquals(54, prefs().getInt("SETT_RATING_COUNT_TIMER", 0));
        assertEquals(rating, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDictionaryInTheNativeLanguageAsksToChangeTheNativeLanguage() {
        // The native language is English (nothing chosen); the dictionary is English too.
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        // No native language is saved, and the dictionary is English, like the native language the
        // comment above names.
        TestData.word(english, "dog", "Hund");

        AppDriver app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        app.run(500);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertEquals(main.getString(R.string.the_language_of_dictionary_is_the_same_as_the_native_language), question(asked));

        // The button opens the language screen (mode 1: the native language).
        asked.findViewById(R.id.vrq_btn_already_did).performClick();
        ALanguageAdd languages = app.runUntil(ALanguageAdd.class, 2000);
        // Extra "id" 1 is the native-language mode, the one whose header LanguageAddTest checks.
        assertEquals(1, languages.getIntent().getIntExtra("id", 0));
        assertFalse(asked.isShowing());
        // After backTo the latest dialog must still be asked: coming back within the hour brings
        // no new question.
        main = app.backTo(AMain.class);

        // Asked at most once an hour: back on the main screen, no new question.
        assertEquals(asked, ShadowDialog.getLatestDialog());
    }
}
