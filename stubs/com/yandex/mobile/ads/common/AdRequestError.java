// Stand-in for the Yandex Mobile Ads SDK's AdRequestError: the error a load reports. The stand-in
// loaders report NO_FILL (no ad available), only when a test made the load fail.
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    public static final int NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
