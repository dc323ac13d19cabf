// Stand-in for a Google measurement (app-measurement SDK) internal (the app identity component), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import java.util.List;

public class AppIdentity extends ScionComponent {
    public boolean initialized;
    public long sdkVersion;
    public final long dynamiteVersion;
    public String appPackageName;
    public String installerPackage;
    public String versionName;
    public int versionCode;
    public String appName;
    public long appSignature;
    public String googleAppId;
    public List safelistedEvents;
    public int instantApp;

    public AppIdentity(Scion scion, String appId, long dynamiteVersion) {
        this.scion = scion;
        this.dynamiteVersion = dynamiteVersion;
    }

    public String getAppPackage() {
        return appPackageName;
    }

    public String getGoogleAppId() {
        return googleAppId;
    }
}
