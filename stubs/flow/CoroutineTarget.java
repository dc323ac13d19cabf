// Stand-in for a kotlinx.coroutines internal (a Flow), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package flow;

public interface CoroutineTarget {
}
