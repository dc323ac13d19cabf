// Stand-in for an AndroidX internal (a serial executor), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package serial;

public class TaskQueue {
    public void scheduleNext() {
    }
}
