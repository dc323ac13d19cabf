// Stand-in for a JSON writer interface (kotlinx.serialization-style): only the writes the
// merged app.importer2.DatabaseImporter implements (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package reporting;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonSink {
    void writeChar(char value);

    void writeString(String value);

    void writeRaw(String value);

    void writeLong(long value);

    void writeParams(JsonWriter writer) throws IOException;
}
