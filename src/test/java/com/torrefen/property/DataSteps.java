/*
 * Test steps over the settings screen. openSettings goes from AMain through the drawer to
 * AProperty. The row helpers find a list row by its MenuItemView mode or position, scroll it into
 * view and tap it, and the dialog helpers read and answer the dialog on top. The reading helpers
 * go to the database through TestData, taking the local user's dictionary of a language by its
 * key. Each step runs the program for a fixed time afterwards, so the screen's work is done before
 * the next step.
 */
package com.torrefen.property;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.torrefen.AMain;
import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.lite.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import app.importer.WordListAdapter;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;
import app.settings.MenuItemView;
import app.widget.WordRowView;

/** The user's steps to the settings screen and through its lists (import, export, backup, copy, reminders, voices, ...). */
public final class DataSteps {
    private DataSteps() {}

    /** AMain → drawer → the Settings row. */
    public static AProperty openSettings(AppDriver app) {
        AMain main = app.runUntil(AMain.class, 5000);
        // The drawer is opened through ANavigationDrawerFragment's static layout and view, so
        // AMain must already be showing.
        ANavigationDrawerFragment.drawerLayout.openDrawer(ANavigationDrawerFragment.drawerView);
        app.run(300);
        GridView grid = main.navigationDrawer.resultGrid;
        Adapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Rows are built from the adapter with no recycled view, so a row off screen is found
            // too. State 2 marks the Settings row, and the built view is what the click passes on.
            View v = a.getView(i, null, grid);
            if (v instanceof WordRowView && ((WordRowView) v).state == 2) {
                grid.performItemClick(v, i, a.getItemId(i));
                return app.runUntil(AProperty.class, 3000);
            }
        }
        throw new AssertionError("no Settings row in the drawer");
    }

    /** Taps the row of this mode (MenuItemView) in a settings list: the main menu or a sub-list. */
    static void tapRow(AppDriver app, GridView grid, int mode) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each position is scrolled into view and given 50 ms to lay out, since only laid-out
            // rows exist as children. The child index is the position minus the first visible
            // position.
            grid.setSelection(i);
            app.run(50);
            View v = grid.getChildAt(i - grid.getFirstVisiblePosition());
            if (v instanceof MenuItemView && ((MenuItemView) v).mode == mode) {
                grid.performItemClick(v, i, grid.getAdapter().getItemId(i));
                app.run(500);
                return;
            }
        }
        throw new AssertionError("no row " + mode + " in the list");
    }

    /** The row of the list at this position, scrolled into view. */
    static View rowAt(AppDriver app, GridView grid, int pos) {
        grid.setSelection(pos);
        app.run(100);
        // For a position past the end the child is null, and the assertion fails naming the
        // position.
        View v = grid.getChildAt(pos - grid.getFirstVisiblePosition());
        assertNotNull("row " + pos, v);
        return v;
    }

    /** Taps the row of the list at this position, scrolled into view. */
    public static void clickRow(AppDriver app, GridView grid, int pos) {
        // The row's adapter id goes with the click, as a touch would send it.
        grid.performItemClick(rowAt(app, grid, pos), pos, grid.getAdapter().getItemId(pos));
        app.run(400);
    }

    static int menuPosition(AProperty p, int mode) {
        // Gives -1 when the settings list has no item of this mode.
        return ((WordListAdapter) p.mainGrid.getAdapter()).items.indexOf(mode);
    }

    /** The settings row of this kind (MenuItemView.bind mode), as shown. */
    static MenuItemView menuRow(AppDriver app, AProperty p, int mode) {
        int pos = menuPosition(p, mode);
        assertTrue("the settings list has item " + mode, pos >= 0);
        return (MenuItemView) rowAt(app, p.mainGrid, pos);
    }

    /** Taps the settings row of this kind. */
    public static MenuItemView clickMenu(AppDriver app, AProperty p, int mode) {
        MenuItemView v = menuRow(app, p, mode);
        // Unlike clickRow, the id passed with the click is 0.
        p.mainGrid.performItemClick(v, menuPosition(p, mode), 0);
        app.run(400);
        return v;
    }

    /** The close arrow: one page back. */
    static void back(AppDriver app, AProperty p) {
        p.closeLayout.performClick();
        app.run(500);
    }

    /** The dialog on top (the last shown that still shows), or null. */
    static Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Shown dialogs are walked from the newest back, so a dismissed later dialog does not hide
        // one still open beneath it.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    static String dialogText() {
        Dialog d = dialog();
        assertNotNull("a dialog shows", d);
        // Only the question TextView is read, so the dialog on top must have a ve_tv_question
        // view.
        return ((TextView) d.findViewById(R.id.ve_tv_question)).getText().toString();
    }

    /** Answers the dialog on top with its first button (yes / ok). */
    static void confirm(AppDriver app) {
        Dialog d = dialog();
        assertNotNull("a dialog shows", d);
        // The ok button's click runs the dialog's action, and 500 ms follow for its work.
        d.findViewById(R.id.ve_btn_ok).performClick();
        app.run(500);
    }

    /** The system picker returns what the user picked (a document or a folder). */
    static void pick(AppDriver app, String action, Uri picked) {
        Intent result = new Intent();
        result.setData(picked);
        // AppDriver.answer gets the action, RESULT_OK and an intent whose data is the picked Uri.
        app.answer(action, Activity.RESULT_OK, result);
    }

    static Language language(String langKey) {
        for (Language l : Language.values()) {
            // Throws for a key that no Language has.
            if (l.langKey.equals(langKey)) return l;
        }
        throw new AssertionError(langKey);
    }

    /** The local user's dictionary of this language, or null. */
    static DictionaryEntry dictionary(String langKey) {
        for (Object o : TestData.db().getDictionaryDao().getAllForUser()) {
            DictionaryEntry d = (DictionaryEntry) o;
            // The first dictionary of the language in getAllForUser's list wins.
            if (d.langId == language(langKey).id) return d;
        }
        return null;
    }

    /** The word of this name in the local user's dictionary of this language, as read back; or null. */
    static UserWord word(String langKey, String name) {
        DictionaryEntry d = dictionary(langKey);
        // Null when the language has no local dictionary.
        if (d == null) return null;
        for (Object o : TestData.db().getWordDao().getByDictionaryId(d.id)) {
            if (name.equals(((UserWord) o).name)) return (UserWord) o;
        }
        return null;
    }

    /** The words of the local user's dictionary of this language: name → translation. */
    static Map<String, String> words(String langKey) {
        // Insertion order follows the DAO's order. A name present twice keeps its later
        // translation and counts once, and with no dictionary the map is empty rather than null.
        Map<String, String> words = new LinkedHashMap<>();
        DictionaryEntry d = dictionary(langKey);
        if (d == null) return words;
        for (Object o : TestData.db().getWordDao().getByDictionaryId(d.id)) {
            UserWord w = (UserWord) o;
            words.put(w.name, w.translation);
        }
        return words;
    }
}
