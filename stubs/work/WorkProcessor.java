// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package work;

public class WorkProcessor {
    public void onExecuted(String workSpecId, boolean needsReschedule) {
    }

    public void startWork(String workSpecId, holders.ErrorTaskHolder runtimeExtras) {
    }
}
