// Stand-in for the transport library's context (backend and priority) named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.runtime;

import app.transport.Priority;

public final class TransportContext {
    public final Priority priority;

    public TransportContext(Priority priority) {
        this.priority = priority;
    }

    public TransportContext withPriority(Priority priority) {
        return new TransportContext(priority);
    }
}
