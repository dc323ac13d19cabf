// Stand-in for a Google measurement (app-measurement SDK) internal (an event listener), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package measurement;

import android.os.Bundle;

public interface AnalyticsEventListener {
    void onEvent(String appId, String name, Bundle params);
}
