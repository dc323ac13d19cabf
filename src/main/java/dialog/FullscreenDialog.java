/*
 * A Dialog with a fixed theme whose show() first sets the window's system UI flags. It does this
 * only when fullscreen is false, a window exists and premium is not active. In every other case it
 * shows normally.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import app.listeners.AppSettings;

import com.torrefen.lite.R;

import app.progress.AppComponent;

public final class FullscreenDialog extends Dialog {
    public final Context context;
    /**
     * Defaults to true, so the flag-setting path runs only after a caller clears it.
     */
    public boolean fullscreen = true;
    public FullscreenDialog(Context context) {
        super(context, R.style.DialogThemeTime);
        this.context = context;
    }

    @Override
    public void show() {
        if (!fullscreen && getWindow() != null) {
            new AppComponent().getSettings().getClass();
            if (!AppSettings.isPremiumActive(this.context)) {
                getWindow().getDecorView();
                // Failures while setting the flags or showing are printed and swallowed, so the
                // caller is never told; the return after the try keeps the dialog from being shown
                // a second time.
                try {
                    // immersive sticky mode with the navigation bar hidden
                    getWindow().getDecorView().setSystemUiVisibility(6146);
                    super.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        super.show();
    }
}
