// Stand-in for Gson's reflection accessor for Java before 9 (one of the two reflect.ReflectionAccess picks): setAccessible.
package reflect;

import java.lang.reflect.AccessibleObject;

public final class PreJava9ReflectionAccess extends ReflectionAccess {
    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}
