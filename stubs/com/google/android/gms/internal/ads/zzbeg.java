// Stand-in for the Google Mobile Ads SDK's start-up flags (zzbeg): zza = set up on the shared
// background pool, zzb = set up on a single background thread. Both are off, so the setup runs on
// the calling thread.
package com.google.android.gms.internal.ads;

public final class zzbeg {
    public static final zzbbz zza = new zzbbz(Boolean.FALSE);
    public static final zzbbz zzb = new zzbbz(Boolean.FALSE);
}
