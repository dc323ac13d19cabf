/*
 * Covers speaking a word through Robolectric's ShadowTextToSpeech, the voice pack panel reached
 * from settings and from the word screen, and the voice list fetched from StubServer. The static
 * helpers carry a test through the screens. engineStarted must follow the moment the program
 * creates its TextToSpeech, because it completes the initialisation of the last instance made.
 * voiceSource reads the stored choice straight from the database, so the tests can check what each
 * panel persisted. Each test that starts StubServer relies on the @After method to stop it, so a
 * running server never reaches the next test.
 */
package com.torrefen.property;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torrefen.AMain;
import com.torrefen.AWordEdit;
import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.lite.R;
import com.torrefen.property.voice.APropertyVoiceSeparate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.dictionary.ui.VoicePropertyPanel;
import app.listeners.AppConstants;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.VoiceSupportCache;
import app.widget.WordRowView2;
import stubserver.StubServer;

/**
 * Voices: a word spoken through the device's text-to-speech engine (Robolectric's stands in for it),
 * the voice settings of the settings screen and of the word screens' voice settings, and the voice
 * list of the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class VoicesTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The engine of the last TextToSpeech made reports that it has started, as a device's does. */
    static ShadowTextToSpeech engineStarted() {
        // getLastTextToSpeechInstance returns whichever instance was created most recently.
        // Calling this before the program has made its own would start an older or missing engine.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Delivering SUCCESS to the program's own OnInitListener lets it go on to set the language
        // and speak, just as it would after a real engine finished loading.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts);
    }

    /** Taps the row of this word in AMain's list. */
    static void openWord(AppDriver app, AMain main, String name) {
        GridView grid = main.gridView;
        // Rows are looked up through DataSteps.rowAt for every adapter position, not only the
        // visible children, so a word further down the list is found as well.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = DataSteps.rowAt(app, grid, i);
            // Header or other row views are skipped by the instanceof check. A row whose item is
            // still null is skipped too, so name.equals never sees an unbound row.
            if (v instanceof WordRowView2 && ((WordRowView2) v).item != null
                    && name.equals(((WordRowView2) v).item.name)) {
                // performItemClick goes through the grid's item-click listener with the row's
                // position, as a real tap on that row would.
                grid.performItemClick(v, i, 0);
                app.run(500);
                return;
            }
        }
        // Fails the test with the word in the message rather than returning without having opened
        // anything.
        throw new AssertionError("no row of " + name);
    }

    /** AMain → the drawer → Settings → Voice pack. */
    static VoicePropertyPanel openVoicePack(AppDriver app) {
        AProperty p = DataSteps.openSettings(app);
        // Opens the voice pack entry of the settings menu. The panel comes back as the settings
        // screen's syncManager field, so callers work on it directly.
        DataSteps.clickMenu(app, p, 27);
        return p.syncManager;
    }

    static Long voiceSource() {
        // The setting is looked up for the current user. A null result means no source has been
        // stored, and that stands for the device's own voices in these tests.
        app.model2.Setting source = TestData.db().getCacheTable().getVoiceSourceSetting(AppConstants.currentUserId());
        // The setting's value is cast to long, so the caller can compare it with Long.valueOf(1)
        // for the server source.
        return source == null ? null : (long) source.value;
    }

    @Test
    public void aWordIsSpokenFromItsScreen() {
        DictionaryEntry german = TestData.dictionary(Language.GERMAN.id);
        TestData.word(german, "Haus", "дом");
        AppDriver app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        openWord(app, main, "Haus");
        AWordEdit edit = app.runUntil(AWordEdit.class, 3000);
        // The voice menu's first item: listen with the voice of the device.
        edit.speakSpinner.setSelection(0);
        app.run(300);
        ShadowTextToSpeech tts = engineStarted();
        app.run(300);
        assertEquals("Haus", tts.getLastSpokenText());
        // The language comes from the dictionary being German, with the code "de". Nothing here
        // sets it explicitly.
        assertEquals("de", tts.getCurrentLanguage().getLanguage());
    }

    @Test
    public void voiceSettingsAreStoredInBothScreens() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The device speaks English only; the dictionary is German, the program's language English.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        DictionaryEntry german = TestData.dictionary(Language.GERMAN.id);
        TestData.word(german, "Haus", "дом");
        AppDriver app = AppDriver.launch();
        VoicePropertyPanel panel = openVoicePack(app);
        engineStarted();

        // Device source: the German dictionary has no voice here, the program's language (the last
        // entry of the list) has: choosing it stores its voice key.
        assertEquals(0, panel.sourceSpinner.getSelectedItemPosition());
        assertEquals(View.VISIBLE, panel.deviceWarnLayout.getVisibility());
        // Position 1 of the device dictionary spinner selects the program's language. The spinner
        // for the voice key fills only later.
        panel.deviceDictSpinner.setSelection(1);
        // The panel reads the device's voices on a timer tick (a java.util.Timer, once a second).
        long end = System.currentTimeMillis() + 5000;
        // The loop is bounded by wall-clock time, not by app.run steps, because the filling is
        // done by a real Timer thread. Each app.run(100) lets the main looper apply what that
        // thread has posted.
        while (panel.deviceLangKeySpinner.getCount() == 0 && System.currentTimeMillis() < end) {
            app.run(100);
        }
        app.run(300);
        // Choosing the voice must write its key to the shared preferences under "LALK", and the
        // panel's label must show the same key.
        String key = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getString("LALK", null);
        assertNotNull(key);
        assertTrue(key, key.startsWith("en"));
        assertEquals(key, panel.deviceLangKeyValue.getText().toString());
        // The voice test speaks a word of the dictionary (its translation, with no dictionary of
        // this language) with that voice.
        panel.deviceListenRow.performClick();
        app.run(300);
        // The panel owns its own ttsHelper.tts, so the shadow is taken from that instance and not
        // from getLastTextToSpeechInstance.
        ShadowTextToSpeech tts = shadowOf(panel.ttsHelper.tts);
        assertEquals("дом", tts.getLastSpokenText());
        assertEquals("en", tts.getCurrentLanguage().getLanguage());

        // The source: the server's voices, stored in the Settings table.
        panel.sourceSpinner.setSelection(1);
        app.run(1000);
        // Position 1 of the source spinner stores the value 1 in the Settings table, for the
        // current user.
        assertEquals(Long.valueOf(1), voiceSource());

        // The word screen's voice settings show the stored source; the device's voices chosen there.
        AProperty settings = (AProperty) app.current();
        // Two back steps leave the voice pack and then the settings screen, so that AMain is on
        // top again.
        DataSteps.back(app, settings);
        DataSteps.back(app, settings);
        AMain main = app.runUntil(AMain.class, 3000);
        openWord(app, main, "Haus");
        AWordEdit edit = app.runUntil(AWordEdit.class, 3000);
        // The last item of the word screen's voice menu opens APropertyVoiceSeparate rather than
        // speaking.
        edit.speakSpinner.setSelection(edit.speakSpinner.getAdapter().getCount() - 1);
        APropertyVoiceSeparate separate = app.runUntil(APropertyVoiceSeparate.class, 3000);
        app.run(500);
        VoicePropertyPanel separatePanel = separate.presenter;
        // The separate panel shows the source chosen in the settings screen's panel, which proves
        // that both panels read the same stored setting.
        assertEquals(1, separatePanel.sourceSpinner.getSelectedItemPosition());
        assertEquals(context.getString(R.string.sound_package_from_server), separatePanel.sourceText.getText().toString());
        separatePanel.sourceSpinner.setSelection(0);
        app.run(500);
        // Switching back to the device source removes the stored row, so voiceSource returns null
        // again.
        assertNull(voiceSource());
        app.screenshot("voice-settings-of-the-word");

        // Read back when the screen opens again.
        separate.closeLayout.performClick();
        app.run(500);
        edit = app.runUntil(AWordEdit.class, 3000);
        app.run(1000);
        edit.speakSpinner.setSelection(edit.speakSpinner.getAdapter().getCount() - 1);
        separate = app.runUntil(APropertyVoiceSeparate.class, 3000);
        app.run(500);
        // When the screen is reopened, it must read the device source back from storage and show
        // the device layout.
        assertEquals(0, separate.presenter.sourceSpinner.getSelectedItemPosition());
        assertEquals(View.VISIBLE, separate.presenter.deviceSourceLayout.getVisibility());
    }

    @Test
    public void theVoiceListComesFromTheServer() throws Exception {
        StubServer.start();
        // Three voices are added, two for de-DE and de-AT with different genders and one for
        // fr-FR, so that filtering by language can be seen in the result.
        StubServer.current().state().addVoice("de-DE", 1, 1, 1);
        StubServer.current().state().addVoice("de-AT", 2, 2, 2);
        StubServer.current().state().addVoice("fr-FR", 1, 2, 1);
        DictionaryEntry german = TestData.dictionary(Language.GERMAN.id);
        TestData.word(german, "Haus", "дом");
        AppDriver app = AppDriver.launch();
        VoicePropertyPanel panel = openVoicePack(app);
        panel.sourceSpinner.setSelection(1);
        app.run(1000);
        app.screenshot("server-voices");

        // The list asked for the dictionaries' languages: the two German voices, with their genders.
        List<VoiceSupportCache> voices = panel.serverVoices;
        assertNotNull(voices);
        // Only the two German voices come back: the request covers the languages of the
        // dictionaries, and here that is only German.
        assertEquals(2, voices.size());
        Set<Integer> genders = new HashSet<>();
        for (VoiceSupportCache voice : voices) {
            genders.add(voice.ssmlGender);
        }
        assertEquals(Set.of(1, 2), genders);
        // The code reads a voice's language, type and version under one emptied name (""), so no
        // voice of the list carries the dictionary's language: the panel says the server has none.
        assertEquals(View.VISIBLE, panel.serverSourceLayout.getVisibility());
        assertEquals(View.VISIBLE, panel.serverWarnText.getVisibility());
        // An alpha of 1 checks that the warning is fully shown, not merely present in the layout.
        assertEquals(1f, panel.serverWarnText.getAlpha(), 0.01f);
    }

    @Test
    public void withTheServerUnreachableTheVoiceListReportsTheConnection() {
        DictionaryEntry german = TestData.dictionary(Language.GERMAN.id);
        TestData.word(german, "Haus", "дом");
        AppDriver app = AppDriver.launch();
        VoicePropertyPanel panel = openVoicePack(app);
        panel.sourceSpinner.setSelection(1);
        app.run(500);
        // StubServer was never started, so the voice request fails and the panel shows the message
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.ve_tv_question);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_connecting_to_server_2),
                message.getText().toString());
        // When the fetch fails, the server layout stays hidden and serverVoices stays null. A null
        // list therefore means no reply arrived, while an empty list would mean a reply with no
        // voices.
        assertEquals(View.GONE, panel.serverSourceLayout.getVisibility());
        assertNull(panel.serverVoices);
    }
}
