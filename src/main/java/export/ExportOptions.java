/*
 * Copies its column choices and a set of cell styles into an ExportStyles and lets ExportTask fill
 * the workbook from them. Only then does it create the target document and write the workbook into
 * it. Because the document is created after the sheets are filled, a failure while filling leaves
 * no new file behind. The workbook is closed in a finally block on every path, and the output
 * stream in an inner one.
 */
package export;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import app.cache.DatabaseHelper;
import app.listeners.ExportTask;
import app.progress.AppComponent;
import parser.ExportStyles;

/**
 * The column layout of an .xls word export and the writer. translationColumn is the optional
 * transcription column, tagsColumn the translation column, commentColumn the optional additional
 * translation and searchQueryColumn the optional examples; -1 leaves an optional column out.
 */
public final class ExportOptions {
    /**
     * By default all optional columns are left out and the translation goes in column 3.
     */
    public int translationColumn = -1;
    public int tagsColumn = 3;
    public int commentColumn = -1;
    public int searchQueryColumn = -1;
    /** Russian header titles. */
    public boolean russianLocale;

    /**
     * Writes words (one sheet per dictionary) into a new document fileName inside the document
     * tree treeUri.
     */
    public void exportToXls(Activity activity, List words, Uri treeUri, String fileName, DatabaseHelper db,
            AppComponent component) throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        try {
            // The field names differ between the two classes; this block maps one set to the
            // other.
            ExportStyles styles = new ExportStyles();
            styles.transcriptionCol = translationColumn;
            styles.translationCol = tagsColumn;
            styles.additionalCol = commentColumn;
            styles.examplesCol = searchQueryColumn;
            styles.russian = russianLocale;

            // The three fonts belong to this workbook and are shared by the styles below.
            Font boldFont = wb.createFont();
            boldFont.setBold(true);
            Font learnedFont = wb.createFont();
            learnedFont.setColor(HSSFColor.HSSFColorPredefined.GREEN.getIndex());
            learnedFont.setBold(true);
            Font greyFont = wb.createFont();
            greyFont.setColor(HSSFColor.HSSFColorPredefined.GREY_50_PERCENT.getIndex());

            styles.headerStyle = wb.createCellStyle();
            styles.headerStyle.setFont(boldFont);
            styles.headerStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
            styles.headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            styles.headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);

            // cloneStyleFrom copies every attribute, so the centering must come after it or the
            // clone would undo it.
            styles.firstHeaderStyle = wb.createCellStyle();
            styles.firstHeaderStyle.cloneStyleFrom(styles.headerStyle);
            styles.firstHeaderStyle.setAlignment(HorizontalAlignment.CENTER);

            styles.plainStyle = wb.createCellStyle();
            styles.plainStyle.setWrapText(true);
            styles.plainStyle.setVerticalAlignment(VerticalAlignment.TOP);

            // The learned-mark style starts as a copy of the plain one, keeping its wrap and top
            // alignment, then adds the green bold font and centering.
            styles.checkedStyle = wb.createCellStyle();
            styles.checkedStyle.cloneStyleFrom(styles.plainStyle);
            styles.checkedStyle.setFont(learnedFont);
            styles.checkedStyle.setAlignment(HorizontalAlignment.CENTER);

            styles.wordStyle = wb.createCellStyle();
            styles.wordStyle.cloneStyleFrom(styles.plainStyle);
            styles.wordStyle.setFont(greyFont);

            // The task reads the styles and the workbook set up above, so it must run after them
            // and before the write.
            new ExportTask(styles, db, component, words, wb).runTask();

            ContentResolver resolver = activity.getContentResolver();
            // createDocument needs a document URI, so the tree's root document is built from the
            // tree URI first.
            Uri dir = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
            // A null result becomes an IOException, as does a null stream below.
            Uri document = DocumentsContract.createDocument(resolver, dir, "application/vnd.ms-excel", fileName);
            if (document == null) {
                throw new IOException("The document " + fileName + " could not be created");
            }
            OutputStream out = resolver.openOutputStream(document);
            if (out == null) {
                throw new IOException("The document " + fileName + " could not be opened");
            }
            try {
                wb.write(out);
            } finally {
                out.close();
            }
        } finally {
            wb.close();
        }
    }
}
