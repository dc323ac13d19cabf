// Stand-in for a Google Mobile Ads SDK internal (obfuscated name; a receiver of an initialization result), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.ads;

import signals.InitResult;

public interface zzdeo {
    void zza(InitResult result);

    void zzb(String message);
}
