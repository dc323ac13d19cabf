// Stand-in for the transport library's critical section named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.synchronization;

public interface CriticalSection {
    Object execute();
}
