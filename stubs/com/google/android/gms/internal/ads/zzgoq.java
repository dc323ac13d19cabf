// Stand-in for a Google Mobile Ads SDK internal (obfuscated name; a future's callback: zza on failure, zzb on success), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.ads;

public interface zzgoq<V> {
    void zza(Throwable throwable);

    void zzb(V result);
}
