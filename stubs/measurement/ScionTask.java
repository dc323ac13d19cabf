// Stand-in for a Google measurement (app-measurement SDK) internal (a scheduled task), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class ScionTask {
    public ScionTask(EventManager events, Scion scion, int kind) {
    }

    public void schedule(long delay) {
    }
}
