// Stand-in for a Google measurement (app-measurement SDK) internal (the activity lifecycle monitor), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class ActivityMonitor extends ScionComponent {
    public ActivityMonitor(Scion scion) {
        this.scion = scion;
    }

    public void registerSimple() {
    }
}
