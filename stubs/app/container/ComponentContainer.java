// Stand-in for Firebase's component container named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.container;

public interface ComponentContainer {
    Object get(Class<?> type);
}
