/*
 * Tests of exporting dictionaries to .xls. Each test seeds words, opens the export panel through
 * openExport, presses export and answers the folder picker with TestDocuments.tree(). It then
 * lists the files written to the folder returned by TestDocuments.install() and reads them back
 * with POI. install() runs before the picker answer so the folder exists when the export writes.
 * files() sorts by name so numbered parts come in order. rows() flattens a sheet into strings for
 * list comparisons.
 */
package com.torrefen.property;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrefen.AMain;
import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.TestDocuments;
import com.torrefen.lite.R;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.DatabaseHelper;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;

/**
 * Settings → import / export → export to an xls file: the dictionaries' words go into an .xls file
 * in the folder the user picks through the system picker (read back here with POI).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class SpreadsheetExportTest {

    /**
     * Row 10 of the main list opens import / export, and row 11 of its sub-list opens the export
     * panel.
     */
    static AProperty openExport(AppDriver app) {
        AProperty p = DataSteps.openSettings(app);
        DataSteps.tapRow(app, p.mainGrid, 10);
        DataSteps.tapRow(app, p.selectedGrid, 11);
        return p;
    }

    /** The cells of a sheet as text, row by row. */
    static List<List<String>> rows(Sheet sheet) {
        List<List<String>> rows = new ArrayList<>();
        for (Row row : sheet) {
            List<String> cells = new ArrayList<>();
            // getStringCellValue works only on text cells, so this helper assumes the export
            // writes every cell as text.
            for (Cell cell : row) cells.add(cell.getStringCellValue());
            rows.add(cells);
        }
        return rows;
    }

    static File[] files(File folder) {
        // Assumes the folder exists, since listFiles would return null otherwise. Sorting by name
        // puts part --1 before --2.
        File[] files = folder.listFiles();
        Arrays.sort(files);
        return files;
    }

    @Test
    public void exportsTheDictionariesWordsToAnXlsFile() throws Exception {
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        // The stored translation "кот#кошка" is expected to come out as "кот; кошка". The tag
        // makes the Tags column read "animals".
        TestData.word(english, "cat", "кот#кошка", TestData.tag(english, "animals"));
        UserWord dog = TestData.word(english, "dog", "собака");
        // a learned word with an additional translation and an example, as the word screens store them
        dog.closed = true;
        dog.rate = 100;
        dog.translationAddition = "пёс";
        dog.note = "the dog barks";
        dog.alias = "собака лает";
        TestData.db().getWordDao().updateWord(dog);
        DictionaryEntry german = TestData.dictionary(DataSteps.language("de").id);
        TestData.word(german, "Hund", "собака");
        AppDriver app = AppDriver.launch();
        AProperty p = openExport(app);
        // The count covers all dictionaries: two English words plus one German word give 3.
        assertEquals("3", ((TextView) p.findViewById(R.id.pe_tv_words_count)).getText().toString());
        app.screenshot("export-panel");
        File folder = TestDocuments.install();

        app.click(R.id.pe_btn_export);
        // Answers the export's pending folder request with the tree that maps onto the installed
        // folder.
        DataSteps.pick(app, Intent.ACTION_OPEN_DOCUMENT_TREE, TestDocuments.tree());

        File[] files = files(folder);
        assertEquals(1, files.length);
        // The name must be "export-", a four-digit group, then two-digit groups split by dashes,
        // with a double dash between the date and time parts.
        assertTrue(files[0].getName(), files[0].getName().matches("export-\\d{4}-\\d\\d-\\d\\d--\\d\\d-\\d\\d-\\d\\d\\.xls"));
        assertEquals(p.getString(R.string.file_successfully_saved_in_the_folder) + " " + files[0].getName(),
                DataSteps.dialogText());
        try (Workbook wb = WorkbookFactory.create(files[0])) {
            // One sheet per dictionary, named by language code: en and de.
            assertEquals("one sheet per dictionary", 2, wb.getNumberOfSheets());
            Map<String, List<String>> en = new HashMap<>();
            List<List<String>> rows = rows(wb.getSheet("en"));
            assertEquals(Arrays.asList("Learned", "Tags", "Word", "Translation", "Additional translation", "Examples"),
                    rows.get(0));
            // Rows are keyed by the Word column (index 2), so the check does not depend on row
            // order.
            for (List<String> row : rows.subList(1, rows.size())) en.put(row.get(2), row);
            assertEquals(2, en.size());
            assertEquals(Arrays.asList("0%", "animals", "cat", "кот; кошка", "", ""), en.get("cat"));
            assertEquals(Arrays.asList("V", "", "dog", "собака", "пёс", "the dog barks — собака лает"), en.get("dog"));
            List<List<String>> de = rows(wb.getSheet("de"));
            assertEquals(2, de.size());
            // Columns 2 and 3 hold the word and its translation.
            assertEquals(Arrays.asList("Hund", "собака"), de.get(1).subList(2, 4));
        }
    }

    @Test
    public void exportOfNoWordsAsksForOne() {
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        TestData.word(english, "cat", "кошка");
        AppDriver app = AppDriver.launch();
        AProperty p = openExport(app);
        // "learned words": none of the words is learned yet
        ((Spinner) p.findViewById(R.id.pe_sp_words_selected)).setSelection(1);
        app.run(500);
        assertEquals("0", ((TextView) p.findViewById(R.id.pe_tv_words_count)).getText().toString());
        // The number of intents recorded before the click, to show afterwards that no picker was
        // requested.
        int sent = app.implicitIntents().size();

        app.click(R.id.pe_btn_export);

        assertEquals(p.getString(R.string.you_need_to_choose_at_least_one_word_for_export), DataSteps.dialogText());
        assertEquals("no folder picker", sent, app.implicitIntents().size());
    }

    @Test
    public void moreThan10000WordsAreWrittenInPartsOf10000Rows() throws Exception {
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        TestData.word(english, "word0", "слово0");
        AppDriver app = AppDriver.launch();
        app.runUntil(AMain.class, 5000);
        // the rest of the 10,001 words come while the main screen is open (its list stays short)
        DatabaseHelper db = TestData.db();
        // All 10,000 extra words go in through one transaction. It is ended only if
        // beginTransaction reported starting one, and the database is closed even if an insert
        // fails.
        db.open();
        boolean transaction = db.beginTransaction();
        try {
            for (int i = 1; i < 10001; i++) TestData.word(english, "word" + i, "слово" + i);
        } finally {
            if (transaction) db.endTransaction();
            db.close();
        }
        openExport(app);
        File folder = TestDocuments.install();

        app.click(R.id.pe_btn_export);
        DataSteps.pick(app, Intent.ACTION_OPEN_DOCUMENT_TREE, TestDocuments.tree());

        File[] files = files(folder);
        // 10,001 words give two parts: 10,000 rows plus a header in the first file, and the last
        // word plus a header in the second.
        assertEquals(2, files.length);
        assertTrue(files[0].getName(), files[0].getName().endsWith("--1.xls"));
        assertTrue(files[1].getName(), files[1].getName().endsWith("--2.xls"));
        try (Workbook first = WorkbookFactory.create(files[0]); Workbook second = WorkbookFactory.create(files[1])) {
            assertEquals("header + 10000 words", 10001, first.getSheet("en").getPhysicalNumberOfRows());
            assertEquals("header + the last word", 2, second.getSheet("en").getPhysicalNumberOfRows());
        }
    }
}
