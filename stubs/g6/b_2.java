// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback (obfuscated g6.b_2), which
// the app's load listener extends. onAdLoaded gets the loaded ad; the defaults do nothing.
package g6;

import t5.n_2;

public abstract class b_2 {
    /**
     * Takes Object where the SDK passes an InterstitialAd.
     */
    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(n_2 adError) {
    }
}
