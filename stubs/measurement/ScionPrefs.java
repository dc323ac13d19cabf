// Stand-in for a Google measurement (app-measurement SDK) internal (its preferences), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import android.content.SharedPreferences;
import java.util.concurrent.atomic.AtomicBoolean;
import store.StringPref;

public class ScionPrefs extends ScionComponent {
    public boolean initialized;
    public SharedPreferences preferences;
    public boolean hasBeenOpened;
    public SampleRecord monitoringSample;
    public final StringPref appInstanceId = new StringPref();
    public final LongPref firstOpenTime = new LongPref();
    public final StringPref tcfData = new StringPref();
    public final StringPref featureRollouts = new StringPref();
    public final LongPref sessionId = new LongPref();
    public final Diagnostics consentDiagnostics = new Diagnostics();
    public final AtomicBoolean deferredUpdate = new AtomicBoolean();

    public Consent getConsent() {
        return new Consent(100);
    }

    public SharedPreferences prefs() {
        return preferences;
    }

    public SharedPreferences tcfPrefs() {
        return preferences;
    }

    public void setDeferredCollection(boolean deferred) {
    }

    public boolean isSessionExpired(long now) {
        return true;
    }

    public static class Diagnostics {
        public Object snapshot() {
            return null;
        }
    }
}
