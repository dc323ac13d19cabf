// Stand-in for the Yandex Mobile Ads SDK entry point (com.yandex.mobile.ads.common.MobileAds).
// There is no ad network here: initialize does no work and only reports completion, on the main
// thread, as the SDK does.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Does no initialization work, unlike the SDK; it only posts the completion callback.
     */
    public static void initialize(Context context, final InitializationListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationCompleted();
            }
        });
    }
}
