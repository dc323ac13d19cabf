// Stand-in for a Google Mobile Ads SDK internal (a content fetcher), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.ads;

public class zzazi {
    public void zza() {
    }
}
