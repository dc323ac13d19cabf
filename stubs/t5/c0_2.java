// Stand-in for the Google Mobile Ads SDK helper (obfuscated t5.c0_2) that the start-up calls with
// the context after the setup. It has nothing to prepare here.
package t5;

import android.content.Context;

public final class c0_2 {
    public static void a(Context context) {
    }
}
