// Stand-in for a Google measurement (app-measurement SDK) internal (its worker thread), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class Worker extends Component {
    public void post(Runnable task) {
        task.run();
    }
}
