// Stand-in for a Google Mobile Ads SDK internal (the signal collector), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adsignals;

public class SignalCollector {
    public Sink signalSink = new Sink();

    public static class Sink {
        public void zzc(Object signal) {
        }
    }
}
