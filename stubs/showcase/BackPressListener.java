// Stand-in for the ShowcaseView library's ShowcaseView (named BackPressListener by mistake), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package showcase;

import android.content.Context;
import android.view.View;
import showcaseconfig.ShowcaseOptions;
import uikit.ShapeBounds;

public class BackPressListener extends View {
    public ShowcaseOptions options = new ShowcaseOptions();
    public boolean targetHidden;
    public final int[] locationBuffer = new int[2];
    public int showcaseX;
    public int showcaseY;
    public ShapeBounds shapeBounds = new ShapeBounds();
    public ShowcaseDrawer drawer = new ShowcaseDrawer();
    public boolean needsUpdate;
    public TextDrawer textDrawer = new TextDrawer();

    public BackPressListener(Context context) {
        super(context);
    }

    public void refreshBackground() {
    }
}
