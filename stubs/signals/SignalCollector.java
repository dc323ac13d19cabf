// Stand-in for a Google Mobile Ads SDK internal (the signal generator's webview set-up: retry count, event sink, initialized flag), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package signals;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SignalCollector {
    public final AtomicInteger retryCount = new AtomicInteger();
    public final AtomicBoolean initialized = new AtomicBoolean();
    public Object eventSink;

    public void retryInit() {
    }
}
