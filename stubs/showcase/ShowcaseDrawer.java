// Stand-in for the ShowcaseView library's showcase drawer, named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package showcase;

public class ShowcaseDrawer {
    public int getShowcaseWidth() {
        return 0;
    }

    public int getShowcaseHeight() {
        return 0;
    }
}
