// Stand-in for a Google Mobile Ads SDK internal (a timing recorder), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adsinternal;

import com.google.android.gms.internal.ads.zzdsm;

public class VoiceCache {
    public static void recordTiming(zzdsm owner, String name, long millis) {
    }
}
