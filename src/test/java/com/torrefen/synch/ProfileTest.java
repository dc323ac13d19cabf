/*
 * Covers what a signed-in account can see and change, all against StubServer. The tests edit the
 * profile, change the password, let the account screen fetch server-side changes, and trigger the
 * image-limit toast. Each test adds an account to ServerState, signs in with AccountSteps.signIn,
 * and then acts on AUserInfo or a screen opened from it. The server state is changed between
 * screen visits to stand for changes made on another device. Results are checked on the screens,
 * on the server account and in the local user table, so a change has to reach all three.
 */
package com.torrefen.synch;

import static com.torrefen.synch.AccountSteps.*;
import static org.junit.Assert.*;

import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.listeners.AppConstants;
import app.sync2.SyncManager;
import stubserver.ServerState;

/**
 * The signed-in account's profile and password, from the program's start against the server
 * stand-in: AUserInfo → edit (UserEdit) and AUserInfo → change password (UserPassChange).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AccountTestBase {

    @Test
    public void editProfile() throws Exception {
        ServerState.Account account = server.addEmailAccount("ann@example.com", "Secret#123x");
        app = AppDriver.launch();
        signIn(app, "ann@example.com", "Secret#123x");
        app.click(R.id.sui_ll_edit);
        AUserEdit edit = app.runUntil(AUserEdit.class, 3000);
        assertEquals("ann@example.com", edit.emailEdit.getText().toString());

        type(edit.nameEdit, "Ann Smith");
        // An e-mail without "@" is turned down on the edit screen before anything is sent.
        type(edit.emailEdit, "ann.smith(at)example.com");
        app.click(R.id.sue_ll_save);
        confirmDialog(app, edit.getString(R.string.need_to_input_correct_email));

        type(edit.emailEdit, "ann.smith@example.com");
        app.click(R.id.sue_ll_save);
        // Saving returns to AUserInfo, whose fields are filled only after the server replies,
        // hence the wait for the new name.
        AUserInfo info = app.runUntil(AUserInfo.class, 5000);
        waitUntil(app, "the new name on the account screen", () -> "Ann Smith".equals(info.nameText.getText().toString()));
        assertEquals("ann.smith@example.com", info.emailText.getText().toString());
        assertEquals("Ann Smith", account.name);
        assertEquals("ann.smith@example.com", account.email);
        // The local user row must carry the new name too, not just the screen and the server.
        assertEquals("Ann Smith", TestData.db().getUserTable().getUser(account.id).name);
        app.screenshot("edited");
    }

    /**
     * The server checks the current password and keeps the new one, but every name of the
     * UserPassChange reply is an emptied string, so no reply can tell the code it worked: it shows
     * the connection error. Signed out, the new password signs in.
     */
    @Test
    public void changePasswordThenSignInWithTheNewOne() throws Exception {
        ServerState.Account account = server.addEmailAccount("ann@example.com", "Secret#123x");
        app = AppDriver.launch();
        AUserInfo info = signIn(app, "ann@example.com", "Secret#123x");
        app.click(R.id.sui_ll_change_pass);
        AUserChangePass change = app.runUntil(AUserChangePass.class, 3000);

        type(change.currentPassword, "Secret#123x");
        type(change.newPassword, "Better#456y");
        // The repeat differs from the new password in its last character, so the check that the
        // two match fails on the screen.
        type(change.retypePassword, "Better#456z");
        app.click(R.id.sucp_ll_save);
        confirmDialog(app, change.getString(R.string.the_replay_of_the_new_password_does_not_match));

        type(change.retypePassword, "Better#456y");
        app.click(R.id.sucp_ll_save);
        confirmDialog(app, change.getString(R.string.error_connecting_to_server_2));
        // Even though the screen reports an error, the server has stored the new password, which
        // the later sign-in confirms.
        assertTrue(server.hasPassword(account, "Better#456y"));

        // Going back to AUserInfo keeps the info object from the first sign-in valid for signOut.
        app.back();
        app.runUntil(AUserInfo.class, 3000);
        signOut(app, info);
        signIn(app, "ann@example.com", "Better#456y");
        assertEquals(Long.valueOf(account.id), AppConstants.subscriptionId);
    }

    /**
     * The account screen asks the server for the account (UserGet): a name changed on another
     * device, and the pictures the account keeps on the server against its limit.
     */
    @Test
    public void accountScreenShowsTheServersAccountAndPictureQuota() throws Exception {
        ServerState.Account account = server.addEmailAccount("ann@example.com", "Secret#123x");
        // With a limit of 20 and no pictures on the server, the quota reads "(0/20)".
        account.imageLimit = 20;
        app = AppDriver.launch();
        AUserInfo info = signIn(app, "ann@example.com", "Secret#123x");
        waitUntil(app, "the picture quota", () -> info.imagesCountAndLimitText.getText().toString().endsWith("(0/20)"));

        // The name and the record are changed on the server only, after the first screen has
        // loaded, so only a new fetch can show them.
        account.name = "Ann Smith";
        // A picture the account uploaded from another device (an e-mail account's upload header
        // leaves "1" as its owner).
        ServerState.Record picture = new ServerState.Record();
        picture.serverId = 900;
        picture.type = "im";
        picture.owner = "1";
        server.records.put(picture.serverId, picture);
        // Leaving and reopening the cloud tab makes the account screen fetch the account again.
        app.back();
        openCloud(app);
        AUserInfo again = app.runUntil(AUserInfo.class, 3000);
        waitUntil(app, "the server's name", () -> "Ann Smith".equals(again.nameText.getText().toString()));
        // One record of type "im" owned by "1" raises the count to 1, giving "(1/20)".
        waitUntil(app, "the picture counted", () -> again.imagesCountAndLimitText.getText().toString().endsWith("(1/20)"));
        assertEquals("Ann Smith", TestData.db().getUserTable().getUser(account.id).name);
        app.screenshot("quota");
    }

    /**
     * The account's pictures on the server have reached its limit: a sync from the account screen
     * warns, on every sixth such sync, with the styled toast (its own layout and tinted frame).
     */
    @Test
    public void aFullPictureQuotaWarnsWithTheStyledToast() throws Exception {
        ServerState.Account account = server.addEmailAccount("ann@example.com", "Secret#123x");
        // A limit of 1 with one picture already on the server means the limit is reached from the
        // start, so the quota reads "(1/1)".
        account.imageLimit = 1;
        ServerState.Record picture = new ServerState.Record();
        picture.serverId = 900;
        picture.type = "im";
        picture.owner = "1";
        server.records.put(picture.serverId, picture);
        app = AppDriver.launch();
        AUserInfo info = signIn(app, "ann@example.com", "Secret#123x");
        waitUntil(app, "the full quota", () -> info.imagesCountAndLimitText.getText().toString().endsWith("(1/1)"));
        // The sync started by signing in must finish first. Otherwise that sync, not the tapped
        // one, could move the "SAIL" counter.
        waitUntil(app, "the sync after signing in", () -> !SyncManager.running);
        // Five syncs have found the limit reached already.
        info.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit().putInt("SAIL", 5).commit();

        // This sync is the sixth to find the limit reached, so it warns.
        app.click(R.id.sui_ll_synch_now);
        waitUntil(app, "the warning", () -> ShadowToast.getLatestToast() != null);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(info.getString(R.string.you_have_reached_the_limit_of_images_in_the_cloud_add_a_subscription_to_upload_more),
                ((TextView) toast.findViewById(R.id.toast_text)).getText().toString());
        // A NinePatchDrawable background shows the toast uses its own styled frame, not the
        // default toast view.
        assertTrue(toast.getBackground() instanceof NinePatchDrawable);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // After warning, the counter is set back to 0, so the next five syncs stay silent.
        assertEquals(0, info.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SAIL", -1));
    }
}
