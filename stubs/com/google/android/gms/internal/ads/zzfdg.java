// Stand-in for a Google Mobile Ads SDK internal (a click-signal appender), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

public class zzfdg {
    public Uri zza(Uri uri, Context context, WebView webView, Object extra) throws zzauv {
        return uri;
    }

    public Uri zzd(Uri uri, Context context, WebView webView, Object extra) throws zzauv {
        return uri;
    }
}
