// Stand-in for the Yandex Mobile Ads SDK's InterstitialAdLoader. There is no ad network: each
// loadAd reports "no ad" (AdRequestError.NO_FILL) to the load listener's onAdFailedToLoad on the
// main thread, so no InterstitialAd is ever handed out.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdLoadListener current = listener;
                if (current != null) {
                    current.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ads available"));
                }
            }
        });
    }
}
