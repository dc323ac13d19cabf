// Stand-in for a Firebase encoders internal (one JSON encoding run over a writer; the registered encoders are library internals, so add() writes nothing here), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package encoding;

import android.util.JsonWriter;

import java.io.Writer;
import java.util.Map;

public class JsonEncoderContext {
    public final JsonWriter writer;

    public JsonEncoderContext(Writer writer, Map encoders, Map valueEncoders, Object fallback, boolean ignoreNulls) {
        this.writer = new JsonWriter(writer);
    }

    public JsonEncoderContext add(Object value) {
        // Encodes nothing, unlike Firebase's JSON encoder context, which writes the value.
        return this;
    }

    public void close() {
    }
}
