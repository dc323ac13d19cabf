/*
 * Shared setup and lookups for the word-screen tests. A test seeds dictionaries and words, starts
 * the stub server and launches the program through AppDriver. It then reaches into the screens'
 * grids and dialogs and reads the database back through TestData's DAOs to check what the user's
 * steps stored. Row lookups walk only the grid children that are laid out, so a word must be on
 * screen to be found. tearDown closes the program and stops the server after every test.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.listeners.AppSettings;
import app.model2.Dictionary;
import app.model2.Language;
import app.progress.AppComponent;
import app.widget.WordRowView;
import app.widget.WordRowView2;
import app.model2.DictionaryEntry;
import app.model2.UserWord;
import com.torrefen.lite.R;
import stubserver.StubServer;

/**
 * What the word-screen tests share: the start on AMain, the rows of the screens' grids, the dialogs,
 * and the words read back through the program's DAOs.
 */
public abstract class WordScreensBase {
    /**
     * Set by startOnMain, or by a subclass that launches on its own; null when a test never
     * launched the program.
     */
    protected AppDriver app;

    @After
    public void tearDown() throws Exception {
        // The null check lets a test that failed before launching still stop the server.
        if (app != null) app.close();
        StubServer.stop();
    }

    /**
     * A dictionary whose "download data from the server" setting is off (the settings screen's
     * switch for its language): the word screens then don't look a typed word up on the server, so
     * a word holds only what the test types (WordPackageTest takes the lookup).
     */
    protected static DictionaryEntry dictionary(int langId) {
        DictionaryEntry dictionary = TestData.dictionary(langId);
        // Written and committed before the program launches, so the screens read the switch as off
        // from their first start.
        RuntimeEnvironment.getApplication().getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit()
                .putBoolean(AppSettings.getSettingKey(4, langId), false).commit();
        return dictionary;
    }

    /** An English dictionary with one word: AStart then opens AMain. */
    protected DictionaryEntry startOnMain() throws Exception {
        // Data is seeded and the stub server started before launch, so the program sees both from
        // its first screen; runUntil then waits up to 10 s for AMain.
        DictionaryEntry dictionary = dictionary(2);
        TestData.word(dictionary, "house", "дом");
        StubServer.start();
        app = AppDriver.launch();
        app.runUntil(AMain.class, 10000);
        return dictionary;
    }

    static UserWord stored(DictionaryEntry dictionary, String name) {
        // The first match of the DAO's name search counts; a null or empty result gives null, so a
        // test can assert that a word was not stored.
        ArrayList found = TestData.db().getWordDao().findWords(dictionary.id, name);
        return found == null || found.isEmpty() ? null : (UserWord) found.get(0);
    }

    static String tagNames(UserWord word) {
        StringBuilder b = new StringBuilder();
        // Tags come as id strings. An empty entry is skipped because Long.parseLong would throw on
        // it, and the names are joined by commas with none leading: ids "3", "", "5" naming Tiere
        // and Haus give "Tiere,Haus".
        for (String id : word.getTags()) {
            if (id.isEmpty()) continue;
            Dictionary tag = TestData.db().getTagDao().getTagById(Long.parseLong(id));
            b.append(b.length() > 0 ? "," : "").append(tag.dictName);
        }
        return b.toString();
    }

    /** The texts of the dialog on top, or null when none shows. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing is checked as well.
        if (dialog == null || !dialog.isShowing()) return null;
        StringBuilder b = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), b);
        return b.toString();
    }

    static void texts(View v, StringBuilder b) {
        // Texts are collected depth-first, and buttons count as TextViews; each text is followed
        // by '|', so a question "Delete?" over buttons "Yes" and "No" reads "Delete?|Yes|No|".
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
        }
    }

    protected AWordAdd openAdd() {
        app.click(R.id.m_ll_add);
        // Waits up to 3 s for the add screen to open after the tap on AMain's add control.
        return app.runUntil(AWordAdd.class, 3000);
    }

    /** The intent as Android delivers it: to the activity whose manifest filter takes it. */
    static Intent delivered(Intent intent) {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one activity must take the intent. Its class is then set on the intent, so
        // launching it reaches the activity the manifest filter picks.
        assertEquals(1, found.size());
        intent.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        return intent;
    }

