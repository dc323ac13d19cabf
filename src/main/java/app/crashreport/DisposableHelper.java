package app.crashreport;

import com.yandex.div.core.Disposable;

/**
 * Initializing this class touches Disposable.Companion. release itself does nothing.
 */
public abstract class DisposableHelper {
    static {
        // loads the companion object of Disposable
        Disposable.Companion companion = Disposable.Companion;
    }
    public static void release() {
    }
}
