// Stand-in for the Facebook SDK's settings, named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package sdk;

import android.content.Context;

public class FacebookSdkSettings {
    public static Context context;

    public static Context getContext() {
        return context;
    }
}
