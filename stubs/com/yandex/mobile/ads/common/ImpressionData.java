// Stand-in for the Yandex Mobile Ads SDK's ImpressionData. Never produced here, since no ad is ever
// shown.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
