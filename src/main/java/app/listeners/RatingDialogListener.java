/*
 * Handles the two buttons of the rating dialog. Both store false under SETT_RATING_DO_NOT_SHOW and
 * dismiss the dialog. The non-zero action first opens the store's ratingUrl with a VIEW intent.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.torrefen.AMain;

import java.util.Objects;

public final class RatingDialogListener implements View.OnClickListener {
    public final int action;
    public final AMain main;
    public final SharedPreferences prefs;
    public final Dialog dialog;

    public RatingDialogListener(AMain main, SharedPreferences prefs, Dialog dialog, int action) {
        this.action = action;
        this.main = main;
        this.prefs = prefs;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        Dialog dialog = this.dialog;
        SharedPreferences prefs = this.prefs;
        AMain main = this.main;
        switch(i) {
            case 0:
                // Throws NullPointerException if main is null, before any preference is written.
                main.getClass();
                SharedPreferences.Editor edit = prefs.edit();
                // A null store config throws here, so the preference edit is never applied and the
                // dialog stays open.
                Objects.requireNonNull(main.getAppConfig().getStoreConfig());
                edit.putBoolean("SETT_RATING_DO_NOT_SHOW", false);
                edit.apply();
                dialog.dismiss();
                return;
            default:
                main.getClass();
                // Any failure to open the link is swallowed, so the preference is still written
                // and the dialog still dismissed.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(main.getAppConfig().getStoreConfig().ratingUrl));
                    main.startActivity(intent);
                } catch(Exception e) {
                    e.getMessage();
                }
                SharedPreferences.Editor edit2 = prefs.edit();
                Objects.requireNonNull(main.getAppConfig().getStoreConfig());
                edit2.putBoolean("SETT_RATING_DO_NOT_SHOW", false);
                edit2.apply();
                dialog.dismiss();
        }
    }
}
