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
        type(edit.emailEdit, "ann.smith(at)example.com");
        app.click(R.id.sue_ll_save);
        confirmDialog(app, edit.getString(R.string.need_to_input_correct_email));

        type(edit.emailEdit, "ann.smith@example.com");
        app.click(R.id.sue_ll_save);
        AUserInfo info = app.runUntil(AUserInfo.class, 5000);
        waitUntil(app, "the new name on the account screen", () -> "Ann Smith".equals(info.nameText.getText().toString()));
        assertEquals("ann.smith@example.com", info.emailText.getText().toString());
        assertEquals("Ann Smith", account.name);
        assertEquals("ann.smith@example.com", account.email);
        assertEquals("Ann Smith", TestData.db().getUserTable().getUser(account.id).name);
        app.screenshot("edited");
    }

    /**
     * The request goes out, but every name and separator of UserPassChange (and of its reply) is an
     * emptied string: the server can't tell which account and passwords it carries and answers with
     * the code's first status marker, which the code takes as a failure. So the password stays.
     */
    @Test
    public void changePasswordEndsAtTheUnreadableRequest() throws Exception {
        ServerState.Account account = server.addEmailAccount("ann@example.com", "Secret#123x");
        app = AppDriver.launch();
        signIn(app, "ann@example.com", "Secret#123x");
        app.click(R.id.sui_ll_change_pass);
        AUserChangePass change = app.runUntil(AUserChangePass.class, 3000);

        type(change.currentPassword, "Secret#123x");
        type(change.newPassword, "Better#456y");
        type(change.retypePassword, "Better#456z");
        app.click(R.id.sucp_ll_save);
        confirmDialog(app, change.getString(R.string.the_replay_of_the_new_password_does_not_match));

        type(change.retypePassword, "Better#456y");
        app.click(R.id.sucp_ll_save);
        confirmDialog(app, change.getString(R.string.error_connecting_to_server_2));
        assertEquals(1, server.requestCount("/UserPassChange"));
        assertTrue(server.hasPassword(account, "Secret#123x"));
        assertSame(change, app.current());
    }
}
