// Stand-in for the JSON reader's error helpers (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package jsonio;

public final class JsonErrors {
    private JsonErrors() {
    }

    /**
     * Ignores the lexer, so no position or hint is given.
     */
    public static void failTrailingComma(BaseTable lexer, String entity) {
        throw new IllegalArgumentException("Trailing comma before the end of JSON " + entity);
    }

    public static String describeToken(byte token) {
        return "token " + token;
    }
}
