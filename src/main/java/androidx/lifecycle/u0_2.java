/*
 * Factory interface that creates r0_2 instances by class, with or without extras.
 */
package androidx.lifecycle;

public interface u0_2 {
    r0_2 b(Class cls);

    r0_2 a(Class cls, x1.d_2 extras);
}
