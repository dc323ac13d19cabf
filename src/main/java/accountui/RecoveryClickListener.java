/*
 * One listener class serves every control and every request callback of the password recovery
 * screen, and the action number picks the branch in onClick. A send click validates the e-mail,
 * covers the form with the progress mask and starts a DictionaryServerTask2. The three listeners
 * of that task are new instances of this class on the same activity, so the outcome of the request
 * comes back through onClick. The result branches hide the mask before they close the screen or
 * show an error.
 */
package accountui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.dictionary.DictionaryServerTask2;
import styling.ViewStyler;

import com.torrefen.lite.R;
import com.torrefen.synch.AUserRecovery;

/**
 * The controls of the password recovery screen: 1 close, 2 clear the e-mail field, 3 hide the
 * keyboard, 4 send the recovery request; the request reports back through 5 (sent: the screen
 * returns "sended" = true to the caller, which tells the user to look at the mail), 6 (no account
 * with this e-mail) and 7 (connection error).
 */
public final class RecoveryClickListener implements View.OnClickListener {

    public final AUserRecovery activity;
    /**
     * Fixed at construction; it selects the branch that every click of this instance takes.
     */
    public final int action;

    public RecoveryClickListener(AUserRecovery activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        final AUserRecovery ctx = activity;
        switch (action) {
            case 1:
                ctx.finish();
                break;
            case 2:
                RetypePassClickListener.clearField(ctx, ctx.emailEdit);
                break;
            case 3: {
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(ctx.emailEdit.getWindowToken(), 0);
                }
                break;
            }
            case 4: {
                // The text is read only when the field has some. Otherwise email stays null, fails
                // the isEmail check below and brings up the error dialog.
                String email = null;
                if (ctx.emailEdit.getText() != null) {
                    email = ViewStyler.getTrimmedText(ctx.emailEdit, ctx.getDependencies().getSettings());
                }
                if (!RetypePassClickListener.isEmail(email)) {
                    ctx.getDependencies().getDialogs().showError(ctx, R.string.need_to_input_correct_email, null);
                    return;
                }
                // The mask covers the form while the request runs.
                RetypePassClickListener.showMask(ctx, ctx.maskLayout, ctx.rootLayout, ctx.progressRotate);

                // A new task is built on each click. The listeners set on it are the only way its
                // result reaches this screen.
                DictionaryServerTask2 task = new DictionaryServerTask2(2);
                task.activity = ctx;
                task.password = email;
                task.component = ctx.getDependencies();
                task.actionListener = new RecoveryClickListener(ctx, 5);
                task.failureListener = new RecoveryClickListener(ctx, 6);
                task.successListener = new RecoveryClickListener(ctx, 7);
                task.execute();
                break;
            }
            case 5: {
                AUserRecovery.hideMask(ctx);
                Intent data = new Intent();
                data.putExtra("sended", true);
                // The caller receives RESULT_OK with "sended" set to true. Closing through action
                // 1 sets no result here.
                ctx.setResult(AUserRecovery.RESULT_OK, data);
                ctx.finish();
                break;
            }
            case 6:
                // Results arriving after the screen closed show nothing.
                if (ctx.isStarted) {
                    AUserRecovery.hideMask(ctx);
                    ctx.getDependencies().getDialogs().showError(ctx, R.string.user_not_finded_in_the_cloud_by_email_and_pass, null);
                }
                break;
            // Reached by action 7 and by any number without its own branch above.
            default:
                if (ctx.isStarted) {
                    AUserRecovery.hideMask(ctx);
                    ctx.getDependencies().getDialogs().showError(ctx, R.string.error_connecting_to_server_2, null);
                }
                break;
        }
    }
}
