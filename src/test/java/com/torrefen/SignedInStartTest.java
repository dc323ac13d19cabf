/*
 * Checks a start by a signed-in user against a StubServer. The first run creates an account
 * through AMain's cloud tab, ASignIn and ARegister, and waits for the sync to reach the server. A
 * word added to the database while the program is closed must be sent by AStart's sync on the next
 * launch before AMain shows. With the server stopped, a third launch must still reach AMain.
 * SyncManager's static flags and the main screen's state are reset before each test, and the
 * server is stopped after it.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.sync2.SyncManager;
import com.torrefen.lite.R;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.AUserInfo;
import stubserver.ServerState;
import stubserver.StubServer;

/** A later start of a user signed in on this device: the splash syncs with the server before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignedInStartTest {
    /**
     * The stub's state; the assertions search its records map for the synced rows.
     */
    ServerState server;

    @Before
    public void start() throws Exception {
        // SyncManager keeps running and stage in static fields, which would otherwise carry over
        // from an earlier test in the same JVM.
        SyncManager.running = false;
        SyncManager.stage = 0;
        MainGridTest.freshProcess();
        AppSettings.loadSettingsFromDb(TestData.db());
        server = StubServer.start().state();
    }

    @After
    public void stop() {
        // Runs after every test, including a failed one.
        StubServer.stop();
    }

    /** Runs the program in real time until the condition holds (the server answers on other threads). */
    static void waitUntil(AppDriver app, String what, java.util.function.BooleanSupplier condition) {
        // Up to 100 real-time runs of 50 ms, about five seconds, with the condition checked before
        // each run. The assertion then lists the screens shown if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) app.runReal(50);
        assertTrue("waited in vain for " + what + "; shown " + app.shown(), condition.getAsBoolean());
    }

    @Test
    public void laterStartSyncsTheNewWordsFirst() throws Exception {
        DictionaryEntry german = TestData.dictionary(Language.GERMAN.id);
        TestData.word(german, "Hund", "dog");

        // An account made on the cloud tab of the main screen: the device's dictionary becomes its.
        AppDriver app = AppDriver.launch();
        app.runUntil(AMain.class, 5000);
        app.click(R.id.m_ll_cloud);
        ASignIn signIn = app.runUntil(ASignIn.class, 3000);
        // The terms-of-use row is clicked first. The create-account link is a ClickableSpan inside
        // the text, so its first span is called directly with the text view.
        app.click(R.id.ssi_ll_terms_of_use1);
        android.text.Spanned link = (android.text.Spanned) ((android.widget.TextView) signIn.findViewById(R.id.ssi_tv_create_account2)).getText();
        link.getSpans(0, link.length(), android.text.style.ClickableSpan.class)[0].onClick(signIn.findViewById(R.id.ssi_tv_create_account2));
        com.torrefen.synch.ARegister register = app.runUntil(com.torrefen.synch.ARegister.class, 3000);
        register.emailInput.setText("ann@example.com");
        register.passInput.setText("Secret#123x");
        app.click(R.id.sr_ll_register);
        AUserInfo info = app.runUntil(AUserInfo.class, 8000);
        // Done once SyncManager has stopped and the server holds at least one record.
        waitUntil(app, "the sync after signing in", () -> !SyncManager.running && server.records.size() > 0);
        app.close();
        // After registration, AppConstants.hasSubscription must hold, and it is read after the
        // program is closed.
        assertTrue(AppConstants.hasSubscription());

        // A word added while the program was closed (as another screen would), then the next start.
        TestData.word(german, "Katze", "cat");
        AppDriver later = AppDriver.launch();
        // The new launch starts on AStart, and the reference is kept so its info text can be
        // checked after the splash has moved on.
        AStart splash = (AStart) later.current();
        waitUntil(later, "the main screen", () -> later.current() instanceof AMain);
        // The splash showed the sync's progress, and the new word is on the server ("n": its name).
        assertEquals(View.VISIBLE, splash.infoText.getVisibility());
        assertTrue(server.records.values().stream().anyMatch(r -> "w".equals(r.type) && "Katze".equals(r.fields.get("n"))));
        // Signed in, the cloud tab opens the account screen, not the sign-in.
        later.click(R.id.m_ll_cloud);
        later.runUntil(AUserInfo.class, 3000);
        assertTrue(later.shown().toString(), !later.shown().contains("ASignIn"));

        // A start while the server can't be reached: the sync gives up and the main screen opens.
        later.close();
        // The server is stopped before the third launch, so the sync cannot reach it.
        StubServer.stop();
        AppDriver offline = AppDriver.launch();
        waitUntil(offline, "the main screen without the server", () -> offline.current() instanceof AMain);
        // (the translation after the cloud mark and its blank: the word is on the server)
        assertTrue(MainGridTest.rows((AMain) offline.current()).contains("Katze =   cat"));
    }
}
