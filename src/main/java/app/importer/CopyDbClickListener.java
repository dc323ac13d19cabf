/*
 * Both modes build a two-sentence question: a sentence specific to the mode, a space, then a note
 * that matching data will be merged. The confirm dialog receives ActionClickListener with the same
 * mode number, and that listener reads user and property back from this object to pick the source
 * and target ids for the copy screen. Mode 0 offers a copy into the local user and shows nothing
 * for a user without a server account; mode 1 offers a copy into the connected user for any user.
 */
package app.importer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.model2.UserProfile;
import app.progress.AppComponent;
import styling.ViewStyler;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;

/**
 * Listener для показа диалога подтверждения копирования БД.
 * При подтверждении (через ActionClickListener) запускает ACopyDB для копирования.
 */
public final class CopyDbClickListener implements View.OnClickListener {
    /**
     * Mode 0 copies to the local user and mode 1 to the connected account; any other value makes
     * the click do nothing.
     */
    public final int mode;
    public final UserProfile user;
    public final AProperty property;
    public final AppComponent appContainer;

    public CopyDbClickListener(UserProfile user, AProperty property, AppComponent container, int mode) {
        this.mode = mode;
        this.user = user;
        this.property = property;
        this.appContainer = container;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                UserProfile user = this.user;
                // A null user or a server id below 1 has nothing to copy to the local user, so the
                // click is ignored.
                if (user != null && user.srvId >= 1) {
                    // Копирование БД локальному пользователю
                    AProperty property = this.property;
                    String message = ViewStyler.concatWithSeparator(property.getResources().getString(R.string.are_you_sure_you_want_to_copy_the_selected_word_database_to_a_local_user), " ").append(property.getResources().getString(R.string.when_finding_the_same_data_they_will_be_combined)).toString();
                    appContainer.getDialogs().showConfirmDialog(
                            property,
                            message,
                            null,
                            new ActionClickListener(this, 0),
                            property.getResources().getString(R.string.yes),
                            property.getResources().getString(R.string.no),
                            true,
                            true,
                            Gravity.START,
                            Gravity.START
                    );
                }
                return;

            case 1:
                // Копирование БД подключённому пользователю
                Context property = this.property;
                UserProfile user2 = this.user;
                String message;

                // The wording names the user's database when the user has a server id and the
                // local database otherwise; for a null user, ActionClickListener then sends 0 as
                // the source id.
                if (user2 != null && user2.srvId >= 1) {
                    message = property.getResources().getString(R.string.are_you_sure_you_want_to_copy_the_user_database_to_connected_user);
                } else {
                    message = property.getResources().getString(R.string.are_you_sure_you_want_to_copy_the_local_database_to_connected_user);
                }
                // The merge note is joined to the chosen sentence with a single space separator.
                message = ViewStyler.concatWithSeparator(message, " ").append(property.getResources().getString(R.string.when_finding_the_same_data_they_will_be_combined)).toString();

                appContainer.getDialogs().showConfirmDialog(
                        property,
                        message,
                        null,
                        new ActionClickListener(this, 1),
                        property.getResources().getString(R.string.yes),
                        property.getResources().getString(R.string.no),
                        true,
                        true,
                        Gravity.START,
                        Gravity.START
                );
        }
    }
}
