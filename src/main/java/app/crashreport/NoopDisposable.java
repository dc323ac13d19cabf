/*
 * Disposable whose close only calls DisposableHelper.release, an empty method.
 */
package app.crashreport;

import com.yandex.div.core.Disposable;

public final class NoopDisposable implements Disposable {
    @Override
    public final void close() {
        DisposableHelper.release();
    }
}
