// Stand-in for AndroidX ViewCompat.setOnApplyWindowInsetsListener under the obfuscated name
// com.torrefen.AStatistics calls.
package viewsupport;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

public final class ViewListeners {
    public static void setListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
