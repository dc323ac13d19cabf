// Stand-in for a Google measurement (app-measurement SDK) internal (a holder of the event store), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class EventStoreHolder {
    public EventStore store = new EventStore();
}
