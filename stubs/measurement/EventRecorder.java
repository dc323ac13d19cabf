// Stand-in for a Google measurement (app-measurement SDK) internal (the event recorder), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package measurement;

import android.os.Bundle;

public class EventRecorder {
    public void logEvent(String origin, String name, Bundle params, boolean a, boolean b, long time) {
    }

    public void setUserProperty(long time, Object value, String origin, String name) {
    }

    public void logInternal(long time, Bundle params, String origin, String name) {
    }
}
