/*
 * Backup and restore are driven through the settings screen as a user would. The first test saves
 * a backup in the app's folder, deletes the local database and restores it from the backup list.
 * The second feeds a non-database file through the document picker and expects an error, with the
 * words untouched. The third saves through the folder picker into TestDocuments' folder and
 * restores that same file through the document picker. Each restore is judged by the words read
 * back through DataSteps.
 */
package com.torrefen.property;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;

import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.TestDocuments;
import com.torrefen.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;
import app.widget.ItemRowLayout;

/**
 * Settings → backup: a copy of the database in the app's folder (a .bck file), the list of backup
 * files, and restoring one over the current database.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class BackupRestoreTest {

    /**
     * Two words are seeded before launch so the restored dictionary can be checked word by word.
     */
    @Test
    public void backupRestoredIntoTheEmptiedDatabaseBringsTheWordsBack() {
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        TestData.word(english, "cat", "кошка");
        TestData.word(english, "dog", "собака");
        AppDriver app = AppDriver.launch();
        AProperty p = DataSteps.openSettings(app);

        // create a backup copy → in the application's system folder → yes
        DataSteps.tapRow(app, p.mainGrid, 6);
        // Row 6 of the main list opens the backup sub-list; its row 29 saves into the app's own
        // folder once the question is confirmed.
        DataSteps.tapRow(app, p.selectedGrid, 29);
        assertEquals(p.getString(R.string.create_a_backup_copy), DataSteps.dialogText());
        DataSteps.confirm(app);
        String saved = DataSteps.dialogText();
        assertTrue(saved, saved.startsWith(p.getString(R.string.file_successfully_saved_in_the_folder)));
        // The saved path ends in a Backup folder and a name of md-, a four-digit year, month and
        // day, two dashes, hour, minute and second, then .bck.
        assertTrue(saved, saved.matches(".*/Backup/md-\\d{4}-\\d\\d-\\d\\d--\\d\\d-\\d\\d-\\d\\d\\.bck"));
        DataSteps.dialog().dismiss();

        // the local database is deleted from the device (user databases → local user → delete)
        DataSteps.tapRow(app, p.mainGrid, 20);
        // Position 0 of the users list is the local user, whose panel holds the remove button.
        p.selectedGrid.performItemClick(p.selectedGrid.getChildAt(0), 0, 0);
        app.run(500);
        app.click(R.id.pudi_ll_remove);
        DataSteps.confirm(app);
        // The deletion is checked before restoring, so any words found later can only come from
        // the backup.
        assertNull(DataSteps.dictionary("en"));
        while (p.pager.getCurrentItem() > 0) app.click(R.id.p_ll_close);

        // restore from the backup file in the list
        DataSteps.tapRow(app, p.mainGrid, 7);
        // Exactly one file must be listed: the backup made above.
        ViewGroup list = (ViewGroup) p.findViewById(R.id.pf_ll_recovery_main);
        assertEquals("one backup file", 1, list.getChildCount());
        app.screenshot("backup-list");
        app.click(list.getChildAt(0));
        assertEquals(p.getString(R.string.during_import_the_application_base_will_be), DataSteps.dialogText());
        DataSteps.confirm(app);
        // A second of run time lets the restore finish and its dialogs show.
        app.run(1000);

        // a free user gets an interstitial ad 500 ms after the restore (ImportCompleteTask): closed
        DataSteps.dialog().dismiss();
        // With the ad dismissed, the restore's own message is on top.
        assertEquals(p.getString(R.string.base_was_successful_recovery), DataSteps.dialogText());
        Map<String, String> en = DataSteps.words("en");
        assertEquals(2, en.size());
        assertEquals("кошка", en.get("cat"));
        assertEquals("собака", en.get("dog"));
    }

    @Test
    public void aFileThatIsNoDatabaseIsNotRestored() {
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        TestData.word(english, "cat", "кошка");
        AppDriver app = AppDriver.launch();
        AProperty p = DataSteps.openSettings(app);
        TestDocuments.install();
        DataSteps.tapRow(app, p.mainGrid, 7);

        // the folder icon: any file, picked through the system picker
        app.click(R.id.p_ll_folder);
        // The picked file holds plain text bytes, not a database.
        DataSteps.pick(app, Intent.ACTION_OPEN_DOCUMENT,
                TestDocuments.document("notes.bck", "not a database".getBytes(StandardCharsets.UTF_8)));
        app.run(500);

        // The error follows the pick with no import question in between. The cat stays, so the
        // current database was not replaced.
        assertEquals(p.getString(R.string.error_while_restoring_from_backup_file), DataSteps.dialogText());
        assertEquals("кошка", DataSteps.words("en").get("cat"));
    }

    @Test
    public void backupInAPickedFolderIsRestoredFromThePickedFile() {
        DictionaryEntry english = TestData.dictionary(Language.ENGLISH.id);
        UserWord cat = TestData.word(english, "cat", "кошка");
        AppDriver app = AppDriver.launch();
        AProperty p = DataSteps.openSettings(app);
        File folder = TestDocuments.install();

        // create a backup copy → select a folder to save: the system's folder picker
        DataSteps.tapRow(app, p.mainGrid, 6);
        // Row 30 asks the system for a folder, and the picker answers with TestDocuments' tree
        // Uri.
        DataSteps.tapRow(app, p.selectedGrid, 30);
        DataSteps.pick(app, Intent.ACTION_OPEN_DOCUMENT_TREE, TestDocuments.tree());
        String[] files = folder.list();
        // The folder holds exactly the new backup, named by the same pattern as in the app's
        // folder.
        assertEquals(1, files.length);
        assertTrue(files[0], files[0].matches("md-\\d{4}-\\d\\d-\\d\\d--\\d\\d-\\d\\d-\\d\\d\\.bck"));
        assertEquals(p.getString(R.string.file_successfully_saved_in_the_folder) + " " + files[0], DataSteps.dialogText());
        DataSteps.dialog().dismiss();
        // The word is deleted through the DAO, not the screens, so finding it again after the
        // restore shows the backup was read.
        TestData.db().getWordDao().deleteWord(cat.id, p.getAppComponent(), false);

        // backup list → the folder icon → the file picked in the system picker
        DataSteps.tapRow(app, p.mainGrid, 7);
        app.click(R.id.p_ll_folder);
        // The file just written is picked back by its name, then the import question is confirmed.
        DataSteps.pick(app, Intent.ACTION_OPEN_DOCUMENT, TestDocuments.document(files[0]));
        DataSteps.confirm(app);
        app.run(1000);

        assertEquals(p.getString(R.string.base_was_successful_recovery), DataSteps.dialogText());
        assertEquals("кошка", DataSteps.words("en").get("cat"));
    }
}
