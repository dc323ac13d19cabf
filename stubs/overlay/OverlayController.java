// Stand-in for a Google Mobile Ads SDK internal (the ad overlay controller), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package overlay;

import android.app.Activity;

public class OverlayController {
    public Activity host;
}
