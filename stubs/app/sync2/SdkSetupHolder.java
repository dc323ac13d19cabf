// Stand-in for a Firebase/GMS internal (a set-up target whose context and app id are cleared on completion), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package app.sync2;

import android.content.Context;

public class SdkSetupHolder {
    public static class Target {
        public Context applicationContext;
        public String appId;
    }
}
