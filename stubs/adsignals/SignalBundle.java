// Stand-in for a Google Mobile Ads SDK internal (collected ad signals), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adsignals;

public class SignalBundle {
    public Object params;
    public Object signals;
    public String token;
}
