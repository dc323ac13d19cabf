/*
 * Builds a new AdsContextInfo on every zzb call by calling zzb on the two stored objects, casting
 * the first result to Context and the second to VersionInfoParcel, and passing both to the
 * AdsContextInfo constructor.
 */
package ads.info;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzchd;
import com.google.android.gms.internal.ads.zzchs;
import com.google.android.gms.internal.ads.zzhpx;
import com.google.android.gms.internal.ads.zzhqg;

public final class AdsContextInfoProvider implements zzhpx {
    public final zzhqg contextProvider;
    public final zzhqg versionProvider;

    public AdsContextInfoProvider(zzchd contextProvider, zzchs versionProvider) {
        this.contextProvider = contextProvider;
        this.versionProvider = versionProvider;
    }

    @Override
    public final Object zzb() {
        // Nothing is cached, so each call creates a fresh instance; either cast throws
        // ClassCastException if its stored object yields another type.
        Context context = (Context) contextProvider.zzb();
        VersionInfoParcel versionInfo = (VersionInfoParcel) versionProvider.zzb();
        return new AdsContextInfo(context, versionInfo);
    }
}
