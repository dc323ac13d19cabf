// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package analytics;

public class BackoffState {
    public int attempts = 1;
    public long nextRetryTime;

    public BackoffState(MeasurementEngine engine) {
        nextRetryTime = computeNextRetryTime();
    }

    public long computeNextRetryTime() {
        return System.currentTimeMillis() + 1000L * (1L << Math.min(attempts, 20));
    }
}
