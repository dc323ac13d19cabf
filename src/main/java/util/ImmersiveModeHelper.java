/*
 * Holds the decor view and the flags to reapply. enterImmersive applies whatever
 * systemUiVisibility holds at the moment it is called.
 */
package util;

import android.app.Activity;
import android.view.View;

/**
 * Full-screen (immersive) mode of a screen for ActivityBase and AppCompatActivityBase: the base
 * sets the window's decor view and the system UI flags, and enterImmersive applies them again
 * whenever the bars may have come back.
 */
public final class ImmersiveModeHelper {
    public final Activity activity;
    public View decorView;
    public int systemUiVisibility;

    public ImmersiveModeHelper(Activity activity) {
        this.activity = activity;
    }

    public void enterImmersive() {
        // A call made before the base has set decorView does nothing instead of throwing.
        if (decorView != null) {
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }
}
