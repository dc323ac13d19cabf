// Stand-in for a Google Mobile Ads SDK internal (the overlay background task), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package overlay;

public class BackgroundTask {
    public Object controller;
}
