/*
 * Runs e-mail account flows end to end against StubServer: registering, signing in with a wrong
 * and then a right password, signing out, and password recovery. Each test first hits a check that
 * the screens or the server reject, answers its message dialog with confirmDialog, corrects the
 * input and goes on. Results are checked on three sides: the screens, the server's ServerState,
 * and the local database and AppConstants.
 */
package com.torrefen.synch;

import static com.torrefen.synch.AccountSteps.*;
import static org.junit.Assert.*;

import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.listeners.AppConstants;
import app.model2.UserProfile;
import stubserver.ServerState;

/**
 * E-mail accounts from the program's start against the server stand-in: register, sign out and in,
 * password recovery. Each with a mistake the screens check for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmailAccountTest extends AccountTestBase {
    @Test
    public void registerRefusesWeakPasswordAndTakenEmail() throws Exception {
        // An account already registered makes the second attempt fail on the server, not on the
        // screen.
        server.addEmailAccount("taken@example.com", "Other#987z");
        app = AppDriver.launch();
        ASignIn signIn = openSignIn(app);
        tapLink(signIn.findViewById(R.id.ssi_tv_create_account2), 0);
        ARegister register = app.runUntil(ARegister.class, 3000);

        type(register.emailInput, "taken@example.com");
        // A three-letter password is turned down on the screen before anything is sent to the
        // server.
        type(register.passInput, "abc");
        app.click(R.id.sr_ll_register);
        confirmDialog(app, register.getString(R.string.for_saving_need_to_input_more_diffucult_password));

        type(register.passInput, "Secret#123x");
        app.click(R.id.sr_ll_register);
        confirmDialog(app, register.getString(R.string.user_with_this_email_is_already_exist_in_the_cloud));
        // After the refused attempt the server still holds only the account added before the
        // launch.
        assertEquals(1, server.accounts.size());

        type(register.emailInput, "ann@example.com");
        app.click(R.id.sr_ll_register);
        AUserInfo info = app.runUntil(AUserInfo.class, 8000);
        waitUntil(app, "the new account's e-mail", () -> "ann@example.com".equals(info.emailText.getText().toString()));
        // The device's dictionary became the new account's: the account screen counts it.
        waitUntil(app, "the account's dictionary counted", () -> "1".equals(info.dictionariesText.getText().toString()));
        app.screenshot("registered");

        ServerState.Account account = server.accountByEmail("ann@example.com");
        assertNotNull("the server made the account", account);
        assertTrue(server.hasPassword(account, "Secret#123x"));
        assertTrue(AppConstants.hasSubscription());
        // subscriptionId equals the server's account id, so a successful registration also signs
        // the user in.
        assertEquals(Long.valueOf(account.id), AppConstants.subscriptionId);
        UserProfile local = TestData.db().getUserTable().getUser(account.id);
        assertEquals("ann@example.com", local.email);
    }

    @Test
    public void signOutThenSignInAgain() throws Exception {
        ServerState.Account account = server.addEmailAccount("ann@example.com", "Secret#123x");
        app = AppDriver.launch();
        ASignIn signIn = openSignIn(app);

        // Tapping sign-in with empty fields gives the e-mail message, which shows that the e-mail
        // is checked before the password.
        app.click(R.id.ssi_ll_sign_in);
        confirmDialog(app, signIn.getString(R.string.need_to_input_correct_email));

        type(signIn.emailField, "ann@example.com");
        // The password misses the final character of the stored one, so the server finds no
        // matching account.
        type(signIn.passwordField, "Secret#123");
        app.click(R.id.ssi_ll_sign_in);
        confirmDialog(app, signIn.getString(R.string.user_not_finded_in_the_cloud_by_email_and_pass));
        assertFalse(AppConstants.hasSubscription());

        type(signIn.passwordField, "Secret#123x");
        app.click(R.id.ssi_ll_sign_in);
        AUserInfo info = app.runUntil(AUserInfo.class, 8000);
        waitUntil(app, "the account's e-mail", () -> "ann@example.com".equals(info.emailText.getText().toString()));
        assertEquals(Long.valueOf(account.id), AppConstants.subscriptionId);

        signOut(app, info);
        assertFalse(AppConstants.hasSubscription());
        // Signing out clears the subscription in AppConstants and removes setting 6 from the
        // Settings table.
        assertNull(TestData.db().getSettingsTable().getSettingLong(6, null));

        openCloud(app);
        app.runUntil(ASignIn.class, 3000);
        app.screenshot("signed-out");
    }

    @Test
    public void passwordRecovery() throws Exception {
        ServerState.Account account = server.addEmailAccount("ann@example.com", "Secret#123x");
        app = AppDriver.launch();
        openCloud(app);
        ASignIn signIn = app.runUntil(ASignIn.class, 3000);
        // The address typed on the sign-in screen is carried over into the recovery screen's
        // field.
        type(signIn.emailField, "nobody@example.com");
        app.click(R.id.ssi_tv_forget);
        AUserRecovery recovery = app.runUntil(AUserRecovery.class, 3000);
        assertEquals("nobody@example.com", recovery.emailEdit.getText().toString());

        app.click(R.id.sur_ll_send);
        confirmDialog(app, recovery.getString(R.string.user_not_finded_in_the_cloud_by_email_and_pass));
        // The unknown address is refused without recording a recovery request on any account.
        assertEquals(0, account.recoveryRequests);

        type(recovery.emailEdit, "ann@example.com");
        app.click(R.id.sur_ll_send);
        app.runUntil(ASignIn.class, 5000);
        // After the request the program goes back to ASignIn and shows the confirmation there. The
        // text is read through the earlier signIn activity's resources.
        confirmDialog(app, signIn.getString(R.string.will_send_email_to_your_address_for_recovery_password));
        assertEquals(1, account.recoveryRequests);
    }
}
