// Stand-in for the Yandex Mobile Ads integration inspector: only the click entry the merged
// app.listeners.ClickDispatcher calls (nothing in the app builds that case).
package com.yandex.mobile.ads.features.debugpanel.ui;

import android.view.View;

public class IntegrationInspectorActivity {
    public static void d(IntegrationInspectorActivity activity, View v) {
    }
}
