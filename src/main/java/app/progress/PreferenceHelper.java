/*
 * Collects settings reads for AppComponent. Every language call returns
 * AppSettings.getLanguageEnum, sort mode and clipboard text come from AppSettings' static methods,
 * and the online check asks ConnectivityManager. The notification level is read and written
 * directly in the SWOOTWORDS_SETTINGS file under one key, so a level notifyLevel stores is the one
 * getNotificationLevel returns.
 */
package app.progress;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.listeners.AppSettings;
import app.model2.Language;

/**
 * Settings read outside AppSettings' own names, handed out by AppComponent under several names:
 * the interface language, the sort mode, the clipboard, the network state and the level of the
 * user's notifications.
 */
public final class PreferenceHelper extends BaseController
{
    public PreferenceHelper(AppComponent component)
    {
        super(component);
    }

    /**
     * The language the app is shown in.
     */
    public Language getLanguage(Context context)
    {
        return ((AppComponent) component).getSettings().getLanguageEnum(context);
    }

    public Language getAppLanguage(Context context)
    {
        return getLanguage(context);
    }

    public Language getLocale(Context context)
    {
        return getLanguage(context);
    }

    public Language getDefaultLanguage(Context context)
    {
        return getLanguage(context);
    }

    public int getSortMode(Context context)
    {
        return AppSettings.getSortingMode(context);
    }

    public String getAppBackgroundId(Context context)
    {
        // The value returned is the clipboard text that AppSettings reads.
        return AppSettings.getClipboardText(context);
    }

    public boolean isOnline(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline, and a
        // connection still being set up counts as online.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * The notification level the server reported last (0 before any); it is sent back with the
     * next user request.
     */
    public int getNotificationLevel(Context context)
    {
        // Mode 0 is Context.MODE_PRIVATE; a key that was never written gives 0.
        return context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SETT_NOTIFICATION_LEVEL", 0);
    }

    public void notifyLevel(Context context, int level)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
        editor.putInt("SETT_NOTIFICATION_LEVEL", level);
        // apply writes to disk in the background, but a later read in the same process already
        // sees the new level.
        editor.apply();
    }
}
