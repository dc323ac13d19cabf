// Stand-in for a Google measurement (app-measurement SDK) internal (the network client), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package measurement;

import java.util.List;
import java.util.Map;

public class NetworkClient {
    public void handleResponse(String name, int status, Throwable error, byte[] body, Map<String, List<String>> headers) {
    }
}
