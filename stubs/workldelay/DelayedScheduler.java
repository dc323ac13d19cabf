// Stand-in for a WorkManager internal (the delayed work scheduler), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package workldelay;

import workspec.WorkItem;

public class DelayedScheduler {
    public static final String TAG = "DelayedWorkTracker";

    public Runner runner = new Runner();

    public static class Runner {
        public void schedule(WorkItem item) {
        }
    }
}
