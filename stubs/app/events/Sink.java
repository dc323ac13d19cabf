// Stand-in for the transport library's event sink named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.events;

public interface Sink {
    void send(Event event);
}
