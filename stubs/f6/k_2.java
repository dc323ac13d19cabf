// Stand-in for the Google Mobile Ads SDK's logger (obfuscated f6.k_2): a = info, g = error with its
// cause, to the Android log.
package f6;

import android.util.Log;

public final class k_2 {
    private static final String TAG = "Ads";

    public static void a(String message) {
        Log.i(TAG, message);
    }

    public static void g(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    /** i = error with the cause first (androidx.lifecycle.x_2's library-only case 5). */
    public static void i(Throwable cause, String message) {
        Log.e(TAG, message, cause);
    }
}
