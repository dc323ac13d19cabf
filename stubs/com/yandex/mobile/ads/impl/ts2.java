// Stand-in for a Yandex Mobile Ads SDK internal (obfuscated name; its thread factory), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package com.yandex.mobile.ads.impl;

import java.util.concurrent.ThreadFactory;

public class ts2 implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
