// Stand-in for a WorkManager internal (the constraint-tracking worker), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package androidx.work.impl.workers;

import android.content.Context;
import java.util.UUID;
import java.util.concurrent.Executor;

public class ConstraintTrackingWorker {
    public static final String l = "ConstraintTrkngWrkr";

    public final Data inputData = new Data();
    public final Future j = new Future();
    public Delegate k;
    public final Factory workerFactory = new Factory();
    public Context applicationContext;
    public Object g;
    public final UUID id = UUID.randomUUID();
    public Object taskExecutor;
    public Executor backgroundExecutor;
    public final Object h = new Object();
    public boolean i;

    public static class Data {
        public String b(String key) {
            // Always null; WorkManager's Data returns the stored string.
            return null;
        }
    }

    public static class Future {
        public void i(Object result) {
        }
    }

    public static class Delegate {
        public ListenableFuture startWork() {
            return new ListenableFuture();
        }
    }

    public static class ListenableFuture {
        /**
         * Never runs the listener; a real ListenableFuture runs it once done.
         */
        public void addListener(Runnable listener, Executor executor) {
        }
    }

    public static class Factory {
        public Delegate a(Context context, String className, Object params) {
            return null;
        }
    }
}
