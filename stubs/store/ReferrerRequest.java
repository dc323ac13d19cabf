// Stand-in for a Google measurement (app-measurement SDK) internal (an install-referrer request), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package store;

public class ReferrerRequest {
    public Object service;
    public Object packageName;
}
