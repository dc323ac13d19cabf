/*
 * Imports a spreadsheet chosen by URI into the word database on a background thread, then reports
 * the outcome on the UI thread. doInBackground opens the workbook and maps each sheet name to a
 * language code. For each sheet it finds or creates that language's dictionary, scans rows until a
 * header row names the word and translation columns, and turns every later row into a word,
 * handling duplicates according to duplicateMode, between beginTransaction and endTransaction. It
 * returns a result built by SheetParser, or null, and onPostExecute turns that into a toast, a
 * button click or an error dialog. The caller must set the public fields before execute, because
 * doInBackground copies them into locals when it starts.
 */
package app.sync3;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.cache.DatabaseHelper;
import app.listeners.AppSettings;
import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;
import app.progress.AppComponent;
import app.progress.WordHelper;

import com.torrefen.lite.R;

import parser.SheetParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import app.runnables.DismissRunnable;

public final class SpreadsheetImportTask extends AsyncTask<String, Void, Object[]> {
    public Context context;
    public Uri fileUri;
    /**
     * Chooses what happens when an imported word's name matches an existing word: 0 deletes the
     * existing word and adds the imported one, 2 merges the imported values into the existing word
     * and updates it, and any other value keeps the existing word and drops the row.
     */
    public int duplicateMode;
    /**
     * Only element 0 is used; it is reset to 0 when the import starts and then counts the rows
     * read after the header.
     */
    public int[] importedCount;
    public DatabaseHelper database;
    public AppComponent repository;
    public View.OnClickListener clickListener;
    /**
     * Clicked from code after a successful import that has a message, and also after any failure.
     */
    public Button doneButton;
    /**
     * Clicked from code when a successful result carries no message.
     */
    public Button fallbackButton;

