// Stand-in for the Google Mobile Ads SDK's AdListener (obfuscated t5.c_2): the banner events the
// app's listener overrides. The defaults do nothing, as in the SDK.
package t5;

public abstract class c_2 {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(n_2 adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
