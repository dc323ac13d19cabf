// Stand-in for a kotlinx.coroutines internal (SafeCollector), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package flow.internal;

import flow.CoroutineParams;
import kotlin.coroutines.CoroutineContext;

public class SafeCollector implements CoroutineParams {
    public SafeCollector(CoroutineParams collector, CoroutineContext context) {
    }

    public void releaseIntercepted() {
    }
}
