// Stand-in for a Google measurement (app-measurement SDK) internal (the service connection), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class ServiceConnectionHolder {
    public ServiceClient client = new ServiceClient();
}
