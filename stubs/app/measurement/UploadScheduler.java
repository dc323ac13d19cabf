// Stand-in for a Google measurement (app-measurement SDK) internal (the upload scheduler), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class UploadScheduler {
    public Object controller;

    public UploadScheduler(UploadController controller) {
        this.controller = controller;
    }
}
