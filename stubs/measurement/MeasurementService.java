// Stand-in for a Google measurement (app-measurement SDK) internal (the SDK core with its session state), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package measurement;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MeasurementService {
    public final Prefs prefs = new Prefs();
    public final ScionLogger logger = new ScionLogger();
    /** The same logger as logger (app.sync2.MultiTypeDelegate reads it under this name). */
    public final ScionLogger log = logger;
    public final EventRecorder eventRecorder = new EventRecorder();
    private final Map<String, Object> sessionData = new HashMap<>();

    public static void ensureReady(Object component) {
        Scion.ensureReady(component);
    }

    public static void ensurePrefs(Object prefs) {
        Scion.ensureReady(prefs);
    }

    public static void ensureLogger(Object logger) {
        Scion.ensureReady(logger);
    }

    public static void ensureComponent(Object component) {
        Scion.ensureReady(component);
    }

    public boolean isEnabled() {
        return false;
    }

    public Map<String, Object> getSessionData() {
        return sessionData;
    }

    public static class Prefs {
        public final AtomicBoolean newSession = new AtomicBoolean();
        public final LongPref lastActivity = new LongPref();
        public final LongPref sessionId = new LongPref();
        public final store.StringPref referrer = new store.StringPref();

        public boolean isSessionTimedOut(long now) {
            return false;
        }
    }
}
