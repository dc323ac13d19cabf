/*
 * Settings are kept in public fields, and build() copies them into a Notification.Builder, one
 * tied to channelId when that is set. The Notification in notification only carries when, ticker,
 * icon, defaults and flags. Its flags, including the one update() adds, are OR-ed onto the built
 * result, since no builder setter is called for them.
 */
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Builds the word-reminder notification (app.wrapper.CompositeHandler.showNotification): the
 * caller fills notification (ticker, icon, defaults, flags), the content fields and the priority,
 * then build() makes the Notification.
 */
public final class NotificationBuilder {
    /** Texts longer than this are cut, as the platform's notification builders do. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The time is taken here, so the notification shows when this object was created, not when
        // build() ran.
        this.notification.when = System.currentTimeMillis();
    }

    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            // Example: a text of 6000 characters gives its first 5120; null or shorter text comes
            // back unchanged.
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /** The notification goes away when tapped (FLAG_AUTO_CANCEL). */
    public void update() {
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    public Notification build() {
        // A null channelId falls back to the constructor that takes the context alone.
        Notification.Builder builder = channelId != null ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setWhen(notification.when)
                .setTicker(notification.tickerText)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setDefaults(notification.defaults)
                .setPriority(priority);
        Notification built = builder.build();
        // OR keeps the flags the builder set and adds the caller's, such as FLAG_AUTO_CANCEL.
        built.flags |= notification.flags;
        return built;
    }
}
