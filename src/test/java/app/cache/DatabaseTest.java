/*
 * Robolectric tests of the app database. The first test opens it through TestData.db() and
 * inspects the static DatabaseHelper.database for its file name, schema version and tables. The
 * second saves a dictionary and a word through TestData and reads them back through the DAOs.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model2.DictionaryEntry;
import app.model2.UserWord;

import com.torrefen.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Lists the table names from sqlite_master. try-with-resources closes the cursor even when an
     * assertion fails.
     */
    private static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    /** The database DatabaseHelper opens is DatabaseHelper2's: its name, version and tables. */
    @Test
    public void opensTheSchemaOfDatabaseHelper2() {
        // This call is made only for its side effect of opening the database into
        // DatabaseHelper.database.
        TestData.db();
        SQLiteDatabase db = DatabaseHelper.database;
        assertNotNull(db);
        assertTrue(db.getPath().endsWith("TorreFen"));
        assertEquals(26, db.getVersion());
        List<String> names = tables(db);
        // Only presence is checked, so other tables do not fail the test. The failure message
        // lists every name found.
        for (String t : new String[]{"Dictionary", "Word", "Tags", "Excersise", "Image", "Settings", "Cache"}) {
            assertTrue(t + " in " + names, names.contains(t));
        }
    }

    /** A dictionary and a word saved through the DAOs are read back through them. */
    @Test
    public void savesAndReadsBackADictionaryAndAWord() {
        // The rows are written before TestData.db() is called, so the test relies on db()
        // returning a helper over that same database.
        DictionaryEntry dictionary = TestData.dictionary(2);
        UserWord word = TestData.word(dictionary, "house", "casa");

        DatabaseHelper db = TestData.db();
        DictionaryEntry readDictionary = db.getDictionaryDao().findDictionaryById(dictionary.id);
        assertEquals(2, readDictionary.langId);
        UserWord read = db.getWordDao().getWordById(word.id);
        assertEquals("house", read.name);
        assertEquals("casa", read.translation);
        assertEquals(dictionary.id, read.dictId);
        // The study count is 1 because exactly one word was saved in this test's database.
        assertEquals(1, db.getWordDao().getStudyWordsCount());
    }
}
