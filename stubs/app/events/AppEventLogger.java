// Stand-in for the Facebook SDK's app events logger: only what the merged
// app.listeners.ClickDispatcher case 21 and app.loginview.ClickDispatcher case 0 (LoginButton clicks)
// call; logs nothing.
package app.events;

import android.content.Context;

public class AppEventLogger {
    public AppEventLogger(Context context, String applicationId) {
    }

    public void log(String eventName, String applicationId) {
    }

    public void logEvent(android.os.Bundle parameters, String eventName) {
    }
}
