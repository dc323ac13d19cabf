// Stand-in for a Google measurement (app-measurement SDK) internal (an app-backgrounded event), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class BackgroundEvent {
    public Source source = new Source();
    public long eventTime;
    public long timestampMillis;

    public static class Source {
        public Object owner;
    }
}
