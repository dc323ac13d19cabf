// Stand-in for the Yandex Mobile Ads SDK's InterstitialAdLoader. There is no ad network: each
// loadAd hands the load listener's onAdLoaded a plain stand-in ad (PlainInterstitialAd: a
// full-screen "Ad" screen with a close button) on the main thread, as the SDK hands out a loaded
// ad. Only a test's own call (failNextLoad, for tests only; the app never calls it) makes the next
// load report "no ad" (AdRequestError.NO_FILL) to onAdFailedToLoad instead.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {
    private static boolean failNext;

    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    /** For tests only: the next interstitial load (of any loader) fails with "no ad". */
    public static void failNextLoad() {
        failNext = true;
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Sends no request and ignores the configuration's ad unit, unlike the SDK, whose loads can
     * fail without any test flag.
     */
    public void loadAd(AdRequestConfiguration configuration) {
        final boolean fail = failNext;
        failNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdLoadListener current = listener;
                if (current == null) {
                    return;
                }
                if (fail) {
                    current.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ads available"));
                } else {
                    current.onAdLoaded(new PlainInterstitialAd());
                }
            }
        });
    }
}
