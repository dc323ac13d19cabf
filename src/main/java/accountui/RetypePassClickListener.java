/*
 * One listener class, keyed by action number, handles every button and request callback of the
 * sign-in-again screen. It also provides static helpers that the recovery screen reuses: clearing
 * a field, checking an e-mail and showing the progress mask. The sign-in click validates both
 * fields, covers the form and starts a DictionaryServerTask that shares a one-slot token array. On
 * success that task is handed a listener that continues into the e-mail sign-in; on failure it
 * gets a new instance of this class with action 1.
 */
package accountui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

import app.dictionary.DictionaryServerTask;
import app.listeners.ActionClickListener3;
import app.listeners.MultiClickListener;
import app.loginview.ClickDispatcher;
import styling.ViewStyler;

import com.torrefen.lite.R;
import com.torrefen.synch.AUserRetypePass;

/**
 * The controls of the "sign in again" screen (AUserRetypePass), shown when the server no longer
 * accepts the stored password: 3 close, 4 / 6 clear the e-mail / password field, 5 / 7 hide the
 * keyboard, 8 sign in with e-mail and password (EncryptionText, then the e-mail sign-in: see
 * MultiClickListener 8), 9 sign out (after a confirmation; ClickDispatcher 22 reads this
 * listener's activity). The sign-in reports back through 0 (no account with this e-mail and
 * password) and 1 (connection error).
 */
public final class RetypePassClickListener implements View.OnClickListener {

    public final AUserRetypePass activity;
    public final int action;

    public RetypePassClickListener(AUserRetypePass activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    /** Empties a field and opens the keyboard on it (also the recovery screen's clear button). */
    static void clearField(Context ctx, android.widget.EditText field) {
        // Focus is requested before showSoftInput because the keyboard attaches to the focused
        // view; SHOW_IMPLICIT is only a request that the system may decline.
        field.setText("");
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The e-mail check of the account screens: null or not of the form name@host.domain fails. */
    static boolean isEmail(String email) {
        return email != null && email.length() >= 6 && email.contains("@") && email.contains(".")
                && Pattern.compile(".+@.+\\.[a-z]+").matcher(email).matches();
    }

    /** Spreads the mask over the form (inside root's padding) and spins the progress icon on it. */
    static void showMask(Context ctx, View mask, View root, View progress) {
        // Example: a root 1000 px high with 24 px top and 16 px bottom padding gives the mask a
        // height of 960 px.
        mask.getLayoutParams().height = root.getHeight() - root.getPaddingTop() - root.getPaddingBottom();
        Animation rotate = AnimationUtils.loadAnimation(ctx, R.anim.rotate);
        // Clearing first makes the spin restart from its beginning if the mask is shown again
        // while an earlier rotation is still running.
        progress.clearAnimation();
        progress.startAnimation(rotate);
        mask.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onClick(View v) {
        final AUserRetypePass ctx = activity;
        switch (action) {
            case 0:
                // Results arriving after the screen closed show nothing.
                if (ctx.isStarted) {
                    AUserRetypePass.hideMask(ctx);
                    ctx.getDependencies().getDialogs().showError(ctx, R.string.user_not_finded_in_the_cloud_by_email_and_pass, null);
                }
                break;
            case 1:
                if (ctx.isStarted) {
                    AUserRetypePass.hideMask(ctx);
                    ctx.getDependencies().getDialogs().showError(ctx, R.string.error_connecting_to_server_2, null);
                }
                break;
            case 3:
                ctx.finish();
                break;
            case 4:
                clearField(ctx, ctx.emailEdit);
                break;
            case 5:
                ctx.hideKeyboard(ctx.emailEdit);
                break;
            case 6:
                clearField(ctx, ctx.passEdit);
                break;
            case 7:
                ctx.hideKeyboard(ctx.passEdit);
                break;
            case 8: {
                // Each field is read only when it has text, so an empty field leaves its variable
                // null for the checks below.
                String email = null;
                if (ctx.emailEdit.getText() != null) {
                    email = ViewStyler.getTrimmedText(ctx.emailEdit, ctx.getDependencies().getSettings());
                }
                String pass = null;
                if (ctx.passEdit.getText() != null) {
                    pass = ViewStyler.getTrimmedText(ctx.passEdit, ctx.getDependencies().getSettings());
                }
                if (!isEmail(email)) {
                    ctx.getDependencies().getDialogs().showError(ctx, R.string.need_to_input_correct_email, null);
                    return;
                }
                // Only a null password stops the sign-in here; any other value goes to the request
                // unchanged.
                if (pass == null) {
                    ctx.getDependencies().getDialogs().showError(ctx, R.string.need_to_input_correct_password, null);
                    return;
                }
                ctx.hideKeyboard(ctx.passEdit);
                // The keyboard is hidden first so that the mask height computed from rootLayout
                // covers the form.
                showMask(ctx, ctx.maskLayout, ctx.rootLayout, ctx.progressRotate);

                // The token slot is shared by the password request and the sign-in step after it.
                String[] token = new String[]{null};
                // The same one-element array goes to signIn and to the task, so a token the task
                // writes into the slot is what signIn reads when it runs.
                MultiClickListener signIn = new MultiClickListener(ctx, token, email, 8);
                // On success ActionClickListener3 (10) is given signIn. On failure action 1 of
                // this class hides the mask and shows the connection error. execute receives no
                // parameters because everything the task needs was passed to its constructor.
                new DictionaryServerTask(ctx, pass, token, ctx.getActivityHelper(), ctx.getDependencies(),
                        new ActionClickListener3(10, ctx, signIn), new RetypePassClickListener(ctx, 1))
                        .execute(new String[0]);
                break;
            }
            // Reached by action 9 and by any number without its own branch. ClickDispatcher 22
            // receives this listener, which is how it reaches the activity.
            default: {
                String message = ctx.getString(R.string.are_you_sure_you_want_to_log_out_of_your_account);
                ctx.getDependencies().getDialogs().showConfirmDialog(ctx, message, null,
                        new ClickDispatcher(this, 22),
                        ctx.getString(R.string.yes),
                        ctx.getString(R.string.no),
                        true, true,
                        Gravity.START,
                        Gravity.START);
                break;
            }
        }
    }
}
