// Stand-in for a Google Mobile Ads SDK internal (a callable), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.ads;

public interface zzgoa {
    Object zza();
}
