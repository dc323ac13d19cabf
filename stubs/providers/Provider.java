// Stand-in for Dagger's (javax.inject) Provider, the base of di.LazyProvider: get().
package providers;

public interface Provider {
    Object get();
}
