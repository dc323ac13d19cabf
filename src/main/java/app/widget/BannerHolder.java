/*
 * Holds the state of one bottom banner and reveals it once. loadAdMobBanner builds the AdMob view
 * on its first call, adds it to the given layout and sends a request on each call until the banner
 * is shown. showBanner, which BannerListener calls, marks the holder initialized, animates the
 * container's bottom padding to make room, sizes the layout and fades it in. The logger created in
 * loadAdMobBanner backs both log methods, so AdMob and Yandex events are recorded only after that
 * method has run once.
 */
package app.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import app.layout.HeightListener;
import app.listeners.AnimationDispatchListener;
import app.listeners.AppFlags;
import app.progress.AppComponent;
import app.wrapper.CompositeHandler;

import com.google.android.gms.ads.AdView;
import com.torrefen.lite.R;
import com.yandex.mobile.ads.banner.BannerAdView;

public final class BannerHolder {
    public BannerAdView yandexView;
    public AdView admobView;
    /**
     * Set by showBanner before any of its early returns, so a holder reveals at most once and
     * loadAdMobBanner stops requesting after that.
     */
    public boolean initialized = false;
    /**
     * Height chosen in showBanner from the tablet or phone size in AppFlags, not from the
     * bannerHeight argument.
     */
    public int bannerHeight;
    public ViewGroup container;
    public LinearLayout adLayout;
    /**
     * Bottom padding the container had before the padding animation began.
     */
    public int basePadding;
    public int loadCount = 0;
    /**
     * Created in loadAdMobBanner and null until then, which turns both log methods into no-ops.
     */
    public CompositeHandler logger;

    public final void loadAdMobBanner(
            Activity activity,
            ViewGroup container,
            LinearLayout layout,
            int bannerWidth,
            int bannerHeight,
            int bannerMargin,
            int bannerSpacing,
            HeightListener heightListener,
            AppComponent settings
    ) {
        // No activity, or a banner already shown, means there is nothing to load.
        if (activity == null || this.initialized) return;
        // The view is built and added to the layout only on the first call; later calls reuse it
        // and only send a fresh request.
        if (this.admobView == null) {
            if(AppFlags.debugMode){
            }
            this.admobView = new AdView(activity);
            // The ad unit ID may be set only once per AdView
            a9.p_2 adState = this.admobView.b;
            if (adState.j != null) {
                throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
            }
            adState.j = "YOUR_ADMOB_BANNER_UNIT_ID";
            this.logger = new CompositeHandler(activity);
            this.admobView.e(new BannerAdListener(
                    bannerWidth,
                    bannerHeight,
                    bannerMargin,
                    bannerSpacing,
                    activity,
                    container,
                    layout,
                    heightListener,
                    settings,
                    this
            ));
            t5.i_2 adSize = t5.i_2.h;
            this.admobView.f(adSize);
            this.admobView.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
            layout.addView(this.admobView);
        }
        if (this.admobView != null) {
            // A fresh request goes out on every call that passes the guard above, the first call
            // included.
            t5.g_2 requestBuilder = new t5.g_2();
            t5.h_2 adRequest = new t5.h_2(requestBuilder);
            admobView.b(adRequest);
        }
    }

    public final void logAdMob(String name, String msg){
        CompositeHandler logger = this.logger;
        if (logger == null) return;
        // Event names get the AdMob_ prefix, e.g. onAdLoaded is logged as AdMob_onAdLoaded.
        logger.logEvent("AdMob_" + name, msg);
    }

    public static void showBanner(
            final BannerHolder holder,
            final Context context,
            final ViewGroup container,
            final LinearLayout layout,
            final int bannerWidth,
            final int bannerHeight,
            final int bannerMargin,
            final int bannerSpacing,
            final HeightListener heightListener,
            final AppComponent settings
    ) {
        int expectedHeight;
        // The flag is set before the checks below, so a null layout or a height under 1 still uses
        // up the one reveal and the holder does not try again.
        if (holder.initialized) return;
        holder.initialized = true;

        // The tablet resource flag picks the height; the bannerHeight argument plays no part in
        // it.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            expectedHeight = AppFlags.baseSizeTablet;
        } else {
            expectedHeight = AppFlags.itemHeight;
        }

        holder.bannerHeight = expectedHeight;
        if (layout == null || expectedHeight < 1) return;

        holder.container = container;
        holder.adLayout = layout;

        // Grows the container's bottom padding to make room for the banner
        if (container != null) {
            holder.basePadding = container.getPaddingBottom();
            // Animates from the current bottom padding to the banner height plus spacing, e.g.
            // from 0 to 50 + 8 = 58 over 300 ms.
            ValueAnimator anim = ValueAnimator.ofInt(holder.basePadding, expectedHeight + bannerSpacing);
            // PaddingUpdateListener receives the raw bannerHeight argument, which can differ from
            // expectedHeight.
            anim.addUpdateListener(new PaddingUpdateListener(settings, container, bannerWidth, bannerHeight, bannerMargin));
            anim.addListener(new AnimationDispatchListener(2, holder, heightListener));
            anim.setDuration(300);
            anim.start();
        } else if (heightListener != null) {
            heightListener.onHeightChanged(expectedHeight);
        }

        // The layout is sized to expectedHeight before it is made visible and faded in over 500
        // ms.
        layout.getLayoutParams().height = expectedHeight;
        layout.setVisibility(View.VISIBLE);

        Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeIn.setDuration(500);
        layout.startAnimation(fadeIn);
    }

    public final void logYandex(String name, String msg){
        CompositeHandler logger = this.logger;
        if (logger == null) return;
        // Works like logAdMob but with the YaAd_ prefix, so Yandex events stay silent until
        // loadAdMobBanner has created the logger.
        logger.logEvent("YaAd_" + name, msg);
    }

}
