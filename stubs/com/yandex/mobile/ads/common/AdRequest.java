// Stand-in for the Yandex Mobile Ads SDK's AdRequest (a banner request; it carries nothing here).
package com.yandex.mobile.ads.common;

public final class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
