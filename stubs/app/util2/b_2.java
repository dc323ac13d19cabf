// Stand-in for Guava's Optional under the short name app.util2.PresentOptional extends: b() = isPresent, a() = get.
package app.util2;

public abstract class b_2 {
    public abstract boolean b();

    public abstract Object a();
}
