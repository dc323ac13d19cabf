// Stand-in for AndroidX lifecycle's ViewModel under the short name androidx.lifecycle.u0_2 (the factory) names (type only).
package androidx.lifecycle;

public abstract class r0_2 {
}
