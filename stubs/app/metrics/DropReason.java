// Stand-in for the transport library's reasons for dropping an event named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.metrics;

public enum DropReason {
    /**
     * One reason only; the transport library's enum has more.
     */
    INVALID_PAYLOD
}