    @Override
    public final Object[] doInBackground(String... urls) {
        // A column index of -1 means that column has not been found yet; setColumnIndex fills
        // these in from header cell text.
        SheetParser sheetParser = new SheetParser();
        sheetParser.learnedColumn = -1;
        sheetParser.transcriptionColumn = -1;
        sheetParser.wordColumn = -1;
        sheetParser.additionalTranslationColumn = -1;
        sheetParser.translationColumn = -1;
        sheetParser.examplesColumn = -1;
        sheetParser.tagsColumn = -1;

        // Fields are read once into locals so the background pass works on one consistent set of
        // inputs.
        Context ctxLocal = context;
        Uri uriLocal = fileUri;
        int importModeLocal = duplicateMode;
        int[] importedLocal = importedCount;
        DatabaseHelper dbLocal = database;
        AppComponent repositoryLocal = repository;

        if (ctxLocal != null) {
            if (uriLocal != null) {
                boolean transactionStarted = false;
                if (importedLocal != null) {
                    if (importedLocal.length > 0) {
                        // Resetting here makes a reused array count from zero for this import.
                        importedLocal[0] = 0;
                    }
                }
                try {
                    // The flag records whether a transaction was opened, so the finally block ends
                    // only a transaction that was actually begun.
                    transactionStarted = dbLocal.beginTransaction();
                    try {
                        Workbook wb = null;
                        // The stream is closed by try-with-resources; any failure to open or parse
                        // it is only logged here.
                        try (InputStream is = ctxLocal.getContentResolver().openInputStream(uriLocal)) {
                            if (is != null)
                                wb = WorkbookFactory.create(is);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (wb.getNumberOfSheets() >= 1) {
                            Long dictId;
                            // Collects, per sheet, the 1-based row numbers of rows that had some
                            // values but lacked a word or a translation; these rows are not stored
                            // and are listed in the final message.
                            HashMap<String, List<Integer>> errorRowsBySheetCode = new HashMap<>();

                            for (int sheetInd = 0, cnt = wb.getNumberOfSheets(); sheetInd < cnt; sheetInd++) {
                                Sheet sheet = wb.getSheetAt(sheetInd);
                                String sheetCode = sheet.getSheetName();
                                AppSettings appSettingsInstance = repositoryLocal.getAppSettings();
                                // Only a converted code of 2 or 3 characters is accepted; anything
                                // else, including null, stops the whole import with a sheet error
                                // that carries the 1-based sheet number, so a bad third sheet
                                // reports 3.
                                sheetCode = appSettingsInstance.toLanguageCode(sheetCode);
                                if (sheetCode != null && sheetCode.length() >= 2 && sheetCode.length() <= 3) {
                                    // One DictionaryEntry is created lazily as the row reader and
                                    // reused for every later sheet.
                                    if (sheetParser.rowReader == null)
                                        sheetParser.rowReader = new DictionaryEntry();
                                    // The language defaults to ENGLISH and is replaced by the
                                    // first Language whose langKey equals the code ignoring case,
                                    // so "DE" matches a key "de".
                                    Language lang = Language.ENGLISH;
                                    for (Language l : Language.values()) {
                                        if (l.langKey.equalsIgnoreCase(sheetCode)) {
                                            lang = l;
                                            break;
                                        }
                                    }
                                    if (lang == null) {
                                        return SheetParser.buildSheetError(ctxLocal, sheetCode, sheetInd + 1);
                                    }

                                    // The dictionary for the language is looked up, and inserted
                                    // if absent, so every sheet's words get a dictionary id.
                                    BaseEntity dic = dbLocal.getDictionaryDao().findByLanguageId(lang.id);
                                    if (dic == null) {
                                        DictionaryEntry model = new DictionaryEntry();
                                        model.langId = lang.id;
                                        dictId = dbLocal.getDictionaryDao().insert(model, true);
                                    } else {
                                        dictId = dic.id;
                                    }

                                    // Word classes and existing words are loaded once per sheet,
                                    // and null results become empty lists so parseCell and the
                                    // duplicate search always get a list.
                                    List<BaseEntity> wordClasses = dbLocal.getWordClassDao().getByDictionaryId(dictId);
                                    if (wordClasses == null) {
                                        wordClasses = new ArrayList<>();
                                    }

                                    List<UserWord> userWords = dbLocal.getWordDao().getByDictionaryId(dictId);
                                    if (userWords == null) {
                                        userWords = new ArrayList<>();
                                    }

                                    // While this is 0 or more it counts the rows scanned in search
                                    // of the header; -1 means the header was found and the
                                    // following rows are data.
                                    int headerRowIndex = 0;
                                    // Each sheet has its own header row, so the columns found on
                                    // an earlier sheet are forgotten.
                                    sheetParser.learnedColumn = -1;
                                    sheetParser.transcriptionColumn = -1;
                                    sheetParser.wordColumn = -1;
                                    sheetParser.additionalTranslationColumn = -1;
                                    sheetParser.translationColumn = -1;
                                    sheetParser.examplesColumn = -1;
                                    sheetParser.tagsColumn = -1;
                                    for (Iterator<Row> rowIter = sheet.rowIterator(); rowIter.hasNext(); ) {
                                        // A word is only created once the header is known, so the
                                        // header row and every row above it produce no words.
                                        UserWord word = headerRowIndex == -1 ? new UserWord() : null;
                                        if (word != null)
                                            word.dictId = dictId;

                                        Row row = rowIter.next();
                                        // Holds the row index read from the row's cells for error
                                        // reports; a row without cells leaves it at -1 and would
                                        // report row 0.
                                        int last = -1;
                                        for (Iterator<Cell> cellIterator = row.cellIterator(); cellIterator.hasNext(); ) {
                                            Cell cell = cellIterator.next();
                                            last = cell.getRowIndex();
                                            String cellVal = null;

                                            // While the header is being sought, every text cell is
                                            // offered to setColumnIndex as a possible column
                                            // title. Numeric cells become text by concatenation,
                                            // so 5 becomes "5.0", and other cell types give no
                                            // value and are skipped.
                                            if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
                                                if (headerRowIndex >= 0) {
                                                    sheetParser.setColumnIndex(cell.getColumnIndex(), cell.getStringCellValue(), repositoryLocal);
                                                }
                                                cellVal = cell.getStringCellValue();
                                            } else {
                                                if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
                                                    cellVal = "" + cell.getNumericCellValue();
                                                }
                                            }

                                            // parseCell stores the value in the word according to
                                            // the cell's column index, using the sheet's word
                                            // classes and the database.
                                            if (cellVal != null) {
                                                if (word != null)
                                                    sheetParser.parseCell(cell.getColumnIndex(), word, (ArrayList<BaseEntity>) wordClasses, cellVal, dbLocal, repositoryLocal);
                                            }
                                        }


                                        if (word != null) {
                                            // The counter grows for every data row before any
                                            // check, so empty rows and error rows are counted too.
                                            if (importedLocal != null) {
                                                importedLocal[0]++;
                                            }

                                            if (word.name == null && word.translation == null && word.translationAddition == null && word.note == null && word.alias == null && word.transcription == null && (word.getTagArray() == null || word.getTagArray().length <= 0)) {
                                                // rows without any values are skipped
                                            } else {
                                                // A row with some values but no name, or with a name
                                                // but no translation, is reported under its 1-based
                                                // row number, and the import goes on with the next
                                                // row.
                                                if (word.name == null || word.name.length() == 0) {
                                                    SheetParser.addRowIndex(errorRowsBySheetCode, sheetInd, sheetCode, last + 1);
                                                } else {
                                                    if (word.translation == null || word.translation.length() == 0) {
                                                        SheetParser.addRowIndex(errorRowsBySheetCode, sheetInd, sheetCode, last + 1);
                                                    } else {
                                                        // Duplicates are matched by name against the sheet's
                                                        // dictionary words, a list that also gains each
                                                        // newly added word, so two rows with the same name
                                                        // in one file are caught as well.
                                                        UserWord dup = repositoryLocal.getWordHelper().findByName(word.name, (ArrayList<UserWord>) userWords);

                                                        if (dup != null) {
                                                            // In mode 0 the old word is deleted and control
                                                            // falls through to add the imported one; the other
                                                            // modes end the row with continue, which skips the
                                                            // header check below, harmless because a word exists
                                                            // only after the header was found.
                                                            if (importModeLocal == 0) {
                                                                dbLocal.getWordDao().deleteWord(dup.id, repositoryLocal, true);
                                                            } else {
                                                                if (importModeLocal == 2) {
                                                                    repositoryLocal.getWordHelper().mergeWord(word, dup);

                                                                    dbLocal.getWordDao().updateWord(dup);
                                                                }
                                                                continue;
                                                            }
                                                        }

                                                        // When addWord returns no id the word is not added
                                                        // to the list, so later rows are not matched against
                                                        // it.
                                                        Long wordId = dbLocal.getWordDao().addWord(word, true, true);
                                                        if (wordId != null) {
                                                            word.id = wordId;
                                                            userWords.add(word);
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                        // A row completes the header once, after its cells are
                                        // read, both the word and the translation columns are
                                        // known; columns may be spread over several rows.
                                        if (headerRowIndex >= 0) {
                                            if (sheetParser.wordColumn >= 0 && sheetParser.translationColumn >= 0) {
                                                headerRowIndex = -1;
                                            } else {
                                                headerRowIndex++;
                                                // stop looking for the header row after too many rows
                                                if (headerRowIndex > 26) {
                                                    sheetParser.learnedColumn = -1;
                                                    sheetParser.transcriptionColumn = -1;
                                                    sheetParser.wordColumn = -1;
                                                    sheetParser.additionalTranslationColumn = -1;
                                                    sheetParser.translationColumn = -1;
                                                    sheetParser.examplesColumn = -1;
                                                    sheetParser.tagsColumn = -1;
                                                    return SheetParser.buildColumnsError(ctxLocal, sheetCode, sheetInd + 1);
                                                }
                                            }
                                        }
                                    }
                                    // Moves to the next sheet; every sheet must pass the code
                                    // check, or the import ends with an error.
                                    continue;
                                } else {
                                    return SheetParser.buildSheetError(ctxLocal, sheetCode, sheetInd + 1);
                                }
                            }
                            // Error rows are appended grouped per map key: the sheet label text,
                            // the key, a newline, then the row numbers joined by commas, e.g. rows
                            // 4 and 9 give "4, 9"; HashMap order decides the order of the groups.
                            StringBuilder msg = new StringBuilder(ctxLocal.getString(R.string.the_import_was_successful));
                            int cntOfErrSheets = errorRowsBySheetCode.size();
                            if (cntOfErrSheets > 0) {
                                StringBuilder msgSheets = new StringBuilder();
                                for (String sheetCode : errorRowsBySheetCode.keySet()) {
                                    List<Integer> rowsIndexes = errorRowsBySheetCode.get(sheetCode);
                                    if (rowsIndexes != null && rowsIndexes.size() > 0) {
                                        if (msgSheets.length() > 0) {
                                            msgSheets.append("\n");
                                        }
                                        msgSheets.append(ctxLocal.getString(R.string.sheet_number));
                                        msgSheets.append(sheetCode);
                                        msgSheets.append("\n");

                                        StringBuilder msgRows = new StringBuilder();
                                        for (Integer row : rowsIndexes) {
                                            if (msgRows.length() > 0) {
                                                msgRows.append(", ");
                                            }
                                            msgRows.append(row);
                                        }
                                        if (msgRows.length() > 0) {
                                            msgSheets.append(msgRows);
                                        }
                                    }
                                }
                                if (msgSheets.length() > 0) {
                                    msg.append(". ");
                                    msg.append(ctxLocal.getString(R.string.the_following_errors_were_found_in_the_document));
                                    msg.append(":\n");
                                    msg.append(msgSheets);
                                }
                            }

                            // After all sheets are read, a WordHelper is made to schedule an
                            // update on the database before the success result is returned.
                            WordHelper updateHelper = new WordHelper(0, repositoryLocal);
                            updateHelper.scheduleUpdate(dbLocal);
                            return SheetParser.toResult(msg.toString(), true);
                        } else {
                            // A workbook without sheets gives null, which onPostExecute shows as
                            // the generic import error.
                            return null;
                        }
                    } catch (Exception ex) {
                        // Exceptions are logged and control falls through to the final null
                        // return, which is shown as the generic error.
                        ex.printStackTrace();
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs for the early error returns inside the try as well, so the opened
                    // transaction is ended on every path.
                    if (transactionStarted) {
                        dbLocal.endTransaction();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object[] strings) {
        // Success means an array of exactly two elements whose second element is null or TRUE; a
        // null result or any other shape is treated as failure.
        boolean success = false;

        Button done = doneButton;

        Context ctxLocal = context;

        if (strings != null) {
            if (strings.length == 2) {
                if (strings[1] == null || (Boolean) strings[1] == true) {
                    success = true;
                }
            }
        }

        if (success) {
            String msg = null;
            if (strings != null) {
                if (strings[0] != null)
                    msg = (String) strings[0];
            }
            // With a message the done button is clicked, the message is toasted for a long time,
            // and a DismissRunnable is posted on this thread's Handler 500 ms later.
            if (msg != null) {
                if (done != null) {
                    done.performClick();
                }
                Toast.makeText(ctxLocal, msg, Toast.LENGTH_LONG).show();
                (new Handler()).postDelayed(new DismissRunnable(this, 1), 500);
            } else {
                if (fallbackButton != null) {
                    fallbackButton.performClick();
                }
            }
        } else {
            // On failure element 0 of any returned array is used as the text, and the generic
            // resource string replaces it when absent.
            String msg = null;
            if (strings != null) {
                msg = (String) strings[0];
            }

            if (msg == null) {
                msg = ctxLocal.getResources().getString(R.string.an_error_occurred_during_import_please_check_the_document);
            }

            AppComponent appComponent = repository;
            // The dialog needs the repository's dialog helper and is skipped without it, while the
            // done button is clicked in either case.
            if (appComponent != null) {
                appComponent.getDialogHelper().showMessage(ctxLocal, msg, null);
            }
            if (done != null) {
                done.performClick();
            }
        }
    }

    /**
     * Cancelling the task therefore clicks no button and shows no message.
     */
    @Override
    public final void onCancelled() {
        // do nothing.
    }
}
