// Stand-in for Google Play services' object wrapper (IObjectWrapper), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package wrapper;

public class WrappedObject {
    public Object value;
}
