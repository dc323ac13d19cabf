// Stand-in for the ShowcaseView library's target, named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package target;

import android.graphics.Point;

public interface ShowcaseTarget {
    Point getPoint();
}
