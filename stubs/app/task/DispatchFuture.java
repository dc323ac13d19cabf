// Stand-in for a Google measurement (app-measurement SDK) internal (a future of a trigger registration), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package app.task;

import java.util.concurrent.FutureTask;

public class DispatchFuture extends FutureTask<Object> {
    public DispatchFuture() {
        super(() -> null);
    }
}
