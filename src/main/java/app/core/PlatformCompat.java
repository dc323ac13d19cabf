/*
 * Static one-line wrappers around Android notification-channel, receiver-registration, paint and
 * StrictMode calls and java.time conversions, so each platform call sits in one place.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.StrictMode;
import android.text.TextPaint;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;


public abstract class PlatformCompat
{
    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager)
    {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }
    public static NotificationChannel createAvailabilityChannel(String stringName)
    {
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH; createChannel below uses 3,
        // IMPORTANCE_DEFAULT.
        return new NotificationChannel("com.google.android.gms.availability", stringName, 4);
    }
    public static NotificationChannel createChannel(String str, String str2)
    {
        return new NotificationChannel(str, str2, 3);
    }
    public static String formatIsoDate(LocalDateTime localDateTime)
    {
        // ISO_LOCAL_DATE keeps only the year-month-day part; the time of day is dropped.
        String format = localDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
        return format;
    }
    /**
     * The instant itself is unchanged; only its view is pinned to offset zero.
     */
    public static OffsetDateTime toUtcOffset(Instant instant) { return instant.atOffset(ZoneOffset.UTC); }

    public static void setNotificationChannelId(Notification.Builder builder, String str) {
        builder.setChannelId(str);
    }

    /**
     * Only senders holding the Play billing broadcast permission can reach the receiver; the null
     * scheduler handler makes onReceive run on the main thread, and i goes to the flags argument.
     */
    public static void registerBillingReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) { context.registerReceiver(broadcastReceiver, intentFilter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, i); }

    /**
     * deviceEventBroadcast is passed as the flags argument of registerReceiver.
     */
    public static void registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int deviceEventBroadcast) { context.registerReceiver(broadcastReceiver, intentFilter, deviceEventBroadcast); }

    public static void setPaintFontVariations(Paint paint, String str)
    {
        paint.setFontVariationSettings(str);
    }

    /**
     * Turns on detection of unbuffered I/O in the thread policy being built.
     */
    public static void allowUnbufferedIo(StrictMode.ThreadPolicy.Builder builder)
    {
        builder.detectUnbufferedIo();
    }
    public static void setTextPaintFontVariations(TextPaint textPaint, String str)
    {
        textPaint.setFontVariationSettings(str);
    }


}
