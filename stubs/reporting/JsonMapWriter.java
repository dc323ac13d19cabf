// Stand-in for a JSON map writer: writes each entry as a name and its string value (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package reporting;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;

public final class JsonMapWriter {
    private JsonMapWriter() {
    }

    public static void writeMap(JsonWriter writer, Map<?, ?> map) throws IOException {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            writer.name(String.valueOf(entry.getKey())).value(String.valueOf(entry.getValue()));
        }
    }
}
