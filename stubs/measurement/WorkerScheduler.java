// Stand-in for a Google measurement (app-measurement SDK) internal (its worker thread), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class WorkerScheduler {
    public void checkOnWorker() {
    }

    public void runOnWorker(Runnable task) {
        task.run();
    }

    public void post(Runnable task) {
        task.run();
    }
}
