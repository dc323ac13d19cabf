// Stand-in for Google Sign-In's GoogleSignIn.getClient under the short name
// app.accountui.SignInClickListener calls (j.f(context, options)).
package w3;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class j {
    private j() {
    }

    public static r6.a_2 f(Context context, GoogleSignInOptions options) {
        return new r6.a_2(context, options);
    }
}
