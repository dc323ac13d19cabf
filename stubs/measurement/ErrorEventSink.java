// Stand-in for a Google measurement (app-measurement SDK) internal (an error-event sink), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package measurement;

import android.os.Bundle;

public interface ErrorEventSink {
    void onError(String origin, String name, Bundle bundle);
}
