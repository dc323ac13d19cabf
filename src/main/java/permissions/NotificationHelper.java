/*
 * NotificationManagerCompat is asked on every call, so the answer follows the current system
 * setting and nothing is cached.
 */
package permissions;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Tells whether the user lets this app show notifications.
 */
public final class NotificationHelper {
    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public boolean areEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
