// Stand-in for a Google measurement (app-measurement SDK) internal (the conditional-event store), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzr;

public class EventStore {
    public void ensureInit() {
    }

    public zzr getAppInfo(String appId) {
        return null;
    }

    public void deleteConditional(zzah event, zzr appInfo) {
    }

    public void saveConditional(zzah event, zzr appInfo) {
    }
}
