// Stand-in for a Google Mobile Ads SDK internal (the ad overlay container view), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adlayout;

import android.content.Context;
import android.widget.FrameLayout;

public class AdContainerLayout extends FrameLayout {
    public AdContainerLayout(Context context) {
        super(context);
    }
}
