// Stand-in for a library internal (a reader over a stream in a given charset), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package reading;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StreamReader extends InputStreamReader {
    public StreamReader(InputStream stream, Charset charset) {
        super(stream, charset);
    }
}
