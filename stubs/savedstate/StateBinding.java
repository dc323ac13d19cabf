// Stand-in for an AndroidX internal (a state binding), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package savedstate;

public class StateBinding {
    public Object key;
    public Object value;

    public void apply(Object key, Object value) {
    }
}
