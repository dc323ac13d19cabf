// Stand-in for a Google measurement (app-measurement SDK) internal (its start options), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import com.google.android.gms.internal.measurement.zzdd;

public class ScionOptions {
    public zzdd initParams;
    public String appId;
}
