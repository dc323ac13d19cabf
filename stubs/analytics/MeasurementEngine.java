// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package analytics;

import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzbg;
import com.google.android.gms.measurement.internal.zzpl;
import com.google.android.gms.measurement.internal.zzr;

import java.util.HashMap;

public class MeasurementEngine {
    public ConfigStore configStore;
    public EventConverter converter;
    public MeasurementDatabase database;
    public final HashMap backoffStates = new HashMap();
    private final Logger logger = new Logger();
    private final Worker worker = new Worker();
    private final timing.DefaultClock clock = new timing.DefaultClock();

    public static void checkInitialized(Object component) {
        AnalyticsRuntime.checkInitialized(component);
    }

    public Logger logger() {
        return logger;
    }

    public Worker worker() {
        return worker;
    }

    public timing.DefaultClock clock() {
        return clock;
    }

    public void ensureReady() {
    }

    public void checkDatabase() {
    }

    public void handleEvent(zzbg event, zzr appInfo) {
    }

    public void handleEventForApp(zzbg event, String appId) {
    }

    public void addConditionalProperty(zzah property, zzr appInfo) {
    }

    public void removeConditionalProperty(zzah property, zzr appInfo) {
    }

    public void setUserProperty(zzpl property, zzr appInfo) {
    }

    public void removeUserProperty(String name, zzr appInfo) {
    }

    public void triggerUpload(String appId) {
    }

    public static class Worker {
        public void checkOnThread() {
        }
    }
}
