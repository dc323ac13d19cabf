// Stand-in for a Google measurement (app-measurement SDK) internal (a component host), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class ScionHost {
    public final WorkerScheduler scheduler = new WorkerScheduler();

    public void verifyReady() {
    }

    public WorkerScheduler scheduler() {
        return scheduler;
    }
}
