// Stand-in for Gson's reflection accessor for Java 9 and later (one of the two reflect.ReflectionAccess picks):
// setAccessible where the module system allows it, else the object stays as it is.
package reflect;

import java.lang.reflect.AccessibleObject;

public final class Java9ReflectionAccess extends ReflectionAccess {
    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        try {
            accessibleObject.setAccessible(true);
        } catch (RuntimeException e) {
            // InaccessibleObjectException: not opened to this module
        }
    }
}
