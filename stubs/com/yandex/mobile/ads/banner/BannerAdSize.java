// Stand-in for the Yandex Mobile Ads SDK's BannerAdSize: a fixed banner size in dp, which the
// stand-in BannerAdView takes as its size.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    final int width;
    final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static BannerAdSize fixedSize(Context context, int width, int height) {
        return new BannerAdSize(width, height);
    }
}
