// Stand-in for Guava's Supplier under the short name the app.util2 suppliers implement: get().
package app.util2;

public interface d_2 {
    Object get();
}
