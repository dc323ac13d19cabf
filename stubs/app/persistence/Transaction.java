// Stand-in for the transport library's database transaction named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.persistence;

public interface Transaction {
    Object apply(Object input);
}
