// Stand-in for a Google measurement (app-measurement SDK) internal (a component of the SDK), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class ScionComponent {
    public Object scion;

    public void checkOnWorker() {
    }

    public void register() {
    }
}
