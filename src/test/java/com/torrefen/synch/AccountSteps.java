/*
 * Gathers the steps the account tests repeat: opening the cloud tab and the sign-in screen,
 * typing, tapping links, answering message dialogs, and signing in and out. Server replies arrive
 * on other threads, so waitUntil is the single way these steps wait for a result. It alternates
 * running the program with short real sleeps until a condition holds or time runs out. signIn and
 * signOut build on openSignIn and confirmDialog, so every account test reaches AUserInfo and AMain
 * the same way.
 */
package com.torrefen.synch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrefen.AMain;
import com.torrefen.AppDriver;
import com.torrefen.lite.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.accountui.SubscriptionItemView;

/** The steps the account tests share: the way a user takes to the account screens and through them. */
public final class AccountSteps {
    private AccountSteps() {}

    /** Main screen → drawer → the cloud tab. */
    static void openCloud(AppDriver app) {
        app.runUntil(AMain.class, 8000);
        app.click(R.id.m_ll_cloud);
    }

    /** Runs the program until the condition holds (server replies come from another thread). */
    static void waitUntil(AppDriver app, String what, BooleanSupplier condition) {
        // The wait allows at most 100 rounds of app.run(100), each followed by a 20 ms real sleep.
        // The condition is checked before the program runs, so a condition that already holds
        // returns at once.
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) return;
            app.run(100);
            try {
                // The sleep hands real time to the threads that carry the server's replies, which
                // app.run alone may not advance.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure instead of ending the wait early without
                // a result.
                throw new AssertionError(e);
            }
        }
        // The failure message names what was awaited and the screen then shown, to tell a wrong
        // screen from a slow one.
        throw new AssertionError("waited in vain for " + what + "; shown: " + app.shown());
    }

    /** The text of the message dialog on screen, or null. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null for no dialog at all, for a dialog already dismissed, and for a dialog
        // without the question text view, so a comparison with text.equals never throws.
        if (d == null || !d.isShowing()) return null;
        TextView t = d.findViewById(R.id.ve_tv_question);
        return t == null ? null : t.getText().toString();
    }

    /** Waits for the message dialog with this text, then closes it with its OK button. */
    static void confirmDialog(AppDriver app, String text) {
        waitUntil(app, "the message \"" + text + "\"", () -> text.equals(dialogText()));
        // getLatestDialog is the dialog that waitUntil has just matched, so this OK tap closes
        // exactly that message.
        ShadowDialog.getLatestDialog().findViewById(R.id.ve_btn_ok).performClick();
        app.run(300);
    }

    static void type(EditText field, String text) {
        // A null field fails here with a plain assertion, not a NullPointerException further on.
        assertNotNull(field);
        field.setText(text);
    }

    /** Taps the link span of a text (the index-th clickable span). */
    static void tapLink(TextView view, int index) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The span count is checked against the index first, so a missing link fails with the text
        // in the message instead of an index error.
        assertTrue("link " + index + " in " + text, spans.length > index);
        spans[index].onClick(view);
    }

    /** Main screen → the cloud tab → the sign-in screen, its terms of use accepted. */
    static ASignIn openSignIn(AppDriver app) {
        openCloud(app);
        ASignIn signIn = app.runUntil(ASignIn.class, 3000);
        // The terms of use are accepted before anything else, because the sign-in steps expect
        // them to be accepted.
        app.click(R.id.ssi_ll_terms_of_use1);
        return signIn;
    }

    /** Signs in on the sign-in screen with e-mail and password and waits for the account screen. */
    public static AUserInfo signIn(AppDriver app, String email, String password) {
        ASignIn signIn = openSignIn(app);
        type(signIn.emailField, email);
        type(signIn.passwordField, password);
        app.click(R.id.ssi_ll_sign_in);
        AUserInfo info = app.runUntil(AUserInfo.class, 8000);
        // Reaching AUserInfo is not enough, since the reply filling it arrives later. The wait
        // continues until the e-mail shown matches the one signed in with.
        waitUntil(app, "the account's e-mail on the account screen", () -> email.equals(info.emailText.getText().toString()));
        return info;
    }

    /** The account screen's sign-out, confirmed: back on the main screen. */
    static AMain signOut(AppDriver app, AUserInfo info) {
        app.click(R.id.sui_ll_sign_out);
        // The expected dialog text is read from the activity's resources, so the check follows the
        // current locale.
        confirmDialog(app, info.getString(R.string.are_you_sure_you_want_to_log_out_of_your_account));
        return app.runUntil(AMain.class, 3000);
    }

    /** The rows of a subscriptions list (ASynchSubscriptions): "left text|right text". */
    public static List<String> subscriptionRows(LinearLayout list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child must be a SubscriptionItemView, and any other view fails with a
            // ClassCastException.
            SubscriptionItemView row = (SubscriptionItemView) list.getChildAt(i);
            rows.add(row.leftText.getText() + "|" + row.rightText.getText());
        }
        return rows;
    }
}
