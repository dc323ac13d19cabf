// Stand-in for a Google measurement (app-measurement SDK) internal (a stored text preference), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package store;

public class StringPref {
    private String value;

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
    }
}
