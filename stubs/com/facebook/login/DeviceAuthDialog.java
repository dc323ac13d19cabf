// Stand-in for the Facebook SDK's device-login dialog fragment (com.facebook.login.DeviceAuthDialog),
// named only by app.dialog.CardListDialog's library mode 1 (the SDK's own dialog window); no app
// path creates it.
package com.facebook.login;

public class DeviceAuthDialog {
    /** The dialog's cancel click (called by the merged app.listeners.ClickDispatcher case 22). */
    public void Y() {
    }
}
