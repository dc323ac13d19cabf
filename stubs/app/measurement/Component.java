// Stand-in for a Google measurement (app-measurement SDK) internal (a component base), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class Component {
    public Object host;

    public void checkOnWorkerThread() {
    }

    public void checkInitialized() {
    }

    public void initialize() {
    }
}
