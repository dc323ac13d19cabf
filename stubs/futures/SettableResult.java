// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package futures;

import java.util.concurrent.ExecutionException;

public class SettableResult {
    public Object get() throws InterruptedException, ExecutionException {
        return null;
    }

    public void setFuture(Object future) {
    }

    public void setException(Throwable throwable) {
    }
}
