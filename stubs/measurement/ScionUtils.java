// Stand-in for a Google measurement (app-measurement SDK) internal (its utilities), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import android.content.Context;
import com.google.android.gms.internal.measurement.n0_2;
import java.util.concurrent.atomic.AtomicLong;

public class ScionUtils extends ScionComponent {
    public boolean initialized;
    public final AtomicLong randomSeed = new AtomicLong();

    public boolean isValidEventName(String kind, String name) {
        return name != null && !name.isEmpty();
    }

    public boolean isDebugApp(String appPackage, String debugApp) {
        return appPackage != null && appPackage.equals(debugApp);
    }

    public long getTriggerSupport() {
        return 0L;
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    public static boolean isReceiverEnabled(Context context) {
        return false;
    }

    public static boolean isServiceEnabled(Context context) {
        return false;
    }

    public void sendLong(n0_2 receiver, Long value) {
    }
}
