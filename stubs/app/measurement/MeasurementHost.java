// Stand-in for a Google measurement (app-measurement SDK) internal (the SDK core), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

import android.content.Context;

public class MeasurementHost {
    public Context context;
    public Worker worker = new Worker();
    public MeasurementLog log = new MeasurementLog();
    public Prefs prefs = new Prefs();
    public Config config = new Config();
    public TriggerRegistrar triggerRegistrar = new TriggerRegistrar();
    public Utils utils = new Utils();
    public BatchScheduler batchScheduler = new BatchScheduler();
    public final ServiceClient service = new ServiceClient();

    public ServiceClient serviceClient() {
        return service;
    }

    public static void checkReady(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkCreated(Object component) {
        checkReady(component);
    }

    public static void checkStarted(Object component) {
        checkReady(component);
    }

    public static void checkPresent(Object component) {
        checkReady(component);
    }
}
