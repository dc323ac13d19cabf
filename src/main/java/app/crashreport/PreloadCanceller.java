/*
 * Preload reference whose cancel only calls PreloadReference.Companion.a(), holding no state
 * itself.
 */
package app.crashreport;

import com.yandex.div.core.DivPreloader;

public final class PreloadCanceller implements DivPreloader.PreloadReference {
    @Override
    public final void cancel() {
        DivPreloader.PreloadReference.Companion.a();
    }
}
