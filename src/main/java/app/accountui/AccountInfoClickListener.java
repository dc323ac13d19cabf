/*
 * Serves the account-info screen (AUserInfo) through one click listener whose behaviour is chosen
 * by the integer action fixed at construction. Actions 8, 9 and the default open the edit,
 * change-password and subscriptions screens for a result. Action 7 asks for confirmation and hands
 * a new instance with action 4 to the dialog, and action 4 logs out and closes the screen. Actions
 * 6 and 10 post AccountInfoDelayedTask runs on a Handler. AccountInfoDelayedTask also creates
 * instances of this class and passes them to background work as callbacks.
 */
package app.accountui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import app.auth.AuthManager;
import app.cache.DatabaseHelper;
import app.core2.AppHelper;
import app.listeners.AppConstants;
import app.progress.AppComponent;

import com.torrefen.lite.R;
import com.torrefen.synch.ASynchSubscriptions;
import com.torrefen.synch.AUserChangePass;
import com.torrefen.synch.AUserEdit;
import com.torrefen.synch.AUserInfo;

public final class AccountInfoClickListener implements View.OnClickListener {

    /**
     * Screen whose views, flags and helpers every branch reads or drives.
     */
    public final AUserInfo activity;
    // Selects which behaviour onClick runs
    public final int action;

    public AccountInfoClickListener(AUserInfo activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Any value outside 0 to 10 reaches default and opens the subscriptions screen, so action
        // 11 and a negative action behave the same.
        switch (action) {
            case 0: {
                final AUserInfo ctx = activity;
                if (ctx.activeFlags[0]) {
                    boolean hasInternet = AppConstants.isOnline;
                }
                break;
            }
            case 1: {
                final AUserInfo ctx = activity;
                if (ctx.activeFlags[0]) {
                    boolean hasInternet = AppConstants.isOnline;
                }
                break;
            }
            case 2: {
                final AUserInfo ctx = activity;
                if (ctx.activeFlags[0]) {
                    boolean hasInternet = AppConstants.isOnline;
                }
                break;
            }
            case 3: {
                final AUserInfo ctx = activity;
                // Unlike action 5, this server-error toast appears only while activeFlags[0] is
                // set, so it is suppressed once that flag is cleared.
                if (ctx.activeFlags[0]) {
                    Toast.makeText(ctx,
                            ctx.getResources().getString(R.string.error_connecting_to_server_2),
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 4: {
                final AUserInfo ctx = activity;
                DatabaseHelper dbh = ctx.getPaymentHelper();
                AppComponent dep = ctx.getAppComponent();
                // Reuses the activity's AuthManager or creates one, then stores it back, so later
                // work such as AccountInfoDelayedTask action 2 shares the same instance.
                AuthManager pending = ctx.pendingHelper;
                if (pending == null) {
                    pending = new AuthManager((Context) ctx);
                }
                ctx.pendingHelper = pending;
                AppHelper.attachStopCallback(ctx, dbh, dep, pending, ctx.getSocialLoginHelper());
                // Finishing is the last step of logout; this branch is reached from the yes button
                // of the action 7 dialog.
                ctx.finish();
                break;
            }
            case 5: {
                final AUserInfo ctx = activity;
                Toast.makeText(ctx,
                        ctx.getResources().getString(R.string.error_connecting_to_facebook),
                        Toast.LENGTH_LONG).show();
                break;
            }
            case 6: {
                final AUserInfo ctx = activity;
                // Opening the retype-password screen (AccountInfoDelayedTask action 1) waits 800
                // ms, and that task re-checks activeFlags[0] when it fires, so nothing opens if
                // the flag was cleared meanwhile.
                Handler handler = new Handler();
                handler.postDelayed(new AccountInfoDelayedTask(ctx, 1), 800L);
                break;
            }
            case 7: {
                final AUserInfo ctx = activity;
                String message = ctx.getString(R.string.are_you_sure_you_want_to_log_out_of_your_account);
                // The positive button gets a new instance with action 4, so answering yes runs the
                // logout branch above.
                ctx.getAppComponent().getDialogs().showConfirmDialog(ctx, message, null,
                        new AccountInfoClickListener(ctx, 4),
                        ctx.getString(R.string.yes),
                        ctx.getString(R.string.no),
                        true, true,
                        Gravity.START,
                        Gravity.START);
                break;
            }
            case 8: {
                final AUserInfo ctx = activity;
                Intent intent = new Intent(ctx, AUserEdit.class);
                // Actions 8, 9 and default all use request code 0, so their results cannot be told
                // apart by request code alone.
                ctx.startActivityForResult(intent, 0);
                break;
            }
            case 9: {
                final AUserInfo ctx = activity;
                Intent intent = new Intent(ctx, AUserChangePass.class);
                ctx.startActivityForResult(intent, 0);
                break;
            }
            case 10: {
                final AUserInfo ctx = activity;
                // Starts the spinner and shows the mask. After 200 ms the AccountInfoDelayedTask
                // default branch starts a sync and posts its action 0 for 500 ms later, so the
                // mask is hidden about 700 ms after the click.
                Animation rotate = AnimationUtils.loadAnimation(ctx, R.anim.rotate);
                ctx.progressRotateIcon.clearAnimation();
                ctx.progressRotateIcon.startAnimation(rotate);
                ctx.maskLayout.setVisibility(View.VISIBLE);
                Handler hideHandler = new Handler();
                hideHandler.postDelayed(new AccountInfoDelayedTask(ctx, 4), 200L);
                // The sync button is updated at once, before the delayed sync has started.
                ctx.updateSyncButton(ctx, true);
                break;
            }
            default: {
                final AUserInfo ctx = activity;
                Intent intent = new Intent(ctx, ASynchSubscriptions.class);
                ctx.startActivityForResult(intent, 0);
                break;
            }
        }
    }
}
