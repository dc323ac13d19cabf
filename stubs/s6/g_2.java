// Stand-in for Google Sign-In's sign-in intent factory under the short name
// app.accountui.SignInClickListener calls: g_2.a(context, options) gives the Intent of the
// stand-in sign-in screen (SignInHubActivity), g_2.a.c(message) logs which intent was asked for.
package s6;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class g_2 {
    public static final Logger a = new Logger();

    private g_2() {
    }

    public static Intent a(Context context, GoogleSignInOptions options) {
        return new Intent(context, SignInHubActivity.class);
    }

    public static final class Logger {
        Logger() {
        }

        public void c(String message) {
            Log.d("GoogleSignIn", message);
        }
    }
}
