// Stand-in for Google Play services' PlatformVersion check (obfuscated name) that
// app.common.support.CompatUtils.isInstantApp2 asks: f() = running on Android 8.0 (API 26) or later.
package b7;

import android.os.Build;

public final class c_2 {
    private c_2() {
    }

    public static boolean f() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
