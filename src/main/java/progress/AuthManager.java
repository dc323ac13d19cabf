/*
 * The constructor builds an ImageLoadProgress window and keeps its bar, label and dialog as plain
 * Objects, so the screen must cast them back before using them. The fields are final, so one
 * object serves one download window.
 */
package progress;

import android.app.Activity;
import android.content.Context;

import app.listeners.ImageLoadProgress;

/**
 * The progress window of a word download on the shared word sets screen: a horizontal bar and a
 * "count / total" text (filled by AWordPackageUsers.updateProgress), shown from construction until
 * the screen dismisses the dialog.
 */
public final class AuthManager {

    public final Object activity;
    public final Object progressBar;
    public final Object progressText;
    public final Object dialog;

    public AuthManager(Context context, Activity activity) {
        // The same window as a word package download's.
        ImageLoadProgress window = new ImageLoadProgress(context, activity);
        this.activity = activity;
        this.progressBar = window.bar;
        this.progressText = window.label;
        this.dialog = window.dialog;
    }
}
