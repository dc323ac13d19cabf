/*
 * Static one-line wrappers around platform APIs, mostly ones from newer Android levels:
 * notification channels, canvas clipping, focus highlight, font variation settings, configuration
 * color mode, job constraints, autofill importance and broadcast receiver registration. Two fixed
 * channel ids are kept here, "MY-DICT-NOTIF" and "offline_notification_channel", and each is
 * shared by the pair of methods that create and use it. Each register method registers with
 * RECEIVER_NOT_EXPORTED, a flag from API 33; ScreenStateMonitor reaches
 * registerScreenStateReceiver only when SDK_INT is at least 33 and a feature flag is set. The
 * class holds no state and is abstract only so it is never instantiated.
 */
package app.dispatch3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.yandex.div.core.widget.DivViewWrapper;

public abstract class NotificationHelper {
    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /**
     * Uses the same id as createDictChannel, so a notification built here lands on that channel
     * only once a channel with this id exists.
     */
    public static Notification.Builder withDictChannel(Notification.Builder builder) {
        return builder.setChannelId("MY-DICT-NOTIF");
    }

    public static NotificationChannel createOfflineChannel(int importance) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    /**
     * Looks up the channel by the id createOfflineChannel uses, so a null result is expected until
     * that channel has been created and registered.
     */
    public static NotificationChannel getOfflineChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    /**
     * Importance is fixed at IMPORTANCE_HIGH; only the user-visible name varies between calls.
     */
    public static NotificationChannel createDictChannel(String name) {
        return new NotificationChannel("MY-DICT-NOTIF", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static IBinder getBinderOf(compat.BinderToken token) {
        return token.getBinder();
    }

    public static void clipOutBounds(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static void disableDefaultFocusHighlight(View view) {
        view.setDefaultFocusHighlightEnabled(false);
    }

    public static void clearFontVariation(TextView textView) {
        textView.setFontVariationSettings(null);
    }

    public static void setFontVariation(TextView view, String settings) {
        view.setFontVariationSettings(settings);
    }

    /**
     * Writes the public field directly, so the caller is responsible for passing a valid
     * combination of color mode flags.
     */
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    /**
     * Passing true makes the job wait until the battery is not low; false removes that
     * requirement.
     */
    public static void applyBatteryNotLow(JobInfo.Builder builder, boolean allowed) {
        builder.setRequiresBatteryNotLow(allowed);
    }

    public static void applyStorageNotLow(JobInfo.Builder builder, boolean allowed) {
        builder.setRequiresStorageNotLow(allowed);
    }

    /**
     * This and the next three methods are identical; each registers the receiver as not exported,
     * so it only gets broadcasts the system or this app sends.
     */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerScreenReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerScreenStateReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerUserReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Intentionally empty; calling it has no effect.
     */
    public static void doNothing() {}

    public static void enableImportantForAutofill(TextInputLayout textInputLayout) {
        // The value 1 is the platform constant View.IMPORTANT_FOR_AUTOFILL_YES.
        textInputLayout.setImportantForAutofill(1);
    }

    public static void disableDivFocusHighlight(DivViewWrapper wrapper) {
        wrapper.setDefaultFocusHighlightEnabled(false);
    }
}
