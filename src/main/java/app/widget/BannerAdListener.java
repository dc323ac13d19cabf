/*
 * Handles banner ad events for a BannerHolder. Each event is logged through logAdMob, and a load
 * shows the banner through BannerHolder.showBanner. A failure tears down admobView and either
 * reloads through loadAdMobBanner or, after enough failures, loads a Yandex BannerAdView instead.
 * The paddings, parent, container, HeightListener and AppComponent are kept only to be passed
 * unchanged to those load and show calls and to the fallback's BannerListener. The holder's
 * loadCount, initialized, admobView and yandexView fields carry state between attempts.
 */
package app.widget;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.layout.HeightListener;
import app.listeners.AppConstants;
import app.progress.AppComponent;

import com.torrefen.lite.R;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

import t5.c_2;
import t5.n_2;


public final class BannerAdListener extends c_2
{
    public final BannerHolder adController;
    public final LinearLayout adContainer;
    public final Activity activity;
    public final ViewGroup parent;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final HeightListener adParams;
    public final AppComponent hostHelper;

    public BannerAdListener(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, Activity activity,
                     ViewGroup parent, LinearLayout adContainer, HeightListener adParams, AppComponent hostHelper, BannerHolder adController)
    {
        this.adController = adController;
        this.adContainer = adContainer;
        this.activity = activity;
        this.parent = parent;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.adParams = adParams;
        this.hostHelper = hostHelper;
    }

    @Override
    public void onAdClicked()
    {
        if(AppConstants.debug)
        {

        }
        adController.logAdMob("onAdClicked", "success");
    }

    @Override
    public void onAdClosed()
    {
        if(AppConstants.debug)
        {

        }
        adController.logAdMob("onAdClosed", "success");
    }

    @Override
    public void onAdFailedToLoad(n_2 adError)
    {
        boolean b = AppConstants.debug;
        String errorMessage = adError.a + ": " + adError.b;
        if(adController.loadCount > 1)
        {
            adController.logAdMob("onAdFailedToLoad", errorMessage);
        }
        adController.admobView.a();
        adContainer.removeAllViews();
        // Nulling admobView makes a later onAdLoaded skip showBanner for the torn-down view.
        adController.admobView = null;
        adContainer.setVisibility(View.INVISIBLE);
        // The post-increment tests the count before raising it. With loadCount at 0, 1 and 2 on
        // successive failures, the first two reload the same banner, and the third, also the first
        // one logged, switches to the fallback.
        if(adController.loadCount++ > 1)
        {
            // After repeated failures, fall back to a Yandex banner
            if(activity != null)
            {
                // The fallback is built at most once: not after an ad was opened, and not when a
                // Yandex view already exists.
                if(!adController.initialized && adController.yandexView == null)
                {
                    adController.yandexView = new BannerAdView(activity);
                    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                    // Width comes from adLayout when it has been laid out, else from the screen
                    // width. Both sizes are pixels divided by density; for example 1080 px at
                    // density 3.0 gives 360, and an item height of 144 px gives 48.
                    int adWidth = adController.adLayout != null ? adController.adLayout.getWidth() : 0;
                    if (adWidth == 0)
                    {
                        // If the ad hasn't been laid out, default to the full screen width
                        adWidth = displayMetrics.widthPixels;
                    }
                    int adHeight = Math.round((activity.getResources().getBoolean(R.bool.isTablet) ? AppConstants.tabletItemHeight : AppConstants.itemHeight) / displayMetrics.density);
                    BannerAdSize adSize = BannerAdSize.fixedSize(activity, Math.round(adWidth / displayMetrics.density), adHeight);
                    adController.yandexView.setAdSize(adSize);
                    adController.yandexView.setAdUnitId("YOUR_AD_UNIT_ID");
                    adController.yandexView.setBannerAdEventListener(new BannerListener(paddingLeft, paddingTop, paddingRight, paddingBottom, activity, parent, adContainer, adParams, hostHelper, adController));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adController.yandexView.loadAd(adRequest);
                    adContainer.addView(adController.yandexView);
                }
            }
        }
        else
        {
            adController.loadAdMobBanner(activity, parent, adContainer, paddingLeft, paddingTop, paddingRight, paddingBottom, adParams, hostHelper);
        }
    }

    @Override
    public void onAdImpression()
    {
        if(AppConstants.debug)
        {

        }
        adController.logAdMob("onAdImpression", "success");
    }

    @Override
    public void onAdLoaded()
    {
        if(AppConstants.debug)
        {

        }

        if(adController.admobView != null)
        {
            BannerHolder.showBanner(adController, activity, parent, adContainer, paddingLeft, paddingTop, paddingRight, paddingBottom, adParams, hostHelper);
        }
        adController.logAdMob("onAdLoaded", "success");
    }

    @Override
    public void onAdOpened()
    {
        // Setting initialized here stops any later failure from building the fallback banner.
        adController.initialized = true;
        adController.logAdMob("onAdOpened", "success");
    }
}
