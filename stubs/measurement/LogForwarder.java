// Stand-in for a Google measurement (app-measurement SDK) internal (forwards log calls to its owner's logger), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package measurement;

public class LogForwarder {
    public Object owner;
}
