// Stand-in for a Google measurement (app-measurement SDK) internal (the TCF consent state), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class ConsentState {
    public Scion scion;

    public boolean isPending() {
        return false;
    }

    public boolean isStale() {
        return false;
    }

    /** The state of unset consent (app.wrapper.CompositeHandler.fromString, library-only). */
    public static final ConsentState UNINITIALIZED = new ConsentState();
}
