// Stand-in for a Google measurement (app-measurement SDK) internal (a delayed task), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class DelayedTask {
    public long scheduledTime;

    public void execute() {
    }
}
