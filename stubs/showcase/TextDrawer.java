// Stand-in for the ShowcaseView library's text drawer, named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package showcase;

public class TextDrawer {
    public float titleOffset;
    public float padding;
    public final float[] textPosition = new float[3];
    public int forcedPosition = -1;
    public boolean positionChanged;
}
