// Stand-in for Yandex ads internals (lh2), named only by app.listeners.DeferredTask (library-only case 4), which no app path runs: just the members used there.
package com.yandex.mobile.ads.impl;

import android.view.ViewGroup;

public class lh2 {
    public static void c(ViewGroup view, boolean flag) {
    }
}
