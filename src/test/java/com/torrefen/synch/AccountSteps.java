package com.torrefen.synch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.torrefen.AMain;
import com.torrefen.AppDriver;
import com.torrefen.lite.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The steps the account tests share: the way a user takes to the account screens and through them. */
final class AccountSteps {
    private AccountSteps() {}

    /** Main screen → drawer → the cloud tab. */
    static void openCloud(AppDriver app) {
        app.runUntil(AMain.class, 8000);
        app.click(R.id.m_ll_cloud);
    }

    /** Runs the program until the condition holds (server replies come from another thread). */
    static void waitUntil(AppDriver app, String what, BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) return;
            app.run(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("waited in vain for " + what + "; shown: " + app.shown());
    }

    /** The text of the message dialog on screen, or null. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView t = d.findViewById(R.id.ve_tv_question);
        return t == null ? null : t.getText().toString();
    }

    /** Waits for the message dialog with this text, then closes it with its OK button. */
    static void confirmDialog(AppDriver app, String text) {
        waitUntil(app, "the message \"" + text + "\"", () -> text.equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.ve_btn_ok).performClick();
        app.run(300);
    }

    static void type(EditText field, String text) {
        assertNotNull(field);
        field.setText(text);
    }

    /** Taps the link span of a text (the index-th clickable span). */
    static void tapLink(TextView view, int index) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertTrue("link " + index + " in " + text, spans.length > index);
        spans[index].onClick(view);
    }

    /** Signs in on the sign-in screen with e-mail and password and waits for the account screen. */
    static AUserInfo signIn(AppDriver app, String email, String password) {
        openCloud(app);
        ASignIn signIn = app.runUntil(ASignIn.class, 3000);
        app.click(R.id.ssi_ll_terms_of_use1);
        type(signIn.emailField, email);
        type(signIn.passwordField, password);
        app.click(R.id.ssi_ll_sign_in);
        AUserInfo info = app.runUntil(AUserInfo.class, 8000);
        waitUntil(app, "the account's e-mail on the account screen", () -> email.equals(info.emailText.getText().toString()));
        return info;
    }
}
