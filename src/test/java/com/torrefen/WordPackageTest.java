/*
 * Tests the words that come from the server: a ready package downloaded into the dictionary, a set
 * shared by another user liked and downloaded, and a typed word looked up on the new-word screen.
 * Each test fills the StubServer state, seeds the database with TestData, and launches the app to
 * the main list. It then waits with waitUntil, because server replies arrive on other threads and
 * the Robolectric looper alone does not bring them in. Downloads are checked in both places: the
 * word already in the dictionary keeps its id and its learning progress, and takes the server's
 * translation and tag. tearDown closes the app, stops the server and resets the static
 * subscription state, so each test starts unsigned.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.listeners.AppConstants;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;
import app.progress.AppComponent;
import com.torrefen.lite.R;
import com.torrefen.sharedPackage.AWordPackageUsers;
import stubserver.ServerState;
import stubserver.StubServer;

/**
 * Words from the server: the ready word packages (drawer → word sets), the word sets other users
 * share (drawer → users' word sets) and the lookup of a typed word on the new-word screen, each
 * from the program's start against the server stand-in holding what the test put there. The
 * device's dictionary is English, the user's language Russian.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordPackageTest {
    /**
     * Set by startOnMain and closed in tearDown.
     */
    AppDriver app;
    /**
     * The server's state, filled by each test before launch and read back for likes and downloads.
     */
    ServerState server;
    /**
     * The device's English dictionary the downloads must land in.
     */
    DictionaryEntry english;

    @After
    public void tearDown() {
        if (app != null) app.close();
        StubServer.stop();
        // The next test is a new start of the program: no one signed in.
        AppConstants.subscriptionStart = null;
        AppConstants.subscriptionEnd = null;
        AppConstants.subscriptionLevel = 0;
        AppConstants.updateAliases();
    }

    /** The server stand-in, an English dictionary with "house" and Russian as the user's language. */
    private void prepare() throws Exception {
        server = StubServer.start().state();
        english = TestData.dictionary(Language.ENGLISH.id);
        TestData.word(english, "house", "дом");
        // Russian as the user's language makes the server lookups ask for en→ru.
        new AppComponent().getSettings().saveLanguageId(RuntimeEnvironment.getApplication(), Language.RUSSIAN.id);
    }

    private AMain startOnMain() {
        app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        // The looper runs a little longer so the main list is built before the test taps it.
        app.run(500);
        return main;
    }

    @Test
    public void packageWordsArriveInTheDictionary() throws Exception {
        prepare();
        // A package named "Animals", English to Russian; its word list is filled on the next line.
        ServerState.WordPackage pack = server.addWordPackage(7, "Animals", 1000L, 2, 1, 500L, "en", "ru", null);
        pack.words.addAll(Arrays.asList("cat", "dog"));
        // "cat" comes with a transcription, an example, its translation and a PNG picture; "dog"
        // with a translation only.
        server.addLexiconWord("en", "ru", "cat", "кошка", null, "kæt", "The cat sleeps.", "Кошка спит.",
                Collections.singletonList(png()));
        server.addLexiconWord("en", "ru", "dog", "собака", null, null, null, null, null);
        // The mistake: a word of the package is in the dictionary already, with learning progress.
        UserWord oldCat = TestData.word(english, "cat", "кот");
        oldCat.rate = 4;
        // The raised rate is saved, so the download can be checked to keep it.
        TestData.db().getWordDao().updateWord(oldCat);

        AMain main = startOnMain();
        MainGridTest.tapRow(app, main, main.getString(R.string.server_word_sets));
        AWordPackage sets = app.runUntil(AWordPackage.class, 3000);
        waitUntil("the package list", () -> sets.wordPackageLayout.getChildCount() == 1);
        assertTrue(text(sets.wordPackageLayout).contains("Animals"));

        app.click(sets.wordPackageLayout.getChildAt(0));
        waitUntil("the package's words", () -> text(sets.wordsLayout).contains("dog"));
        // Words are listed as "word|translation|", so "cat" comes first, with the server's
        // "кошка".
        assertTrue(text(sets.wordsLayout), text(sets.wordsLayout).matches("cat\\|\\s*кошка\\s*\\|.*"));
        app.screenshot("package");

        // The first download button leads to the tag step; the second confirms it.
        app.click(sets.downloadButton);
        app.run(500);
        // The words get the package's name as their tag.
        assertTrue(text(sets.tagFlow), text(sets.tagFlow).contains("Animals"));
        app.click(sets.tagDownloadButton);
        waitUntil("the download", () -> app.current() instanceof AMain);

        // Three words: "house" plus the two package words, because "cat" was merged into its
        // existing row rather than added again.
        assertEquals(3, TestData.db().getWordDao().countWords(english.id));
        UserWord cat = WordScreensBase.stored(english, "cat");
        assertEquals(oldCat.id, cat.id);
        // The server's translation replaces "кот", while the rate below stays as it was.
        assertEquals("кошка", cat.translation);
        assertEquals("kæt", cat.transcription);
        assertEquals("The cat sleeps.", cat.note);
        assertEquals("the progress of a word already there is kept", 4, cat.rate);
        UserWord dog = WordScreensBase.stored(english, "dog");
        assertEquals("собака", dog.translation);
        assertEquals("Animals", WordScreensBase.tagNames(dog));
        assertEquals("Animals", WordScreensBase.tagNames(cat));
        // The picture of the server's word (fetched by its name) comes with it.
        assertEquals(1, TestData.db().getImageDao().findByWordId(cat.id).size());
    }

    @Test
    public void sharedSetIsLikedAndItsWordsDownloaded() throws Exception {
        server = StubServer.start().state();
        // A set of two English–Russian pairs, shared by another account.
        ServerState.Record fruit = server.addSharedSet("bob", Language.ENGLISH.id, "Fruit", "apple", "яблоко", "pear", "груша");
        // Ann signed in on this device before (a like needs an account); her English dictionary.
        ServerState.Account ann = server.addEmailAccount("ann@example.com", "Secret#123x");
        TestData.user(ann.id, ann.email);
        TestData.db().getSettingsTable().saveSetting(6, null, ann.id, null);
        TestData.db().getSettingsTable().saveSetting(7, null, ann.key, null);
        TestData.db().getSettingsTable().saveSetting(8, 25, null, null);
        english = TestData.dictionary(Language.ENGLISH.id, ann.id);
        TestData.word(english, "house", "дом");
        // The mistake: a word of the set is in the dictionary already, with learning progress.
        UserWord oldApple = TestData.word(english, "apple", "яблочко");
        oldApple.rate = 4;
        TestData.db().getWordDao().updateWord(oldApple);
        new AppComponent().getSettings().saveLanguageId(RuntimeEnvironment.getApplication(), Language.RUSSIAN.id);

        AWordPackageUsers users = openSharedSet(startOnMain());
        app.click(users.likeLayout);
        // The like is counted on screen once the server has replied.
        waitUntil("the like", () -> "1".equals(users.likeCountText.getText().toString()));
        assertEquals(1, fruit.likes);
        // The server records the vote under the account's id.
        assertEquals("Ann's like", Integer.valueOf(1), fruit.votes.get(ann.id));
        app.screenshot("liked");

        app.click(users.downloadButton);
        app.run(500);
        assertTrue(text(users.tagFlowLayout), text(users.tagFlowLayout).contains("Fruit"));
        app.click(users.tagDownloadButton);
        waitUntil("the download", () -> app.current() instanceof AMain);

        // The download is counted once on the server.
        assertEquals(1, fruit.downloads);
        assertEquals(3, TestData.db().getWordDao().countWords(english.id));
        UserWord apple = WordScreensBase.stored(english, "apple");
        // "apple" was already in the dictionary; it keeps its row and its rate 4, and takes the
        // set's translation and tag.
        assertEquals(oldApple.id, apple.id);
        assertEquals("яблоко", apple.translation);
        assertEquals("the progress of a word already there is kept", 4, apple.rate);
        assertEquals("Fruit", WordScreensBase.tagNames(apple));
        assertEquals("груша", WordScreensBase.stored(english, "pear").translation);
    }

    /**
     * Opens the users' word sets from the drawer, waits for the one card, and taps it. It then
     * runs a real second so the set's details load, and returns the screen for the caller's like
     * and download.
     */
    private AWordPackageUsers openSharedSet(AMain main) {
        MainGridTest.tapRow(app, main, main.getString(R.string.users_word_sets));
        AWordPackageUsers users = app.runUntil(AWordPackageUsers.class, 3000);
        waitUntil("the shared sets", () -> users.mainGrid.getChildCount() == 1);
        assertTrue(text(users.mainGrid), text(users.mainGrid).contains("Fruit"));
        users.mainGrid.performItemClick(users.mainGrid.getChildAt(0), 0, 0);
        app.run(1000);
        return users;
    }

    @Test
    public void lookupFillsTheWordScreen() throws Exception {
        prepare();
        // Two translations joined by '#', an addition, a transcription, an example and a picture;
        // the translator service knows only "dog".
        server.addLexiconWord("en", "ru", "cat", "кошка#кот", "котик", "kæt", "The cat sleeps.", "Кошка спит.",
                Collections.singletonList(png()));
        StubServer.current().translate().addTranslation("en", "ru", "dog", "собака");

        startOnMain();
        app.click(R.id.m_ll_add);
        AWordAdd add = app.runUntil(AWordAdd.class, 3000);

        // A word the server's lexicon lacks goes to the translator.
        type(add.nameEdit, "dog");
        // 2.5 real seconds outlast the 1.5 s typing pause, so the lookup for "dog" has started and
        // replied.
        app.runReal(2500);
        app.run(500);
        assertTrue(text(add.translationFlow), text(add.translationFlow).contains("собака"));

        // The mistake: the word typed with Enter. The line break is taken out and the lookup
        // starts at once (within a second; a plain typing pause waits 1.5 s).
        add.nameEdit.setText(null);
        // Typed key by key, so the field's text listener sees the line break as it comes.
        type(add.nameEdit, "cat\n");
        assertEquals("cat", add.nameEdit.getText().toString());
        // Only one real second passes, less than the typing pause, so a filled screen shows that
        // Enter started the lookup at once.
        app.runReal(1000);
        app.run(500);
        app.screenshot("lookup");
        String translations = text(add.translationFlow);
        // The server's "кошка#кот" is split at '#' into two chips.
        assertTrue(translations, translations.contains("кошка|") && translations.contains("кот|"));
        assertFalse("the translation of the word typed before is gone", translations.contains("собака"));
        assertTrue(text(add.additionFlow), text(add.additionFlow).contains("котик"));
        assertEquals("kæt", add.transcriptionEdit.getText().toString());
        assertTrue(add.exampleEdit.getText().toString(), add.exampleEdit.getText().toString().contains("The cat sleeps."));
        // Three children: the server's picture, then the add and search buttons.
        assertEquals("the server's picture, then the add and search buttons", 3, add.imagesLayout.getChildCount());
    }

    /** Runs the program until the condition holds (server replies come on other threads). */
    private void waitUntil(String what, BooleanSupplier condition) {
        // At most 100 rounds of 100 ms of real time, about ten seconds, before giving up with what
        // is on screen.
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) return;
            app.runReal(100);
        }
        throw new AssertionError("waited in vain for " + what + "; shown: " + app.shown());
    }

    /** Types the text into the field key by key. */
    static void type(android.widget.EditText field, String text) {
        // Appending one char at a time makes the field's watchers fire per key, which setText
        // would not do.
        for (char c : text.toCharArray()) field.getText().append(c);
    }

    /** The texts shown in a view, each followed by '|'. */
    static String text(View view) {
        StringBuilder b = new StringBuilder();
        // The texts come from WordScreensBase.texts, gathered into b.
        WordScreensBase.texts(view, b);
        return b.toString();
    }

    /**
     * PNG bytes of a plain 40×30 picture, used as the server's image for a word.
     */
    static byte[] png() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.rgb(200, 80, 0));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
