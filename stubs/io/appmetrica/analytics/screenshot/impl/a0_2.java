// Stand-in for a library internal (obfuscated name) named only by the library-only parts of billing.store.StoreCallback (apply/execute/then: Google datatransport's SQLite event store, AppMetrica's screenshot function, a GMS Task continuation); no app path reaches them. Only the members used there.
package io.appmetrica.analytics.screenshot.impl;

import android.app.ActivityManager;

public class a0_2 {
    public static Object a(d0 action, a0_2 owner, m_2 listener, ActivityManager activityManager) {
        return null;
    }
}
