// Stand-in for the Google Mobile Ads SDK's executors (obfuscated f6.c_2): a = a shared background
// pool, b = a single background thread.
package f6;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class c_2 {
    public static final Executor a = Executors.newCachedThreadPool();
    public static final Executor b = Executors.newSingleThreadExecutor();
}
