package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.model2.DictionaryEntry;
import app.model2.Language;
import app.progress.AppComponent;
import com.torrefen.lite.R;
import stubserver.ServerState;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordPackageTest {
    AppDriver app;

    @After
    public void tearDown() {
        if (app != null) app.close();
        StubServer.stop();
    }

    @Test
    public void packageWordsArriveInTheDictionary() throws Exception {
        ServerState server = StubServer.start().state();
        ServerState.WordPackage pack = server.addWordPackage(7, "Animals", 1000L, 2, 1, 500L, "en", "ru", null);
        pack.words.addAll(Arrays.asList("cat", "dog"));
        server.addLexiconWord("en", "ru", "cat", "кошка", null, "kæt", "The cat sleeps.", "Кошка спит.", null);
        server.addLexiconWord("en", "ru", "dog", "собака", null, null, null, null, null);
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        TestData.word(english, "house", "дом");
        new AppComponent().getSettings().saveLanguageId(RuntimeEnvironment.getApplication(), Language.RUSSIAN.id);

        app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        app.run(500);
        MainGridTest.tapRow(app, main, main.getString(R.string.server_word_sets));
        AWordPackage sets = app.runUntil(AWordPackage.class, 3000);
        app.run(2000);
        app.screenshot("packages");
        System.out.println("ROWS " + sets.wordPackageLayout.getChildCount());
        app.click(sets.wordPackageLayout.getChildAt(0));
        app.run(2000);
        app.screenshot("pack");
        System.out.println("WORDS " + sets.wordsLayout.getChildCount()+" extra "+sets.extraLayout.getChildCount());
        app.click(sets.downloadButton);
        app.run(2000);
        app.screenshot("tags");
        app.click(sets.tagDownloadButton);
        app.run(3000);
        app.screenshot("after");
        System.out.println("SHOWN " + app.shown()+" words "+TestData.db().getWordDao().countWords(english.id));
    }

    @Test
    public void sharedSetExplore() throws Exception {
        ServerState server = StubServer.start().state();
        ServerState.Record tag = server.addSharedSet("bob", Language.ENGLISH.id, "Fruit", "apple", "яблоко", "pear", "груша");
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        TestData.word(english, "house", "дом");
        new AppComponent().getSettings().saveLanguageId(RuntimeEnvironment.getApplication(), Language.RUSSIAN.id);

        app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        app.run(500);
        MainGridTest.tapRow(app, main, main.getString(R.string.users_word_sets));
        com.torrefen.sharedPackage.AWordPackageUsers users = app.runUntil(com.torrefen.sharedPackage.AWordPackageUsers.class, 3000);
        app.run(2000);
        app.screenshot("users");
        System.out.println("GRID " + users.mainGrid.getChildCount());
        users.mainGrid.performItemClick(users.mainGrid.getChildAt(0), 0, 0);
        app.run(2000);
        app.screenshot("set");
        app.click(users.likeLayout);
        app.run(1000);
        app.screenshot("like");
        System.out.println("DIALOG " + WordScreensBase.dialogText());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        app.click(users.downloadButton);
        app.run(1000);
        app.screenshot("settags");
        app.click(users.tagDownloadButton);
        app.run(3000);
        System.out.println("SHOWN " + app.shown()+" words "+TestData.db().getWordDao().countWords(english.id) + " downloads " + tag.downloads);
    }

    @Test
    public void lookupExplore() throws Exception {
        ServerState server = StubServer.start().state();
        server.addLexiconWord("en", "ru", "cat", "кошка#кот", "котик", "kæt", "The cat sleeps.", "Кошка спит.", java.util.Collections.singletonList(png()));
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        TestData.word(english, "house", "дом");
        new AppComponent().getSettings().saveLanguageId(RuntimeEnvironment.getApplication(), Language.RUSSIAN.id);
        app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        app.run(500);
        app.click(R.id.m_ll_add);
        AWordAdd add = app.runUntil(AWordAdd.class, 3000);
        add.nameEdit.setText("house");
        app.run(2000);
        app.screenshot("dup");
        add.nameEdit.setText("cat");
        app.run(3000);
        app.screenshot("lookup");
        System.out.println("TR " + add.translationFlow.getChildCount() + " ADD " + add.additionFlow.getChildCount() + " ex " + add.exampleEdit.getText() + " tc " + add.transcriptionEdit.getText());
        add.nameEdit.setText("dog");
        app.run(3000);
        app.screenshot("translate");
        System.out.println("TR " + add.translationFlow.getChildCount() + " ADD " + add.additionFlow.getChildCount() + " ex " + add.exampleEdit.getText() + " tc " + add.transcriptionEdit.getText());
    }

    static byte[] png() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.rgb(200, 80, 0));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
