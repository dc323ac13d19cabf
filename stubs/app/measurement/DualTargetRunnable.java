// Stand-in for a Google measurement (app-measurement SDK) internal (a two-target runnable), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class DualTargetRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DualTargetRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
    }
}