    /** The row of AMain's grid that shows this word, or null. */
    protected View mainRow(String name) {
        AMain main = (AMain) app.current();
        // Only laid-out children are searched; rows of other kinds and rows with no item are
        // passed over.
        for (int i = 0; i < main.gridView.getChildCount(); i++) {
            View row = main.gridView.getChildAt(i);
            if (row instanceof WordRowView2 && ((WordRowView2) row).item != null && name.equals(((WordRowView2) row).item.name)) {
                return row;
            }
        }
        return null;
    }

    /** Taps the row of the word on AMain's grid, as a user does. */
    protected void tapWord(String name) {
        AMain main = (AMain) app.current();
        View row = mainRow(name);
        if (row == null) throw new AssertionError("no row for " + name);
        // The grid's own item click runs the screen's listener with the row's adapter position.
        // The 300 ms run lets the tap's work and any screen change happen.
        main.gridView.performItemClick(row, main.gridView.getPositionForView(row), 0);
        app.run(300);
    }

    /** Runs the program while the screen is drawn frame by frame (a page scroll moves on each frame). */
    protected void showFrames(long millis) {
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // One frame is drawn per 50 ms step, rounding up: 300 ms draws 6 frames, while 120 ms
        // draws 3 and runs 150 ms.
        for (long t = 0; t < millis; t += 50) {
            app.current().getWindow().getDecorView().draw(new Canvas(frame));
            app.run(50);
        }
    }

    /** Clicks the button of the dialog on top that shows this text. */
    static void clickDialogButton(String text) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // The message carries dialogText, which is null when the latest dialog no longer shows.
        if (button == null) throw new AssertionError("no button " + text + " in " + dialogText());
        button.performClick();
    }

    static View find(View v, String text) {
        // contentEquals compares the shown CharSequence, styled or not, with the plain text; the
        // first match in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static Intent sharedImage() throws Exception {
        // A 200×150 PNG of one color is written to the cache folder and shared by file Uri as
        // EXTRA_STREAM. It is then routed through delivered to the activity that takes image
        // shares.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        return delivered(share);
    }

    /** The row of AWordSelect's grid that shows this word, or the "add new word" row for null. */
    protected View selectRow(AWordSelect select, String name) {
        for (int i = 0; i < select.gridView.getChildCount(); i++) {
            // Every child is cast to WordRowView2, so this grid must hold only such rows; when no
            // child matches, the test fails.
            WordRowView2 row = (WordRowView2) select.gridView.getChildAt(i);
            if (name == null ? row.rowType == 0 : row.item != null && name.equals(row.item.name)) return row;
        }
        throw new AssertionError("no row for " + name);
    }

    protected void tapRow(AWordSelect select, String name) {
        View row = selectRow(select, name);
        select.gridView.performItemClick(row, select.gridView.getPositionForView(row), 0);
        app.run(300);
    }

    /** Taps the language of ALanguageAdd's grid whose row shows this text. */
    protected void tapLanguage(ALanguageAdd screen, String title) {
        for (int i = 0; i < screen.resultGrid.getChildCount(); i++) {
            View row = screen.resultGrid.getChildAt(i);
            // find matches any TextView in the row, not only a title.
            if (find(row, title) != null) {
                // Child i is the i-th visible row, so its adapter position is the first visible
                // position plus i.
                screen.resultGrid.performItemClick(row, screen.resultGrid.getFirstVisiblePosition() + i, 0);
                app.run(300);
                return;
            }
        }
        throw new AssertionError("no language " + title);
    }
}
