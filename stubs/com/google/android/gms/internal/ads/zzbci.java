// Stand-in for the Google Mobile Ads SDK's flag list (zzbci), with the one flag the start-up reads
// (zzlW, off) and zza(Context), which loads flag overrides; there are none here.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbci {
    public static final zzbbz zzlW = new zzbbz(Boolean.FALSE);

    public static void zza(Context context) {
    }
}
