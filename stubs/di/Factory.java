// Stand-in for Dagger's Factory (a provider that di.DoubleCheck wraps; type only).
package di;

public interface Factory extends LazyProvider {
}
