// Stand-in for AppMetrica internals (io.appmetrica.analytics.impl.sc), named only by app.listeners.DeferredTask (library-only case 5), which no app path runs: just the members used there.
package io.appmetrica.analytics.impl;

public class sc {
    public static void a(sc target, boolean flag) {
    }
}
