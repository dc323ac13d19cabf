// Stand-in for a Firebase encoders internal (the JSON encoder's configuration), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package encoding;

import java.util.HashMap;
import java.util.Map;

public class JsonEncoderConfig {
    public final Map encoders = new HashMap();
    public final Map valueEncoders = new HashMap();
    public Object fallback;
    public boolean ignoreNulls;
}
