// Stand-in for a Google measurement (app-measurement SDK) internal (the upload connection monitor), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class ConnectionMonitor {
    public ConnectionMonitor(UploadController controller) {
    }
}
