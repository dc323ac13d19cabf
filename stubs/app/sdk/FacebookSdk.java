// Stand-in for the Facebook SDK's executor named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FacebookSdk {
    /**
     * One thread here, where the Facebook SDK's default executor is a thread pool.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private FacebookSdk() {
    }

    public static Executor getExecutor() {
        return executor;
    }
}
