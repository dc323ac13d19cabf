// Stand-in for AndroidX ViewCompat.requestApplyInsets under the obfuscated name
// app.listeners.StatisticsTask calls (c).
package x0;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class j0_2 {
    public static void c(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
