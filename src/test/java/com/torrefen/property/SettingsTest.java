/*
 * Robolectric tests that change each settings item the way a user would and then check both where
 * the value is stored and what the screen shows afterwards. Storage can be the private preferences
 * file, the Settings table, or an intent that was sent. Each test seeds the database through
 * TestData before AppDriver.launch, then works the screen through the DataSteps helpers. prefs()
 * and lastSent() are shared read-back helpers. The first test is one ordered sequence: Russian is
 * chosen first because the privacy page checked later depends on it, and night mode is set before
 * checking which rows the menu offers.
 */
package com.torrefen.property;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.torrefen.property.DataSteps.back;
import static com.torrefen.property.DataSteps.clickMenu;
import static com.torrefen.property.DataSteps.clickRow;
import static com.torrefen.property.DataSteps.menuPosition;
import static com.torrefen.property.DataSteps.menuRow;
import static com.torrefen.property.DataSteps.openSettings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.torrefen.AMain;
import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.importer.MenuAdapter;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.MainListAdapter;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.Setting;
import app.model2.WordBase;
import app.settings.MenuItemView;
import common.LanguageAdapter;

/**
 * The settings screen (AMain → drawer → Settings): each item that changes something on this device,
 * where it is stored, and where the program reads it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class SettingsTest {

    /**
     * Opens the same named private preferences file the app writes, so assertions read raw stored
     * values instead of going through AppSettings.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
    }

    /**
     * Fails the test when nothing was recorded, otherwise returns the newest implicit intent. Two
     * calls with no click between them return the same intent, which the market checks below rely
     * on.
     */
    static Intent lastSent(AppDriver app) {
        List<Intent> sent = app.implicitIntents();
        assertFalse("an intent was sent", sent.isEmpty());
        return sent.get(sent.size() - 1);
    }

    @Test
    public void eachSettingIsStoredAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        TestData.word(english, "house", "дом");
        TestData.dictionary(Language.GERMAN.id);
        AppDriver app = AppDriver.launch();
        AProperty p = openSettings(app);
        app.screenshot("settings");

        // Native language: the list of languages, Russian chosen.
        clickMenu(app, p, 1);
        // The page replaces its grid adapter when row 1 is opened, so this cast holds only after
        // that click.
        LanguageAdapter languages = (LanguageAdapter) p.selectedGrid.getAdapter();
        // The row index comes from the adapter's own language list, so the test does not depend on
        // where Russian sits in that list.
        clickRow(app, p.selectedGrid, languages.languages.indexOf(Language.RUSSIAN));
        // Reads the language back through a fresh AppComponent, which shows the choice was
        // persisted and not only held by the page.
        assertEquals(Language.RUSSIAN, new app.progress.AppComponent().getSettings().getLanguageEnum(context));
        assertEquals(context.getString(R.string.russian), menuRow(app, p, 1).subtitleText.getText().toString());

        // Difficulty: the level spinner of its page, "hard" chosen. The code stores the level under
        // an emptied key (""), not under the one AppSettings.getSdlSetting reads ("SDL").
        clickMenu(app, p, 26);
        // setSelection only queues the selection callback. app.run(300) lets the looper deliver
        // it, so the value is written before the prefs assertion.
        p.pendingTask.levelSpinner.setSelection(3);
        app.run(300);
        app.screenshot("difficulty");
        assertEquals(3, prefs().getInt("", -1));
        // Returns to the menu list so the next clickMenu can find its row.
        back(app, p);

        // Word sorting: "by name, A to Z" (value 2) from the row's spinner.
        MenuItemView sorting = clickMenu(app, p, 17);
        // Spinner position 4 is expected to store sorting mode 2, so the assertion checks the
        // stored mode, not the index.
        sorting.spinner.setSelection(4);
        app.run(300);
        assertEquals(2, AppSettings.getSortingMode(context));
        // The row's value text must show the same label as the selected spinner item.
        assertEquals(sorting.spinner.getSelectedItem().toString(), menuRow(app, p, 17).valueText.getText().toString());

        // Word parameters of the English dictionary (the one AMain showed): transcription (kept in
        // the preferences per language) and slides (kept in the Settings table), both switched off.
        clickMenu(app, p, 9);
        MenuAdapter params = (MenuAdapter) p.selectedGrid.getAdapter();
        // checkStates is indexed by list position, while items holds ids. Position 0 starts
        // checked, so the clicks below switch parameters from on to off.
        assertEquals(Boolean.TRUE, params.checkStates.get(0));
        // Rows are found by id (0 and 103) through items.indexOf, and each click toggles its row.
        clickRow(app, p.selectedGrid, params.items.indexOf(0));
        clickRow(app, p.selectedGrid, params.items.indexOf(103));
        app.screenshot("word-parameters");
        assertFalse(AppSettings.getDictionarySetting(prefs(), Language.ENGLISH.id, 0));
        // Setting 26 is read straight from the Settings table. A value of 0 means switched off.
        Setting slides = TestData.db().getSettingDao().getSetting(26, null);
        assertEquals(0, slides.value);
        // Read again as the page builds its list.
        p.populateSelectedList(9);
        params = (MenuAdapter) p.selectedGrid.getAdapter();
        assertEquals(Boolean.FALSE, params.checkStates.get(params.items.indexOf(0)));
        assertEquals(Boolean.FALSE, params.checkStates.get(params.items.indexOf(103)));
        assertEquals(Boolean.TRUE, params.checkStates.get(params.items.indexOf(1)));
        back(app, p);

        // Colour theme: blue, then the dark entry (night mode).
        clickMenu(app, p, 25).spinner.setSelection(1);
        app.run(300);
        assertEquals(2, prefs().getInt("STC", -1));
        assertFalse(AppSettings.isNightModeEnabled(context));
        // menuRow fetches the row again, because the page may have rebuilt its list after the
        // theme change.
        assertEquals(1, menuRow(app, p, 25).spinner.getSelectedItemPosition());
        clickMenu(app, p, 25).spinner.setSelection(3);
        app.run(300);
        assertTrue(AppSettings.isNightModeEnabled(context));
        assertEquals(3, menuRow(app, p, 25).spinner.getSelectedItemPosition());
        // "Download the full version" is offered only in day mode.
        assertEquals(-1, menuPosition(p, 3));
        app.screenshot("night");

        // Feedback: a dialog whose address is a link to a mail to it.
        clickMenu(app, p, 24);
        // The latest dialog is the one row 24 just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView question = dialog.findViewById(R.id.ve_tv_question);
        // Exactly one clickable span is expected in the question text. It is invoked directly, as
        // a tap on the link would.
        ClickableSpan[] links = ((Spanned) question.getText()).getSpans(0, question.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(question);
        app.run(300);
        // The recorded intent carries the mail intent in its EXTRA_INTENT extra, so that intent is
        // unpacked before its action, data and recipients are checked.
        Intent mail = lastSent(app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {"feedback@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Tapping the link also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // Market, privacy policy (the Russian page: Russian was chosen above) and the site link of
        // the "about" block.
        clickMenu(app, p, 2);
        assertEquals(Intent.ACTION_VIEW, lastSent(app).getAction());
        // Compared with AppConstants' own field, so the test follows that constant.
        assertEquals(new AppConstants().playMarketUrl, lastSent(app).getDataString());
        clickMenu(app, p, 14);
        // The Russian page is expected only because Russian was chosen at the start of this test.
        assertEquals("http://vocab-app.example/documentation/import/ru_privacy.html", lastSent(app).getDataString());
        MenuItemView about = menuRow(app, p, 5);
        // The site link is taken as the second child (index 1) of the about block, which must be a
        // ViewGroup.
        TextView site = (TextView) ((android.view.ViewGroup) about.aboutView).getChildAt(1);
        site.performClick();
        app.run(300);
        assertEquals("http://lexicon-app.example/ru/index.html", lastSent(app).getDataString());
        app.screenshot("about");
    }

    @Test
    public void sortingChangesTheOrderOfTheMainList() {
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        // Words are inserted out of alphabetical order so that the default order differs from the
        // sorted one.
        TestData.word(english, "banana", "банан");
        TestData.word(english, "apple", "яблоко");
        TestData.word(english, "cherry", "вишня");
        AppDriver app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        List<String> before = words(main);
        // Guard: if the list were already alphabetical, the final assertion would prove nothing.
        assertNotEquals(List.of("apple", "banana", "cherry"), before);

        AProperty p = openSettings(app);
        // Position 4, as in the first test, selects sorting mode 2, by name A to Z.
        clickMenu(app, p, 17).spinner.setSelection(4);
        app.run(300);
        back(app, p);
        // Leaving settings returns to AMain, so the instance is fetched again before its list is
        // read.
        main = app.runUntil(AMain.class, 3000);
        // The drawer and any hint dialog are closed so the list is in view for the screenshot.
        // hintDialog is null when no hint is shown.
        ANavigationDrawerFragment.drawerLayout.closeDrawers();
        if (main.hintDialog != null) {
            main.hintDialog.button.performClick();
        }
        app.run(500);
        app.screenshot("sorted");
        assertEquals(List.of("apple", "banana", "cherry"), words(main));
    }

    /** The words AMain's list shows, in order. */
    static List<String> words(AMain main) {
        List<String> names = new ArrayList<>();
        // Every adapter item is cast to WordBase, so an item of another type fails the test with a
        // ClassCastException.
        for (Object o : ((MainListAdapter) main.gridView.getAdapter()).items) {
            names.add(((WordBase) o).name);
        }
        return names;
    }

    @Test
    public void marketLinkWithNoMarketAppLeavesTheSettingsOpen() {
        TestData.word(TestData.dictionary(Language.ENGLISH.id), "house", "дом");
        AppDriver app = AppDriver.launch();
        AProperty p = openSettings(app);
        // No app on this device opens market links: starting one fails, as on a phone without a store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickMenu(app, p, 2);
        // The page is still current and not finishing, so the failed start was handled on the
        // screen itself. No intent was recorded, and the market row is still offered.
        assertSame(p, app.current());
        assertFalse(p.isFinishing());
        assertTrue(app.implicitIntents().isEmpty());
        assertTrue(menuPosition(p, 2) >= 0);
    }
}
