// Stand-in for the Yandex Mobile Ads SDK's AdError (an ad that failed to show). Never produced
// here, since no ad is ever loaded.
package com.yandex.mobile.ads.common;

public final class AdError {
    private AdError() {
    }
}
