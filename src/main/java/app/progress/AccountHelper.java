/*
 * Forwards two account steps to static methods of AppHelper. It adds no logic or state of its own,
 * so one shared instance serves every alias AppComponent offers.
 */
package app.progress;

import android.app.Activity;

import app.auth.AuthManager;
import app.cache.DatabaseHelper;
import app.core2.AppHelper;
import app.model2.UserProfile;

/**
 * Account steps that AppComponent hands out under several names; the work is AppHelper's.
 */
public final class AccountHelper
{
    /**
     * Stores the signed-in profile; see AppHelper.updateEntity.
     */
    public UserProfile updateEntity(UserProfile profile, boolean requested, boolean payload, boolean sent, DatabaseHelper db, AppComponent component)
    {
        // Every argument passes through unchanged, and the profile returned is whatever AppHelper
        // returns.
        return AppHelper.updateEntity(profile, requested, payload, sent, db, component);
    }

    /**
     * Clears the stored account state and re-attaches a signed-in Google account; see
     * AppHelper.attachStopCallback.
     */
    public void attachStopCallback(Activity activity, DatabaseHelper db, AppComponent component, AuthManager manager, AuthManager apiKey)
    {
        // Both AuthManager arguments are passed on in the same order they arrive.
        AppHelper.attachStopCallback(activity, db, component, manager, apiKey);
    }
}
