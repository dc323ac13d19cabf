// Stand-in for DivKit's Disposable (close, and its Kotlin companion) that app.crashreport.NoopDisposable/DisposableHelper name.
package com.yandex.div.core;

public interface Disposable extends java.io.Closeable {
    Companion Companion = new Companion();

    @Override
    void close();

    final class Companion {
        Companion() {
        }
    }
}
