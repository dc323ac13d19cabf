// Stand-in for the transport library's event priorities named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.transport;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
