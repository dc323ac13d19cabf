// Stand-in for Yandex ads internals (lh_2), named only by app.listeners.DeferredTask (library-only case 3), which no app path runs: just the members used there.
package com.yandex.mobile.ads.impl;

public class lh_2 {
    public static class a_2 {
        public static void b(a_2 target, boolean flag) {
        }
    }
}
