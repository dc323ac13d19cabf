// Stand-in for the Google Mobile Ads SDK's loaded interstitial (zzbmg, an InterstitialAd). The
// stand-in load (g6.a_2.load) never delivers an ad, so no instance of it is ever made.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import com.google.ads.mediation.d_2;

public abstract class zzbmg extends g6.a_2 {
    public abstract void setFullScreenContentCallback(d_2 callback);

    public abstract void show(Activity activity);
}
