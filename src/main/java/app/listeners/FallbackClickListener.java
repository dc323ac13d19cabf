/*
 * Handles a tap after an account connection fails: it shows a long toast, asks the activity's
 * account helper to connect the account by its srvId, then calls the callback. Mode 0 uses the
 * error_connecting_to_google_short text with the flags (true, false); any other mode uses the
 * error_connecting_to_facebook_short text with the flags (false, true).
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.torrefen.AStart;
import com.torrefen.lite.R;

import app.model2.UserProfile;

/**
 *  Shows a connection error, updates the account connection state and then invokes the callback.
 */

public final class FallbackClickListener implements View.OnClickListener {

    private final int mode;

    private final AStart activity;
    private final UserProfile account;
    private final View.OnClickListener callback;

    public FallbackClickListener(AStart activity, UserProfile account, View.OnClickListener callback, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {

        switch (mode) {
            case 0:
                Toast.makeText(activity, activity.getResources().getString(R.string.error_connecting_to_google_short), Toast.LENGTH_LONG).show();
                activity.getUiHelper().getAccountHelper().connectAccount(account.srvId, true, false);

                // The callback receives null instead of the tapped view, so it must not rely on
                // its argument.
                callback.onClick(null);
                break;


            default:
                Toast.makeText(activity, activity.getResources().getString(R.string.error_connecting_to_facebook_short), Toast.LENGTH_LONG).show();
                activity.getUiHelper().getAccountHelper().connectAccount(account.srvId, false, true);

                callback.onClick(null);
                break;
        }


    }

}
