/*
 * Base class of the account tests, giving each one the same starting point and end. Before each
 * test it resets the static SyncManager fields, reloads the settings from the database, starts
 * StubServer and stores one dictionary with one word. Tests keep the launched AppDriver in app, so
 * the @After method can close it before the server stops, and then reset the program's signed-in
 * state.
 */
package com.torrefen.synch;

import com.torrefen.AppDriver;
import com.torrefen.TestData;

import org.junit.After;
import org.junit.Before;

import app.core2.AppHelper;
import app.listeners.AppSettings;
import app.progress.AppComponent;
import app.model2.DictionaryEntry;
import app.sync2.SyncManager;
import stubserver.ServerState;
import stubserver.StubServer;

/**
 * The account tests' start: the server stand-in running, a dictionary with a word on the device (so
 * the program opens its main screen), and the program started afresh; at the end every screen closed
 * and the server stopped.
 */
abstract class AccountTestBase {
    ServerState server;
    AppDriver app;

    @Before
    public void startServerAndData() throws Exception {
        // A fresh start of the program: nobody signed in, no sync running (static state of an
        // earlier test in this JVM is not the program's).
        SyncManager.running = false;
        // The reset comes before loadSettingsFromDb and the launch, so the new program never sees
        // a sync marked as running by an earlier test.
        SyncManager.stage = 0;
        AppSettings.loadSettingsFromDb(TestData.db());
        server = StubServer.start().state();
        DictionaryEntry dictionary = TestData.dictionary(2);
        TestData.word(dictionary, "cat", "Katze");
    }

    @After
    public void closeAll() {
        // app stays null when a test fails before launching, and the check skips the close in that
        // case.
        if (app != null) app.close();
        StubServer.stop();
        // Leave nobody signed in for the tests that follow in this JVM (the program's sign-out reset).
        AppHelper.resetTestState(TestData.db(), new AppComponent());
        SyncManager.running = false;
    }
}
