// Stand-in for a JSON lexer (named BaseTable by the decompiler): only the calls the merged
// app.importer2.DatabaseImporter's JSON reader makes (library code of the merged app.importer2.DatabaseImporter that no app path reaches). It reads nothing: every input is empty.
package jsonio;

public class BaseTable {
    public int currentPosition;

    /** The kind of the next token without consuming it (10: end of input). */
    public byte peekToken() {
        return 10;
    }

    /**
     * Returns the expected token without reading anything, where kotlinx's lexer fails on a
     * mismatch.
     */
    public byte consumeToken(int expected) {
        return (byte) expected;
    }

    public byte nextToken() {
        return 10;
    }

    public boolean canReadValue() {
        return false;
    }

    public String readString() {
        return "";
    }

    public String readLenient() {
        return "";
    }

    public static void fail(BaseTable lexer, String message, int position, String hint, int kind) {
        throw new IllegalArgumentException(message + " at " + position);
    }
}
