// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder
// and app.common.support.CompatUtils use; no app path reaches them.
package v3;

import android.content.Context;

public final class r_2 {
    public static Context context;

    public static Context a() {
        return context;
    }

    /** The SDK's executor (app.common.support.CompatUtils.storeAttributes): runs tasks at once. */
    public static java.util.concurrent.Executor d() {
        // This runs each task inline, while the SDK's executor uses background threads.
        return Runnable::run;
    }
}
