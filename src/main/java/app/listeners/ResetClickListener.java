/*
 * Click handler that asks for confirmation before resetting a word's rate. A click does nothing
 * while locked or while the owner's first recorded rate value is 0. Otherwise it opens a confirm
 * dialog with yes/no labels and passes it a Button whose click listener is a ClickDispatcher with
 * code 12 for this listener.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.cache.DatabaseHelper;
import app.loginview.ClickDispatcher;
import app.model2.UserWord;
import app.progress.AppComponent;
import com.torrefen.lite.R;

public final class ResetClickListener implements View.OnClickListener {
    public final WordStatsPanel owner;
    public final boolean locked;
    public final Context context;
    public final UserWord item;
    public final DatabaseHelper settings;
    public final AppComponent dialogs;

    public ResetClickListener(WordStatsPanel owner, boolean locked, Context context, UserWord item, DatabaseHelper settings, AppComponent dialogs) {
        this.owner = owner;
        this.locked = locked;
        this.context = context;
        this.item = item;
        this.settings = settings;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(View v) {
        if (locked || owner.lastRateValues[0] == 0) return;
        // The Button is never attached to a layout here; it only carries the dispatcher into the
        // dialog helper.
        Button button = new Button(context);
        button.setOnClickListener(new ClickDispatcher(this, 12));
        String titleText = context.getString(R.string.are_you_sure_you_want_to_reset_rate);
        dialogs.getDialogHelper().showConfirmDialog(context, titleText, button, null, null, R.string.yes, R.string.no);
    }
}
