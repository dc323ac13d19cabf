/*
 * Handles two account-screen buttons, and the constructor used picks which one: the first
 * constructor sets mode 0, while the second takes the same arguments in a different order and sets
 * mode 1. Mode 0 either asks the user to confirm logging out, for a user without a server id, or
 * opens the retype-password screen for a user with one. Mode 1 asks the user to confirm deleting
 * the word database and hands the answer to ActionClickListener mode 2, which reads db, user and
 * completion back from this object.
 */
package app.importer;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import app.cache.DatabaseHelper;
import app.loginview.ClickDispatcher;
import app.model2.UserProfile;
import app.progress.AppComponent;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;
import com.torrefen.synch.AUserRetypePass;

public final class AccountClickListener implements View.OnClickListener {
    /**
     * Always 0 or 1, fixed by whichever constructor built the listener.
     */
    public final int mode;
    public final UserProfile user;
    public final AProperty property;
    public final AppComponent dialogHelper;
    public final DatabaseHelper db;
    public final PropertyClickListener completion;


    public AccountClickListener(UserProfile user, AProperty property, AppComponent dialogHelper, DatabaseHelper db, PropertyClickListener completion) {
        this.mode = 0;
        this.user = user;
        this.property = property;
        this.dialogHelper = dialogHelper;
        this.db = db;
        this.completion = completion;
    }

    public AccountClickListener(AProperty property, AppComponent dialogHelper, DatabaseHelper db, UserProfile user, PropertyClickListener completion) {
        this.mode = 1;
        this.property = property;
        this.dialogHelper = dialogHelper;
        this.db = db;
        this.user = user;
        this.completion = completion;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                UserProfile user = this.user;
                AProperty property = this.property;

                // A null user or a server id below 1 counts as having no server account, so only
                // the log-out confirmation is shown.
                if (user == null || user.srvId < 1) {
                    String message = property.getResources().getString(R.string.are_you_sure_you_want_to_log_out_of_your_account);
                    dialogHelper.getDialogs().showConfirmDialog(property, message, null, new ClickDispatcher(this, 29), property.getResources().getString(R.string.yes), property.getResources().getString(R.string.no), true, true, Gravity.START, Gravity.START);
                } else {
                    Intent intent = new Intent(property, AUserRetypePass.class);
                    // The server id travels as the "userSrvId" extra, and the reply comes back
                    // under request code 5003, the same code ActionClickListener uses when it
                    // starts the copy screen.
                    intent.putExtra("userSrvId", user.srvId);
                    intent.setFlags(131072);
                    property.startActivityForResult(intent, 5003);
                }
                return;
            }

            case 1: {
                String message = property.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_selected_word_database_from_the_device);
                // The dialog holds this listener inside ActionClickListener, which clears user
                // data in a transaction and then calls completion with a null view.
                dialogHelper.getDialogs().showConfirmDialog(property, message, null, new ActionClickListener(this, 2), property.getResources().getString(R.string.yes), property.getResources().getString(R.string.no), true, true, Gravity.START, Gravity.START);
            }
        }
    }
}
