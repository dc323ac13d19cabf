// Stand-in for Google Sign-In's check of the signed-in account (GoogleSignIn.getLastSignedInAccount),
// under the name ASignIn calls on resume. Nobody is signed in unless a test handed an account to the
// stand-in sign-in screen.
package util;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static GoogleSignInAccount checkSignIn(Context context, GoogleSignInOptions options) {
        // Both arguments are ignored here, while Google Sign-In reads the account stored for the
        // context.
        return SignInHubActivity.signedInAccount();
    }
}
