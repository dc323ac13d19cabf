// Stand-in for a Google Mobile Ads SDK internal (the runtime singleton), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adsinternal;

public class AdsRuntime {
    public static final AdsRuntime instance = new AdsRuntime();

    public final ErrorReporter errorReporter = new ErrorReporter();
    public final Object clock = new Object();

    public static class ErrorReporter {
        public void zzg(Throwable throwable, String where) {
        }
    }
}
