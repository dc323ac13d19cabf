// Stand-in for the Yandex Mobile Ads SDK's BannerAdSize. The stand-in banner shows nothing, so the
// size is not kept.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private BannerAdSize() {
    }

    public static BannerAdSize fixedSize(Context context, int width, int height) {
        return new BannerAdSize();
    }
}
