// Stand-in for a library internal (the default charset, UTF-8), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CharsetHolder {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
}
