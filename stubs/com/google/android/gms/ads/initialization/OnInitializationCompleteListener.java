// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener: told once the SDK's
// start-up is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
