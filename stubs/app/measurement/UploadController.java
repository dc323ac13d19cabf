// Stand-in for a Google measurement (app-measurement SDK) internal (the upload controller), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

import java.util.concurrent.atomic.AtomicBoolean;

public class UploadController {
    public ConnectionMonitor connectionMonitor;
    public MeasurementStore store;
    public Object configSource;
    public UploadState uploadState;
    public EventProcessor eventProcessor;
    public ModeProcessor modeProcessor;
    public ReportProcessor reportProcessor;
    public UploadScheduler uploadScheduler;
    public int componentsInitialized;
    public int componentsExpected;
    public final AtomicBoolean initialized = new AtomicBoolean();
    private final Worker worker = new Worker();
    private final Config config = new Config();
    private final MeasurementLog log = new MeasurementLog();

    public Worker worker() {
        return worker;
    }

    public Config config() {
        return config;
    }

    public MeasurementLog log() {
        return log;
    }

    public void checkSchedule() {
    }

    public static void requireInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload component not created");
        }
    }
}
