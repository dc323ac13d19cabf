/*
 * Receives Yandex banner events for a BannerHolder and turns a successful load into a call to
 * BannerHolder.showBanner, passing on the size, layout and listener values it was built with.
 * Every event, success or failure, is written through the holder's Yandex log, which stays silent
 * while the holder has no logger.
 */
package app.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.layout.HeightListener;
import app.listeners.AppFlags;
import app.progress.AppComponent;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public final class BannerListener implements BannerAdEventListener {
    /**
     * The four size values are stored only so they can be passed unchanged to showBanner.
     */
    public final int bannerWidth;
    public final int bannerHeight;
    public final int bannerMargin;
    public final int bannerSpacing;
    public final Activity activity;
    public final LinearLayout layout;
    public final BannerHolder host;
    public final ViewGroup container;
    public final HeightListener heightListener;
    public final AppComponent settings;

    public BannerListener(
            int bannerWidth,
            int bannerHeight,
            int bannerMargin,
            int bannerSpacing,
            Activity activity,
            ViewGroup container,
            LinearLayout layout,
            HeightListener heightListener,
            AppComponent settings,
            BannerHolder host
    ) {
        this.host = host;
        this.activity = activity;
        this.container = container;
        this.layout = layout;

        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.bannerMargin = bannerMargin;
        this.bannerSpacing = bannerSpacing;
        this.heightListener = heightListener;
        this.settings = settings;
    }

    @Override
    public void onAdLoaded() {
        if (AppFlags.debugMode) {
        }
        // A banner that arrives after the activity is gone is dropped instead of shown
        if (activity.isDestroyed() && this.host.yandexView != null) {
            // The view is destroyed before its reference is cleared, so it is released and not
            // just dropped.
            this.host.yandexView.destroy();
            this.host.yandexView = null;
        } else if (this.host.yandexView != null) {
            // showBanner returns at once if the holder was already revealed, so repeated loads do
            // not animate again.
            BannerHolder.showBanner(
                    this.host,
                    activity, container, layout,
                    bannerWidth, bannerHeight, bannerMargin, bannerSpacing,
                    heightListener,
                    settings
            );
        }
        this.host.logYandex("onAdLoaded", "success");
    }

    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {
        if (AppFlags.debugMode) {
        }
        // The error is logged as its code and description joined by ": ", e.g. a code of 3 gives
        // "3: " followed by the description.
        this.host.logYandex("onAdFailedToLoad", adRequestError.getCode() + ": " + adRequestError.getDescription());
    }

    @Override
    public void onAdClicked() {
        if (AppFlags.debugMode) {
        }
        // Click, leave, return and impression events carry no details here and are only logged by
        // name.
        this.host.logYandex("onAdClicked", "success");
    }

    @Override
    public void onLeftApplication() {
        if (AppFlags.debugMode) {
        }
        this.host.logYandex("onLeftApplication", "success");
    }

    @Override
    public void onReturnedToApplication() {
        if (AppFlags.debugMode) {
        }
        this.host.logYandex("onReturnedToApplication", "success");
    }

    @Override
    public void onImpression(ImpressionData impressionData) {
        if (AppFlags.debugMode) {
        }
        this.host.logYandex("onImpression", "success");
    }

}
