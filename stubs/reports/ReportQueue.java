// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package reports;

public class ReportQueue {
    public final Counters counters = new Counters();
    public double ratePerMinute = 1.0;
    public double base = 2.0;

    public double exponent() {
        return 0;
    }

    public void send(crash.CrashReport report, tasks.TaskCompletion completion) {
    }

    public static class Counters {
        public Object droppedCount = new java.util.concurrent.atomic.AtomicInteger();
    }
}
