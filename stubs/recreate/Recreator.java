// Stand-in for an AndroidX core internal (ActivityRecreator's reflective methods; none here), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package recreate;

import java.lang.reflect.Method;

public class Recreator {
    public static Method performStopWithReason;
    public static Method performStop;
}
