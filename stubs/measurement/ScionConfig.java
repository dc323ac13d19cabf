// Stand-in for a Google measurement (app-measurement SDK) internal (its configuration), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import android.os.BaseBundle;

public class ScionConfig {
    public Object scion;
    public String debugApp;

    public void refresh() {
    }

    public boolean isEnabled(Object appId, Flags.Flag flag) {
        return Boolean.TRUE.equals(flag.get(null));
    }

    public ConsentStatus getConsentDefault(String name, boolean fallback) {
        return ConsentStatus.UNINITIALIZED;
    }

    public BaseBundle getMetadata() {
        return null;
    }

    public Boolean getBoolean(String name) {
        return null;
    }

    public boolean skipServiceCheck() {
        return true;
    }

    public boolean isDeferredSet() {
        return false;
    }
}
