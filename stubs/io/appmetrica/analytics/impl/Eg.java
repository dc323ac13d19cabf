// Stand-in for AppMetrica internals (io.appmetrica.analytics.impl.Eg), named only by androidx.activity.q_2 (library-only case 16-19), which no app path runs: just the members used there.
package io.appmetrica.analytics.impl;

public class Eg {
    public static void b(Og og, Throwable error) {
    }
}
