// Stand-in for a Google Mobile Ads SDK internal (app settings with their update time), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.ads;

public class zzbyq {
    private final String json;
    private final long time;

    public zzbyq(String json, long time) {
        this.json = json;
        this.time = time;
    }

    public String zzd() {
        return json;
    }

    public long zzb() {
        return time;
    }
}
