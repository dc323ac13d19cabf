// Stand-in for a Google Mobile Ads SDK internal (the signal disk cache), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adsignals;

public class DiskCache {
    public PrefsStore store = new PrefsStore();

    public boolean isCacheValid() {
        return false;
    }
}
