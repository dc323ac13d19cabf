// Stand-in for the Google Mobile Ads SDK's flag list (zzbci), with the one flag the start-up reads
// (zzlW, off) and zza(Context), which loads flag overrides; there are none here.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbci {
    public static final zzbbz zzlW = new zzbbz(Boolean.FALSE);

    public static void zza(Context context) {
    }

    /** The click-signal flag app.task.DispatchRunnable (library-only) reads: off. */
    public static final zzbbz zzmN = new zzbbz(Boolean.FALSE);

    /** The webview-retry flags app.sync2.MultiTypeDelegate (library-only) reads: retry off, at most 3 retries. */
    public static final zzbbz zzky = new zzbbz(Boolean.FALSE);
    public static final zzbbz zzkz = new zzbbz(3);
}
