// Stand-in for AndroidX lifecycle's CreationExtras under the short name androidx.lifecycle.u0_2 names (type only).
package x1;

public abstract class d_2 {
}
