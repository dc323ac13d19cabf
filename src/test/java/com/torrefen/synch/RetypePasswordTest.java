/*
 * Drives the app end to end against the shared `server` state and `app` driver. Each test creates
 * an e-mail account, launches the app through AppDriver and signs in with the AccountSteps
 * helpers. It then reaches AUserRetypePass by a different route: through the settings menu after a
 * sign-out, or by the start-up sync after the password was changed. Both tests check the e-mail
 * that is filled in, the result of the typed password, and the subscription fields in
 * AppConstants. `app` is reassigned on every launch, so any step after app.close() must use the
 * new driver.
 */
package com.torrefen.synch;

import static com.torrefen.synch.AccountSteps.*;
import static org.junit.Assert.*;

import com.torrefen.AppDriver;
import com.torrefen.lite.R;
import com.torrefen.property.AProperty;
import com.torrefen.property.DataSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.listeners.AppConstants;
import stubserver.ServerState;

/**
 * "Sign in again" (AUserRetypePass) from the program's start: an account that was signed in on this
 * device and signed out is still listed under Settings → user databases; its "sign in" opens the
 * screen with the account's e-mail filled in, and the password signs it in again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class RetypePasswordTest extends AccountTestBase {

    @Test
    public void signInAgainFromTheUserDatabases() throws Exception {
        ServerState.Account account = server.addEmailAccount("ann@example.com", "Secret#123x");
        app = AppDriver.launch();
        AUserInfo info = signIn(app, "ann@example.com", "Secret#123x");
        signOut(app, info);
        // Sign-out must have cleared the subscription first; otherwise the later hasSubscription
        // check would pass without the retype sign-in doing anything.
        assertFalse(AppConstants.hasSubscription());

        // Drawer → Settings → user databases → the account's row → sign in.
        AProperty settings = DataSteps.openSettings(app);
        DataSteps.clickMenu(app, settings, 20);
        DataSteps.clickRow(app, settings.selectedGrid, 1);
        app.click(R.id.pudi_ll_sign_in);
        AUserRetypePass retype = app.runUntil(AUserRetypePass.class, 3000);
        // The e-mail may be filled in after the activity is already on top, so the test polls with
        // waitUntil instead of asserting at once.
        waitUntil(app, "the account's e-mail filled in", () -> "ann@example.com".equals(retype.emailEdit.getText().toString()));

        // A truncated password must bring up the not-found dialog and leave the user signed out.
        type(retype.passEdit, "Secret#12");
        app.click(R.id.surp_ll_sign_in);
        confirmDialog(app, retype.getString(R.string.user_not_finded_in_the_cloud_by_email_and_pass));
        assertFalse(AppConstants.hasSubscription());

        type(retype.passEdit, "Secret#123x");
        app.click(R.id.surp_ll_sign_in);
        // A successful retype returns to AProperty, the screen the flow was started from.
        app.runUntil(AProperty.class, 5000);
        assertTrue(AppConstants.hasSubscription());
        assertEquals(Long.valueOf(account.id), AppConstants.subscriptionId);
    }

    /**
     * The password changed on another device (the server gave the account a new key): the sync at
     * the next start is told so, the program asks for the new password, and it signs in again.
     */
    @Test
    public void passwordChangedOnAnotherDevice() throws Exception {
        ServerState.Account account = server.addEmailAccount("ann@example.com", "Secret#123x");
        app = AppDriver.launch();
        signIn(app, "ann@example.com", "Secret#123x");
        app.close();
        // The password changes while the app is closed, so the next launch's start-up sync is the
        // first place to meet the server's new key.
        server.changePassword(account, "Better#456y");

        app = AppDriver.launch();
        // There is no navigation here: the start-up sync alone must open AUserRetypePass, and the
        // 8000 ms allow for that sync.
        AUserRetypePass retype = app.runUntil(AUserRetypePass.class, 8000);
        assertEquals(retype.getString(R.string.your_account_password_has_been_changed_please_enter_a_new_password),
                retype.infoText.getText().toString());
        waitUntil(app, "the account's e-mail filled in", () -> "ann@example.com".equals(retype.emailEdit.getText().toString()));
        type(retype.passEdit, "Better#456y");
        app.click(R.id.surp_ll_sign_in);
        // Success shows as the stored subscriptionHash equalling the account's new key. The check
        // polls because the sign-in completes asynchronously.
        waitUntil(app, "the new key", () -> Long.valueOf(account.key).equals(AppConstants.subscriptionHash));
        assertEquals(Long.valueOf(account.id), AppConstants.subscriptionId);
        app.screenshot("retyped");
    }
}
