/*
 * Tests of importing words from .xls. xls() builds a workbook in memory with POI, and openImport()
 * opens the import panel. chooseFile() taps the file row and answers the resulting document
 * request with those bytes. Each test then presses import, lets the looper run, and reads the
 * dictionaries back through DataSteps and TestData. The checks cover how each column is read, the
 * duplicate modes, the backup and delete-base options, and refusal of a sheet with no header row.
 */
package com.torrefen.property;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.TestDocuments;
import com.torrefen.lite.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.listeners.AppSettings;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;

/**
 * Settings → import / export → import from an xls file: the user picks a spreadsheet (made here with
 * POI) through the system picker, and its words land in the dictionaries, one sheet per language.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class SpreadsheetImportTest {

    /** A workbook with one sheet per name; each row a string array (null = no cell). */
    static byte[] xls(String[] names, String[][]... sheets) {
        // sheets[s] pairs with names[s]. Passing fewer sheet arrays than names throws
        // ArrayIndexOutOfBoundsException.
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            for (int s = 0; s < names.length; s++) {
                Sheet sheet = wb.createSheet(names[s]);
                for (int r = 0; r < sheets[s].length; r++) {
                    Row row = sheet.createRow(r);
                    for (int c = 0; c < sheets[s][r].length; c++) {
                        // A null entry creates no cell at all, not an empty one, so the importer
                        // sees a missing cell.
                        if (sheets[s][r][c] != null) row.createCell(c).setCellValue(sheets[s][r][c]);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            wb.write(out);
            return out.toByteArray();
        } catch (IOException e) {
            // The in-memory write is not expected to fail, so an IOException is turned into a test
            // failure.
            throw new AssertionError(e);
        }
    }

    /** Settings → import / export → import: the import panel. */
    static AProperty openImport(AppDriver app) {
        AProperty p = DataSteps.openSettings(app);
        DataSteps.tapRow(app, p.mainGrid, 10);
        // Row 12 of the import / export sub-list opens the import panel.
        DataSteps.tapRow(app, p.selectedGrid, 12);
        return p;
    }

    /** Taps the file row; the program asks the system picker for a document, which returns this file. */
    static void chooseFile(AppDriver app, String name, byte[] content) {
        app.click(R.id.pi_ll_file_fone);
        DataSteps.pick(app, Intent.ACTION_OPEN_DOCUMENT, TestDocuments.document(name, content));
    }

    @Test
    public void importsOneSheetPerLanguageIntoItsDictionary() {
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        UserWord cat = TestData.word(english, "cat", "кошка");
        AppDriver app = AppDriver.launch();
        AProperty p = openImport(app);
        TestDocuments.install();
        // The en sheet has its header in the first row. The de sheet starts with a title row and
        // has its header second, with the columns in a different order and a blank first column.
        byte[] book = xls(new String[]{"en", "de"},
                new String[][]{
                        {"Word", "Transcription", "Translation", "Tags"},
                        {"dog", "[dɒg]", "собака", "animals"},
                        {"cat", null, "кот; кошка", "animals"},
                        {"house", null, "дом", null},
                        {"tree", null, null, null}},
                new String[][]{
                        {"German words"},
                        {"Wort", "Word", "Translation", "Learned", "Additional translation", "Examples"},
                        {null, "Hund", "собака", "V", "пёс", "der Hund bellt — собака лает"}});
        chooseFile(app, "words.xls", book);
        // The file label switches to the selected-file text once the picker returns.
        assertEquals(p.getString(R.string.file_selected), ((TextView) p.findViewById(R.id.pi_tv_file)).getText().toString());
        app.screenshot("import-file-chosen");

        app.click(R.id.pi_btn_import);
        // The import runs asynchronously, so the looper runs long enough for the toast to appear.
        app.run(1500);

        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(p.getString(R.string.the_import_was_successful)));
        // "make a backup" is on by default: the base was copied into a .bck file first
        String[] backups = new File(AppSettings.getAppFolder(AppSettings.getExternalRoot(p)), "Backup").list();
        assertEquals(1, backups.length);
        assertTrue(backups[0], backups[0].endsWith(".bck"));
        // the row without a translation is named by its row number and not stored
        assertTrue(toast, toast.contains(p.getString(R.string.the_following_errors_were_found_in_the_document)));
        // Row numbers count from 1 with the header as row 1: dog is 2, cat 3, house 4, so "tree",
        // which has no translation, is reported as 5.
        assertTrue(toast, toast.endsWith("\n5"));
        Map<String, String> en = DataSteps.words("en");
        assertEquals("dog, cat, house; no tree", 3, en.size());
        assertEquals("собака", en.get("dog"));
        assertEquals("дом", en.get("house"));
        // merge (the default): the existing word takes the sheet's translations, no second "cat"
        assertEquals("кот#кошка", en.get("cat"));
        assertNotNull(TestData.db().getWordDao().findWordById(cat.id));
        // the other columns: transcription, and the tags cell made one tag, which both words carry
        UserWord dog = DataSteps.word("en", "dog");
        assertEquals("[dɒg]", dog.transcription);
        List<?> tags = TestData.db().getDictionaryStore().getTagsByDictionary(DataSteps.dictionary("en").id);
        assertEquals(1, tags.size());
        Dictionary animals = (Dictionary) tags.get(0);
        assertEquals("animals", animals.dictName);
        // A word's tags hold tag ids as strings, so the id is compared as text.
        assertTrue(Arrays.asList(dog.getTagArray()).contains(String.valueOf(animals.id)));
        assertTrue(Arrays.asList(DataSteps.word("en", "cat").getTagArray()).contains(String.valueOf(animals.id)));
        // the second sheet made the German dictionary; its header row (not the first row) is no word
        Map<String, String> de = DataSteps.words("de");
        assertEquals(1, de.size());
        assertEquals("собака", de.get("Hund"));
        // learned "V", the additional translation, and the example with its translation
        UserWord hund = DataSteps.word("de", "Hund");
        assertTrue(hund.closed);
        assertEquals(100, hund.rate);
        assertEquals("пёс", hund.translationAddition);
        assertEquals("der Hund bellt", hund.note);
        assertEquals("собака лает", hund.alias);
        app.screenshot("import-done");
    }

    @Test
    public void duplicateModeReplaceOrKeep() {
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        UserWord cat = TestData.word(english, "cat", "кошка");
        TestData.word(english, "dog", "собака");
        AppDriver app = AppDriver.launch();
        AProperty p = openImport(app);
        TestDocuments.install();
        // Position 1 keeps existing words; position 0 replaces them.
        Spinner mode = (Spinner) p.findViewById(R.id.pi_sp_iffindcopy);
        String[][] rows = {{"Word", "Translation"}, {"cat", "кот"}, {"dog", "пёс"}};

        // keep ("don't change"): the words already in the dictionary stay as they are
        chooseFile(app, "keep.xls", xls(new String[]{"en"}, rows));
        mode.setSelection(1);
        // and "make a backup" switched off: the import starts without one
        app.click(R.id.pi_ll_makebakup);
        app.click(R.id.pi_btn_import);
        app.run(1500);
        assertEquals("кошка", DataSteps.words("en").get("cat"));
        assertEquals("собака", DataSteps.words("en").get("dog"));

        // replace: the old words go, the sheet's come in their place
        chooseFile(app, "replace.xls", xls(new String[]{"en"}, rows));
        mode.setSelection(0);
        app.click(R.id.pi_btn_import);
        app.run(1500);
        Map<String, String> en = DataSteps.words("en");
        assertEquals(2, en.size());
        assertEquals("кот", en.get("cat"));
        assertEquals("пёс", en.get("dog"));
        // The old cat's id is gone, so replace deletes the existing words and inserts new ones
        // rather than updating them.
        assertNull("the old word is gone", TestData.db().getWordDao().findWordById(cat.id));
        String[] backups = new File(AppSettings.getAppFolder(AppSettings.getExternalRoot(p)), "Backup").list();
        // list() returns null when the Backup folder was never made, so both null and empty mean
        // no backup.
        assertTrue("no backup", backups == null || backups.length == 0);
    }

    @Test
    public void deletingTheCurrentBaseFirstLeavesOnlyTheSheetsWords() {
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        TestData.word(english, "cat", "кошка");
        DictionaryEntry german = TestData.dictionary(DataSteps.language("de").id);
        TestData.word(german, "Hund", "собака");
        AppDriver app = AppDriver.launch();
        openImport(app);
        TestDocuments.install();
        chooseFile(app, "new.xls", xls(new String[]{"en"}, new String[][]{{"Word", "Translation"}, {"house", "дом"}}));
        // Turns on deleting the current base before import.
        app.click(R.id.pi_ll_removebase);
        app.click(R.id.pi_btn_import);
        app.run(1500);

        // The German dictionary is gone even though the sheet had only an English sheet.
        assertNull("the German dictionary went with the base", DataSteps.dictionary("de"));
        Map<String, String> en = DataSteps.words("en");
        assertEquals(1, en.size());
        assertEquals("дом", en.get("house"));
        // the settings close, and the main screen opens the new dictionary
        app.runUntil(com.torrefen.AMain.class, 1000);
    }

    @Test
    public void sheetWithoutHeaderRowIsRefused() {
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        TestData.word(english, "cat", "кошка");
        AppDriver app = AppDriver.launch();
        AProperty p = openImport(app);
        TestDocuments.install();
        // Every row is word data, so no row holds column names.
        String[][] rows = new String[30][];
        for (int i = 0; i < rows.length; i++) rows[i] = new String[]{"word" + i, "слово" + i};
        chooseFile(app, "no-header.xls", xls(new String[]{"en"}, rows));
        app.click(R.id.pi_btn_import);
        app.run(1500);

        // the message shows on the import panel, which stays open
        assertSame(p, app.current());
        assertFalse(p.isFinishing());
        String message = DataSteps.dialogText();
        assertTrue(message, message.startsWith(p.getString(R.string.the_application_cant_find_the_name_of_the_columns)));
        // Only the seeded cat remains.
        assertEquals("nothing imported", 1, DataSteps.words("en").size());
        app.screenshot("import-no-header");
    }
}
