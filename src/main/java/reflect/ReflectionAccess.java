/*
 * Chooses one makeAccessible implementation when the class loads, based on the JVM major version:
 * one subclass below 9, the other for 9 and newer. Callers go through impl.
 */
package reflect;

import java.lang.reflect.AccessibleObject;

import jvm.version.JavaVersion;

public abstract class ReflectionAccess {
    public static final ReflectionAccess impl = JavaVersion.majorVersion < 9 ? new PreJava9ReflectionAccess() : new Java9ReflectionAccess();
    public abstract void makeAccessible(AccessibleObject accessibleObject);
}
