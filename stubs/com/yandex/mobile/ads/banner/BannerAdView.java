// Stand-in for the Yandex Mobile Ads SDK's BannerAdView. There is no ad network: the view stays
// empty, and each loadAd reports "no ad" (AdRequestError.NO_FILL) to the listener's
// onAdFailedToLoad on the main thread, as the SDK reports a failed load. Nothing is reported after
// destroy().
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private BannerAdEventListener listener;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(BannerAdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BannerAdEventListener current = listener;
                if (!destroyed && current != null) {
                    current.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ads available"));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
