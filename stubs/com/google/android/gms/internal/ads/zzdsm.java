// Stand-in for a Google Mobile Ads SDK internal (a timing owner), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.ads;

public class zzdsm {
}
