// Stand-in for the Yandex Mobile Ads SDK's BannerAdView. There is no ad network: each loadAd puts a
// plain view ("Ad" on a grey box, of the size set by setAdSize) into the banner and reports onAdLoaded
// to the listener on the main thread, as the SDK reports a loaded banner. Only a test's own call
// (failNextLoad, for tests only; the app never calls it) makes the next load report "no ad"
// (AdRequestError.NO_FILL) to onAdFailedToLoad instead. Nothing is reported after destroy().
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private static boolean failNext;

    private BannerAdEventListener listener;
    private BannerAdSize adSize;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
    }

    /** For tests only: the next banner load (of any BannerAdView) fails with "no ad". */
    public static void failNextLoad() {
        failNext = true;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The unit id is dropped here, unlike in the Yandex Mobile Ads SDK, where it picks the ad unit
     * that loadAd requests from.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * adRequest is never read here, unlike in the SDK, which sends its parameters along when it
     * requests an ad.
     */
    public void loadAd(AdRequest adRequest) {
        final boolean fail = failNext;
        failNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BannerAdEventListener current = listener;
                if (destroyed || current == null) {
                    return;
                }
                if (fail) {
                    current.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ads available"));
                    return;
                }
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText("Ad");
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(Color.DKGRAY);
                ad.setBackgroundColor(Color.LTGRAY);
                addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                current.onAdLoaded();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize != null && getChildCount() > 0) {
            float density = getResources().getDisplayMetrics().density;
            int width = resolveSize(Math.round(adSize.width * density), widthMeasureSpec);
            int height = resolveSize(Math.round(adSize.height * density), heightMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
