// Stand-in for a WorkManager internal (a work spec), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package workspec;

public class WorkItem {
    public String id;
}
