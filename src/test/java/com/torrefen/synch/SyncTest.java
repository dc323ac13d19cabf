/*
 * Tests cloud sync from the app's start against the server's in-memory state. Tests sign in and
 * wait for the sync that sign-in starts, polling until SyncManager.running is false. They create
 * data directly in the database through TestData and tap "sync now" or relaunch. They then inspect
 * either server.records or the device database after a download. Server records carry short type
 * codes ("w", "ta", "ex") and short field keys. Tests use server.replyDelay to slow the server and
 * server.requestCount to count calls to each endpoint. makeAndSync fills the fields account, hund
 * and info for the tests that call it.
 */
package com.torrefen.synch;

import static com.torrefen.synch.AccountSteps.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.torrefen.AMain;
import com.torrefen.AStart;
import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.cache.DatabaseHelper;
import app.listeners.AppSettings;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;
import app.model2.WordEntry;
import app.sync2.SyncManager;
import stubserver.ServerState;

/**
 * Cloud sync (app.sync2.SyncManager) from the program's start against the server stand-in: the
 * account screen's "sync now" sends what was made on the device (ObjectAddToServer /
 * ObjectChangedToServer) and then brings in what the server holds for the account
 * (ObjectGetFromServer, app.dictionary.ServerSyncTask).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncTest extends AccountTestBase {
    /**
     * The server account that the tests sign in to; set by makeAndSync or by the test itself.
     */
    ServerState.Account account;
    /**
     * The Hund word as created on the device, kept so that its local id can be matched with the id
     * the server assigns.
     */
    UserWord hund;
    /**
     * The account screen reached by signing in; used to tap "sync now", read the counters and sign
     * out.
     */
    AUserInfo info;

    /** Signs in, then makes a dictionary, a tag, two words and an exercise and taps "sync now". */
    private void makeAndSync() throws Exception {
        account = server.addEmailAccount("ann@example.com", "Secret#123x");
        app = AppDriver.launch();
        info = signIn(app, "ann@example.com", "Secret#123x");
        // Sign-in starts its own sync; waiting for it to end keeps that sync from overlapping the
        // "sync now" below.
        waitUntil(app, "the sync after signing in", () -> !SyncManager.running);

        DictionaryEntry german = TestData.dictionary(Language.GERMAN.id);
        Dictionary animals = TestData.tag(german, "Tiere");
        hund = TestData.word(german, "Hund", "dog", animals);
        TestData.word(german, "Katze", "cat");
        // One exercise tied to Hund, so its upload must carry Hund's server id.
        TestData.exercise(hund, 3, true);
        app.click(R.id.sui_ll_synch_now);
        waitUntil(app, "the sync", () -> !SyncManager.running);
    }

    /**
     * Scans every server record and keeps those whose type code matches, in the iteration order of
     * server.records.values().
     */
    private List<ServerState.Record> records(String type) {
        List<ServerState.Record> found = new ArrayList<>();
        for (ServerState.Record r : server.records.values()) if (type.equals(r.type)) found.add(r);
        return found;
    }

    /**
     * Returns the first word record whose "n" field equals the name. A missing word throws
     * AssertionError, so the test fails with a readable message instead of a NullPointerException.
     */
    private ServerState.Record word(String name) {
        for (ServerState.Record r : records("w")) if (name.equals(r.fields.get("n"))) return r;
        throw new AssertionError("no word " + name + " on the server");
    }

    /** Upload: what was made on the device is on the server after "sync now", each record once. */
    @Test
    public void syncNowSendsWordsTagAndExerciseOnce() throws Exception {
        makeAndSync();
        // Exactly one tag was made, so the first "ta" record is that tag.
        ServerState.Record tag = records("ta").get(0);
        assertEquals("Tiere", tag.fields.get("n"));
        ServerState.Record hundOnServer = word("Hund");
        assertEquals("dog", hundOnServer.fields.get("tl"));
        // A word's tags go up as server tag ids between '#' marks; a tag with serverId 17 gives
        // "#17#".
        assertEquals("#" + tag.serverId + "#", hundOnServer.fields.get("t"));
        assertEquals("cat", word("Katze").fields.get("tl"));
        List<ServerState.Record> exercises = records("ex");
        assertEquals(1, exercises.size());
        // Compared as strings because the field value's type need not match serverId's.
        assertEquals(String.valueOf(hundOnServer.serverId), String.valueOf(exercises.get(0).fields.get("wi")));
        // The device keeps the server's ids and merges the download into its rows: each word once
        // here, and not sent again as a new one.
        assertEquals(Long.valueOf(hundOnServer.serverId), TestData.db().getWordDao().findWord(hund.id).srvId);
        // After upload and download there must still be exactly two words, which proves the
        // download merged into the existing rows.
        assertEquals(2, TestData.db().getWordDao().listAll(account.id).size());
        // The account screen's counters (refreshed every 3 s): all on the server, so plain counts
        // (else "percent (on the server/all)").
        app.runReal(3500);
        assertEquals("2", info.wordsText.getText().toString());
        assertEquals("1", info.tagsText.getText().toString());
        assertEquals("1", info.exercisesText.getText().toString());
        // With nothing left to send, the sync button reads run_forcibly.
        assertEquals(info.getString(R.string.run_forcibly), info.synchNowText.getText().toString());
        app.screenshot("synced");
        // The record count before the second sync; an equal count afterwards proves nothing was
        // sent again.
        int held = server.records.size();
        app.click(R.id.sui_ll_synch_now);
        waitUntil(app, "the second sync", () -> !SyncManager.running);
        assertEquals(2, records("w").size());
        assertEquals(held, server.records.size());
    }

    /** Download: a second, emptied device of the same account gets it all after its sync. */
    @Test
    public void anEmptiedDeviceGetsTheAccountsWordsTagAndExercise() throws Exception {
        makeAndSync();
        // Closes the first device before its database is wiped.
        app.close();

        // Another device: its database holds nothing of the account (a dictionary of its own, so
        // that the program opens its main screen).
        emptyDatabase();
        // Settings are reloaded from the emptied database, so no signed-in state from the first
        // device carries over.
        AppSettings.loadSettingsFromDb(TestData.db());
        TestData.word(TestData.dictionary(Language.ENGLISH.id), "cat", "Katze");
        app = AppDriver.launch();
        signIn(app, "ann@example.com", "Secret#123x");
        waitUntil(app, "the sync after signing in", () -> !SyncManager.running);

        DatabaseHelper db = TestData.db();
        List<String> words = new ArrayList<>();
        UserWord hundHere = null;
        // listAll returns untyped objects, so each one is cast to UserWord.
        for (Object o : db.getWordDao().listAll(account.id)) {
            UserWord w = (UserWord) o;
            words.add(w.name + "=" + w.translation);
            if (w.name.equals("Hund")) hundHere = w;
        }
        // Sorted because the order of the download is not fixed.
        java.util.Collections.sort(words);
        assertEquals(List.of("Hund=dog", "Katze=cat"), words);
        ArrayList tags = db.getTagsDao().listAll(account.id);
        assertEquals(1, tags.size());
        Dictionary tiere = (Dictionary) tags.get(0);
        assertEquals("Tiere", tiere.dictName);
        // Locally, tags are stored as local tag ids between '#' marks, so the download must
        // translate the server's tag id into the new local id.
        assertEquals("#" + tiere.id + "#", hundHere.tags);
        ArrayList<WordEntry> exercises = db.getExerciseDao().getAllEntries(account.id);
        assertEquals(1, exercises.size());
        // The exercise must point at Hund's new local id, not at the first device's id.
        assertEquals(hundHere.id, exercises.get(0).wordId);
        // The downloaded word's dictionary must have been recreated with the German language.
        assertEquals(Language.GERMAN.id, db.getDictionaryDao().findById(hundHere.dictId).langId);
    }

    /**
     * A later start of the signed-in user with a slow server: the start screen shows the sync's
     * progress, offers "skip" after five seconds, and "skip" opens the main screen while the sync
     * goes on behind it.
     */
    @Test
    public void aSlowStartUpSyncCanBeSkipped() throws Exception {
        account = server.addEmailAccount("ann@example.com", "Secret#123x");
        app = AppDriver.launch();
        signIn(app, "ann@example.com", "Secret#123x");
        waitUntil(app, "the sync after signing in", () -> !SyncManager.running);
        app.close();
        // The word is added while the app is closed, so only the next start's sync can send it.
        TestData.word(TestData.dictionary(Language.GERMAN.id), "Hund", "dog");

        // The server answers after six seconds: the start screen waits in the sync's first step.
        server.replyDelay = 6000;
        app = AppDriver.launch();
        AStart splash = (AStart) app.current();
        assertNotEquals(View.VISIBLE, splash.skipText.getVisibility());
        // Polls in real time for up to 100 × 100 ms = 10 s until "skip" shows.
        for (int i = 0; i < 100 && splash.skipText.getVisibility() != View.VISIBLE; i++) app.runReal(100);
        // Still on the same start screen, so "skip" appeared before the sync finished.
        assertSame(splash, app.current());
        assertEquals(View.VISIBLE, splash.infoText.getVisibility());
        assertEquals(View.VISIBLE, splash.skipText.getVisibility());
        app.screenshot("skip");
        // Replies come at once again, so the sync that continues behind the main screen can finish
        // quickly.
        server.replyDelay = 0;
        app.click(splash.skipText);
        app.runUntil(AMain.class, 2000);
        // Polls in real time for up to 10 s until a word record arrives on the server.
        for (int i = 0; i < 100 && records("w").isEmpty(); i++) app.runReal(100);
        assertEquals("dog", word("Hund").fields.get("tl"));
    }

    /**
     * Where the chain stops: a deleted word goes first, with ObjectRemoveToServer, whose request and
     * reply names are all emptied strings (""). The server can't tell what to delete, and the code
     * takes only a status under "" that equals none of its markers (all "") and sets its "cleared"
     * flag as success, which no reply can do. So the first step fails on every sync while a
     * deletion waits: the word stays on the server and nothing made later goes up.
     */
    @Test
    public void aDeletedWordStopsEverySyncAtTheRemovalStep() throws Exception {
        // Starts from the synced state that makeAndSync leaves behind.
        makeAndSync();
        DatabaseHelper db = TestData.db();
        UserWord katze = null;
        for (Object o : db.getWordDao().listAll(account.id)) if (((UserWord) o).name.equals("Katze")) katze = (UserWord) o;
        // Deleting Katze leaves a removal waiting for the next sync.
        db.getWordDao().deleteWord(katze.id, info.getAppComponent(), true);
        // Maus is made after the deletion, in Hund's dictionary, so it would go up only if the
        // sync got past the removal step.
        TestData.word(db.getDictionaryDao().findById(hund.dictId), "Maus", "mouse");

        app.click(R.id.sui_ll_synch_now);
        waitUntil(app, "the sync", () -> !SyncManager.running);
        // The removal endpoint was called exactly once in this sync.
        assertEquals(1, server.requestCount("/ObjectRemoveToServer"));
        // word throws when Katze is missing, so this call asserts that Katze is still on the
        // server.
        word("Katze");
        assertTrue(records("w").stream().noneMatch(r -> "Maus".equals(r.fields.get("n"))));
    }

    /** Every table of the program's database emptied (a device where the program was just installed). */
    private static void emptyDatabase() {
        // Lists the user tables from sqlite_master and deletes all their rows.
        SQLiteDatabase db = DatabaseHelper.ensureOpen();
        List<String> tables = new ArrayList<>();
        // android_metadata and sqlite_sequence are internal SQLite and Android tables and are left
        // as they are; keeping sqlite_sequence means AUTOINCREMENT ids keep counting upward rather
        // than starting over.
        try (Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'"
                + " and name not in ('android_metadata', 'sqlite_sequence')", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        // Deleting with a null where clause removes every row but keeps the table and its schema,
        // so the app can still open the database.
        for (String table : tables) db.delete(table, null, null);
    }

    /**
     * No account: after signing out, a later start doesn't sync (SyncManager.startSync refuses
     * without a signed-in user), the main screen opens at once and a new word stays on the device.
     */
    @Test
    public void afterSigningOutTheStartSendsNothing() throws Exception {
        account = server.addEmailAccount("ann@example.com", "Secret#123x");
        app = AppDriver.launch();
        info = signIn(app, "ann@example.com", "Secret#123x");
        waitUntil(app, "the sync after signing in", () -> !SyncManager.running);
        signOut(app, info);
        app.close();
        // Upload calls and record count taken before the next start; both must be unchanged after
        // it.
        int uploads = server.requestCount("/ObjectAddToServer") + server.requestCount("/ObjectChangedToServer");
        int held = server.records.size();

        TestData.word(TestData.dictionary(Language.GERMAN.id), "Hund", "dog");
        app = AppDriver.launch();
        AStart splash = (AStart) app.current();
        // With nobody signed in there is no start-up sync, so the main screen must come within 5 s
        // of emulated time.
        app.runUntil(AMain.class, 5000);
        // The start screen's sync progress text never appeared.
        assertNotEquals(View.VISIBLE, splash.infoText.getVisibility());
        assertEquals(uploads, server.requestCount("/ObjectAddToServer") + server.requestCount("/ObjectChangedToServer"));
        assertEquals(held, server.records.size());
    }
}
