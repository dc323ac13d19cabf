// Stand-in for the GMS Ads version info that ads.info.AdsContextInfo reads: b = the version name.
package com.google.android.gms.ads.internal.util.client;

public class VersionInfoParcel {
    public String b;
}
