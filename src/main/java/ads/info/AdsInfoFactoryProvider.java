/*
 * Returns a new CacheDatabase from each zzb call, with no instance shared between calls.
 */
package ads.info;

import com.google.android.gms.internal.ads.zzhpx;

public final class AdsInfoFactoryProvider implements zzhpx {
    @Override
    public final Object zzb() {
        return new CacheDatabase();
    }
}
