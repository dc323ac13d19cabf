/*
 * Exercises Google and Facebook sign-in from the start screen. Each test preloads the provider's
 * account through SignInHubActivity.setTestAccount or AccessToken.setCurrentAccessToken and taps
 * that provider's button on ASignIn. It then checks the AUserInfo screen, the account the server
 * created and the local user row. The @After hook clears both providers, so a test that stops
 * half-way cannot leave an account behind for the next one. The last test shows that a Google
 * account can get an e-mail and password login through the change-password screen.
 */
package com.torrefen.synch;

import static com.torrefen.synch.AccountSteps.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import app.listeners.AppConstants;
import app.model2.UserProfile;
import stubserver.ServerState;
import stubserver.StubServer;

/**
 * Google and Facebook sign-in from the program's start, through the sign-in stand-ins (the test
 * hands them the account) and UserConnect on the server stand-in; then sign-out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialSignInTest extends AccountTestBase {

    /**
     * The state of SignInHubActivity and AccessToken is static and outlives a single test, so it
     * is reset after each one.
     */
    @After
    public void nobodySignedIn() {
        SignInHubActivity.setTestAccount(null);
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Builds a 16×16 PNG that is entirely red; its top-left pixel is checked later to prove that
     * the avatar shown was downloaded from the photo URL.
     */
    static byte[] picture() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void googleSignInWithPicture() throws Exception {
        // Registers the picture with the server's avatars and gets back the URL it is served at;
        // that URL becomes the Google photo URL, which the app must download.
        String photo = StubServer.current().avatars().addPicture("/gina.png", picture());
        app = AppDriver.launch();
        ASignIn signIn = openSignIn(app);

        // Nobody chosen in the Google sign-in: it is cancelled, the form stays, nothing is sent.
        app.click(R.id.ssi_rl_google);
        // With no test account set, the Google flow comes back cancelled. The app must stay on
        // ASignIn with no dialog, no server account and no subscription.
        app.runUntil(ASignIn.class, 3000);
        assertNull(dialogText());
        assertEquals(0, server.accounts.size());
        assertFalse(AppConstants.hasSubscription());

        SignInHubActivity.setTestAccount(new GoogleSignInAccount("g-123", "gina@example.com", "Gina G",
                Uri.parse(photo), "Gina", "G"));
        app.click(R.id.ssi_rl_google);
        // The Google result plus the server round trip take several steps, hence the 8000 ms.
        AUserInfo info = app.runUntil(AUserInfo.class, 8000);
        waitUntil(app, "the Google account on the account screen", () -> "Gina G".equals(info.nameText.getText().toString()));
        assertEquals("gina@example.com", info.emailText.getText().toString());
        // The background turns into a BitmapDrawable only once the download completes; the red
        // pixel at (0,0) ties it to picture().
        waitUntil(app, "the account's picture (from its photo URL)", () -> info.imageLayout.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) info.imageLayout.getBackground()).getBitmap().getPixel(0, 0) == Color.RED);
        // Lets queued UI work run before the screenshot.
        app.run(500);
        app.screenshot("google");

        assertEquals(1, server.accounts.size());
        ServerState.Account account = server.accounts.get(0);
        assertEquals("g-123", account.googleId);
        assertEquals(photo, account.googlePhotoUrl);
        UserProfile local = TestData.db().getUserTable().getUser(account.id);
        // The local user row keeps the Google id in its groupId field.
        assertEquals("g-123", local.groupId);
        // In these tests, the setting read with key 8 holds 23 after a Google sign-in and 24 after
        // a Facebook one.
        assertEquals(Integer.valueOf(23), TestData.db().getSettingsTable().getSettingValue(8));

        signOut(app, info);
        assertFalse(AppConstants.hasSubscription());
        // Signing out of the app must also end the Google session, not only the app's own one.
        assertNull("signed out of Google too", SignInHubActivity.signedInAccount());
    }

    @Test
    public void facebookSignIn() throws Exception {
        app = AppDriver.launch();
        ASignIn signIn = openSignIn(app);

        // Not logged in to Facebook: the code's error.
        app.click(R.id.ssi_rl_facebook);
        // With no current AccessToken the app shows error_connecting_to_facebook and creates no
        // account.
        confirmDialog(app, signIn.getString(R.string.error_connecting_to_facebook));
        assertEquals(0, server.accounts.size());

        // The second AccessToken argument, "fb-777", is the id that the server account and the
        // local fbId must both hold afterwards.
        AccessToken.setCurrentAccessToken(new AccessToken("token-1", "fb-777"));
        app.click(R.id.ssi_rl_facebook);
        AUserInfo info = app.runUntil(AUserInfo.class, 8000);
        assertEquals(1, server.accounts.size());
        ServerState.Account account = server.accounts.get(0);
        assertEquals("fb-777", account.facebookId);
        assertEquals(Long.valueOf(account.id), AppConstants.subscriptionId);
        assertEquals("fb-777", TestData.db().getUserTable().getUser(account.id).fbId);
        assertEquals(Integer.valueOf(24), TestData.db().getSettingsTable().getSettingValue(8));

        signOut(app, info);
        assertFalse(AppConstants.hasSubscription());
        assertNull("logged out of Facebook too", AccessToken.getCurrentAccessToken());
    }

    /**
     * A Google account's "change password" sets an e-mail login: the screen offers the account's
     * e-mail, the server keeps the new password for it (its reply reads as a connection error, see
     * ProfileTest), and after signing out that e-mail and password sign in to the same account.
     */
    @Test
    public void googleAccountGetsAnEmailLogin() throws Exception {
        // No photo URL is given, so this test never waits for an avatar.
        SignInHubActivity.setTestAccount(new GoogleSignInAccount("g-123", "gina@example.com", "Gina G",
                null, "Gina", "G"));
        app = AppDriver.launch();
        openSignIn(app);
        app.click(R.id.ssi_rl_google);
        AUserInfo info = app.runUntil(AUserInfo.class, 8000);
        app.click(R.id.sui_ll_change_pass);
        AUserChangePass change = app.runUntil(AUserChangePass.class, 3000);
        // The field named currentPassword holds the account's e-mail on this screen, because the
        // Google account has no password yet.
        assertEquals("gina@example.com", change.currentPassword.getText().toString());
        type(change.newPassword, "Better#456y");
        type(change.retypePassword, "Better#456y");
        app.click(R.id.sucp_ll_save);
        // The app reports a connection error, yet the hasPassword check below proves the server
        // stored the new password anyway.
        confirmDialog(app, change.getString(R.string.error_connecting_to_server_2));
        ServerState.Account account = server.accounts.get(0);
        assertTrue(server.hasPassword(account, "Better#456y"));

        // Back returns to the same AUserInfo, so the `info` reference from before is still the
        // screen used for sign-out.
        app.back();
        app.runUntil(AUserInfo.class, 3000);
        signOut(app, info);
        // The e-mail sign-in must land on the same server account id as the Google sign-in.
        signIn(app, "gina@example.com", "Better#456y");
        assertEquals(Long.valueOf(account.id), AppConstants.subscriptionId);
    }
}
