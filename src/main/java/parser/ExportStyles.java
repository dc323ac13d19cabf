/*
 * A mutable settings bag with nothing computed: the export code reads these five styles and column
 * indices.
 */
package parser;

import org.apache.poi.ss.usermodel.CellStyle;

/**
 * Cell styles and column layout of a word export sheet, read by ExportTask. Columns 0 to 2 are
 * Learned, Tags and Word; a negative index leaves that optional column out (translationCol is
 * always written).
 */
public final class ExportStyles {
    /** The "Learned" header cell. */
    public CellStyle firstHeaderStyle;
    /** The other header cells. */
    public CellStyle headerStyle;
    /** Rows and the cells of words not learned yet. */
    public CellStyle plainStyle;
    /** The "Learned" cell of a learned word. */
    public CellStyle checkedStyle;
    /** The other cells of a learned word. */
    public CellStyle wordStyle;

    /**
     * At -1 the column stays out of the sheet until an index is set; additional and examples start
     * the same way.
     */
    public int transcriptionCol = -1;
    /**
     * Defaults to 3, the first column after Learned, Tags and Word.
     */
    public int translationCol = 3;
    public int additionalCol = -1;
    public int examplesCol = -1;
    /** Russian header titles instead of English ones. */
    public boolean russian;
}
