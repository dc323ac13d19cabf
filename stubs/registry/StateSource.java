// Stand-in for an AndroidX internal (a state source), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package registry;

public class StateSource {
    public Object state;
}
