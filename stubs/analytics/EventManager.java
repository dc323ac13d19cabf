// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package analytics;

import java.util.concurrent.atomic.AtomicReference;

public class EventManager {
    public final AtomicReference<String> appInstanceId = new AtomicReference<>();
}
