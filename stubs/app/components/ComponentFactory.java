// Stand-in for Firebase's component factory named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.components;

import app.container.ComponentContainer;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
