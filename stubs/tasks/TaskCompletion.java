// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package tasks;

public class TaskCompletion {

    /** The task this completes and its result (app.task.DispatchRunnable, library-only). */
    public GoogleSignInTask task = new GoogleSignInTask();

    public void setResult(Object result) {
        task.setResult(result);
    }
}
