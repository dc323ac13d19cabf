// Stand-in for the ShowcaseView library's shape bounds, named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package uikit;

import android.graphics.Rect;

public class ShapeBounds {
    public Object bounds = new Rect();
}
