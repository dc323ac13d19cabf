// Stand-in for Dagger's (javax.inject) Provider under the short name app.scope.ScopedProvider uses: get().
package lf;

public interface a_2 {
    Object get();
}
