// Stand-in for a Google measurement (app-measurement SDK) internal (the install-referrer helper), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class ReferrerHelper {
    public Scion scion;
}
