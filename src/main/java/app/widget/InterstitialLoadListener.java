/*
 * Load callback for the AdMob interstitial. A loaded ad is stored on the InterstitialManager,
 * where show() tries it first; a failure clears it so that show() falls back to Yandex. Both
 * outcomes are logged through the manager.
 */
package app.widget;

import app.listeners.AppFlags;

import com.google.android.gms.internal.ads.zzbmg;

public final class InterstitialLoadListener extends g6.b_2 {
    public final InterstitialManager owner;

    public InterstitialLoadListener(InterstitialManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(Object ad) {
        this.owner.admobInterstitial = (zzbmg) ad;
        if(AppFlags.debugMode) {
        }

        InterstitialManager.logEvent(this.owner, "onAdLoaded", "success");
    }

    @Override
    public final void onAdFailedToLoad(t5.n_2 adError) {
        this.owner.admobInterstitial = null;
        adError.toString();
        if(AppFlags.debugMode) {
        }

        InterstitialManager.logEvent(this.owner, "onAdFailedToLoad", adError.a + ": " + adError.b);
    }
}
