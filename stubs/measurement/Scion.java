// Stand-in for a Google measurement (app-measurement SDK) internal (the SDK core), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import android.content.Context;
import java.util.concurrent.atomic.AtomicInteger;

public class Scion {
    public Context context;
    public WorkerScheduler scheduler = new WorkerScheduler();
    public ScionLogger logger = new ScionLogger();
    public ScionPrefs prefs = new ScionPrefs();
    public ScionUtils utils = new ScionUtils();
    public ScionConfig config = new ScionConfig();
    public ActivityMonitor activityMonitor;
    public AppIdentity appIdentity;
    public LocalStore store;
    public ServiceClient service;
    public JobScheduling jobScheduling;
    public EventManager events = new EventManager();
    public SessionTracker sessionTracker = new SessionTracker();
    public final AtomicInteger initializedCount = new AtomicInteger();
    public String customAppId;
    public int componentCount;
    public boolean initialized;
    public long creationTimestamp;
    public final Object clock = new Object();

    public static void ensureReady(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void ensureNotNull(Object component) {
        ensureReady(component);
    }

    public static void ensureComponent(Object component) {
        ensureReady(component);
    }

    public static void ensureStarted(Object component) {
        ensureReady(component);
    }

    public int getDisabledState() {
        return 0;
    }

    public AppIdentity identity() {
        return appIdentity;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isCollectionEnabled() {
        return false;
    }

    public LocalStore localStore() {
        return store;
    }

    public ServiceClient serviceClient() {
        return service;
    }
}
