// Stand-in for a Google Mobile Ads SDK internal (a signal cache request), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adsignals;

public class CacheRequest {
    public DiskCache cache;
    public String cacheKey;
}
