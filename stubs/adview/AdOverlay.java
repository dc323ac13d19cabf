// Stand-in for a Google Mobile Ads SDK internal (an ad overlay), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adview;

public class AdOverlay {
    public Object container;
}
