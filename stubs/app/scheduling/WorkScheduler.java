// Stand-in for a library-internal serial task scheduler, named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.scheduling;

import java.util.logging.Logger;

public class WorkScheduler {
    public static final Logger logger = Logger.getLogger("WorkScheduler");

    public final Backend backend = new Backend();

    public Task nextTask() {
        return null;
    }

    public static void runTask(WorkScheduler scheduler, Task task) {
    }

    public static class Task {
        public Object queue;
    }

    public static class Backend {
        public Object executor;
    }
}
