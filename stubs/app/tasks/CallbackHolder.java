// Stand-in for a library-internal callback holder, named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.tasks;

public class CallbackHolder {
    public final Object lock = new Object();
    public Object callback;

    /** The callback it holds (the library's TaskCallback; app.tasks.TaskCallback is the app's own class). */
    public interface Callback {
        void onComplete();
    }
}
