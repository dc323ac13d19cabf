// Stand-in for a Google measurement (app-measurement SDK) internal (the session tracker), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class SessionTracker extends ScionComponent {
    public final Timer timer = new Timer();

    public static class Timer {
        public void start() {
        }
    }

    /** The SDK core it belongs to (app.wrapper.CompositeHandler, library-only). */
    public Object owner;

    public void checkOnWorkerThread() {
    }

    public void checkInitialized() {
    }
}
