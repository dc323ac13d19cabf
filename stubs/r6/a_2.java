// Stand-in for Google Sign-In's GoogleSignInClient under the short name
// app.accountui.SignInClickListener uses: b = context, e = the options, e() = which sign-in
// implementation to use (4: the plain sign-in intent of s6.g_2), signOut() = forget the signed-in
// account (app.core2.AppHelper.attachStopCallback, the app's sign-out).
package r6;

import android.content.Context;

public final class a_2 {
    public final Context b;
    public final v6.b_2 e;

    public a_2(Context context, v6.b_2 options) {
        this.b = context;
        this.e = options;
    }

    public int e() {
        return 4;
    }

    public void signOut() {
        com.google.android.gms.auth.api.signin.internal.SignInHubActivity.signOut();
    }
}
