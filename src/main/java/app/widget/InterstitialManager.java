/*
 * Loads one AdMob and one Yandex interstitial at construction, unless premium is active, and shows
 * whichever is available when asked. The AdMob ad reaches admobInterstitial through
 * InterstitialLoadListener; show() prefers it and otherwise uses yandexInterstitial. The logger
 * created in the constructor backs logEvent, so with premium active nothing is loaded and nothing
 * is logged.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;

import app.listeners.AppFlags;
import app.progress.AppComponent;
import app.sync2.MultiTypeDelegate;
import app.wrapper.CompositeHandler;

import com.google.android.gms.internal.ads.zzbmg;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

public final class InterstitialManager {
    public zzbmg admobInterstitial;
    public InterstitialAd yandexInterstitial;
    public CompositeHandler logger;
    public InterstitialAdLoader yandexLoader;

    public InterstitialManager(Context context, AppComponent settings) {
        // With premium active the constructor exits before it creates the logger or loaders,
        // leaving every field null, so show() returns without showing anything.
        if (settings.getCoreModule().isPremiumActive(context)) return;

        this.logger = new CompositeHandler(context);

        if (AppFlags.debugMode) {
        }
        t5.g_2 requestBuilder = new t5.g_2();
        // Both networks are requested together, and neither load waits for the other.
        g6.a_2.load(context, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID", new t5.h_2(requestBuilder), new InterstitialLoadListener(this));

        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context);
        this.yandexLoader = interstitialAdLoader;
        interstitialAdLoader.setAdLoadListener(new MultiTypeDelegate(this, 10));

        if (yandexLoader != null) {
            final AdRequestConfiguration adRequestConfiguration =
                    new AdRequestConfiguration.Builder("YOUR_YANDEX_INTERSTITIAL_UNIT_ID").build();
            yandexLoader.loadAd(adRequestConfiguration);
        }
    }

    public static void logEvent(InterstitialManager owner, String phase, String status){
        CompositeHandler logger = owner.logger;
        if (logger == null) return;
        // Events are named AdMobFullscreen_ plus the phase, e.g. AdMobFullscreen_onAdLoaded.
        logger.logEvent("AdMobFullscreen_" + phase, status);
    }

    // Shows the AdMob interstitial if one is loaded, else falls back to Yandex
    public final void show(Activity activity){
        if(admobInterstitial == null) {
            if(AppFlags.debugMode){
            }
            // Nothing is shown when neither ad has loaded.
            if (this.yandexInterstitial == null) return;

            this.yandexInterstitial.setAdEventListener(new CompositeHandler(this, 4));
            yandexInterstitial.show(activity);
        } else {
            admobInterstitial.setFullScreenContentCallback(new com.google.ads.mediation.d_2(this, activity));
            admobInterstitial.show(activity);
        }
    }

    public static void ensureReady(InterstitialManager manager) {
        if (AppFlags.debugMode) {
        }
    }
}
