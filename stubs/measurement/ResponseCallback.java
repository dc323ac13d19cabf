// Stand-in for a Google measurement (app-measurement SDK) internal (a network response callback), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package measurement;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {
    void onResponse(String name, int status, Throwable error, byte[] body, Map<String, List<String>> headers);
}
