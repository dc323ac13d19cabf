// Stand-in for a Firebase analytics-connector internal (the callback it registers with the measurement host), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package callbacks;

public class HostCallback {
    public final Object target;
    public final int kind;

    public HostCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
