// Stand-in for the Google Mobile Ads SDK's InterstitialAd (obfuscated g6.a_2) with its static load.
// There is no ad network: each load reports "no fill" to the callback's onAdFailedToLoad on the
// main thread, so no interstitial is ever handed out.
package g6;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import t5.h_2;
import t5.n_2;

public abstract class a_2 {
    /**
     * Always fails with no fill; the SDK would request an ad.
     */
    public static void load(Context context, String adUnitId, h_2 adRequest, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new n_2(n_2.NO_FILL, "No fill."));
            }
        });
    }
}
