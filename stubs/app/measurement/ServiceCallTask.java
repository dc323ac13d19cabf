// Stand-in for a Google measurement (app-measurement SDK) internal (a service call), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class ServiceCallTask implements Runnable {
    public ServiceCallTask(ServiceClient client, Object appMetadata, int kind) {
    }

    @Override
    public void run() {
    }
}
