// Stand-in for a Google Mobile Ads SDK internal (the flag registry), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adsconfig;

import com.google.android.gms.internal.ads.zzbbz;

public class FlagRegistry {
    public static final FlagRegistry instance = new FlagRegistry();

    public final Flags flags = new Flags();

    public static class Flags {
        /** A flag's value: its default. */
        public Object zzd(zzbbz flag) {
            return flag.zze();
        }

        /** Whether flags came from the server: never here. */
        public boolean zzc() {
            return false;
        }
    }
}
