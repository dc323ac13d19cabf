// Stand-in for the Google Mobile Ads SDK's client-side singleton (obfuscated b6.t_2): e is the
// instance, c its flag store. Nothing overrides a flag here, so zzd gives the flag's default.
package b6;

import com.google.android.gms.internal.ads.zzbbz;

public final class t_2 {
    public static final t_2 e = new t_2();

    public final Flags c = new Flags();

    public static final class Flags {
        public Object zzd(zzbbz flag) {
            return flag.zze();
        }
    }
}
