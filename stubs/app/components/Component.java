// Stand-in for Firebase's component (its factory) named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.components;

public class Component {
    public ComponentFactory factory;
}
