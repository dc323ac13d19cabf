// Stand-in for a Google measurement (app-measurement SDK) internal (a service-client task), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class ClientTask implements Runnable {
    public ClientTask(ServiceClient client, int kind) {
    }

    @Override
    public void run() {
    }
}
