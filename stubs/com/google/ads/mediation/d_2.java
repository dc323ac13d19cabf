// Stand-in for the Google Mobile Ads SDK's full-screen content callback (obfuscated
// com.google.ads.mediation.d_2) that InterstitialManager attaches before showing an interstitial.
// No interstitial is ever loaded by the stand-in SDK, so it is never attached or called.
package com.google.ads.mediation;

import android.app.Activity;

import app.widget.InterstitialManager;

public final class d_2 {
    public final InterstitialManager a;
    public final Activity b;

    public d_2(InterstitialManager manager, Activity activity) {
        this.a = manager;
        this.b = activity;
    }
}
