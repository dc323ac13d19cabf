// Stand-in for a Google measurement (app-measurement SDK) internal (its local event store), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class LocalStore extends ScionComponent {
    public LocalStore(Scion scion) {
        this.scion = scion;
    }

    public void clear() {
    }
}
