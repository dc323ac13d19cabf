// Stand-in for the Google Mobile Ads SDK's mediation adapter creator (zzbot), which the start-up
// hands the settings client. There are no adapters, so it holds nothing.
package com.google.android.gms.internal.ads;

public final class zzbot {
}
