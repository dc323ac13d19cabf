// Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads.AdView), under
// the obfuscated member names the app calls: b (the view's ad state, whose j is the ad unit id),
// e(listener) = setAdListener, f(size) = setAdSize, b(request) = loadAd, a() = destroy.
// There is no ad network: the view stays empty, and each load reports "no fill" to the listener's
// onAdFailedToLoad on the main thread, as the SDK reports a failed load. Nothing is reported after
// a().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import t5.c_2;
import t5.h_2;
import t5.i_2;
import t5.n_2;

public class AdView extends FrameLayout {
    public final a9.p_2 b = new a9.p_2();
    private c_2 listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void e(c_2 listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the size; the SDK's setAdSize records it for the banner.
     */
    public void f(i_2 adSize) {
    }

    public void b(h_2 adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                c_2 current = listener;
                if (!destroyed && current != null) {
                    current.onAdFailedToLoad(new n_2(n_2.NO_FILL, "No fill."));
                }
            }
        });
    }

    public void a() {
        destroyed = true;
        listener = null;
    }
}
