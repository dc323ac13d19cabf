// Stand-in for a Google measurement (app-measurement SDK) internal (the SDK proxy: its service and scheduler), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package measurement;

public class MeasurementProxy {
    public MeasurementService service;
    public final WorkerScheduler scheduler = new WorkerScheduler();

    public WorkerScheduler scheduler() {
        return scheduler;
    }
}
