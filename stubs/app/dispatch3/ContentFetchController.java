// Stand-in for a Google Mobile Ads SDK internal (the content fetcher controller), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.dispatch3;

import com.google.android.gms.internal.ads.zzazi;

public class ContentFetchController {
    public boolean isEnabled;
    public final Object lock = new Object();
    public zzazi fetcher;

    public boolean isContentReady() {
        return false;
    }

    public boolean isContentFresh() {
        return false;
    }
}
