// Stand-in for AppMetrica internals (io.appmetrica.analytics.impl.dc), named only by androidx.activity.q_2 (library-only case 16-19), which no app path runs: just the members used there.
package io.appmetrica.analytics.impl;

public class dc {
    public static void a(dc target, U value) {
    }
}
