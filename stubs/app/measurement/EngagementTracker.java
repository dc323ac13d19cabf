// Stand-in for a Google measurement (app-measurement SDK) internal (the engagement tracker), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class EngagementTracker {
    public final PendingRequest pendingTask = new PendingRequest();

    public void recordEngagement(long time, boolean flag, boolean force) {
    }
}
