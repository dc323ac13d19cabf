// Stand-in for a Kotlin-coroutines/Flow internal (a mutable state value with compare-and-set), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package flows;

import java.util.concurrent.atomic.AtomicReference;

public class MutableState {
    private final AtomicReference<Object> value;

    public MutableState(Object initial) {
        value = new AtomicReference<>(initial);
    }

    public Object getValue() {
        return value.get();
    }

    public boolean compareAndSet(Object expect, Object update) {
        // Compares by identity, unlike MutableStateFlow, which compares by equals.
        return value.compareAndSet(expect, update);
    }
}
