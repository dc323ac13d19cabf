// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package work;

public class WorkRunner {
    public static final String TAG = "WorkerWrapper";
    public Spec spec;
    public Worker worker;
    public Object innerFuture;
    public worklog.WorkResult result;

    public void finishWork() {
    }

    public static class Spec {
        public String workerClassName;
    }

    public static class Worker {
        public Object startWork() {
            return null;
        }
    }
}
