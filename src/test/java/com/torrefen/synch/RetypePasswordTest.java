package com.torrefen.synch;

import static com.torrefen.synch.AccountSteps.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import com.torrefen.AMain;
import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.AppDriver;
import com.torrefen.lite.R;
import com.torrefen.property.AProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.importer.WordListAdapter;
import app.listeners.AppConstants;
import app.widget.WordRowView;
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
        app.click(R.id.sui_ll_sign_out);
        confirmDialog(app, info.getString(R.string.are_you_sure_you_want_to_log_out_of_your_account));
        AMain main = app.runUntil(AMain.class, 3000);
        assertFalse(AppConstants.hasSubscription());

        // Drawer → Settings → user databases → the account's row → sign in.
        ANavigationDrawerFragment.drawerLayout.openDrawer(ANavigationDrawerFragment.drawerView);
        app.run(300);
        GridView drawer = main.navigationDrawer.resultGrid;
        clickRow(app, drawer, rowOf(drawer, 2));
        AProperty settings = app.runUntil(AProperty.class, 3000);
        WordListAdapter menu = (WordListAdapter) settings.mainGrid.getAdapter();
        clickRow(app, settings.mainGrid, menu.items.indexOf(20));
        clickRow(app, settings.selectedGrid, 1);
        app.click(R.id.pudi_ll_sign_in);
        AUserRetypePass retype = app.runUntil(AUserRetypePass.class, 3000);
        waitUntil(app, "the account's e-mail filled in", () -> "ann@example.com".equals(retype.emailEdit.getText().toString()));

        type(retype.passEdit, "Secret#12");
        app.click(R.id.surp_ll_sign_in);
        confirmDialog(app, retype.getString(R.string.user_not_finded_in_the_cloud_by_email_and_pass));
        assertFalse(AppConstants.hasSubscription());

        type(retype.passEdit, "Secret#123x");
        app.click(R.id.surp_ll_sign_in);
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
        server.changePassword(account, "Better#456y");

        app = AppDriver.launch();
        AUserRetypePass retype = app.runUntil(AUserRetypePass.class, 8000);
        assertEquals(retype.getString(R.string.your_account_password_has_been_changed_please_enter_a_new_password),
                retype.infoText.getText().toString());
        waitUntil(app, "the account's e-mail filled in", () -> "ann@example.com".equals(retype.emailEdit.getText().toString()));
        type(retype.passEdit, "Better#456y");
        app.click(R.id.surp_ll_sign_in);
        waitUntil(app, "the new key", () -> Long.valueOf(account.key).equals(AppConstants.subscriptionHash));
        assertEquals(Long.valueOf(account.id), AppConstants.subscriptionId);
        app.screenshot("retyped");
    }

    /** The position of the drawer row of this state (2: Settings). */
    static int rowOf(GridView grid, int state) {
        Adapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, grid);
            if (v instanceof WordRowView && ((WordRowView) v).state == state) return i;
        }
        throw new AssertionError("no row of state " + state);
    }

    static void clickRow(AppDriver app, GridView grid, int position) {
        assertTrue("row " + position, position >= 0);
        grid.setSelection(position);
        app.run(100);
        View v = grid.getChildAt(position - grid.getFirstVisiblePosition());
        assertNotNull("row " + position + " on screen", v);
        grid.performItemClick(v, position, grid.getAdapter().getItemId(position));
        app.run(400);
    }
}
