// Stand-in for a JSON string escape table: escapeMarkers[c] is 0 for a character written as it
// is, 1 for one replaced by escapeStrings[c], else the character that follows a backslash (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package jsonio;

public final class JsonEscapes {
    public static final byte[] escapeMarkers = new byte[93];
    public static final String[] escapeStrings = new String[93];

    static {
        for (int c = 0; c < 32; c++) {
            escapeMarkers[c] = 1;
            escapeStrings[c] = String.format("\\u%04x", c);
        }
        // escapeStrings gets no short escapes here, while the kotlinx table also holds them.
        escapeMarkers['"'] = '"';
        escapeMarkers['\\'] = '\\';
        escapeMarkers['\t'] = 't';
        escapeMarkers['\b'] = 'b';
        escapeMarkers['\n'] = 'n';
        escapeMarkers['\r'] = 'r';
        escapeMarkers['\f'] = 'f';
    }

    private JsonEscapes() {
    }
}
