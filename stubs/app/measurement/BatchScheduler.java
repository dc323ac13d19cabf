// Stand-in for a Google measurement (app-measurement SDK) internal (the batch upload scheduler), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class BatchScheduler {
    public void schedule(long delay) {
    }
}
