// Stand-in for Google Sign-In's sign-in screen. There is no Google account service here: the
// screen closes at once with RESULT_CANCELED and the status 12501 (sign-in cancelled) in the extra
// "googleSignInStatus", so the caller sees "not signed in". Only a test may hand in an account
// (setTestAccount, for tests only); then the screen returns it in "googleSignInAccount".
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public final class SignInHubActivity extends Activity {
    private static GoogleSignInAccount testAccount;
    /** Result code and data of the library's own sign-in flow (read only by library-only code). */
    public int m;
    public Intent n;

    /** For tests only: the next sign-ins return this account (null: cancelled again). */
    public static synchronized void setTestAccount(GoogleSignInAccount account) {
        testAccount = account;
    }

    /** The account the last sign-in returned, or null when nobody is signed in. */
    public static synchronized GoogleSignInAccount signedInAccount() {
        return testAccount;
    }

    /** Sign-out (GoogleSignInClient.signOut): nobody is signed in afterwards. */
    public static synchronized void signOut() {
        testAccount = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        GoogleSignInAccount account = signedInAccount();
        if (account != null) {
            data.putExtra("googleSignInAccount", account);
            data.putExtra("googleSignInStatus", Status.f);
            setResult(RESULT_OK, data);
        } else {
            data.putExtra("googleSignInStatus", new Status(12501, "Sign in cancelled"));
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
