// Stand-in for the AppMetrica analytics SDK entry point. No analytics service: activate does nothing.
package io.appmetrica.analytics;

import android.content.Context;

public final class AppMetrica {
    private AppMetrica() {
    }

    /**
     * Does nothing, where AppMetrica would start the SDK.
     */
    public static void activate(Context context, AppMetricaConfig config) {
    }
}
