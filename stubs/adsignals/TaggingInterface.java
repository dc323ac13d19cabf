// Stand-in for a Google Mobile Ads SDK internal (the tagging JavaScript interface), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adsignals;

import android.content.Context;
import android.webkit.WebView;
import com.google.android.gms.internal.ads.zzfdg;

public class TaggingInterface {
    public WebView webView;
    public Context context;
    public zzfdg clickSignals;
    public zzfdg signalAppender;
    public ClickHandler clickHandler = new ClickHandler();

    public static class ClickHandler {
        public void zzb(String url, Object a, Object b, Object c) {
        }
    }
}
