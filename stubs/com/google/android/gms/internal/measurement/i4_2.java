// Stand-in for Google datatransport's logging helper (obfuscated name), named only by the
// library-only parts of billing.store.StoreCallback: o(tag) = the log tag, h(tag, format, arg) =
// a debug line.
package com.google.android.gms.internal.measurement;

import android.util.Log;

public final class i4_2 {
    private i4_2() {
    }

    public static String o(String tag) {
        return "TRuntime." + tag;
    }

    public static void h(String tag, String format, Object arg) {
        Log.d(o(tag), String.format(format.replace("%n", "%s"), arg));
    }
}
